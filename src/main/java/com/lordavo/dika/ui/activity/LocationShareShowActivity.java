/*
 * Shows a two-person location share on a Baidu map and runs it through a server API and WeChat.
 * The inviter (roleType 0) requests a share, and the returned share URL and ID are sent as a
 * WeChat webpage message. The invitee (roleType 1) accepts, declines or exits by sending a status.
 * A location listener firing about every ten seconds reports the user's own fix through
 * updateLocSt once a share ID exists. Each server reply arrives in onSuccess, is routed by the
 * "key" entry of its attachment map, and is read according to roleType to move the opposite
 * marker, flip fgStartShare and relabel the buttons. The fields locData, otherLocData, ptStart,
 * ptEnd and status are the state that clicks, location callbacks and replies share.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.lordavo.dika.ErrorConstants;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.LocShareInit;
import com.lordavo.dika.pojo.LocShareOverlay;
import com.lordavo.dika.pojo.LocShareStatus;
import com.lordavo.dika.pojo.SingleOverlay;
import com.lordavo.dika.pojo.WXPAY;
import com.lordavo.dika.ui.view.LoadingDialog;
import com.lordavo.util.BMapUtil;
import com.lordavo.util.StringUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener and API callback: every apiManager call passes this activity,
 * and replies come back to onSuccess or onFail with the attachment map that was passed in.
 */
