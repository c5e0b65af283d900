package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the map SDK's map view. It draws a plain placeholder (background, lines, markers,
 * my location, info window icon) from its BaiduMap's state, and turns taps and long presses into
 * map, marker and long-click events. An info window's view becomes a child placed above its
 * point; other children (labels the code adds) are laid out as in a FrameLayout.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;
	private boolean zoomControls = true;
	private boolean scaleControl = true;
	private View infoView;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				map.tap(e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				map.longPress(e.getX(), e.getY());
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Only records the flag, which nothing reads, where the SDK shows or hides its zoom buttons.
	 */
	public void showZoomControls(boolean show) {
		zoomControls = show;
	}

	/**
	 * Likewise only a flag here; the SDK toggles its scale bar.
	 */
	public void showScaleControl(boolean show) {
		scaleControl = show;
	}

	public void onResume() {
		invalidate();
	}

	/**
	 * Does nothing here, where the SDK pauses map rendering.
	 */
	public void onPause() {
	}

	/**
	 * Only clears overlays and the info window, where the SDK releases the whole map.
	 */
	public void onDestroy() {
		map.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/** Shows the info window's view as a child (taken from any other parent), or removes it. */
	void setInfoWindow(InfoWindow window) {
		if (infoView != null) {
			removeView(infoView);
		}
		infoView = window != null ? window.getView() : null;
		if (infoView != null) {
			if (infoView.getParent() instanceof ViewGroup) {
				((ViewGroup) infoView.getParent()).removeView(infoView);
			}
			addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.getInfoWindow();
		if (infoView != null && window != null) {
			Point p = map.getProjection().toScreenLocation(window.getPosition());
			int x = p.x - infoView.getMeasuredWidth() / 2;
			int y = p.y + window.getYOffset() - infoView.getMeasuredHeight();
			infoView.layout(x, y, x + infoView.getMeasuredWidth(), y + infoView.getMeasuredHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Satellite only changes the background colour, and traffic is never drawn, unlike the
		// SDK's tiles.
		canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF4A5A3A : 0xFFF2EFE9);
		Projection projection = map.getProjection();
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Polyline) {
				Polyline line = (Polyline) overlay;
				paint.setColor(line.getColor());
				paint.setStrokeWidth(line.getWidth());
				List<LatLng> points = line.getPoints();
				for (int i = 1; i < points.size(); i++) {
					Point a = projection.toScreenLocation(points.get(i - 1));
					Point b = projection.toScreenLocation(points.get(i));
					canvas.drawLine(a.x, a.y, b.x, b.y, paint);
				}
			} else if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				Point p = projection.toScreenLocation(marker.getPosition());
				drawIcon(canvas, marker.getIcon(), p.x, p.y, Color.RED);
			}
		}
		MyLocationData data = map.getLocationData();
		// A plain blue dot: the configuration's custom marker and direction are ignored here,
		// unlike in the SDK.
		if (map.isMyLocationEnabled() && data != null) {
			Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
			paint.setColor(Color.BLUE);
			canvas.drawCircle(p.x, p.y, 10, paint);
		}
		InfoWindow window = map.getInfoWindow();
		if (window != null && window.getBitmapDescriptor() != null) {
			Point p = projection.toScreenLocation(window.getPosition());
			drawIcon(canvas, window.getBitmapDescriptor(), p.x, p.y + window.getYOffset(), Color.WHITE);
		}
	}

	/** Draws the icon centred above the point, or a dot when there is none. */
	private void drawIcon(Canvas canvas, BitmapDescriptor icon, int x, int y, int fallback) {
		Bitmap bitmap = icon != null ? icon.getBitmap() : null;
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight(), null);
		} else {
			paint.setColor(fallback);
			canvas.drawCircle(x, y, 8, paint);
		}
	}
}
