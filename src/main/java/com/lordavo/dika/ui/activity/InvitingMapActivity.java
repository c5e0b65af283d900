/*
 * Shows the user's position on a Baidu map for a shared trip and exchanges coordinates with
 * companions through push messages. onReceiveLocation runs on each fix, about once a second. It
 * updates the own marker and label and reacts to the static receiveAccept flag. A Timer started in
 * onResume posts a tick each second to handler. Once accept is set, handler periodically sends the
 * own position and redraws companions from the static userInfos map. onPause, onSaveInstanceState
 * and onDestroy stop the timer or mute location handling.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.lordavo.dika.R;
import com.lordavo.dika.RccApplication;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.InvitingOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class InvitingMapActivity extends Activity implements View.OnClickListener,
		IApiListener, BDLocationListener {

	private TextView navigation;
	private boolean haveInviting;

	/**
	 * Filled outside this class with companions' data. sendGeoPoint uses its keys as recipients,
	 * and loadOverlays draws the entries and then clears them, so each batch is shown once.
	 */
	public static volatile HashMap<Long, UserInfo> userInfos = new HashMap<Long, UserInfo>();
	public static boolean isInInvitingMap = false;
	/**
	 * Read by onReceiveLocation: 0 means the invitation was accepted and 2 that it was refused.
	 * Each value is reset to -1 once handled.
	 */
	public static int receiveAccept = -1;
	private String inviteId;
	private String inviteName;
	private String phone;
	private MapView mMapView;
	private GeoCoder mGeoCoder;
	private BMapManager mBMapMan;
	private BaiduMap mBaiduMap;
	public boolean isRequest = false;
	public boolean isFirstLoc = true;
	public boolean isLocationClientStop = false;// 标记麦克风识别时程序后台运行时停止地图定位
	private LocationClient mLocClient;
	private MyLocationData locData;
	private GeoPoint point = new GeoPoint(2.2562747E7, 1.13951509E8);
	private PopupWindow pop = null;
	private TextView popupText = null; // 泡泡view
	private View viewCache = null;
	private boolean accept;// 是否接收邀请的标记
	/**
	 * Counts timer ticks since the last periodic send; see handler.
	 */
	protected int sec = 0;
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (accept && !isFirstLoc) {//  右边屏幕底部中间按钮
					// Ticks come every 1000 ms. sec climbs from 0 to 20 over 20 ticks and the 21st
					// tick sends, so the position goes out about every 21 s. sendGeoPoint must run
					// before loadOverlays, because loadOverlays empties userInfos, which is the
					// recipient list.
					if (sec >= 20) {
						sec = 0;
						sendGeoPoint("location", locData.latitude,
								locData.longitude);
						loadOverlays();
					} else {
						sec++;
					}
				}
			}
		}
	};
	private Timer timer;
	private ArrayList<Button> btList = new ArrayList<Button>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_map);
		isInInvitingMap = true;
		Intent intent = getIntent();
		if (intent != null) {
			Bundle mBundle = intent.getExtras();
			// haveInvite marks this user as the invitee, which allows the accept in onClick.
			// inviteId is the push recipient for that accept.
			haveInviting = mBundle.getBoolean("haveInvite", false);
			inviteId = mBundle.getString("inviteId");
			inviteName = mBundle.getString("inviteName");
			phone = mBundle.getString("invite_phone");
			Log.i("RCC_DEBUG", "phone: " + phone);
		}
		initViews();
	}

	/**
	 * Rebuilt from locData on every fix, so the "我" label follows the latest position. locData
	 * must already be set when this is called.
	 */
	private void showInfoWindow() {
		// 创建InfoWindow展示的view
		viewCache = getLayoutInflater().inflate(R.layout.invite_paopao, null);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);
		popupText.setText("我");

		// 创建InfoWindow
		InfoWindow mInfoWindow = new InfoWindow(viewCache, new LatLng(
				locData.latitude, locData.longitude), 0);

		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	private void initViews() {
		TextView back_home = (TextView) findViewById(R.id.back_home);
		navigation = (TextView) findViewById(R.id.navigation);
		navigation.setOnClickListener(this);
		back_home.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so this call must come after it to keep the
		// button disabled until onReceiveLocation sees an accept.
		navigation.setClickable(false);
		// 初始化地图
		initMap();
	}

	private void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 得到Baidumap对象
		mBaiduMap = mMapView.getMap();
		// 创建GeoCoder实例对象
		mGeoCoder = GeoCoder.newInstance();

		MapStatus.Builder builder = new MapStatus.Builder();
		builder.zoom(16.0f);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory
				.newMapStatus(builder.build()));
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null));

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setIsNeedLocationDescribe(true);
		// Requests a fix every 1000 ms, so onReceiveLocation runs repeatedly rather than once.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * First handles a pending accept or refusal using the previous locData. It then stores the new
	 * fix, recentres the map if needed and redraws the label. An accept waits until locData
	 * exists, because loadOverlays places the own marker at locData.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// map view 销毁后不在处理新接收的位置
		if (location == null || isLocationClientStop)
			return;
		// 如果接收到accept
		if (receiveAccept == 0 && locData != null) {
			Log.i("RCC_DEBUG", "accept");
			loadOverlays();
			receiveAccept = -1;
			navigation.setText("启动导航");
			navigation.setClickable(true);
			navigation.setBackgroundResource(R.drawable.invite_bt);
		} else if (receiveAccept == 2) {
			navigation.setText("对方已拒绝");
			receiveAccept = -1;
		}
		locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时 针0-360
				.direction(location.getDirection())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);

		// Recentres on the first fix or when isRequest is set; later fixes only move the location
		// layer.
		if (isRequest || isFirstLoc) {
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLng(new LatLng(locData.latitude, locData.longitude)));
			isRequest = false;
			if (accept)
				sendGeoPoint("location", locData.latitude, locData.longitude);// 定位后，发送给对方自己的当前坐标
		}
		isFirstLoc = false;
		showInfoWindow();
	}

	private void loadOverlays() {
		synchronized (this) {
			Button bt;
			Log.i("RCC_DEBUG", "size: " + userInfos.size());
			// Nothing is redrawn while location handling is muted or when no new companion data
			// has arrived, so the map keeps its last drawing.
			if (isLocationClientStop || userInfos.size() == 0)
				return;
			// clear removes every overlay, including the own marker, which is added again at the
			// end.
			mBaiduMap.clear();
			// Removes the name buttons added by earlier redraws before adding new ones.
			for (int i = 0; i < btList.size(); i++) {
				mMapView.removeView(btList.get(i));
			}
			// 同行人的默认标记
			InvitingOverlay overlay = new InvitingOverlay(mBaiduMap);
			overlay.addToMap();
			for (Map.Entry<Long, UserInfo> entry : userInfos.entrySet()) {
				UserInfo userInfo = entry.getValue();

				bt = new Button(this);
				// 泡泡显示同行者的姓名
				bt.setBackgroundResource(R.drawable.people_popup);
				bt.setText(userInfo.getInviterName());
				mMapView.addView(bt);
				btList.add(bt);
			}
			userInfos.clear();
			// 自己的标记
			mBaiduMap.addOverlay(new MarkerOptions().icon(
					BitmapDescriptorFactory.fromResource(R.drawable.pin_red))
					.position(new LatLng(locData.latitude, locData.longitude)));

		}

	}

	// 发送自己的坐标信息给同行者
	private void sendGeoPoint(String key, double lat, double lon) {
		String msg;
		// For key "accept" at 22.5, 113.9 the text is
		// "key:accept;name:<USERID>;data:22.5,113.9;inviter:<loginUserName>".
		msg = "key:" + key + ";name:" + RccApplication.USERID + ";data:" + lat
				+ "," + lon + ";inviter:" + LoginActivity.loginUserName;
		// "location" goes to every id currently in userInfos, so nothing is sent when the map is
		// empty. Any other key goes only to inviteId.
		if (key.equals("location")) {
			for (Map.Entry<Long, UserInfo> entry : userInfos.entrySet()) {
				Long userid = entry.getKey();
                PushManager.sendMsgToUser(getApplicationContext(), RccApplication.APPID, userid + "", "geopoint", msg);
				Log.i("RCC_DEBUG", "send: " + userid + " " + msg);
			}
		} else {
			PushManager.sendMsgToUser(getApplicationContext(), RccApplication.APPID, inviteId, "geopoint", msg);
		}
	}

	@Override
	protected void onPause() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		mMapView.onPause();

		super.onPause();
	}

	@Override
	protected void onResume() {
		// Undoes the mute set in onSaveInstanceState so that fixes are processed again.
		isLocationClientStop = false;
		refresh();
		mMapView.onResume();
		super.onResume();
	}

	private void refresh() {
		// Cancelling first keeps a single timer running across repeated onResume calls.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs on the timer's own thread. The tick is therefore posted to
				// handler, which was created with the activity on the main thread, so sec and the
				// views are used there.
				Message message = handler.obtainMessage();
				message.what = 0;
				message.sendToTarget();
			}
		}, 0, 1 * 1000);
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		isInInvitingMap = false;
		// 退出时销毁定位
		isLocationClientStop = true;
		if (mLocClient != null)
			mLocClient.stop();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Mutes onReceiveLocation and loadOverlays until onResume clears the flag.
		isLocationClientStop = true;
		mMapView.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.navigation:
			// Only an invitee can accept. The button is enabled only after onReceiveLocation has
			// set locData, which the accept message uses.
			if (haveInviting) {
				accept = true;
				sendGeoPoint("accept", locData.latitude, locData.longitude);
				// Starting at 15, the handler sends the first periodic position on the sixth tick:
				// going from 15 to 20 takes five ticks.
				sec = 15;
			}
			break;
		case R.id.back_home:
			intent = new Intent(InvitingMapActivity.this,
					SelectPeopleActivity.class);
			startActivity(intent);
			InvitingMapActivity.this.finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves for HomeActivity instead of the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(InvitingMapActivity.this,
					HomeActivity.class));
			InvitingMapActivity.this.finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * These IApiListener callbacks report the start of navigation with a toast.
	 */
	@Override
	public void onSuccess(Map params, Object result) {
		Log.i("RCC_DEBUG", "start navigation onSuccess");
		Toast.makeText(InvitingMapActivity.this, "启动导航成功",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFail(Map params, ApiException exception) {
		Log.i("RCC_DEBUG", "start navigation onFail");
		Toast.makeText(InvitingMapActivity.this, "启动导航失败",
				Toast.LENGTH_SHORT).show();
	}

}
