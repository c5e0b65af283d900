/*
 * Shows a map screen where the user picks a destination and launches navigation to it. A location
 * client delivers periodic fixes that set the start point and the current city. Typing in the
 * address box requests suggestions, and picking one runs a city POI search. Long presses and POI
 * taps on the map reverse-geocode a point into the bottom popup. The destination ptEnd is shared
 * by all these paths and read by phone navigation, the web fallback and the vehicle send, while
 * flags such as isSearch, isRequest and sendToCar carry intent from each async request to its
 * callback.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLongClickListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MarkerOptions.MarkerAnimateType;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.NavigationPopupWindow;
import com.lordavo.dika.pojo.NavigationPopupWindow.onNavigationButtonListener;
import com.lordavo.dika.pojo.SingleOverlay;
import com.lordavo.util.StringUtil;

import java.util.Map;

/**
 * The activity is its own listener for view clicks, map gestures, all three search services, the
 * popup's navigation button and the API call result, so every async answer comes back to methods
 * of this class.
 */
public class NavigationActivity extends Activity implements
		OnClickListener, IApiListener, OnMapLongClickListener,
		OnMapClickListener, OnGetPoiSearchResultListener,
		OnGetSuggestionResultListener, OnGetGeoCoderResultListener,
		onNavigationButtonListener {

	protected PoiSearch mPoiSearch = null;

	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;

	/**
	 * Device position from the most recent location fix; null until the first fix arrives, which
	 * the web fallback in startNavi checks.
	 */
	private LatLng ptStart;
	private LatLng point = new LatLng(22.562747, 1.13951509E08);

	/**
	 * Destination shared by every selection path: long press, POI tap and search result all
	 * overwrite it, and the navigation calls and the vehicle send read it.
	 */
	private LatLng ptEnd;

	private MyLocationData locData;

	private GeoCoder mGeoCoder;
	private ListView mSuggestionList;
	private LinearLayout llNaviContrl;
	private EditText etAddress;
	private TextView tvStartNavi, tvStartVehicleNavi, tvCancel;
	private SingleOverlay itemOverlay;
	private ImageView ivDeleteBtn, ivSearchBtn;
	private ImageView ivMyLocation;
	private View srchloading;
	private TextView backHome;
	private SuggestionSearch mSuggestionSearch;
	/**
	 * mStrSuggestions, mStrKeyWords and mStrCites are parallel arrays filled in
	 * onGetSuggestionResult, so the list click reads all three by the same row position.
	 */
	private String[] mStrSuggestions;
	private String[] mStrKeyWords;
	private String[] mStrCites;
	private MapView mMapView;
	private MyLocationListenner myListener = new MyLocationListenner();
	// 定位相关
	public boolean isFirstLoc = true;// 是否首次定位
	public boolean isRequest = false;// 是否手动触发请求定位
	private SingleOverlay myLocationOverlay;
	private NavigationPopupWindow mBottomBar = null;
	/**
	 * Set first in onDestroy so location callbacks still in flight return before touching the map.
	 */
	private boolean isLocationClientStop = false;
	private Dialog dialog;
	/**
	 * Used as the suggestion city until the first location fix replaces it, and cleared to null
	 * when a suggestion row is picked.
	 */
	private String city = "深圳";
	private String keyword;
	/**
	 * True between picking a suggestion and a successful POI result; it stops the watcher from
	 * requesting suggestions for the text the click writes into the box.
	 */
	public boolean isSearch = false;
	/**
	 * Last address from a reverse-geocode result, sent with ptEnd for vehicle navigation.
	 */
	private String addr;
	// Set by the vehicle navigation button: the lookup it starts sends ptEnd with its own address.
	private boolean sendToCar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置屏幕不锁屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.navigation);
		// All views, SDK objects and the location client are created here, so every later callback
		// assumes initViews has run.
		initViews();
	}

	/**
	 * 初始化布局控件
	 * 
	 */
	private void initViews() {

		mMapView = (MapView) findViewById(R.id.bmapView);
		backHome = (TextView) findViewById(R.id.back_home);
		ivSearchBtn = (ImageView) findViewById(R.id.search_bt);
		srchloading = (View) findViewById(R.id.loading);
		ivDeleteBtn = (ImageView) findViewById(R.id.delete_bt);
		etAddress = (EditText) findViewById(R.id.search_address);
		ivMyLocation = (ImageView) findViewById(R.id.mylocation);
		mSuggestionList = (ListView) findViewById(R.id.addrList);
		llNaviContrl = (LinearLayout) findViewById(R.id.navi_contrl);
		tvStartNavi = (TextView) findViewById(R.id.start_navi);
		tvStartVehicleNavi = (TextView) findViewById(R.id.start_vehicle_navi);
		tvCancel = (TextView) findViewById(R.id.cancel_navi);

		mBottomBar = new NavigationPopupWindow(NavigationActivity.this, false);
		mBottomBar.setOnButtonClick(this);
		backHome.setOnClickListener(this);
		ivSearchBtn.setOnClickListener(this);
		ivDeleteBtn.setOnClickListener(this);
		ivMyLocation.setOnClickListener(this);
		tvStartNavi.setOnClickListener(this);
		tvStartVehicleNavi.setOnClickListener(this);
		tvCancel.setOnClickListener(this);

		// The vehicle navigation button is shown only when the logged-in user name is non-empty
		// and starts with the character 9, for example "9123" shows it and "8123" hides it.
		if (StringUtil.isValid(LoginActivity.loginUserName)
				&& LoginActivity.loginUserName.substring(0, 1).equals("9")) {
			tvStartVehicleNavi.setVisibility(View.VISIBLE);
		} else {
			tvStartVehicleNavi.setVisibility(View.GONE);
		}

		// 编辑框地址联想搜索
		etAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				// Clearing the box sends no request and leaves the current list as it is.
				if (cs.length() <= 0) {
					return;
				}
				// 更新联想地址列表
				if (StringUtil.isValid(city) && !isSearch) {

					// The search icon is swapped for the loading view until onGetSuggestionResult
					// swaps them back.
					ivSearchBtn.setVisibility(View.GONE);
					srchloading.setVisibility(View.VISIBLE);
					mSuggestionSearch
							.requestSuggestion((new SuggestionSearchOption())
									.city(city).keyword(cs.toString()));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 搜索地址列表监听
		mSuggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int pos, long id) {
						// isSearch is set before setText because setText fires onTextChanged; with
						// the flag set, that call skips a new suggestion request. Nulling city
						// also blocks typed suggestions until the next location fix restores it.
						isSearch = true;
						city = null;

						etAddress.setText(mStrSuggestions[pos]);

						Log.i("rcc_navi", "点击地址列表  城市："
								+ mStrCites[pos] + " 关键字："
								+ mStrKeyWords[pos]);
						// The search uses the row's own city and district-plus-key keyword, not
						// the displayed text, and its answer arrives in onGetPoiResult.
						mPoiSearch.searchInCity((new PoiCitySearchOption())
								.city(mStrCites[pos]).keyword(mStrKeyWords[pos]));

						mSuggestionList.setVisibility(View.GONE);
						ivMyLocation.setVisibility(View.VISIBLE);

						ivSearchBtn.setVisibility(View.GONE);
						srchloading.setVisibility(View.VISIBLE);

					}
				});

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapClickListener(this);
		mBaiduMap.setOnMapLongClickListener(this);
		// 初始化反地理编码对象
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		// 初始化搜索兴趣点,地址联想对象
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		// 地图初始化
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.zoom(16.0f);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
				.build()));

		// 设置我的位置图标
		mBaiduMap.setMyLocationEnabled(true);
		// NORMAL mode keeps the camera from following the device; the location listener recenters
		// it only on the first fix or when one is requested.
		mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
				LocationMode.NORMAL, true, null));

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		// Coordinates arrive as bd09ll latitude/longitude, the same system the map and ptEnd use.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		// Scan span is in milliseconds, so a new fix arrives about every 30 seconds while the
		// client runs.
		option.setScanSpan(30000);
		mLocClient.setLocOption(option);
		// Fixes are delivered to MyLocationListenner.onReceiveLocation.
		mLocClient.start();
	}

	/**
	 * Clears every overlay, including the location overlay, then records the point as ptEnd, drops
	 * a red pin there with a grow animation and pans the camera to it.
	 */
	private void addMapMark(LatLng point) {
		mBaiduMap.clear();
		ptEnd = point;
		// 地图图层
		MarkerOptions options = new MarkerOptions().position(ptEnd)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red));
		options.animateType(MarkerAnimateType.grow);
		mBaiduMap.addOverlay(options);

		// 更新地图状态
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(point);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
				.build()));
	}

	@Override
	public void onMapClick(LatLng point) {

	}

	@Override
	public void onMapLongClick(LatLng point) {
		// The keyword is cleared before the lookup because onGetReverseGeoCodeResult fills the
		// popup title only from an empty keyword or from a nearby POI.
		mBottomBar.setKeyword("");
		mGeoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(point));
		ptEnd = point;
		MapStatus.Builder builder = new MapStatus.Builder();
		// Zooms to 19 centered on the point; addMapMark then animates to the same target.
		builder.zoom(19.0f);
		builder.target(ptEnd);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
				.build()));
		// 地图图层
		addMapMark(point);
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// The tapped POI's name becomes the keyword, so the geocode result replaces it only when
		// the lookup returns nearby POIs.
		mBottomBar.setKeyword(mapPoi.getName());
		addMapMark(mapPoi.getPosition());
		mGeoCoder
				.reverseGeoCode((new ReverseGeoCodeOption()).location(mapPoi
						.getPosition()));
		ptEnd = mapPoi.getPosition();
		// Returning false leaves the tap unconsumed by this listener.
		return false;
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		Log.i("rcc_navi", "返回poi搜索结果:" + isSearch);
		ivSearchBtn.setVisibility(View.VISIBLE);
		srchloading.setVisibility(View.GONE);
		// Results are acted on only while isSearch is set, that is, for searches started from the
		// suggestion list; isSearch is cleared only inside this success branch.
		if (result.error == SearchResult.ERRORNO.NO_ERROR && result != null) {
			// 查找poi
			if (isSearch == true) {
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.zoomTo(19.0f));
				// The first POI of the result becomes the destination, and the camera zooms to 19
				// and pans to it.
				ptEnd = result.getAllPoi().get(0).location;
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(ptEnd));

				itemOverlay = new SingleOverlay(mBaiduMap);
				MyLocationData overlayData = new MyLocationData.Builder()
						.latitude(ptEnd.latitude).longitude(ptEnd.longitude)
						.build();
				itemOverlay.setData(overlayData);
				itemOverlay.setIcon(R.drawable.navi_poi);
				itemOverlay.addToMap();
				isSearch = false;
				// Showing the navigation control bar offers phone navigation, vehicle send or
				// cancel for this destination.
				llNaviContrl.setVisibility(View.VISIBLE);
			}
		} else {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		Log.i("rcc_navi", "返回联想词信息搜索结果:" + result.error);
		ivSearchBtn.setVisibility(View.VISIBLE);
		srchloading.setVisibility(View.GONE);
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// For a suggestion with city A, district B and key C, row text is ABC, keyword is BC and
		// city is A, and each array index matches the list row.
		int nSize = result.getAllSuggestions().size();
		mStrSuggestions = new String[nSize];
		mStrKeyWords = new String[nSize];
		mStrCites = new String[nSize];
		for (int i = 0; i < nSize; i++) {
			mStrSuggestions[i] = result.getAllSuggestions().get(i).city
					+ result.getAllSuggestions().get(i).district
					+ result.getAllSuggestions().get(i).key;
			mStrKeyWords[i] = result.getAllSuggestions().get(i).district
					+ result.getAllSuggestions().get(i).key;
			mStrCites[i] = result.getAllSuggestions().get(i).city;
			// 截去城市名末尾的"市"字
			if (mStrCites[i].contains("市")) {
				mStrCites[i] = mStrCites[i]
						.substring(0, mStrCites[i].length() - 1);
			}
		}

		ArrayAdapter<String> SuggestionsAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mStrSuggestions) {
			private ViewGroup parent;

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				this.parent = parent;
				TextView view = (TextView) super.getView(position, convertView,
						parent);
				// Rows are drawn as gray text at size 16.
				view.setTextColor(Color.GRAY);
				view.setTextSize(16);
				return view;
			}
		};

		mSuggestionList.setAdapter(SuggestionsAdapter);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden so the suggestion list is not covered.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		// The control bar and location button are hidden while the list is visible; picking a row
		// or pressing back restores the location button.
		llNaviContrl.setVisibility(View.GONE);
		ivMyLocation.setVisibility(View.GONE);
		mSuggestionList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		Log.i("devlogq", "NavigationActivity.java......onGetAddrResult()......enter....addr = "
				+ addr
				+ "result.getPoiList().size() "+ result.getPoiList().size()
				+ "keyword ...."+mBottomBar.getKeyword());
		// An empty keyword means a long press. Its title comes from the nearest POI plus a suffix,
		// else from the full address, else from a fixed label, and the address line is cleared
		// when there is no POI. A POI tap keeps its name unless nearby POIs exist.
		if(TextUtils.isEmpty(mBottomBar.getKeyword())){
			if (result.getPoiList().size() > 0) {
				mBottomBar.setKeyword(result.getPoiList().get(0).name + "附近");
				mBottomBar.setAddress(result.getAddress());
			} else {
				if (StringUtil.isValid(result.getAddress())) {
					mBottomBar.setKeyword(result.getAddress());
				} else {
					mBottomBar.setKeyword("当前选中的点");
				}
				mBottomBar.setAddress("");
			}
		}else{
			if (result.getPoiList().size() > 0) {
				mBottomBar.setKeyword(result.getPoiList().get(0).name + "附近");
				mBottomBar.setAddress(result.getAddress());
			} 
		}
		// The popup is shown for every result, including the lookup started by the vehicle
		// navigation button.
		showBottomBar();
		addr = result.getAddress();
		// The send happens only when the flag is set and the address is non-empty; the flag is
		// cleared in every case, so a result with no address drops that request.
		if (sendToCar && StringUtil.isValid(addr)) {
			// The outcome comes back to onSuccess or onFail on this activity.
			BaseActivity.apiManager.startNavigation(ptEnd.longitude, ptEnd.latitude, addr, null, this);
		}
		sendToCar = false;
		Log.i("rcc_navi", "当前城市：" + result.getCityCode());
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}
	

	/**
	 * Anchors the popup to the bottom of the navigation_layout view with no offset.
	 */
	private void showBottomBar() {
		mBottomBar
				.showAtLocation((View) findViewById(R.id.navigation_layout),
						Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onPhoneNavigation() {
		startNavi();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_home:
			// Going home also finishes this activity through start.
			start(HomeActivity.class);
			break;
		// 开始导航
		case R.id.start_navi:
			startNavi();
			break;
		case R.id.search_bt:
			keyword = etAddress.getText().toString().trim();
			Log.i("rcc_navi", "点击搜索按键:" + keyword);
			// A blank box sends nothing; a non-blank one requests suggestions using the current
			// city, which may be null after a row was picked.
			if (keyword.length() != 0) {
				ivSearchBtn.setVisibility(View.GONE);
				srchloading.setVisibility(View.VISIBLE);
				mSuggestionSearch
						.requestSuggestion((new SuggestionSearchOption())
								.keyword(keyword).city(city));
			}
			break;
		case R.id.delete_bt:
			etAddress.setText("");
			break;
		case R.id.mylocation:
			// isRequest makes the next fix recenter the camera once; the listener then clears it.
			isRequest = true;
			mLocClient.requestLocation();
			break;
		case R.id.start_vehicle_navi:

			Log.i("devlog", "NavigationActivity.java....onclick.....addr = " +addr);
			// The lookup for ptEnd completes after this call returns; onGetReverseGeoCodeResult sends.
			sendToCar = true;
			mGeoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(ptEnd));

			break;
		case R.id.cancel_navi:
			// Cancel removes all overlays, zooms to 18 and asks for a fix, which recenters on the
			// device.
			llNaviContrl.setVisibility(View.GONE);
			mBaiduMap.clear();
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.zoomTo(18.0f));
			isRequest = true;
			mLocClient.requestLocation();
			break;
		}
	}

	/* 导航 */
	public void startNavi() {
		NaviParaOption para = new NaviParaOption();
		// Start and end come from ptStart and ptEnd as last set by the location listener and the
		// selection paths.
		para.startName("从这里开始").startPoint(ptStart);
		para.endName("到这里结束").endPoint(ptEnd);

		try {
			// This throws when the map app cannot handle navigation, and the catch then offers a
			// choice in a dialog.
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.prompts_dialog);
			TextView tishiContent = (TextView) dialog
					.findViewById(R.id.tishi_content);
			TextView confirm_bt = (TextView) dialog
					.findViewById(R.id.confirm_bt);
			TextView cancel_bt = (TextView) dialog.findViewById(R.id.cancel_bt);
			tishiContent.setText("您尚未安装百度地图或版本过低，点击确认安装？");
			confirm_bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The confirm button dismisses the dialog and calls the navigation helper's
					// finish with this activity.
					BaiduMapNavigation.finish(NavigationActivity.this);
				}
			});
			cancel_bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 打开网页版导航
					if (ptStart == null) {
						Toast.makeText(NavigationActivity.this, "正在定位，请稍后再试", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
						return;
					}
					// Opens driving directions from ptStart to ptEnd as an HTML page in the
					// browser, using the current city for the origin, destination and search
					// regions.
					Intent intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://api.map.baidu.com/direction?origin=latlng:"
									+ ptStart.latitude
									+ ","
									+ ptStart.longitude
									+ "|name:起点&destination=latlng:"
									+ ptEnd.latitude
									+ ","
									+ ptEnd.longitude
									+ "|name:终点&region="
									+ city
									+ "&destination_region="
									+ city
									+ "&origin_region="
									+ city + "&mode=driving&output=html&src=YOUR_APP_SRC"));
					startActivity(intent);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || isLocationClientStop) {
				return;
			}
			Log.i("devlog", "NavigationActivity.java.....onReceiveLocation().....enter");
			locData = new MyLocationData.Builder()
					.latitude(location.getLatitude())
					.longitude(location.getLongitude())
					.direction(location.getDirection()) // 方向
					.accuracy(location.getRadius()).build();

			// A new overlay is built and added on every fix; addMapMark and cancel clear it along
			// with other overlays until the next fix.
			myLocationOverlay = new SingleOverlay(mBaiduMap);
			myLocationOverlay.setData(locData);
			myLocationOverlay.addToMap();

			// The camera moves only on the first fix or after a manual request, so a fix arriving
			// every 30 seconds does not pull the view away from the destination.
			if (isRequest || isFirstLoc) {
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(new LatLng(locData.latitude, locData.longitude)));

				isRequest = false;
			}
			isFirstLoc = false;

			// Every fix refreshes the start point and the city used by suggestions and the web
			// fallback.
			ptStart = new LatLng(locData.latitude, locData.longitude);

			city = location.getCity();
			Log.i("navi", "定位成功·······" + location.getCity() + "  " + city);
		}
	}

	@Override
	protected void onPause() {
		// The map view is paused and resumed with the activity, as its lifecycle methods require.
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
		// The stop flag is set before the client stops so late fixes are dropped. The search
		// objects are destroyed and the popup dismissed before the map view is destroyed.
		isLocationClientStop = true;
		if (mLocClient != null)
			mLocClient.stop();
		mGeoCoder.destroy();
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		mBottomBar.dismiss();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view saves its own state into the same bundle.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@SuppressLint("NewApi")
	private void start(Class<?> cls) {
		Intent i = new Intent(this, cls);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press counts, not held-key repeats. If the suggestion list is open,
		// back closes it and shows the location button again; otherwise back goes home.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (mSuggestionList.getVisibility() == View.VISIBLE) {
				mSuggestionList.setVisibility(View.GONE);
				ivMyLocation.setVisibility(View.VISIBLE);
			} else {
				start(HomeActivity.class);

			}
		}
		return false;
	}

	@Override
	public void onSuccess(Map req_params, Object response_params) {
		Log.i("devlog", "NavigationActivity.java......onSuccess()....enter");
		// No dialog is built once the activity is finishing, since it has no window left to show
		// on.
		if (isFinishing()) return;
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("发送车载导航成功！")
				.setPositiveButton("确定", null)
				.create()
				.show();
	}

	@Override
	public void onFail(Map req_params, ApiException ex) {
		Log.i("devlog", "NavigationActivity.java......onFail()....enter");
		// Same guard as onSuccess; the failure message is shown only while the activity is still
		// active.
		if (isFinishing()) return;
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("发送车载导航失败！")
				.setPositiveButton("确定", null)
				.create()
				.show();
	}

}
