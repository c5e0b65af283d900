/*
 * Shows a map around the device's location where the user picks a category of nearby places,
 * searches it within a fixed radius and gets a driving route to the first hit. onCreate builds the
 * views and the map and starts periodic location updates. onReceiveLocation stores each fix in
 * locData, and the first fix clears isFirstLoc, which unlocks the category buttons. A category
 * click starts a nearby POI search, onGetPoiResult keeps the result in the static mPoiResult and
 * at once requests a route, and onGetDrivingRouteResult draws it. When another screen fills the
 * static tmpPois before starting this one, onCreate instead draws those results and labels the
 * chosen row.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.lordavo.dika.R;
import com.lordavo.dika.pojo.DrivingRouteOverlay;
import com.lordavo.dika.pojo.MyPoiOverlay;
import com.lordavo.dika.pojo.NearBySearch;
import com.lordavo.dika.pojo.PoiOverlay;
import com.lordavo.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 附近的模式！
 * */

public class AroundActivity extends Activity implements View.OnClickListener, BDLocationListener, OnGetRoutePlanResultListener, OnGetPoiSearchResultListener {
    /**
     * Extra keys shared with the list and search screens; the four category strings serve both as
     * search keywords and as the values loadGeopois compares against.
     */
    public static final String KEY_WORD = "key_word";
    public static final String LOCATION_LAT = "location_lan";
    public static final String LOCATION_LON = "location_lon";
    public static final String GAS = "加油站";
    public static final String PARK = "停车场";
    public static final String CAR_4S = "4S店";
    public static final String HOTEL = "酒店";

    /**
     * Extra key for the row to label when results are handed in; onCreate reads it with a default
     * of 0.
     */
    protected static final String ITEM_INDEX = "index";

    private LatLng point = new LatLng(22.562747, 113.951509);
    private Dialog loadingDialog;
    private WindowManager.LayoutParams layoutParam;

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView backHome;

    private LocationClient mLocClient;
    private MyLocationData locData;
    protected PoiSearch mPoiSearch = null;
    protected RoutePlanSearch mRoutePlanSearch = null;
    protected SuggestionSearch mSuggestionSearch = null;
    protected GeoCoder mGeoCoder = null;
    /**
     * Stays true until the first fix arrives or onCreate loads handed-in results; while true, the
     * category buttons do nothing.
     */
    private boolean isFirstLoc = true; // 第一次定位
    private boolean isRequest;
    protected ArrayList<LatLng> allPoi = null;
    /**
     * Radius passed to every nearby search, in metres as the SDK option takes it.
     */
    private static final int SEARCH_RADIUS = 5000;
    private int radius = 3000;
    /**
     * Flipped by showWaypoint on each press; it picks the selected or normal waypoint icon and
     * lets a second press through the guard in onClick.
     */
    private boolean isWaypoint = false;

    private String keyword;

    private TextView tvGas;
    private TextView tvHotel;
    private TextView tvPark;
    private TextView tv4s;
    private TextView tvList;

    private ImageView imagePeople;
    private ImageView imageWaypoint;
    private List<TextView> textViews = new ArrayList<>();
    /**
     * Latest successful search result, static so the list screen can read it and loadOverlays and
     * startRoutePlan can draw from it after this activity is recreated.
     */
    public static PoiResult mPoiResult;
    public DrivingRouteOverlay mCurItem;
    /**
     * Filled by another screen before it starts this one; onCreate consumes it and resets it to
     * null, so a later plain launch does not replay old results.
     */
    public static List<PoiInfo> tmpPois;
    private LatLng mTargetLanLng;
    private View popView;
    private TextView tvOverlayName;
    private TextView tvOverlayAddress;
    private int index = 0;

    private List<PoiInfo> gasPois = null;
    private List<PoiInfo> hotelPois = null;
    private List<PoiInfo> parkPois = null;
    private List<PoiInfo> car4sPois = null;
    public boolean isLocationClientStop;
    public boolean isShowWaypoint = false;
    public boolean isPoiClick = false;
    /**
     * Route currently drawn, replaced on each successful driving result and removed when the
     * waypoint toggle turns off.
     */
    protected DrivingRouteOverlay overlay;

