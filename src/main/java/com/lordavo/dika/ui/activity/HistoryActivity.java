/*
 * Replays one day's recorded GPS track on a Baidu map. Points arrive through the static
 * autoGpsInfos, which onCreate takes, clears and turns into LatLng values with getY as latitude
 * and getX as longitude. initSetup draws the whole track as a polyline and puts a car marker on
 * the first point. The play button starts a Timer that posts message 2 every playbackSpeed
 * milliseconds to the main-thread handler, which advances index, moves the marker, updates speed,
 * time and seek bar, and recenters the map when the car nears an edge. Pause, completion, onPause
 * and onDestroy all cancel the timer.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.lordavo.dika.R;
import com.lordavo.dika.pojo.AutoGpsInfo;
import com.lordavo.dika.pojo.SingleOverlay;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class HistoryActivity extends Activity {

	// 历史方向轨迹的点
	private List<LatLng> linePoints;

	private BaiduMap mBaiduMap;
	// 地图
	private MapView mapView;

	private GeoCoder mGeoCoder;

	private ImageView ivPlay;

	private SeekBar seekBar;

	private String playbackDate; // 回放日期
	/**
	 * Used as the Timer period, so it is the number of milliseconds between steps.
	 */
	private int playbackSpeed; // 回放速度

	/**
	 * Index of the point last shown; each tick increments it before use, so the first play starts
	 * from point 1 while the marker already sits on point 0.
	 */
	private int index = 0;
	private TextView tvTime;

	private TextView tvBackhome;

	/**
	 * Hand-off filled by the launching screen before this activity starts; it is set to null once
	 * read so a later launch does not reuse old data.
	 */
	public static ArrayList<AutoGpsInfo> autoGpsInfos;
	private ArrayList<AutoGpsInfo> gpsInfos;
	private TextView tvSpeed;
	private TextView tvDate;
	protected Thread playbackThread;
	protected boolean isPlayComplete = false;
	protected boolean isPlay = false;

	protected Timer playTimer;
	private SingleOverlay carOverlay;
	/**
	 * Margin in screen pixels; the car entering this band at any edge triggers recentering.
	 */
	private int scope = 200;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.history);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			playbackDate = bundle.getString("playback_date"); // 回放年月日
			playbackSpeed = bundle.getInt("playback_speed"); // 回放速度
		}
		if (autoGpsInfos != null) {
			gpsInfos = autoGpsInfos;
			// Clearing it here means a recreated activity sees no data and shows an empty map.
			autoGpsInfos = null;
			linePoints = new ArrayList<LatLng>();
			for (int i = 0; i < gpsInfos.size(); i++) {
				LatLng point = new LatLng(gpsInfos.get(i).getY(), gpsInfos.get(i).getX());
				linePoints.add(point);
			}
		}
		initSetup();
	}

	private void initSetup() {
		ivPlay = (ImageView) findViewById(R.id.ivPlay);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		tvSpeed = (TextView) findViewById(R.id.tvSpeed);
		tvDate = (TextView) findViewById(R.id.tvDate_Info_History);
		tvTime = (TextView) findViewById(R.id.tvTime_History);
		tvBackhome = (TextView) findViewById(R.id.back_home);
		if (playbackDate != null) {
			tvDate.setText(playbackDate);
		}
		// The seek bar only displays progress; the user cannot drag it.
		seekBar.setEnabled(false);
		tvBackhome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks a second tap from starting another screen while this one finishes.
				v.setClickable(false);
				Intent intent = new Intent(HistoryActivity.this, SecurityActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				HistoryActivity.this.finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		});
		ivPlay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isPlayComplete) {
					// Restarting after completion uses -1 so the first tick increments to point 0.
					index = -1;
					isPlayComplete = false;
				}
				isPlay = !isPlay;
				if (isPlay) {
					((ImageView) v).setImageResource(R.drawable.play_pause_normal);
					playTimer = new Timer();
					// The TimerTask runs on the timer's own thread, so it only posts a message and
					// all view and map work happens in the handler; delay 0 makes the first step
					// immediate.
					playTimer.schedule(
							new TimerTask() {
								
								@Override
								public void run() {
									Message msg = handler.obtainMessage();
									msg.what = 2;
									handler.sendMessage(msg);
								}
							}, 0, playbackSpeed);
					
				} else {
					((ImageView) v).setImageResource(R.drawable.play_play_normal);
					if (playTimer != null)
						playTimer.cancel();
				}
			}
		});
		
		mapView = (MapView) findViewById(R.id.bmapView_History);
		mBaiduMap = mapView.getMap();
		mGeoCoder = GeoCoder.newInstance();
		// With no points the map stays empty and carOverlay stays null; the handler's size check
		// keeps playback from touching it.
		if (linePoints == null || linePoints.isEmpty()) {
			return;
		}
		
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.zoom(16);
		builder.target(new LatLng(linePoints.get(0).latitude, linePoints.get(0).longitude));
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		carOverlay = new SingleOverlay(mBaiduMap);
		carOverlay.setData(new MyLocationData.Builder()
									.latitude(linePoints.get(0).latitude)
									.longitude(linePoints.get(0).longitude).build());
		carOverlay.setIcon(R.drawable.mylocation);
		carOverlay.addToMap();
		drawLine();
	}

	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what==2) {
				// Needs at least two points because the progress divides by size minus one; a
				// timer nulled in onPause also stops late ticks here.
				if(playTimer !=null && linePoints!=null && linePoints.size()>1){
					index++;
					// With 11 points, index 5 gives 5*100/10 = 50 percent.
					seekBar.setProgress( index * 100 / (linePoints.size()-1));
					// Running past the last point clamps index back to it, stops the timer and
					// marks completion so the next play restarts.
					if (index >= linePoints.size()) {
						index = linePoints.size()-1; // 回放完成 重置
						playTimer.cancel();
						ivPlay.setImageResource(R.drawable.play_play_normal);
						isPlay = false;
						isPlayComplete = true;
					}
					// Rounds half up to one decimal, e.g. 36.78 becomes 36.8.
					float speed = new BigDecimal(gpsInfos.get(index).getSpeed()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
					tvSpeed.setText(speed+"km/h");
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
					Date date = null;
					try {
						// Only hour and minute are shown, so the full timestamp is parsed and
						// reformatted as HH:mm.
						date = sf.parse(gpsInfos.get(index).getCreateAt());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					long timeLong = date.getTime();
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					Date day = new Date(timeLong);
					tvTime.setText(sdf.format(day));
					// 更新小车位置
					carOverlay.setData(new MyLocationData.Builder()
					.longitude(linePoints.get(index).longitude)
					.latitude(linePoints.get(index).latitude)
					.build());
					carOverlay.addToMap();
					
					// 判断小车是否在视野范围，不在就重新设置中心
					Point screenPoint = new Point();
					// Converts the point to screen pixels; with a map 1080 wide, x at or above 880
					// or at or below 200 recenters at zoom 16.
					screenPoint = mBaiduMap.getProjection().toScreenLocation(linePoints.get(index));
					if (screenPoint.x >= mapView.getWidth() -scope || screenPoint.x <= scope 
						|| screenPoint.y >=mapView.getHeight() -scope || screenPoint.y <= scope ) {
						MapStatus.Builder builder = new MapStatus.Builder();
						builder.zoom(16);
						builder.target(linePoints.get(index));
						mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
					}
				} else {
					Log.i("RCC_DEBUG", "history handler");
				}
			}
		};
	};
	
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Only stops playback; index is kept, so pressing play again resumes from the same point.
		if (playTimer != null) {
			Log.i("RCC_DEBUG", "history onPause");
			playTimer.cancel();
			playTimer = null;
			isPlay = false;
			ivPlay.setImageResource(R.drawable.play_play_normal);
		}
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (playTimer != null) {
			playTimer.cancel();
			playTimer = null;
		}
		if (mGeoCoder != null) {
			mGeoCoder.destroy();
		}
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	
	public void drawLine() {
		if (linePoints.size() > 1) {
			// An 8-pixel semi-transparent red line is drawn only when there are at least two
			// points.
			PolylineOptions options = new PolylineOptions().width(8).zIndex(5).color(0xAAFF0000).points(linePoints);
			mBaiduMap.addOverlay(options);
		}
	}
}
