/*
 * Tracks one device's car on a Baidu map, using the device_id taken from the launching intent.
 * While the screen is in the foreground, a Timer asks apiManager for the car location every 30
 * seconds. Each reply redraws a SingleOverlay marker, pans the map to it, writes speed and id into
 * a popup view, and starts a reverse geocode whose address reply shows that popup as an
 * InfoWindow. The timer is created in onResume and cancelled in onPause and onDestroy. onDestroy
 * also sets isLocationStop so that late geocode replies are ignored, and the MapView receives each
 * lifecycle call.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.AutoGpsInfo;
import com.lordavo.dika.pojo.SingleOverlay;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 车辆定位，定时轮询接口，获得自己车的位置信息
 */
public class CarPositionActivity extends Activity implements IApiListener,OnGetGeoCoderResultListener {

	/**
	 * Point for the first reverse-geocode request, sent before any car position has arrived.
	 */
	private LatLng point = new LatLng(22.562747, 113.951509);

    private MapView				mMapView;// 地图view
    private MyLocationData carLocationData;
	private BaiduMap			mBaiduMap;// 百度地图
	private LocationClient		mLocClient;
	// 逆地理位置搜索
	private GeoCoder			mGeoCoder;
	/**
	 * Set only in onDestroy; both geocode callbacks return early once it is true.
	 */
	private boolean				isLocationStop;

	private String				deviceId;
	private View viewCache;
	private TextView carName;// 车标识
	private TextView carState;// 车速
	private TextView				carAddress;	// 车所处的地址位置	
	private SingleOverlay carLocationOverlay;


	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.car_position);
	
		initViews();
		createPaopao();
		
		Intent intent = getIntent();
		if(intent!=null){
		Bundle mBunde = intent.getExtras();
			if(mBunde!=null){
				// Without extras deviceId stays null and is passed to getCarLocation as it is.
				deviceId = mBunde.getString("device_id");
			}
		}
		
	}
	
	private void createPaopao() {
		viewCache = LayoutInflater.from(this).inflate(R.layout.popview, null);
		carName = (TextView)viewCache.findViewById(R.id.car_name);
		carState = (TextView)viewCache.findViewById(R.id.car_state);
		carAddress = (TextView)viewCache.findViewById(R.id.car_address);
	}

	private void initViews() {
		((TextView) findViewById(R.id.car_position_back)).setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						((TextView) v).setTextColor(Color.BLACK);
						finish();
						overridePendingTransition(R.anim.right_in, R.anim.right_out);// 从右侧飞入

					}
				});
		
		mMapView = (MapView) findViewById(R.id.car_position_map);
		initMap();
		
		
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		carLocationOverlay = new SingleOverlay(mBaiduMap);
	}

	
	/**
	 * 初始化地图
	 */
	private void initMap() {
		// This replaces the MapView found in initViews; this instance supplies mBaiduMap and
		// receives the lifecycle calls.
		mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mGeoCoder = GeoCoder.newInstance();
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(16.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mBaiduMap.setMyLocationEnabled(true);  
        // NORMAL mode with the direction arrow enabled and no custom marker icon.
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,null));  
	}
	
	@Override
	protected void onPause() {
		if(timer != null){
			// Stops polling while paused; a cancelled java.util.Timer cannot schedule again, which
			// is why onResume creates a new one.
			timer.cancel();
		}
		
		mMapView.onPause();
		super.onPause();

	}

	@Override
	protected void onResume() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's background thread, first with no delay and then every 30000
				// ms.
				BaseActivity.apiManager.getCarLocation(deviceId, null, (IApiListener)CarPositionActivity.this);
			}
		}, 0, 30000);
		mMapView.onResume();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		if(timer != null){
			timer.cancel();
		}
		isLocationStop = true;
		// The geocoder is destroyed after isLocationStop is set, so any reply still pending is
		// already ignored.
		mGeoCoder.destroy();
		if(mLocClient != null){
			mLocClient.stop();
		}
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

	public void onSuccess(Map requestMap, Object result) {
		if(result!=null){
			Log.i("RCC_DEBUG","car loction success");
			AutoGpsInfo autoLocation=(AutoGpsInfo)result;
			// x is the longitude, y the latitude.
			carLocationData = new MyLocationData.Builder().latitude(autoLocation.getY()).longitude(autoLocation.getX()).speed(autoLocation.getSpeed()).
 			        direction(autoLocation.getDirection()).build();
			
			
			if(carLocationOverlay != null){
				// The old marker is removed before the new data is set, so only the latest
				// position is drawn.
				carLocationOverlay.removeFromMap();
			}
			carLocationOverlay.setData(carLocationData);
			carLocationOverlay.addToMap();
			// The raw speed value is shown with a "Km/h" suffix added; the popup view only appears
			// once a reverse geocode reply shows it.
			carState.setText(autoLocation.getSpeed()+"Km/h");
 			carName.setText(deviceId);
			// The new position's address comes back in onGetReverseGeoCodeResult, which updates
			// and shows the popup.
			mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(carLocationData.latitude,carLocationData.longitude)));
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng( new LatLng(carLocationData.latitude, carLocationData.longitude))); 
		}
	}

	public void onFail(Map requestMap, ApiException ex) {
		Log.i("RCC_DEBUG","car loction fail");
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Forward geocode results are never used; this callback only returns.
		if (isLocationStop) {
			return;
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (isLocationStop) {
			return;
		}
		// A null or failed result leaves the previous address and window unchanged.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// The formatted address on the first line and the semantic description on the second.
			String	strInfo	= result.getAddress() + "\n" + result.getSematicDescription();
			carAddress.setText(strInfo);
			Log.i("RCC_DEBUG","addr:"+strInfo);
			
			// The window reuses the popup view from createPaopao and is anchored, with a zero y
			// offset, at the point whose address it shows (the first reply comes before any car position).
			InfoWindow paoWindow = new InfoWindow(viewCache, result.getLocation(),0);
            mBaiduMap.showInfoWindow(paoWindow);

		}
	}

}
