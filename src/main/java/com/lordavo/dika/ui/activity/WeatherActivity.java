/*
 * Shows the current weather and a three-day outlook for one city, starting with
 * HomeActivity.currCity and changing on search or on the location button. onCreate builds the icon
 * map, binds the views, requests the home city and fills in today's date and weekday. requestWth
 * stores the trimmed name in cityName and asks for current weather under key "currweather".
 * onSuccess fills today's panel for that key, then requests the multi-day forecast under
 * "daysweather" and fills three day slots from that answer. The loading spinner replaces the
 * search button from the first request until the forecast arrives or any request fails.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.cache.ImageLoader;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.DaysWthDetails;
import com.lordavo.dika.pojo.LastDaysWeather;
import com.lordavo.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 天气
 *
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener, IApiListener {

	private TextView tvBackBtn;
	/**搜索框*/
	private EditText etCity;
	/**搜索按钮*/
	private ImageView ivSearch;
	/**图片/定位标识*/
	private ImageView ivPic,ivLocation,ivMyCity;
	/**加载中*/
	private ProgressBar loading;
	private TextView  tvToday,tvCity,tvWeather,tvTemperature,tvWind,tvTodayData,tvTodayDay;
	private ImageView  ivTodayPic;
	private TextView  tvday1,tvday2,tvday3,tvtmp1,tvtmp2,tvtmp3,tvwth1,tvwth2,tvwth3;
	private TextView  tvData1,tvData2,tvData3;
	private ImageView  ivdayPic1,ivdayPic2,ivdayPic3;
	private LoveCarActivity weatherInfo;
	private ImageLoader mImageLoader;
	/** 天气图片映射   */
	private Map<String, Integer> mWeatherIcon;
	/**
	 * City of the request in progress, with any trailing 市 removed; onSuccess compares it with
	 * HomeActivity.currCity and reuses it for the forecast request, so requestWth must set it
	 * before any answer comes back.
	 */
	private String cityName;

	/**
	 * Creates the image loader and binds every view, then starts the first request; the spinner
	 * and search button must be bound first because requestWth toggles them.
	 */
	private void settingView() {

		mImageLoader = new ImageLoader(WeatherActivity.this);
		
		// 返回
		tvBackBtn = (TextView) findViewById(R.id.backBtn);
		ivSearch = (ImageView)findViewById(R.id.search_bt);
		etCity = (EditText)findViewById(R.id.search_address);
		ivMyCity = (ImageView)findViewById(R.id.mycity);
		loading = (ProgressBar)findViewById(R.id.loading);
		ivLocation = (ImageView)findViewById(R.id.imageView2);

		tvToday = (TextView)findViewById(R.id.today);
		tvTodayData = (TextView)findViewById(R.id.riqi);
		tvTodayDay = (TextView)findViewById(R.id.xingqi);
		tvCity = (TextView)findViewById(R.id.city);
		tvWeather = (TextView)findViewById(R.id.weather);
		tvTemperature = (TextView)findViewById(R.id.temperature);
		tvWind = (TextView)findViewById(R.id.wind);
		ivTodayPic = (ImageView)findViewById(R.id.weather_imageView1);
		
		tvday1 = (TextView)findViewById(R.id.day1);
		tvtmp1 = (TextView)findViewById(R.id.daytmp1);
		tvwth1 = (TextView)findViewById(R.id.daywth1);
		ivdayPic1 = (ImageView)findViewById(R.id.daypic1);
		
		tvday2 = (TextView)findViewById(R.id.day2);
		tvtmp2 = (TextView)findViewById(R.id.daytmp2);
		tvwth2 = (TextView)findViewById(R.id.daywth2);
		ivdayPic2 = (ImageView)findViewById(R.id.daypic2);
		
		tvday3 = (TextView)findViewById(R.id.day3);
		tvtmp3 = (TextView)findViewById(R.id.daytmp3);
		tvwth3 = (TextView)findViewById(R.id.daywth3);
		ivdayPic3 = (ImageView)findViewById(R.id.daypic3);

		requestWth(HomeActivity.currCity);
	}
	
	/**
	 * Besides wiring clicks, fills today's date as MM/dd and the weekday from DAY_OF_WEEK, where 1
	 * is Sunday: 1 gives 周日, 2 gives 周一 and so on.
	 */
	private void addListener() {
		//日期
		java.text.SimpleDateFormat sdf=new   java.text.SimpleDateFormat("MM/dd");
		 java.util.Date   currentTime   =   new   java.util.Date(System.currentTimeMillis());
		 String rq = sdf.format(currentTime);
		 tvTodayData.setText(rq);
		 //星期
		Calendar c = Calendar.getInstance();
		String xqq=String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if("1".equals(xqq)){
			xqq="日";
		}else if("2".equals(xqq)){
			xqq="一";
		}else if("3".equals(xqq)){
			xqq="二";
		}else if("4".equals(xqq)){
			xqq="三";
		}else if("5".equals(xqq)){
			xqq="四";
		}else if("6".equals(xqq)){
			xqq="五";
		}else if("7".equals(xqq)){
			xqq="六";
		}
		tvTodayDay.setText("周"+xqq);
		
		//返回
		tvBackBtn.setOnClickListener(this);
		//搜索
		ivSearch.setOnClickListener(this);
		//定位
		ivMyCity.setOnClickListener(this);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);
		// Order matters: the responses to the request started in settingView read the icon map,
		// and addListener writes to views that settingView binds.
		initWeatherIconMap();// 初始化天气映射图标（根据情况来选定是白天还是傍晚）
		settingView();
		addListener();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.backBtn:
			start(HomeActivity.class);
			break;

			//查询
		case R.id.search_bt:
			String city = etCity.getText().toString();
			// Empty input is skipped here; text that StringUtil.isValid rejects is stopped inside
			// requestWth, which also restores the search button.
			if(!(city.length()==0)){
				requestWth(city);
			}
			break;
			//定位
		case R.id.mycity:
			// Clears the search box and reloads the home city, which brings back the location
			// marker.
			etCity.setText("");
			requestWth(HomeActivity.currCity);
			break;

		default:
			break;			
		}
	}
	
	@SuppressLint("NewApi")
	private void start(Class<?> activity) { 
			Intent intent = new Intent(this, activity); 
			startActivity(intent); 
			this.finish();
			overridePendingTransition(R.anim.right_in,R.anim.right_out); 
			
	} 
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	         // Only the first back press, not auto-repeats, returns to HomeActivity with the slide
	         // animation; every key returns false.
	         if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        	 start(HomeActivity.class);
	        	 return false;
	         }
		return false;
	 }

	@Override
	public void onSuccess(Map params, Object result) {
		// A null result returns early, so the spinner stays visible.
		if (result ==null) {
			return;
		}
		// The "key" entry put into the request map tells which of the two chained requests this
		// answer belongs to.
		if("currweather".equals(params.get("key"))){
			DaysWthDetails weather = (DaysWthDetails) result;
			if (weather.getWeather()!=null){
				// The location marker shows only when the displayed city is the home city.
				if(cityName.equals(HomeActivity.currCity)){
					ivLocation.setVisibility(View.VISIBLE);
				}else{
					ivLocation.setVisibility(View.GONE);
				}
				tvWeather.setText(weather.getWeather());
				//温度
				tvTemperature.setText(weather.getTmpLow()+"°C~"+weather.getTmpHigh()+"°C");
				//洗车指数
				tvWind.setText("洗车指数："+weather.getXczl());
				tvCity.setText(cityName);
				//图标
				if (getWeatherIconMap().containsKey(weather.getWeather())) {
					int ss = getWeatherIconMap().get(weather.getWeather());
					ivTodayPic.setImageResource(ss);
				}
				// Today's data is shown, so the forecast is requested next; the spinner stays
				// until that answer or a failure arrives.
				Map parames2 = new HashMap();
				parames2.put("key", "daysweather");
				apiManager.getDaysWeather(cityName, parames2, this);
			}else{
				loading.setVisibility(View.GONE);
				ivSearch.setVisibility(View.VISIBLE);
				Toast.makeText(this, "没有查询到该城市天气", Toast.LENGTH_SHORT).show();
			}
		}else {
			loading.setVisibility(View.GONE);
			ivSearch.setVisibility(View.VISIBLE);
			LastDaysWeather ldw =  (LastDaysWeather) result;
			ArrayList<DaysWthDetails> td = new ArrayList<DaysWthDetails>();
			// Entries fill the slots in list order: the first three go to day1, day2 and day3,
			// later ones are ignored, and slots with no entry keep their old text.
			td.addAll(ldw.getWthDetail());
			if (td.size()>0) {
				String xq = week(td.get(0).getDay());
				tvday1.setText("周"+xq);
				tvtmp1.setText(td.get(0).getTmpLow()+"°C~"+td.get(0).getTmpHigh()+"°C");
				tvwth1.setText(td.get(0).getWeather());
				// A weather name missing from the icon map leaves the slot's previous image in
				// place.
				if (getWeatherIconMap().containsKey(td.get(0).getWeather())) {
					int td1 = getWeatherIconMap().get(td.get(0).getWeather());
					ivdayPic1.setImageResource(td1);
				}
			}
			
			if (td.size()>1) {
				String xq1 = week(td.get(1).getDay());
				tvday2.setText("周"+xq1);
				tvtmp2.setText(td.get(1).getTmpLow()+"°C~"+td.get(1).getTmpHigh()+"°C");
				tvwth2.setText(td.get(1).getWeather());
				if (getWeatherIconMap().containsKey(td.get(1).getWeather())) {
					int td2 = getWeatherIconMap().get(td.get(1).getWeather());
					ivdayPic2.setImageResource(td2);
				}
			}
			
			if (td.size()>2) {
				String xq2 = week(td.get(2).getDay());
				tvday3.setText("周"+xq2);
				tvtmp3.setText(td.get(2).getTmpLow()+"°C~"+td.get(2).getTmpHigh()+"°C");
				tvwth3.setText(td.get(2).getWeather());
				if (getWeatherIconMap().containsKey(td.get(2).getWeather())) {
					int td3 = getWeatherIconMap().get(td.get(2).getWeather());
					ivdayPic3.setImageResource(td3);
				}
			}
		}
	}

	@Override
	public void onFail(Map params, ApiException e) {
		// Either request failing ends the loading state and brings the search button back.
		loading.setVisibility(View.GONE);
		ivSearch.setVisibility(View.VISIBLE);
		Toast.makeText(this, "网络异常，天气更新失败！", Toast.LENGTH_SHORT).show();
	}
	
	/**获取当前天气图片映射*/
	private Map<String, Integer> getWeatherIconMap() {
		return mWeatherIcon;		
	}
	
	/**请求天气信息*/
	private void requestWth(String city) {
		// 开始加载动画
		loading.setVisibility(View.VISIBLE);
		// Hiding the search button blocks a new search until this chain of requests ends.
		ivSearch.setVisibility(View.GONE);
		
			if(StringUtil.isValid(city)){
				// A trailing 市 is stripped, so "北京市" is sent as "北京".
				if(city.endsWith("市")){
					city = city.substring(0, city.length()-1);
				}
				cityName = city;
				Map paramMap = new HashMap();
				paramMap.put("key", "currweather");
				apiManager.getCurrWeather(cityName, paramMap, this);
			}else{
				loading.setVisibility(View.GONE);
				ivSearch.setVisibility(View.VISIBLE);
			}
	}
	
	/** 初始化天气映射图标 */
	private void initWeatherIconMap() {
		mWeatherIcon = new HashMap<String, Integer>();
		mWeatherIcon.put("暴雪", R.drawable.wip_storm_snow);
		mWeatherIcon.put("暴雨", R.drawable.wip_heavy_rain);
		mWeatherIcon.put("大暴雨", R.drawable.wip_storm);
		mWeatherIcon.put("大雪", R.drawable.wip_heavy_snow);
		mWeatherIcon.put("大雨", R.drawable.wip_rain);
		mWeatherIcon.put("大到暴雨", R.drawable.wip_storm);
		mWeatherIcon.put("雷阵雨", R.drawable.wip_thunderstorm);
		mWeatherIcon.put("雷阵雨冰雹", R.drawable.wip_icy);
		mWeatherIcon.put("特大暴雨", R.drawable.wip_storm);
		mWeatherIcon.put("小雪", R.drawable.wip_light_snow);
		mWeatherIcon.put("小雨", R.drawable.wip_rain);
		mWeatherIcon.put("阴", R.drawable.wip_overcast);
		mWeatherIcon.put("雨夹雪", R.drawable.wip_snow_rain);
		mWeatherIcon.put("阵雪", R.drawable.wip_heavy_snow);
		mWeatherIcon.put("中雪", R.drawable.wip_snow);
		mWeatherIcon.put("中雨", R.drawable.wip_rain);
		// Night or day icons are chosen once, from the hour at activity creation: hours 18 to 23
		// and 0 to 5 use the night set, so hour 6 gives day icons and hour 18 night icons.
		Time t = new Time();
		t.setToNow(); // 取得系统时间
		int hour = t.hour;   // 0-23
		Log.i("rcc_weather", "当前几点："+hour);
		if ((hour>=0&&hour<6)||(hour>=18)) { // 傍晚图标
			mWeatherIcon.put("多云", R.drawable.wip_cloudy_n);
			mWeatherIcon.put("沙尘暴", R.drawable.wip_dust_n);
			mWeatherIcon.put("雾", R.drawable.wip_fog_n);
			mWeatherIcon.put("阵雨", R.drawable.wip_showers_n);
			mWeatherIcon.put("晴", R.drawable.wip_sunny_n);
		} else { // 白天图标
			mWeatherIcon.put("多云", R.drawable.wip_cloudy);
			mWeatherIcon.put("沙尘暴", R.drawable.wip_dust);
			mWeatherIcon.put("雾", R.drawable.wip_fog);
			mWeatherIcon.put("阵雨", R.drawable.wip_showers);
			mWeatherIcon.put("晴", R.drawable.wip_sunny);
		}	
	}
	
	
	/**
	 * Treats weekday as a number of days after today: adds it to today's DAY_OF_WEEK and takes the
	 * result modulo 7 when it exceeds 7, so Friday (6) plus 2 gives 8, then 1, which is 日.
	 */
	private String week(int weekday) {
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_WEEK);
		String xqq =String.valueOf((day+weekday)>7?(day+weekday)%7:(day+weekday));
		if("1".equals(xqq)){
			xqq="日";
		}else if("2".equals(xqq)){
			xqq="一";
		}else if("3".equals(xqq)){
			xqq="二";
		}else if("4".equals(xqq)){
			xqq="三";
		}else if("5".equals(xqq)){
			xqq="四";
		}else if("6".equals(xqq)){
			xqq="五";
		}else if("7".equals(xqq)){
			xqq="六";
		}
		return xqq;
	}

}
