/*
 * Hosts the app's five-tab home screen and runs startup: onCreate starts Baidu location updates,
 * requests the news-type list and a version check, and tries an automatic login from saved
 * credentials. Replies from the shared API manager come back to onSuccess and onFail, routed by
 * the "key" entry of the map sent with each request. A news-type reply, success or failure, hides
 * the loading view and builds the tabs. A login reply rebuilds the tabs and requests store info,
 * and store info starts a background download of a splash image into the cache directory unless it
 * is already there. Location results and the news-type list are kept in static fields.
 */
package com.lordavo.dika.ui.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lordavo.dika.R;
import com.lordavo.dika.RccApplication;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.CarServiceStore;
import com.lordavo.dika.pojo.LoginResponse;
import com.lordavo.dika.pojo.NewsType;
import com.lordavo.util.MobileInfoUtil;
import com.lordavo.util.StringUtil;
import com.lordavo.version.VersionUpdate;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class HomeActivity extends TabActivity implements IApiListener {
	private TabHost mTabHost;
	private TabWidget mTabWidget;
	private TextView tv;
	/**
	 * Set to true in onCreate; the tab-change listener records currTab only while this is true.
	 */
	private Boolean isFirstInit;
	private SharedPreferences sharedPreferences;
	private static final String SPLASH_NAME = "splash_name"; // SharedPreferences名
	/**
	 * Replaced as a whole by the news-type reply in onSuccess; being static, it is readable
	 * without this instance.
	 */
	public static ArrayList<NewsType> newstype = new ArrayList<NewsType>();
	private String name; // 用户名
	private LinearLayout mLoadingView;
	/**
	 * Last path segment of the store image URL, used as the cached file name.
	 */
	private String sFileName =null;
	/**
	 * Tab index that initView restores after rebuilding the tabs; starts at 0 and is updated by
	 * the tab-change listener.
	 */
	private int currTab;
	private Bitmap mBitmap=null;
	/**
	 * Set from the store-info reply and read by connectNet on the download thread.
	 */
	private String screen_url=null;
	/**
	 * Once non-null it stays set, so later store-info replies never start a second download in
	 * this instance.
	 */
	private Thread downThread=null;
	static String classname;
	
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	public static double longitude; //经度
	public static double latitude; //纬度
	public static String address; //地址
	public static String currCity; //当前定位到的城市
	/**
	 * Static reference to the latest created instance, assigned first thing in onCreate.
	 */
	static HomeActivity home;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		home = this;
		setContentView(R.layout.home);
		mLoadingView = (LinearLayout) findViewById(R.id.loading_view);
		// GPS is enabled, coordinates use the bd09ll type, and full address data is requested so
		// that onReceiveLocation can read the address and city.
		mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");
        //地址信息
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        // After start, results arrive in MyLocationListenner, which fills the static location
        // fields.
        mLocClient.start();
		mTabHost = getTabHost();
		mTabWidget = mTabHost.getTabWidget();
		mTabWidget.setStripEnabled(false);
		currTab = 0;
		isFirstInit = true;
		// This preference file holds the cached splash file name, written in onSuccess.
		sharedPreferences = this.getSharedPreferences(SPLASH_NAME, Context.MODE_PRIVATE);
		// Tabs are not built here; they first appear when the news-type reply or its failure
		// arrives, and until then the loading view stays visible.
		requestData();
		
		// 自动登录
		autoLogin();
	}

	/**
	 *  自动登录
	 */
	private void autoLogin(){
		// The user name defaults to an empty string, and that value skips auto-login.
		SharedPreferences settings = this.getSharedPreferences("login_state", Context.MODE_PRIVATE);
		name = settings.getString("user_name", "");
		String pwd = settings.getString("user_pwd", "");
		// Auto-login only runs when a user name was saved and logout has not turned auto_login off;
		// the "login" key routes the reply in onSuccess.
		if (null != name && !("").equals(name) && settings.getBoolean("auto_login", true)) {
			String deviceId = MobileInfoUtil.getDeviceId(this);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("key", "login");
			// The reply is handled in onSuccess under the "login" key, and a successful login also
			// triggers the store-info request.
			BaseActivity.apiManager.login(name, pwd, deviceId, map, this);
		}
	}
	
	/**
	 * 判断是否是数字
	 */
	public static boolean isNumeric(String str){ 
        // Any parse failure returns false, including null, decimals and values beyond the long
        // range; "42" gives true, "4a" and "1.5" give false.
        try {
            long  l = Long.valueOf(str);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
	
	/**
	 * 界面初始化
	 */
	private void initView(){
		Log.i("news", "初始化界面。。。。");
		Resources resources = this.getResources();
		
		// Saved before clearing because adding the first tab after clearAllTabs selects tab 0, and
		// a listener left from an earlier call would then overwrite currTab with 0.
		int selectedTab = currTab;
		mTabHost.clearAllTabs();
		
		Intent intent_zixun = new Intent();
		intent_zixun.setClass(HomeActivity.this, NewsListActivity.class);
		TabHost.TabSpec tabspecFirst = mTabHost.newTabSpec("zixun");
		tabspecFirst.setIndicator("资讯", resources.getDrawable(R.drawable.tab_zixun_bg));
		tabspecFirst.setContent(intent_zixun);
		mTabHost.addTab(tabspecFirst);
		
		Intent intent_yingyong = new Intent();
		intent_yingyong.setClass(HomeActivity.this, ApplicationActivity.class);
		TabHost.TabSpec tabspecSecond = mTabHost.newTabSpec("yingyong");
		tabspecSecond.setIndicator("应用",resources.getDrawable(R.drawable.tab_yingyong_bg));
		tabspecSecond.setContent(intent_yingyong);
		mTabHost.addTab(tabspecSecond);
		
		Intent intent_aiche = new Intent();
		intent_aiche.setClass(HomeActivity.this, LoveCarActivity.class);
		TabHost.TabSpec tabspecThird = mTabHost.newTabSpec("aiche");
		tabspecThird.setIndicator("爱车",resources.getDrawable(R.drawable.tab_aiche_bg));
		tabspecThird.setContent(intent_aiche);
		mTabHost.addTab(tabspecThird);
		
		Intent intent_guanjia = new Intent();
		intent_guanjia.setClass(HomeActivity.this, ManagerActivity.class);
		TabHost.TabSpec tabspecFourth = mTabHost.newTabSpec("guanjia");
		tabspecFourth.setIndicator("管家",resources.getDrawable(R.drawable.manager_pic));
		tabspecFourth.setContent(intent_guanjia);
		mTabHost.addTab(tabspecFourth);
		
		// The settings tab opens SettingActivity once a login user name is set and LoginActivity
		// otherwise, so initView must run again whenever the login state changes.
		Intent intent_shezhi = new Intent();
		if(StringUtil.isValid(LoginActivity.loginUserName)){
			intent_shezhi.setClass(HomeActivity.this, SettingActivity.class);
		}else{
			intent_shezhi.setClass(HomeActivity.this, LoginActivity.class);
		}
		TabHost.TabSpec tabspecFifth = mTabHost.newTabSpec("shezhi");
		tabspecFifth.setIndicator("设置",resources.getDrawable(R.drawable.tab_shezhi_bg));
		tabspecFifth.setContent(intent_shezhi);
		mTabHost.addTab(tabspecFifth);

		// Each tab loses its background; the current tab's title turns blue and the others turn
		// grey, all at size 12.
		for (int i = 0; i < mTabWidget.getChildCount(); i++) {
			View vv = mTabWidget.getChildAt(i);
			vv.setBackgroundDrawable(null);
			tv = (TextView) mTabWidget.getChildAt(i).findViewById(android.R.id.title);
			if (mTabHost.getCurrentTab() == i) {
				vv.setSelected(true);
				tv.setTextColor(Color.parseColor("#076ba9"));
			} else {
				vv.setSelected(false);
				tv.setTextColor(Color.parseColor("#424443"));
			}
			tv.setTextSize(12);
		}
		
		// Restores the index saved before the tabs were cleared.
		mTabHost.setCurrentTab(selectedTab);
		// Recolors every title on each change and records the new index, so a later rebuild
		// returns to the same tab.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

					@Override
					public void onTabChanged(String tabId) {
						for (int i = 0; i < mTabWidget.getChildCount(); i++) {
							tv = (TextView) mTabWidget.getChildAt(i).findViewById(android.R.id.title);
							View imageView = mTabWidget.getChildAt(i);
							if (isFirstInit) {
								currTab = mTabHost.getCurrentTab();
							}
							if (mTabHost.getCurrentTab() == i) {
								imageView.setSelected(true);
								tv.setTextColor(Color.parseColor("#076ba9"));
							} else {
								imageView.setSelected(false);
								tv.setTextColor(Color.parseColor("#424443"));
							}
						}
					}
				});
	}
	
	private void requestData() {
		
		Map<String, Object> map0 = new HashMap<String, Object>();
		// The key is echoed back to onSuccess or onFail to pick the matching branch.
		map0.put("key", "newstype");

		BaseActivity.apiManager.getNewsType(map0, this);
		
		// Initialised right after the news request is sent, without waiting for its reply.
		VersionUpdate vu = new VersionUpdate(this);
			vu.init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onSuccess(Map mapData, Object obj) {
		// A null map or an unknown key is ignored.
		if (mapData != null) {
			if ("newstype".equals(mapData.get("key"))) {
                Log.i("RCC_DEBUG", "get newstype success");
                // The result object is cast to the news-type list and replaces the static list.
                newstype = (ArrayList<NewsType>) obj;
                Log.i("news", "newstype...."+newstype.size());
                mLoadingView.setVisibility(View.GONE);
                initView();
                
			}else if("login".equals(mapData.get("key"))){

				// Uses the name read in autoLogin; the grades value is read by IllCheckActivity,
				// which loads fault codes only for grade 2.
				LoginActivity.loginUserName = name;
				LoginActivity.grades = ((LoginResponse) obj).getGrades();
				
				// Rebuilt so the settings tab now opens SettingActivity.
				initView();
				
				Map<String, Object> map1 = new HashMap<String, Object>();
				map1.put("key", "storeinfo");
				// Store info is requested only after a successful auto-login.
				BaseActivity.apiManager.storeInfo(map1, this);
				Log.i("homereq","end");
			} else if ("storeinfo".equals(mapData.get("key"))) {
				screen_url = ((CarServiceStore) obj).getImgurl();
				Log.i("rcc_homeActivity","onSuccess...screen_url="+screen_url);
				if (StringUtil.isValid(screen_url)) {
					// Text after the last '/': "a/b/shop.jpg" gives "shop.jpg".
					sFileName = screen_url.substring(screen_url.lastIndexOf("/") + 1);
					Log.i("devlog", "onSuccess...filename="+sFileName);
					File strfile = new File(RccApplication.CACHE_PIC_ROOT+"/splash/"+sFileName);
					// The file name goes into preferences only when the image is already cached,
					// so a newly downloaded image is recorded on a later store-info reply.
					if (strfile != null && strfile.exists()) {
						SharedPreferences.Editor editor = sharedPreferences.edit();  
						editor.putString("fileName", sFileName);  
						editor.commit(); 
						Log.i("devlog", "HomeActivity.java......onSuccess()....file is exists");
						return;
					} else {
						Log.i("devlog", "HomeActivity.java......onSuccess()....file is not exists");
						if(downThread == null){
							downThread=new Thread(connectNet);
							downThread.start();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 网络连接，下载图片
	 */
	private Runnable connectNet=new Runnable() {
		
		@Override
		public void run() {
			try {
				// Same file name that onSuccess checks for in the cache.
				String mFileName = screen_url.substring(screen_url.lastIndexOf("/") + 1);
				Log.i("devlog", "HomeActivity.java......run().....mFileName = " + mFileName);
				
				// Inserts "_640-960" before the extension, so "a/b/shop.jpg" is fetched as
				// "a/b/shop_640-960.jpg" but saved as "shop.jpg"; a URL without '.' makes
				// substring throw, which the catch below handles.
				String url_3 = screen_url.substring(0, screen_url.lastIndexOf("."));
				String url_4 = screen_url.substring(screen_url.lastIndexOf("."));
				String imageUrl = url_3 + "_640-960" + url_4;
				byte[] data = getImage(imageUrl);
				if (data != null) {
				    // The result is null when the bytes are not a decodable image, and then
				    // nothing is saved.
				    mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);  
					if (mBitmap != null) {
						saveFile(mBitmap, mFileName);
					}
				}
			} catch (Exception e) {
				// Errors are only logged; downThread stays set, so this instance never retries.
				Log.i("devlog", "HomeActivity.java......run().....error = "+e.getCause());
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onFail(Map map, ApiException apiException) {
		// A login failure changes nothing, while a news-type failure still builds the tabs with
		// whatever list newstype holds.
		if (map != null) {
			if ("login".equals(map.get("key"))) {
			} else if ("newstype".equals(map.get("key"))) {
				mLoadingView.setVisibility(View.GONE);
				initView();
			}
		}

	}
	
	
	
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null result keeps the previous static values.
			if (location == null)
				return;

			longitude = location.getLongitude(); //获取经度信息
			latitude = location.getLatitude();  //获取纬度信息
			address = location.getAddrStr();    //获取详细地址信息
			currCity = location.getCity(); //获取城市
			if(location.getCity() != null){ //去掉城市名的最后一个字
				// A three-character city name keeps its first two characters.
				currCity = currCity.substring(0, currCity.length()-1);
			}
			Log.i("rcc_home", "定位成功 城市：" + currCity + " 经度："
					+ longitude + "纬度：" + latitude + " 编码："
					+ location.getCityCode());
		}
	}
	@Override
	protected void onResume() {
		Log.i("HomeActivity", "恢复onResume");
		
		// A non-empty isOperateUser rebuilds the tabs and selects one; it is cleared afterwards so
		// this happens once per value set.
		if(LoginActivity.isOperateUser!= null&&  !"".equals(LoginActivity.isOperateUser)){
			initView();
			// isFromHere selects the aiche tab and is reset; otherwise the settings tab is shown.
			if(LoveCarActivity.isFromHere){
				mTabHost.setCurrentTabByTag("aiche");
				LoveCarActivity.isFromHere = false;
			}else{
				mTabHost.setCurrentTabByTag("shezhi");
			}
			LoginActivity.isOperateUser = null;
		}
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i("HomeActivity", "暂停onPause");
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
	}
	/**
	 * 将图片保存到本地缓存目录
	 * 
	 * @param bm
	 * @param fileName
	 * @throws IOException
	 */ 
	private void saveFile(Bitmap bm, String fileName) throws IOException {
		Log.i("rcc_debug", "HomeActivity...saveFile()..start.");
		BufferedOutputStream bos = null;
		try {
			// mkdir creates only the last directory level, so CACHE_PIC_ROOT must already exist.
			File moduleDirectory1 = new File(RccApplication.CACHE_PIC_ROOT+"/splash");
			if (!moduleDirectory1.exists()) {
				moduleDirectory1.mkdir();
			}
			File myCaptureFile = new File(RccApplication.CACHE_PIC_ROOT+ "/splash/" + fileName);
			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			// Always written as JPEG at quality 80 under the given file name, whatever the source
			// format.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			Log.i("rcc_debug", "HomeActivity...saveFile()..succes.");
		} catch (Exception e) {
		} finally {
			// Closed in finally whether or not writing succeeded; close failures are ignored.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 从网络下载图片数据，响应码不是200时返回null
	 */
	
	private byte[] getImage(String path) throws Exception {
		Log.i("devlog", "HomeActivity.java....getImage()....path = "+path);
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Sets a 5-second connect timeout; no read timeout is set.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		// Any status other than 200 returns null, and connectNet then skips decoding.
		if (conn.getResponseCode() == 200) {
			byte[] data = readStream(inStream);      
			return data;
		}
		return null;
	}

	private static byte[] readStream(InputStream inStream) throws Exception {
		   
       // Copies in 1024-byte chunks until read returns -1, then closes both streams, so the caller
       // does not close the input stream.
       ByteArrayOutputStream outStream = new ByteArrayOutputStream();
     
       byte[] buffer = new byte[1024];
     
       int len = 0;
     
       while ((len = inStream.read(buffer)) != -1) {
     
           outStream.write(buffer, 0, len);
       }
    
       byte[] data = outStream.toByteArray();
       outStream.close();
    
       inStream.close();
    
       return data;
    
   }
}
