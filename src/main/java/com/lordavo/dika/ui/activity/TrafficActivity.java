/*
 * Shows a Baidu map with the live traffic layer turned on and keeps the screen awake while it is
 * open. It follows the phone's location and can switch to satellite view. A location client
 * delivers a fix every second to onReceiveLocation, which updates the location marker and its
 * direction; the camera recentres only on the first fix or after the locate button. Tapping the
 * map pans to that point, and tapping a point of interest shows its name. Share takes a map
 * snapshot, saves it as a watermarked JPEG in the cache folder and passes it to a share chooser.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.lordavo.dika.R;
import com.lordavo.dika.RccApplication;
import com.lordavo.util.BMapUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 实时路况界面
 * 
 */
public class TrafficActivity extends Activity implements View.OnClickListener,
		BDLocationListener, BaiduMap.SnapshotReadyCallback, BaiduMap.OnMapClickListener{
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private MyLocationData locData;
	private ImageView imagePeople, imageSatellite;
	private GeoCoder mGeoCoder;
	private TextView backHome,share;
	/**
	 * Makes the first fix centre the map at zoom 16; onReceiveLocation then clears it.
	 */
	public boolean isFirstLoc = true;
	/**
	 * Set by the locate button so that the next fix recentres the map once.
	 */
	public boolean isRequest = false;
	/**
	 * Current map type; each tap on the satellite button flips it, along with the button's icon.
	 */
	private boolean isSatellite = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while this activity is in the window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if ((540 == metrics.widthPixels && 960 == metrics.heightPixels)||
				(720 == metrics.widthPixels && 1280 == metrics.heightPixels)) {
			setContentView(R.layout.traffic_status);
		}
		else {
			setContentView(R.layout.traffic_status);
		}
		
		initViews();
	}


	private void initViews() {
		mMapView = (MapView)findViewById(R.id.bmapView);
		imagePeople = (ImageView) findViewById(R.id.traffic_location_people);
		imageSatellite = (ImageView) findViewById(R.id.traffic_satellite);
		backHome = (TextView) findViewById(R.id.back_home);
		share = (TextView) findViewById(R.id.share);
		imagePeople.setOnClickListener(this);
		imageSatellite.setOnClickListener(this);
		backHome.setOnClickListener(this);
		share.setOnClickListener(this);
		initMap();
	}

	// Initialize the map
	private void initMap() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapClickListener(this);
		// This geocoder is never given a listener or a request here; it is only released in
		// onDestroy.
		mGeoCoder = GeoCoder.newInstance();

		MapStatus.Builder builder = new MapStatus.Builder();

		builder.zoom(16.0f);
		mBaiduMap
				.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
						.build()));
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap
				.setMyLocationConfiguration(new MyLocationConfiguration(
								MyLocationConfiguration.LocationMode.NORMAL,
								true, null));
		mLocClient = new LocationClient(TrafficActivity.this);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// GPS on
		option.setCoorType("bd09ll"); // Coordinate type of the returned locations
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setIsNeedLocationDescribe(true);
		// Fixes every 1000 ms, with device direction and a location description, feed the heading
		// arrow in onReceiveLocation.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// Turns on the real-time traffic overlay.
		mBaiduMap.setTrafficEnabled(true);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || mMapView == null) {
			return;
		}
		locData = new MyLocationData.Builder().accuracy(location.getRadius())
				.direction(location.getDirection())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		// Unlike the camera move below, the marker and heading update on every fix.
		mBaiduMap.setMyLocationData(locData);
		if (isRequest || isFirstLoc) {
			isFirstLoc = false;
			isRequest = false;
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(ll).zoom(16.0f);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.newMapStatus(builder.build()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_home:
			startActivity(new Intent(TrafficActivity.this,HomeActivity.class));
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		case R.id.traffic_location_people:
			isRequest = true;
			// The answer comes back through onReceiveLocation, where isRequest triggers the
			// recentre.
			mLocClient.requestLocation();
			break;
		case R.id.traffic_satellite:
			isSatellite=!isSatellite;
			if(isSatellite){
				imageSatellite.setImageResource(R.drawable.satellite_selected);
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);	
			}else{
				imageSatellite.setImageResource(R.drawable.satellite_normal);
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);	
			}
			
			break;
		case R.id.share:
			// The map's picture comes back in onSnapshotReady.
			mBaiduMap.snapshot(this);
			break;
			default:
				break;
		}

	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Turn off the positioning before destroying
			if (mLocClient != null)
				mLocClient.stop();
			if (mGeoCoder != null)
				mGeoCoder.destroy();
			mMapView.onDestroy();
		super.onDestroy();
	}
	
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeat, goes home. It does what the back_home button
		// does.
		if(keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0){
			startActivity(new Intent(TrafficActivity.this,HomeActivity.class));
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			return false;
		}

		return false;
	}

	@Override
	public void onSnapshotReady(Bitmap bitmap) {
		// The snapshot is written to this fixed path and read back from it, so each share
		// overwrites the previous file.
		File file = new File(RccApplication.CACHE_PIC_ROOT+"/rccScreenshot.jpg");
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 50; the stream is closed only when compress reports success.
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out)) {
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
		// The saved JPEG is decoded again and combined with the watermark drawable. The result
		// overwrites the same file.
		Bitmap bmpWithWaterMark = BMapUtil.createBitmap(BitmapFactory.decodeFile(RccApplication.CACHE_PIC_ROOT+"/rccScreenshot.jpg"), watermark);
		// createBitmap gives null when the first write failed, and nothing is written then.
		if (bmpWithWaterMark != null) {
			try {
				out = new FileOutputStream(file);
				if (bmpWithWaterMark.compress(Bitmap.CompressFormat.JPEG, 50, out)) {
					out.flush();
					out.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Shares whatever file is on disk. With the watermark step it is the watermarked image,
		// otherwise the plain snapshot. If nothing was written, a toast shows the cache folder
		// path.
		if (!file.exists()) {
			Toast.makeText(this, "文件不存在 path = "+ RccApplication.CACHE_PIC_ROOT, Toast.LENGTH_LONG).show();
		} else {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			shareIntent.putExtra(Intent.EXTRA_TEXT, "查看当前交通状况，选择合适的路线出行！");
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(Intent.createChooser(shareIntent, "选择分享"));
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// Pans the map to the tapped point without changing the zoom.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(arg0));
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View popView = inflater.inflate(R.layout.around_popview, null);
		TextView tvName = (TextView) popView.findViewById(R.id.around_name);
		tvName.setText(arg0.getName());
		
	
		// The popup is placed right on the point of interest, with no offset.
		InfoWindow mInfoWindow = new InfoWindow(tvName,arg0.getPosition(), 0);
		mBaiduMap.showInfoWindow(mInfoWindow);
		return false;
	}
	
}
