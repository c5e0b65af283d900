/*
 * Shows the vehicle's position and path on a Baidu map, next to the phone's own location. While
 * the fragment is resumed, a Timer ticks once a second and posts to the main-thread handler. Every
 * REFRESH_TIME ticks, the handler asks the API manager for the vehicle's GPS record. onSuccess
 * stores the point and starts a reverse geocode. When the address comes back,
 * onGetReverseGeoCodeResult clears the map, draws the marker and the polyline, and opens the info
 * window. The flags detectCar, isLocationClientStop, isFirstLoc and isRequest gate these steps,
 * and the lifecycle callbacks and button clicks flip them.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.AutoGpsInfo;
import com.lordavo.util.ScreenUtil;
import com.lordavo.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 爱车界面
 *
 */
public class TrackFragment extends Fragment implements BDLocationListener,OnGetGeoCoderResultListener,
OnGetRoutePlanResultListener,View.OnClickListener,IApiListener{
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private BMapManager mBMapMan = null;
	private View trackView;
	private LocationClient mLocClient = null;
	private boolean isFirstRoute=true;
	private boolean isFirstInit=true;
	private ImageView imagePeople,imageCar;
	private TextView share;
	protected boolean detectCar = true;// The flag for whether to detect car position
	private GeoCoder mGeoCoder = null;
	private TextView backHome;
	private TextView carName,carState,carAddress,tvDate;
	private TextView tvRate;
	/**
	 * Set true in onCreateView once the map exists, so the first location fix centres the map;
	 * onReceiveLocation clears it again.
	 */
	private boolean isFirstLoc=false;
	/**
	 * Set by the people button so that the next location fix, and only that one, recentres the
	 * map.
	 */
	private boolean isRequest=false;
	private Timer timer;
	private AutoGpsInfo gpsinfo ;// Latest vehicle GPS info
	/**
	 * Vehicle positions in the order they arrived; drawLine joins them into one polyline.
	 */
	private ArrayList<LatLng> pointList = new ArrayList<LatLng>();
	private RoutePlanSearch mRoutePlanSearch = null;
	private static final int REFRESH_TIME = 30 ;    // Is refreshed every 30 seconds
	private int mRefreshCount ;
	/**
	 * Countdown shown in tvRate. The handler fetches the track on each tick where sec equals
	 * REFRESH_TIME.
	 */
	protected int sec = REFRESH_TIME ;


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("SetTextI18n")
		public void handleMessage(Message msg) {
			// Only timer messages (what 3) are handled, and only while car tracking is on and the
			// fragment has not been saved or destroyed.
			if (msg.what == 3 && detectCar && !isLocationClientStop) {
				if (tvRate != null) {
					tvRate.setText("" + sec);
					// Trace: after onResume, sec is 30, so the first tick shows 30 and fetches.
					// Ticks then show 29 down to 1. After the tick that shows 1, sec drops to 0
					// and is reset to 30, so the next tick fetches again: one request about every
					// 30 seconds.
					if (sec == REFRESH_TIME) {
						Log.i("RCC_DEBUG", "get track");
						BaseActivity.apiManager.gpsTrack(null, TrackFragment.this);
					}
					sec--;
					if (sec <= 0) {
						sec = REFRESH_TIME;
					}
				}
			}
		}
	};

	/**
	 * Set true in onSaveInstanceState and onDestroy, and false in onResume. It stops timer ticks
	 * and incoming GPS results from touching the views.
	 */
	private boolean isLocationClientStop = false;
	private View viewCache = null;


	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if ((540 == metrics.widthPixels && 960 == metrics.heightPixels)||
				(720 == metrics.widthPixels && 1280 == metrics.heightPixels)) {
			trackView = inflater.inflate(R.layout.track, container, false);
			Log.i("RCC_DEBUG","track 1280");
		}
		else {
			trackView = inflater.inflate(R.layout.track, container, false);
		}
		// The map, popup and location client are set up only when the login name is invalid or
		// does not start with "1". Otherwise mMapView stays null, which is why the lifecycle
		// methods check it before use.
		if (!StringUtil.isValid(LoginActivity.loginUserName)||!LoginActivity.loginUserName.substring(0,1).equals("1")){
			initSetup(trackView);
			initMap();
			createPaopao();
			initSearch();
			isFirstLoc=true;
			isFirstInit=true;
		}
		return trackView;
	}


	//Initialize the map
	private void initMap(){
		// Registering this fragment as the listener routes the reverse-geocode results to
		// onGetReverseGeoCodeResult.
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		mRoutePlanSearch.setOnGetRoutePlanResultListener(TrackFragment.this);
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(TrackFragment.this);

		MapStatus.Builder builder = new MapStatus.Builder();

		builder.zoom(16.0f);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		mBaiduMap.setMyLocationEnabled(true);
		// NORMAL mode keeps the camera where it is when new location data arrives. The true flag
		// shows direction, and null keeps the SDK's default location icon.
		mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null));
		initLocation();
	}

	// Get the position information service
	private void initLocation(){
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// GPS on
		option.setCoorType("bd09ll"); // Coordinate type of the returned locations
		option.setIsNeedAddress(true);
		// A fix arrives every 3000 ms, but onReceiveLocation acts only on the first one and on
		// ones the user asked for.
		option.setScanSpan(3000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}


	//Initialize the view
	private void initSetup(View trackView) {
		mMapView = (MapView) trackView.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);// Whether to show the scaling control
		mMapView.showScaleControl(true);// Whether to display the scale control
		tvRate= (TextView) trackView.findViewById(R.id.tvRate_Info_Track);
		tvDate= (TextView) trackView.findViewById(R.id.tvDate_Info_Track);
		share= (TextView) trackView.findViewById(R.id.share);
		imagePeople = (ImageView) trackView.findViewById(R.id.location_people);
		imageCar = (ImageView) trackView.findViewById(R.id.location_car);
		backHome = (TextView) trackView.findViewById(R.id.back_home);
		imagePeople.setOnClickListener(this);
		imageCar.setOnClickListener(this);
		backHome.setOnClickListener(this);
		share.setOnClickListener(this);

	}

	// The car pop
	@SuppressLint("InflateParams")
	private void createPaopao(){
		// The popup view is inflated once and reused; showInfowindow fills in the address and
		// turns the view into a bitmap each time.
		viewCache = LayoutInflater.from(getActivity()).inflate(R.layout.popview, null);
		carName = (TextView) viewCache.findViewById(R.id.car_name);
		carState = (TextView) viewCache.findViewById(R.id.car_state);
		carAddress = (TextView) viewCache.findViewById(R.id.car_address);
	}



	//GPS locate
	public void onReceiveLocation(BDLocation location) {
		if (location == null || mMapView == null) {
			return;
		}
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude())
				.build();
		// Later periodic fixes are dropped, so the phone's marker and the camera move only on the
		// first fix or a requested one.
		if(isFirstLoc||isRequest){
			isFirstLoc = false;
			isRequest=false;
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(locData.latitude,
					locData.longitude);
			moveToLocation(ll);
		}

	}

	// Switch to the current location
	public void moveToLocation(LatLng ll){
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(ll);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}





	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		isLocationClientStop = true;
		if (mMapView != null)
			mMapView.onSaveInstanceState(outState);
		Log.i("RCC_DEBUG","track onSaveInstanceState");
	}


	@Override
	public void onDestroy() {
		Log.i("RCC_DEBUG","track destroy");
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		// Turn off the localization before destroying
		isLocationClientStop = true;
		if (mLocClient != null)
			mLocClient.stop();
		if (mMapView != null)
			mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Log.i("RCC_DEBUG","track pause");
		if(timer != null){
			// The cancelled timer is left in the field; refresh cancels it again and replaces it
			// on resume.
			timer.cancel();
		}
		if (mMapView != null)
			mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.i("RCC_DEBUG","track resume");
		isLocationClientStop = false;
		// Resetting the countdown makes the first tick after resuming fetch the track at once.
		sec = REFRESH_TIME;
		refresh();
		if (mMapView != null)
			mMapView.onResume();
		super.onResume();
	}


	// Tick every second; the handler fetches the track every REFRESH_TIME ticks
	private void refresh() {
		if(timer!=null){
			timer.cancel();
			timer=null;
		}

		timer = new Timer();
		// The task starts with no delay and repeats every 1000 ms on the Timer's own thread. It
		// only posts a message, so all view updates happen in the handler on the main thread.
		timer.schedule(new TimerTask(){
			public void run(){
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.sendToTarget();
			}
		}, 0, 1000);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back_home:
				new Intent(getActivity(),HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
				break;
			case R.id.location_people:
				if (mLocClient != null) {
					// Turning detectCar off stops the periodic vehicle fetches, and isRequest
					// makes the requested fix recentre the map on the phone.
					detectCar=false;
					isRequest = true;
					mLocClient.requestLocation();
				}
				break;
			case R.id.location_car:
				// Fetches the vehicle position once right away and switches the periodic fetches
				// back on.
				BaseActivity.apiManager.gpsTrack(null,TrackFragment.this);
				detectCar=true;
				break;


		}
	}



	//Display the window
	public void showInfowindow(String address,LatLng des){
		carAddress.setText(address);

		// fromView captures the view as it is at this moment, so the address text must be set
		// beforehand.
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(viewCache);
		// The negative offset, scaled by screen density, lifts the window above the marker;
		// tapping the window closes it.
		InfoWindow infoWindow = new InfoWindow(descriptor, des, (int) (-50.0f * ScreenUtil.getDeviceDensity(getActivity())), new InfoWindow.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick() {
				mBaiduMap.hideInfoWindow();
			}
		});
		mBaiduMap.showInfoWindow(infoWindow);
	}






	/**
	 * Get the vehicle location call back
	 */
	@Override
	public void onSuccess(Map params, Object result) {
		// The API result is expected to be an AutoGpsInfo; a null result only gets logged.
		gpsinfo = (AutoGpsInfo) result;

		if(gpsinfo != null && !isLocationClientStop){
			carState.setText(gpsinfo.getSpeed()+"Km/h");
			carName.setText(LoginActivity.loginUserName);
			tvDate.setText(gpsinfo.getCreateAt());
			// The record's y value is used as latitude and x as longitude.
			LatLng des = new LatLng(gpsinfo.getY(),gpsinfo.getX());
			ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(des);
			// The result is delivered asynchronously to onGetReverseGeoCodeResult, which places
			// the marker and the window.
			mGeoCoder.reverseGeoCode(option);  // Reverse geocode the position to an address
			// The first point is only stored; each later point is appended and the whole track is
			// drawn again.
			if (pointList.size() > 0) {
				if (pointList.get(pointList.size() - 1) != des) {
					pointList.add(des);
					// The subsequent to draw the route
					drawLine();
				}

			} else {
				// First point
				pointList.add(des);
			}
		}else{
			Log.i("RCC_DEBUG","null gps: "+isLocationClientStop);
		}

	}

	@Override
	public void onFail(Map params, ApiException error) {

	}

	/**
	 * Draw tracks
	 *
	 */
	private void drawLine() {
		// A polyline needs at least two points, so a track with one point draws nothing.
		if (pointList.size() > 1) {
			PolylineOptions polylineOptions = new PolylineOptions().width(10)
					.zIndex(5).color(0xAAFF0000).points(pointList);
			mBaiduMap.addOverlay(polylineOptions);
		}


	}


	//Add markers
	private void addMapMark(LatLng pos) {
		// clear() removes every overlay, so the track is drawn again after the car marker.
		mBaiduMap.clear();

		MarkerOptions options = new MarkerOptions().position(pos).icon(BitmapDescriptorFactory.fromResource(R.drawable.navi_curr_poi));
		options.animateType(MarkerOptions.MarkerAnimateType.grow);
		mBaiduMap.addOverlay(options);
		drawLine();
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(pos);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}






	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A failed or empty lookup leaves the map as it was, with no new marker and no window.
		if (result == null ||  result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		// The marker comes first because addMapMark clears the map; a window opened before it
		// would be wiped.
		addMapMark(result.getLocation());
		Log.d("track", "address = " + result.getAddress() + ".....semationc"+ result.getSematicDescription());
		showInfowindow(result.getAddress()+"\n"+result.getSematicDescription(), result.getLocation());
	}


	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {

	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult arg0) {

	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {

	}


	private void initSearch(){

	}


}