    /**
     * initViews must run first, because it binds the text views and creates mBaiduMap, which
     * loadGeopois and loadOverlays use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.around);
        initViews();
        Intent intent = getIntent();
        // Handed-in results take this path; a plain launch waits for the first location fix
        // instead.
        if (intent != null && tmpPois != null) {
            Bundle bundle = intent.getExtras();
            keyword = bundle.getString(KEY_WORD);
            index = bundle.getInt(ITEM_INDEX, 0);
            loadGeopois(tmpPois, index);
            // Clearing isFirstLoc keeps the first fix from pulling the camera away from the
            // labelled row and enables the category buttons at once.
            isFirstLoc = false;
            isShowWaypoint = true;
            tmpPois = null;
            tvList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the list in the slot matching keyword and marks that button selected, then labels row
     * mIndex, so mIndex must be a valid position in pois. Example: keyword HOTEL with index 2 sets
     * hotelPois and the hotel button, then labels pois.get(2). Any keyword other than gas, hotel
     * or parking lands in the 4S slot.
     */
    private void loadGeopois(List<PoiInfo> pois, int mIndex) {
        if (keyword.equals(GAS)) {
            gasPois = pois;
            tvGas.setSelected(true);
        } else if (keyword.equals(HOTEL)) {
            hotelPois = pois;
            tvHotel.setSelected(true);
        } else if (keyword.equals(PARK)) {
            parkPois = pois;
            tvPark.setSelected(true);
        } else if (keyword.equals(CAR_4S)) {
            tv4s.setSelected(true);
            car4sPois = pois;
        } else {
            tv4s.setSelected(true);
            car4sPois = pois;
        }
        loadOverlays(pois.get(mIndex));
    }

    /**
     * Draws the static mPoiResult, not the list passed to loadGeopois, and labels and centres on
     * the given row. Clearing first removes earlier markers, route and info window.
     */
    private void loadOverlays(PoiInfo poi) {
        mBaiduMap.clear();
        PoiOverlay poiOverlay = new MyPoiOverlay(this, mBaiduMap, mPoiResult);
        poiOverlay.setData(mPoiResult);// 设置POI数据
        mBaiduMap.setOnMarkerClickListener(poiOverlay);
        Log.d("Around", "loadOverlays: size " + mPoiResult.getAllPoi().size());
        poiOverlay.addToMap();// 将所有的overlay添加到地图上
        poiOverlay.zoomToSpan();
        // The vertical offset scales with screen density to lift the window above the marker, e.g.
        // a density of 3.0 gives -66 pixels.
        InfoWindow mInfoWindow = new InfoWindow(popView, poi.location, (int) (-22 * ScreenUtil.getDeviceDensity(this)));
        tvOverlayName.setText(poi.name);
        tvOverlayAddress.setText(poi.address);
        mBaiduMap.showInfoWindow(mInfoWindow);
        // This animation starts after zoomToSpan, so the camera ends centred on the selected row
        // at zoom 14 rather than on the span of all markers.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(poi.location).zoom(14.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Binds every button to onClick and inflates the info-window view once; loadOverlays reuses
     * that view and only swaps its two texts.
     */
    private void initViews() {
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.around_bmapView);
        imagePeople = (ImageView) findViewById(R.id.around_location_people);
        imageWaypoint = (ImageView) findViewById(R.id.around_waypoint);
        backHome = (TextView) findViewById(R.id.around_back_home);
        tvList = (TextView) findViewById(R.id.around_list);
        tvGas = (TextView) findViewById(R.id.around_gas);
        tvHotel = (TextView) findViewById(R.id.around_hotel);
        tvPark = (TextView) findViewById(R.id.around_parking);
        tv4s = (TextView) findViewById(R.id.around_other);
        textViews.add(tvGas);
        textViews.add(tvHotel);
        textViews.add(tvPark);
        textViews.add(tv4s);
        imagePeople.setOnClickListener(this);
        imageWaypoint.setOnClickListener(this);
        backHome.setOnClickListener(this);
        tvList.setOnClickListener(this);
        tvGas.setOnClickListener(this);
        tvHotel.setOnClickListener(this);
        tvPark.setOnClickListener(this);
        tv4s.setOnClickListener(this);
        // Inflated without a parent because it is handed to an InfoWindow rather than added to
        // this layout.
        popView = LayoutInflater.from(this).inflate(R.layout.around_popview, null);
        tvOverlayName = (TextView) popView.findViewById(R.id.around_name);
        tvOverlayAddress = (TextView) popView.findViewById(R.id.around_address);

        initMap();
    }