public class LocationShareShowActivity extends BaseActivity implements
        View.OnClickListener, IApiListener {

    private LocationClient mLocClient;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView tvBackBtn;
    private TextView tvContent;
    private ImageView ivMyLocation;
    private TextView tvConfirm;
    private TextView tvCancel;

	private TextView tvName;
    private IWXAPI api;

    private GeoPoint point = new GeoPoint(2.2562747E07, 1.13951509E08);
    /**
     * Position of the other party. For an invitee it is first filled from the intent extras. It is
     * then replaced with the X/Y of each updateLocSt reply that reports the other side as joined,
     * and it is read by updateLocation and by the server navigation request.
     */
    private MyLocationData otherLocData = null;
    /**
     * Own latest fix, null until the first onReceiveLocation. Acceptance is refused while it is
     * null, and exitSharing sends 0 coordinates in that case.
     */
    private MyLocationData locData = null;

    private MyLocationListenner myListener = new MyLocationListenner();
    private boolean isFirstLoc = true;// 是否首次定位
    /**
     * Set by the my-location button so that the next fix recentres the map. The listener then
     * clears it.
     */
    private boolean isRequest = false;// 是否手动触发请求定位

    private GeoCoder mGeoCoder;
    private String address;
    /**
     * Own position from the latest fix. It is the first marker in updateLocation and the start
     * point in startNavi.
     */
    private LatLng ptStart;
    /**
     * Opposite position, set only inside updateLocation from otherLocData and used as the
     * navigation end point.
     */
    private LatLng ptEnd;

    private TextView tvModify;
    private String nick;
    private String mobileId;
    private String userName;

    private String shareUrl;
    /**
     * Status sent with updateLocSt. The invitee sends 1 to accept, 2 to decline and 3 to exit
     * after sharing began; the inviter sends 1 to exit. It stays 0 until one of these paths sets
     * it, and every own-location report resends its current value.
     */
    private int status;

    /**
     * The preferences file name is the login user name followed by "location_share", so nick,
     * shareUrl and shareId are kept per account.
     */
    private SharedPreferences sharedPreferences;
    private static final String LOCATION_SHARE = "location_share";

    /**
     * Read from the "roleType" extra; it stays 0 (inviter) when no extras are given.
     */
    private int roleType = 0;        //0，发起方    1，被邀请方
    /**
     * True once the server reports that both sides are in the share. Confirm then means "navigate"
     * instead of "invite" or "accept", and the invitee starts reporting its own location.
     */
    private Boolean fgStartShare = false; //是否开始共享
	private String shareId;
	/**
	 * Once set, confirm only shows a toast and no longer re-invites or accepts.
	 */
	private Boolean oppositeExit = false;
	private String oppositeNick;
	
	private Dialog loadingDialog;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_show);

        // 检测是否安装微信
        WXPAY wx = new WXPAY(this, "");
        // If WeChat is not installed, the activity returns after a toast, before initView and
        // addListener. In that case no views are bound, no listeners are set and no location
        // client is started.
        if (!wx.getMsgApi(this).isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        api = wx.getMsgApi(this);

        initView();

        addListener();
    }
    
    private void initView() {
        tvBackBtn = (TextView) findViewById(R.id.backBtn);
        tvContent = (TextView) findViewById(R.id.content);
        tvConfirm = (TextView) findViewById(R.id.confirm_bt);
        tvCancel = (TextView) findViewById(R.id.cancel_bt);
        tvModify = (TextView) findViewById(R.id.nick);
        mMapView = (MapView) findViewById(R.id.bmapView);
        ivMyLocation = (ImageView) findViewById(R.id.mylocation);

        // The per-account preferences are opened before the map setup, so nick is known before any
        // click.
        sharedPreferences = this.getSharedPreferences(LoginActivity.loginUserName + LOCATION_SHARE, Context.MODE_PRIVATE);
        nick = sharedPreferences.getString("nick", "");

        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // The device identifier is sent as mobileId with every reqLocShare and updateLocSt call.
        mobileId = tm.getDeviceId();
        userName = LoginActivity.loginUserName;

        /**
         * 地图初始化
         */
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        // 获取地图实例，设置地图放大级别
        mGeoCoder = GeoCoder.newInstance();
        float zoomLevel = 16;
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(zoomLevel);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                .build()));

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 修改定位图标
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null));

        mLocClient = new LocationClient(this);
        // 定位初始化
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // "bd09ll" asks for Baidu latitude/longitude, the same system the map and the server
        // coordinates are used in.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setAddrType("all");
        // A scan span of 10 * 1000 = 10000 ms makes the listener fire about every 10 seconds while
        // the client runs. requestLocation then asks for a fix right away.
        option.setScanSpan(10 * 1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mLocClient.requestLocation();

        Bundle extras = new Bundle();
        // The new Bundle is replaced at once. When the intent carries no extras, roleType stays 0
        // and shareId and address stay null.
        extras = this.getIntent().getExtras();
        if (extras != null) {
            roleType = extras.getInt("roleType", 0);
            shareId = extras.getString("shareId");
            address = extras.getString("addr");

            // For the invitee, the buttons become accept/decline and the inviter's position comes
            // from the "latitude"/"longitude" extras; getDouble gives 0.0 for a missing key.
            if (roleType == 1) { //被邀请方
                tvContent.setText("是否接受邀请");
                tvConfirm.setText("接受邀请");
                tvCancel.setText("拒绝邀请");

                otherLocData = new MyLocationData.Builder()
                        .latitude(extras.getDouble("latitude"))
                        .longitude(extras.getDouble("longitude")).build();
            } else
                shareUrl = extras.getString("shareUrl");
        }
    }

    /**
     * 给所有控件添加事件监听器
     */
    private void addListener() {

        tvBackBtn.setOnClickListener(this);
        ivMyLocation.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvModify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Back and cancel both go through the exitSharing confirmation dialog; nothing is sent
        // until the user confirms.
        switch (v.getId()) {
            case R.id.backBtn:
            case R.id.cancel_bt:
                exitSharing();
                break;
                
            case R.id.confirm_bt:
                // While sharing, the account type is taken from the first character of the login
                // name, which must therefore be non-empty. "5" opens navigation in the Baidu Maps
                // app on the device. Any other first character asks the server to start navigation
                // toward otherLocData and shows a cancelable loading dialog, which onSuccess or
                // onFail dismisses.
                if (fgStartShare) { //开始共享
                    if (LoginActivity.loginUserName.substring(0, 1).equals("5")) {//个人用户账号
                        startNavi();//启动百度地图导航
                    } else {
                        apiManager.startNavigation(otherLocData.longitude, otherLocData.latitude, address,
                                null, LocationShareShowActivity.this);
                        loadingDialog = new LoadingDialog().createLoadingDialog(this, "");
        				loadingDialog.setCancelable(true);
        				loadingDialog.show();
                    }
                } else {
                    // Not sharing yet: it either refuses because the other side left, re-invites
                    // (inviter) or accepts (invitee).
                    if (oppositeExit) { //对方已经退出位置共享
                        Log.i("cqzhong", "对方已退出共享，无法导航");
                        Toast.makeText(this, "对方已经退出位置共享，无法开启导航...", Toast.LENGTH_SHORT).show();
                    }else if(roleType == 0){ //邀请方
                        Log.i("cqzhong", "再次邀请对方共享位置...nick=" + nick);
                        // Accounts whose name starts with "1" cannot invite. isValid guards the
                        // name before substring is called.
                        if(StringUtil.isValid(LoginActivity.loginUserName) && LoginActivity.loginUserName.substring(0, 1).equals("1")){//车联网账号
                            Toast.makeText(this, "此功能需要绑定设备方可操作！", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // The "reqLocShare" key routes the reply to the WeChat-sending branch of
                        // onSuccess.
                        final Map tag = new HashMap();
                        tag.put("key", "reqLocShare");
                        // Without a stored nick, a dialog asks for one. A non-empty entry is saved
                        // and the request is sent from the dialog. An empty entry only shows a
                        // toast.
                        if (StringUtil.isInvalid(nick)) { //未设置昵称，先输入昵称
                            final View textEntryView = LayoutInflater.from(this).inflate(R.layout.loc_share_nick_entry, null);
                            new AlertDialog.Builder(this)
                                    .setTitle("请输入您的昵称")
                                    .setView(textEntryView)
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            nick = ((EditText) textEntryView.findViewById(R.id.nick_entry)).getText().toString();
                                            if (StringUtil.isInvalid(nick)) {
                                                Toast.makeText(LocationShareShowActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                                            } else {
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putString("nick", nick);
                                                editor.commit();

                                                if (api.isWXAppInstalled()) {
                                                    // The request uses HomeActivity's coordinates, not
                                                    // this screen's fix. An exact 0.0 latitude or
                                                    // longitude counts as no fix, and then nothing is
                                                    // sent and nothing is shown.
                                                    if (HomeActivity.latitude != 0.0 && HomeActivity.longitude != 0.0) {
                                                        apiManager.reqLocShare(HomeActivity.longitude, HomeActivity.latitude,
                                                                HomeActivity.address, nick, mobileId, tag, LocationShareShowActivity.this);
                                                    }
                                                } else {
                                                    Toast.makeText(LocationShareShowActivity.this, "您还没有安装微信APP,暂不支持此功能!", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.home_negative, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    }).create().show();
                        } else if (api.isWXAppInstalled()) {
                            if (HomeActivity.latitude != 0.0 && HomeActivity.longitude != 0.0) {
                                apiManager.reqLocShare(HomeActivity.longitude, HomeActivity.latitude,
                                        HomeActivity.address, nick, mobileId, tag, this);
                            }
                        } else {
                            Toast.makeText(this, "您还没有安装微信APP,暂不支持此功能!", Toast.LENGTH_SHORT).show();
                        }
                    } else { //被邀请方
                        Log.i("cqzhong", "对方接受邀请...nick=" + nick);
                        // An invitee without a nick is sent to modifyNick. Its confirm button
                        // saves the nick and sends the acceptance there.
                        if(StringUtil.isInvalid(nick)){
                            modifyNick();
                        }else{
                            // Accepting needs the own position, so it waits for the first fix.
                            if (locData == null) {
                                Toast.makeText(this, "正在定位，请稍后再试", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // The accept status is kept in the field, so later location reports
                            // keep sending 1 and onSuccess's status == 1 check relabels the
                            // buttons.
                            status = 1;
                            Map map = new HashMap();
                            map.put("key", "updateLocSt");
                            Log.i("cqzhong", "对方接受邀请locShareId="+shareId+"..x="+locData.longitude+"..y="+locData.latitude+"..addr="+address +"..roleType="+roleType+"..status="+status+"..nick="+userName+"..mobileId="+mobileId);
                            apiManager.updateLocSt(shareId, locData.longitude, locData.latitude, address, roleType, status, nick, mobileId, map, this);
						}
                    }
                }
                break;
                
            case R.id.mylocation:
                isRequest = true;
                // Only asks for a fix. The recentre happens in the listener because isRequest is
                // now set.
                mLocClient.requestLocation();
                break;
            case R.id.nick:
            	modifyNick();
                break;

            default:
                break;
        }
    }

    /**
     * Asks for a nick and saves it to the per-account preferences. An empty entry returns without
     * saving or sending.
     */
    private void modifyNick() {
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.loc_share_nick_entry, null);
        new AlertDialog.Builder(this)
                .setTitle("请输入您的昵称")
                .setView(textEntryView)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        nick = ((EditText) textEntryView.findViewById(R.id.nick_entry)).getText().toString();
                        if (StringUtil.isInvalid(nick)) {
                            return;
                        } else {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("nick", nick);
                            editor.commit();

                            // For an invitee who has not started sharing and has a fix, saving a nick
                            // also sends the acceptance (status 1). This is how acceptance continues when it
                            // was blocked by a missing nick.
                            if (roleType == 1 && !fgStartShare && locData != null) {//被邀请方
                                Log.i("cqzhong", "输入昵称并确认...nick=" + nick);
                                status = 1;
                                Map map = new HashMap();
                                map.put("key", "updateLocSt");
                                Log.i("cqzhong", "对方接受邀请locShareId="+shareId+"..x="+locData.longitude+"..y="+locData.latitude+"..addr="+address +"..roleType="+roleType+"..status="+status+"..nick="+userName+"..mobileId="+mobileId);
                                apiManager.updateLocSt(shareId, locData.longitude, locData.latitude, address, roleType, status, nick, mobileId, map, LocationShareShowActivity.this);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.home_negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).create().show();
    }

    /**
     * Only an invitee opens cls; the inviter just finishes and returns to the previous screen. The
     * transition is set after finish so that it animates this screen's exit.
     */
    @SuppressLint("NewApi")
    private void start(Class<?> cls) {// 启动新的界面
        if (roleType == 1) { //被邀请方
            Intent mainIntent = new Intent(this, cls);
            startActivity(mainIntent);
        }

        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // isLocationClientStop is set in onDestroy, so callbacks arriving after teardown do
            // not touch the destroyed map or send requests.
            if (location == null || isLocationClientStop)
                return;

            locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            // The address from this fix replaces the one from the "addr" extra. It is the address
            // sent with later status updates.
            address = location.getAddrStr();

            ptStart = new LatLng(location.getLatitude(), location.getLongitude());
            // The own fix is reported on every callback by the inviter, and by the invitee only
            // after sharing has begun. A shareId is required; the inviter gets one from the
            // reqLocShare reply. Each report's reply comes back as "updateLocSt", so these reports
            // also serve as the poll for the other side's status.
            if (roleType == 0 || fgStartShare) { //发起方或已开始共享时上报位置
                if (StringUtil.isValid(shareId)) {
                    Map map = new HashMap();
                    map.put("key", "updateLocSt");
                    apiManager.updateLocSt(shareId, locData.longitude, locData.latitude, address, roleType, status, nick, mobileId, map, LocationShareShowActivity.this);
                }
            }

            // Before sharing begins, only the own "我" marker is drawn at this fix. Once sharing
            // starts, updateLocation draws both markers instead.
            if (!fgStartShare) {
                Log.i("cqzhong", "onReceiveLocation..在地图中加载自己的OVERLAY...roleType=" + roleType);
                SingleOverlay selfOverlay = new SingleOverlay(mBaiduMap);
                selfOverlay.setData(new MyLocationData.Builder()
                        .latitude(ptStart.latitude)
                        .longitude(ptStart.longitude).build());
                View locDraw = LayoutInflater.from(LocationShareShowActivity.this).inflate(R.layout.loc_share_ppview, null);
                TextView tvTag = (TextView) locDraw.findViewById(R.id.drawble_title);
                tvTag.setText("我");
                selfOverlay.setIcon(BMapUtil.getBitmapFromView(locDraw));
                selfOverlay.addToMap();
            }

            // The map is recentred on the first fix and after a button request. isFirstLoc is then
            // cleared whatever branch ran.
            if (isRequest || isFirstLoc) {
                // 将地图中心移到当前位置
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(new LatLng(locData.latitude, locData.longitude));
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                isRequest = false;
            }

            isFirstLoc = false;
        }
    }

    @Override
    protected void onPause() {
        // The location client is stopped while paused, so no position reports or status polls go
        // out until onResume restarts it.
        if (mLocClient != null)
            mLocClient.stop();
        if (mMapView != null)
            mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // isStarted avoids a second start when the client is already running.
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }

        if (mMapView != null)
            mMapView.onResume();
        super.onResume();
    }
    /**
     * Written only in onDestroy and read by the location listener.
     */
    private boolean isLocationClientStop = false;
    
    @Override
    protected void onDestroy() {
        // The flag is set before the client is stopped, so a callback already queued returns
        // early.
        isLocationClientStop = true;
        if (mLocClient != null)
            mLocClient.stop();
        if (mGeoCoder != null)
            mGeoCoder.destroy();
        if (mMapView != null)
            mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event acts: it closes any loading dialog and opens the exit
        // confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        	exitSharing();
        }
        return false;
    }
    
    @Override
    public void onSuccess(Map attachment, Object data) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A reply with data is routed by its attachment key. A reply without data is handled at
        // the end of this method.
        if (data != null) {
            if ("reqLocShare".equals(attachment.get("key"))) {
                Log.i("dengchen", "LocationShareShowActivity.java.....onSuccess()....reqLocShare");

                // 初始化微信信息
                LocShareInit msgRsp = (LocShareInit) data;
                // The share URL goes into a WeChat webpage message titled with the user's nick,
                // sent to a chat session (WXSceneSession).
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = msgRsp.getShareUrl();

                // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "来自" + nick + "的位置共享邀请";
                msg.description = nick + "想邀请你共享位置，赶紧点击" + msgRsp.getShareUrl();
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
                msg.setThumbImage(thumb);

                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                // buildTransaction gives the request a transaction string made of the type and the
                // current millisecond count.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);

                // 保存分享URL和共享ID
                shareUrl = msgRsp.getShareUrl();
                shareId = msgRsp.getShareId();

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("shareUrl", shareUrl);
                editor.putString("shareId", shareId);
                editor.commit();

                Log.i("dengchen", "LocationShareShowActivity.java.....onSuccess()....shareUrl = " + shareUrl);
                Log.i("dengchen", "LocationShareShowActivity.java.....onSuccess()....shareId = " + shareId);
            }else if ("updateLocSt".equals(attachment.get("key"))) {
                LocShareStatus updateLocSt = (LocShareStatus) data;
                Log.i("cqzhong", "接受邀请后响应...roleType="+roleType);
                // What st1 means depends on the role. For the inviter it is the invitee's status:
                // 1 joined, 2 declined, 3 exited. For the invitee, 1 means the inviter exited and
                // any other value means joined.
                int st1=updateLocSt.getStatus();
                oppositeNick = updateLocSt.getNick(); //保存对方的昵称
                if (roleType == 0) { //发起方，处理被邀请方的状态
                    Log.i("cqzhong", "接受方更新位置状态...st1=" + st1);

                    switch (st1) { //根据返回状态，显示不同的页面效果
                        case 1:   //已同意
                            otherLocData = new MyLocationData.Builder()
                                    .latitude(updateLocSt.getY())
                                    .longitude(updateLocSt.getX()).build();

                            // On the first acceptance fgStartShare is still false, so this call
                            // returns at once. Setting the flag and asking for a fix makes the
                            // listener report again, and the reply to that report runs case 1
                            // again and draws both markers.
                            updateLocation();
                            if (!fgStartShare) {
                                fgStartShare = true;
                                mLocClient.requestLocation();
                                Log.i("cqzhong", "onSuccess..收到对方接受邀请的响应...开始请求定位..");

                                tvConfirm.setText("开启导航");
                                tvCancel.setText("退出共享");
                            }

                            tvContent.setText(updateLocSt.getNick() + "已加入位置共享");
                            break;
                        case 2:    //已拒绝
                            fgStartShare = false;
                            Log.i("cqzhong", "onSuccess..收到对方拒绝邀请的响应.....");
                            tvContent.setText(updateLocSt.getNick() + "拒绝已你的邀请");
                            break;
                        case 3:    //已退出
                            // An exit is only acted on after sharing started; an exit reported
                            // before joining is ignored.
                            if (fgStartShare) {
                                Log.i("cqzhong", "onSuccess..收到接收方退出邀请的响应.....");
                                oppositeExit = true;
                                fgStartShare = false;
                                mLocClient.requestLocation();
                                tvContent.setText(oppositeNick + "退出位置共享");
                            }
                            break;
                    }
                } else { //被邀请方，处理发起方的状态
                    Log.i("cqzhong", "发起方更新位置状态...status=" + status);

                    // Same exit handling as the inviter's case 3, but triggered by st1 == 1.
                    if (st1 == 1) { //发起方退出共享
                        if (fgStartShare) {
                            Log.i("cqzhong", "onSuccess..收到邀请方退出共享的响应.....");
                            oppositeExit = true;
                            fgStartShare = false;
                            mLocClient.requestLocation();
                            tvContent.setText(oppositeNick + "退出位置共享");
                        }
                    }else{
                        // Any value other than 1, for example 0, is taken as "the inviter is
                        // sharing". It starts sharing and draws both markers.
                        fgStartShare = true;

                        otherLocData = new MyLocationData.Builder()
                                .latitude(updateLocSt.getY())
                                .longitude(updateLocSt.getX()).build();
                        updateLocation();

                        tvContent.setText(updateLocSt.getNick() + "已加入位置共享");
                    }

                    // The navigate/exit labels appear only after this invitee has accepted (status
                    // 1). A declined or exiting invitee keeps the old labels.
                    if (status == 1) {
                        tvConfirm.setText("开启导航");
                        tvCancel.setText("退出共享");
                    }
                }
            }
        } else {
            // The server navigation request is the only call here made with a null attachment, so
            // a null attachment with null data means navigation was started.
            if (attachment == null) {
                Toast.makeText(this, "已开启导航", Toast.LENGTH_SHORT).show();
                tvConfirm.setText("再次启动");
            } else {
                Toast.makeText(this, "服务器端没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFail(Map attachment, ApiException exception) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    	// The API error code is turned into a user-facing tip. Any loading dialog is closed first.
    	Toast.makeText(this, ErrorConstants.getErrorTips(exception.getErrorCode()), Toast.LENGTH_SHORT).show();
    }

    private String buildTransaction(final String type) {
        // A null type gives only the millisecond count. Otherwise the type is followed by it, so
        // each WeChat request gets a different transaction string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Builds a two-marker overlay: index 0 is "我" at ptStart and index 1 is the other party's nick
     * at ptEnd. It needs otherLocData set, and it needs ptStart from at least one fix.
     */
    private void updateLocation() {

        if (!fgStartShare)
            return;

        Log.i("cqzhong", "updateLocation..刷新自己和对方的OVERLAY.....");

        LocShareOverlay overlay = new LocShareOverlay(mBaiduMap);

        List<Bitmap> bitmapList = new ArrayList<Bitmap>();
        List<LatLng> latLngList = new ArrayList<LatLng>();

        View locDraw = LayoutInflater.from(this).inflate(R.layout.loc_share_ppview, null);
        TextView tvTag = (TextView) locDraw.findViewById(R.id.drawble_title);
        tvTag.setText("我");
        bitmapList.add(BMapUtil.getBitmapFromView(locDraw));
        latLngList.add(ptStart);

        Log.i("cqzhong", "加载对方位置.....");

        // ptEnd is set only here, so startNavi's end point is the opposite position at the last
        // redraw.
        ptEnd = new LatLng(otherLocData.latitude, otherLocData.longitude);

        View locDraw2 = LayoutInflater.from(this).inflate(R.layout.loc_share_ppview, null);
        tvName = (TextView) locDraw2.findViewById(R.id.drawble_title);
        tvName.setText(oppositeNick);

        bitmapList.add(BMapUtil.getBitmapFromView(locDraw2));
        latLngList.add(ptEnd);

        overlay.setData(bitmapList, latLngList);
        overlay.addToMap();
    }

    /**
     * Asks before leaving. On confirm, the role and sharing state pick the status: inviter 1,
     * invitee 2 before sharing or 3 after it.
     */
    private void exitSharing() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否要退出或拒绝位置共享？")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (roleType == 0){  //发起方
                            status = 1;
                        }
                        else{
                            status = 2;
                            if (fgStartShare){
                                status = 3;
                            }
                        }
                        Log.i("cqzhong", "退出邀请或拒绝邀请...roleType=" + roleType);

                        // The server is only told when a share exists; before the first fix the
                        // position sent is 0. The screen is left either way once the user confirms.
                        if (StringUtil.isValid(shareId)) {
                            Map map = new HashMap();
                            map.put("key", "updateLocSt");
                            apiManager.updateLocSt(shareId, locData == null ? 0 : locData.longitude,
                                    locData == null ? 0 : locData.latitude, address, roleType, status, nick, mobileId, map, LocationShareShowActivity.this);
                        }

                        // After confirming, the invitee moves to LoveCarActivity and the inviter's
                        // screen just closes, whether or not a status was sent.
                        start(LoveCarActivity.class);
                    }
                })
                .setNegativeButton(R.string.home_negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create().show();
    }
    
    /**
     * Opens navigation in the Baidu Maps app from the own fix to the opposite party's last drawn
     * position. If the app is missing or cannot navigate, a toast says so.
     */
    public void startNavi() {
        Log.i("cqzhong", "startNavi...开始导航....");

        NaviParaOption para = new NaviParaOption().startPoint(ptStart).startName("从这里开始").endName("到这里结束").endPoint(ptEnd);

        try {
            BaiduMapNavigation.openBaiduMapNavi(para, this);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            Toast.makeText(this, "您尚未安装百度地图app或app版本过低", Toast.LENGTH_SHORT).show();
        }
    }
}