    /**
     * Both search clients get this activity as their listener before any search can run, so
     * results come back to onGetPoiResult and onGetDrivingRouteResult. The my-location layer must
     * be enabled for setMyLocationData to show the position; NORMAL mode leaves the camera where
     * it is.
     */
    private void initMap() {
        // 初始化搜索模块，注册搜索事件监听
        mPoiSearch = PoiSearch.newInstance();
        mGeoCoder = GeoCoder.newInstance();
        mBaiduMap = mMapView.getMap();
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // 地图缩放16级
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(16.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        initLocation();
    }

    /**
     * bd09ll coordinates match the map's own, so fixes can be drawn and searched with as they are.
     */
    protected void initLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);
        // 设置定位条件
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 是否打开GPS
        option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        option.setIsNeedLocationDescribe(true);
        // With a 3000 ms span, onReceiveLocation keeps firing about every three seconds until
        // onDestroy stops the client.
        option.setScanSpan(3000); // 设置定时定位的时间间隔。单位毫秒
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onClick(View v) {
        // Every click first wipes markers, route and info window, including clicks that then leave
        // the screen; the overlay field still refers to the removed route.
        mBaiduMap.clear();
        switch (v.getId()) {
            case R.id.around_back_home:
                Intent intent = new Intent(this, HomeActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.around_list:
                // The list screen needs both results and a fix, because the current coordinates
                // travel in the extras.
                if (mPoiResult == null || locData == null) {
                    return;
                }
                // Results pass through a static field rather than the intent.
                AroundListActivity.tmpPoi = mPoiResult;
                intent = new Intent(AroundActivity.this,
                        AroundListActivity.class);
                intent.putExtra(LOCATION_LAT, locData.latitude);
                intent.putExtra(LOCATION_LON, locData.longitude);
                intent.putExtra(KEY_WORD, keyword);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.around_location_people:
                // Asks for a fix outside the 3 s schedule; it arrives in onReceiveLocation, which
                // recentres only on the first fix.
                isRequest = true;
                mLocClient.requestLocation();
                break;
            case R.id.around_waypoint:
                // The toast blocks the press only while isWaypoint is false, so a press that turns
                // the route off always gets through.
                if (mCurItem == null && (!isWaypoint)) {
                    Toast.makeText(AroundActivity.this, getString(R.string.around_select), Toast.LENGTH_SHORT).show();
                    return;
                }
                showWaypoint();
                break;
            case R.id.around_gas:
                // Ignored until a first fix exists; doinSearch also returns while locData is null.
                if (isFirstLoc) return;
                keyword = GAS;
                tvGas.setSelected(true);
                tvHotel.setSelected(false);
                tvPark.setSelected(false);
                tv4s.setSelected(false);
                tvList.setVisibility(View.VISIBLE);
                doinSearch(keyword);
                break;
            case R.id.around_hotel:
                if (isFirstLoc) return;
                keyword = HOTEL;
                tvHotel.setSelected(true);
                tvGas.setSelected(false);
                tvPark.setSelected(false);
                tv4s.setSelected(false);
                tvList.setVisibility(View.VISIBLE);
                doinSearch(keyword);
                break;
            case R.id.around_parking:
                if (isFirstLoc) return;
                keyword = PARK;
                tvPark.setSelected(true);
                tvHotel.setSelected(false);
                tvGas.setSelected(false);
                tv4s.setSelected(false);
                tvList.setVisibility(View.VISIBLE);
                doinSearch(keyword);
                break;
            case R.id.around_other:
                // Opens a separate search screen instead of searching here, and needs locData
                // because the coordinates go in the extras.
                if (isFirstLoc || locData == null) return;
                tv4s.setSelected(true);
                tvHotel.setSelected(false);
                tvGas.setSelected(false);
                tvPark.setSelected(false);
                intent = new Intent(this, SearchOthersActivity.class)
                        .putExtra(LOCATION_LAT, locData.latitude)
                        .putExtra(LOCATION_LON, locData.longitude);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            default:
                break;
        }
    }

    /**
     * The flag flips before the null check, so a press with no search result still counts as
     * turning the route on. When on, any old route is removed and a new one is requested; it is
     * drawn later, when onGetDrivingRouteResult runs.
     */
    private void showWaypoint() {
        isWaypoint = !isWaypoint;
        if (isWaypoint) {
            if (mPoiResult == null) {
                return;
            }
            if (overlay != null) {
                overlay.removeFromMap();
                overlay = null;
            }
            startRoutePlan();
            imageWaypoint.setImageResource(R.drawable.waypoint_selected);
        } else {
            overlay.removeFromMap();
            imageWaypoint.setImageResource(R.drawable.waypoint_normal);
        }
    }

    /**
     * Starts from whatever setMyLocationData last gave the map and ends at the first search hit,
     * so it needs a fix and a non-empty mPoiResult.
     */
    private void startRoutePlan() {
        LatLng nowLatLng = new LatLng(mBaiduMap.getLocationData().latitude, mBaiduMap.getLocationData().longitude);
        PlanNode startNode = PlanNode.withLocation(nowLatLng);
        // 以第一个检索结果作为终点
        PlanNode endNode = PlanNode.withLocation(mPoiResult.getAllPoi().get(0).location);
        mRoutePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode)
                .to(endNode));
    }

    /**
     * The NearBySearch holder only collects the values that are then read back into the option;
     * page 0 asks for the first page, and the answer arrives in onGetPoiResult.
     */
    private void doinSearch(String keyword) {
        if (locData == null) {
            return;
        }
        NearBySearch search = new NearBySearch();
        search.setPoiSearch(mPoiSearch);
        search.setLatLng(new LatLng(locData.latitude, locData.longitude));
        search.setKeyword(keyword);
        search.setPageId(0);
        PoiNearbySearchOption option = new PoiNearbySearchOption()
                .location(search.getLatLng()).keyword(search.getKeyword())
                .radius(SEARCH_RADIUS).pageNum(search.getPageId());
        mPoiSearch.searchNearby(option);// 发起周边检索请求
    }

    /**
     * Each fix rebuilds locData with accuracy and heading and pushes it to the map layer; only the
     * first fix moves the camera to zoom 16 and clears isFirstLoc.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || mMapView == null) {
            return;
        }
        locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        String city = location.getCity();
        float direction = location.getDirection();
        Log.d("Around", "onReceiveLocation...city= " + city + "   ...direction= " + direction);
        mBaiduMap.setMyLocationData(locData);
        if (isFirstLoc) {
            isFirstLoc = false;
            LatLng latLng = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng).zoom(16.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    @Override
    protected void onPause() {
        // The MapView is told of each lifecycle step so it can pause and resume its own rendering.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.i("RCC_DEBUG", "around onResume");
        isLocationClientStop = false;
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Location updates stop and the search clients are released before the MapView is destroyed;
     * the null checks cover clients that were never created.
     */
    @Override
    protected void onDestroy() {
        isLocationClientStop = true;
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stop();
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if (mRoutePlanSearch != null) {
            mRoutePlanSearch.destroy();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is set here as well as in onDestroy and cleared again in onResume.
        isLocationClientStop = true;
        mMapView.onSaveInstanceState(outState);
        Log.i("RCC_DEBUG", "around onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("RCC_DEBUG", "around onRestoreInstanceState");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also goes to HomeActivity, but without the reorder flag that the on-screen
        // back button uses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
    }

    /**
     * Any result whose error is not NO_ERROR shows the failure toast and draws nothing.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result.error != SearchResult.ERRORNO.NO_ERROR
                || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            Toast.makeText(this, "查询失败...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (overlay != null) {
                overlay.removeFromMap();
            }
            overlay = new DrivingRouteOverlay(mBaiduMap);
            // The route overlay replaces the POI overlay as the marker click listener.
            mBaiduMap.setOnMarkerClickListener(overlay);
            // Only the first route line of the result is drawn.
            overlay.setData(result.getRouteLines().get(0));// 设置路线
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {
    }

    @Override
    public void onGetMassTransitRouteResult(
            MassTransitRouteResult massTransitRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {
    }

    /**
     * The parameter shadows the static field, which is why the store below names the class. A null
     * or not-found result shows a toast, other errors are dropped without notice, and a success
     * starts route planning at once; no markers are drawn here, so a category click ends with a
     * route to the first hit.
     */
    @Override
    public void onGetPoiResult(PoiResult mPoiResult) {
        if (mPoiResult == null
                || mPoiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, "未找到...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mPoiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            AroundActivity.mPoiResult = mPoiResult;
            startRoutePlan();
        }
    }
}
