/*
 * Turns each IApiService call into one HTTP request to the vehicle, admin, driving-report,
 * shopping, news and weather endpoints, then copies named JSON fields into pojos or lists of
 * pojos. Every public method builds a fresh parameter map and passes it to urlGet, or to urlPost
 * for the one file upload. Both send through HttpUtil, turn parse and network failures into
 * ApiException, and reject any reply whose parsed status is not 1. The weather endpoint is the one
 * exception to that status check. The class keeps no mutable state: endpoints are static constants
 * and the logger is static, so calls need no set-up order, and most simply send a token such as
 * the one login returns.
 */
package com.lordavo.dika.api.impl;

import android.util.Log;

import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.ApiParser;
import com.lordavo.dika.api.IApiService;
import com.lordavo.dika.api.JsonParser;
import com.lordavo.dika.pojo.AutoGpsInfo;
import com.lordavo.dika.pojo.BaiduWeatherData;
import com.lordavo.dika.pojo.BaiduWeatherList;
import com.lordavo.dika.pojo.CarBrand;
import com.lordavo.dika.pojo.CarInfo;
import com.lordavo.dika.pojo.CarObd;
import com.lordavo.dika.pojo.CarSeries;
import com.lordavo.dika.pojo.CarServiceStore;
import com.lordavo.dika.pojo.CarStatus;
import com.lordavo.dika.pojo.CarSubSeries;
import com.lordavo.dika.pojo.CarUserInfo;
import com.lordavo.dika.pojo.Cities;
import com.lordavo.dika.pojo.CityVehicleInfo;
import com.lordavo.dika.pojo.DaysWthDetails;
import com.lordavo.dika.pojo.DeviceInfo;
import com.lordavo.dika.pojo.Drives;
import com.lordavo.dika.pojo.ErrInfo;
import com.lordavo.dika.pojo.ErrorCode;
import com.lordavo.dika.pojo.GoodsChild;
import com.lordavo.dika.pojo.GoodsParent;
import com.lordavo.dika.pojo.GoodsShowcaseList;
import com.lordavo.dika.pojo.HealthState;
import com.lordavo.dika.pojo.InspectionState;
import com.lordavo.dika.pojo.InsuranceState;
import com.lordavo.dika.pojo.LastDaysWeather;
import com.lordavo.dika.pojo.LocShareInit;
import com.lordavo.dika.pojo.LocShareStatus;
import com.lordavo.dika.pojo.LoginResponse;
import com.lordavo.dika.pojo.MaintainCycle;
import com.lordavo.dika.pojo.MaintainState;
import com.lordavo.dika.pojo.NewsBody;
import com.lordavo.dika.pojo.NewsDetails;
import com.lordavo.dika.pojo.NewsList;
import com.lordavo.dika.pojo.NewsTop;
import com.lordavo.dika.pojo.NewsType;
import com.lordavo.dika.pojo.Newses;
import com.lordavo.dika.pojo.RccAddOrder;
import com.lordavo.dika.pojo.RccGoodAttr;
import com.lordavo.dika.pojo.RccGoodDetail;
import com.lordavo.dika.pojo.RccGoodStandard;
import com.lordavo.dika.pojo.RccGoods;
import com.lordavo.dika.pojo.RccMessage;
import com.lordavo.dika.pojo.RccOrder;
import com.lordavo.dika.pojo.RccOrderDetail;
import com.lordavo.dika.pojo.RccReceiverAddr;
import com.lordavo.dika.pojo.RccShopInfo;
import com.lordavo.dika.pojo.RemindInfo;
import com.lordavo.dika.pojo.RemindResponse;
import com.lordavo.dika.pojo.RequestInfo;
import com.lordavo.dika.pojo.Rules;
import com.lordavo.dika.pojo.SubscribeInfo;
import com.lordavo.dika.pojo.UBIDataReport;
import com.lordavo.dika.pojo.UBIOverSpeedData;
import com.lordavo.http.HttpUtil;
import com.lordavo.log.Logger;
import com.lordavo.util.MD5;
import com.lordavo.util.StringUtil;
import com.lordavo.util.crypto.Hex;
import com.lordavo.version.UpdataInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API服务实现类
 */
public class ApiServiceImpl implements IApiService {
	/**
	 * Base paths for the admin, main, driving-behaviour and shopping services; every method in
	 * this class uses one of the full URL constants below rather than joining a path onto these
	 * bases.
	 */
	public static final String ADMIN_HOST="http://api.autoservice.example/ws/v300/admin/";
	public static final String HOST = "http://api.autoservice.example/ws/v300/";
	public static final String HOST_UBI = "http://api.autoservice.example/ws/v200/"; //车驾管ubi功能
	public static final String HOST_SHOP="http://api.autoservice.example/ws/v200/shopping/";
	public static final String WEATHERHOST = "http://api.map.baidu.com/telematics/v3/";
	/**
	 * urlGet and urlPost compare their url argument to this constant with ==, so the status check
	 * is skipped only when this same String object is passed, as baiduWeather does; an equal
	 * string assembled at runtime would be a different object and would still be checked.
	 */
	private static final String WEATHER_URL = "http://api.map.baidu.com/telematics/v3/weather";   //获取天气信息
	private static final String URL_CURRWEATHER = "http://api.autoservice.example/ws/v300/CurrWeather";   //当前天气
	private static final String URL_DAYSWEATHER = "http://api.autoservice.example/ws/v300/LastDaysWeather";   //近几天天气
	/**
	 * Booking endpoints: subscribe posts a booking, getSubscribeItems reads book_list, and
	 * deleteSubscribeItems removes entries by a bookIds string.
	 */
	public static final String URL_BOOK="http://api.autoservice.example/ws/v300/Book";           //预约
	public static final String URL_MYBOOKLIST="http://api.autoservice.example/ws/v300/MyBookList";  //查询预约列表
	public static final String URL_DELETEBOOKS="http://api.autoservice.example/ws/v300/DeleteBooks";  //删除预约列表
	/**
	 * Shopping endpoints on the v200 shopping path, used by the order and receiver-address methods
	 * at the end of the class; their replies carry lists under the key lists rather than list.
	 */
	private static final String URL_DEL_ORDER="http://api.autoservice.example/ws/v200/shopping/DeleteOrdering";
	private static final String URL_ADD_RECV_ADDR="http://api.autoservice.example/ws/v200/shopping/AddReceiverInfo";
	private static final String URL_UPDATE_RECV_ADDR="http://api.autoservice.example/ws/v200/shopping/UpdateReceiverInfo";
	private static final String URL_DEL_RECV_ADDR="http://api.autoservice.example/ws/v200/shopping/DeleteReceiverInfo";
	private static final String URL_ADD_ORDER="http://api.autoservice.example/ws/v200/shopping/AddOrdering";
	private static final String URL_UPDATE_ORDER_STATUS="http://api.autoservice.example/ws/v200/shopping/UpdatePaymentStatus";
	private static final String URL_GET_GOOD_STANDARD="http://api.autoservice.example/ws/v200/shopping/GetGoodStandard";
	/**
	 * Goods endpoints for insurance intent, catalogue, search and likes; the timeline, keyword,
	 * category, brand and liked lists all reply with the same item shape, parsed into
	 * GoodsShowcaseList.
	 */
	private static final String URL_INSURENCEINTENT="http://api.autoservice.example/ws/v300/InsurenceIntent";//获取保险数据
	private static final String URL_GOODS_CATEGORIES="http://api.autoservice.example/ws/v300/GoodsCategories";//获取商品分类信息
	private static final String URL_GOODS_BRANDS="http://api.autoservice.example/ws/v300/GoodsBrands";   //品牌列表
	private static final String URL_GOODS_SHOWCASELIST="http://api.autoservice.example/ws/v300/GoodsShowcaseList"; //首页商品推荐列表
	private static final String URL_GOODS_TIMELINELIST="http://api.autoservice.example/ws/v300/GoodsTimeLineList"; //商品时间线列表
	private static final String URL_GOODS_KEYWORDLIST="http://api.autoservice.example/ws/v300/GoodsKeywordList"; //商品关键词搜索
	private static final String URL_GOODS_CATEGORYLIST="http://api.autoservice.example/ws/v300/GoodsCategoryList"; //商品种类搜索
	private static final String URL_GOODS_BRANDLIST="http://api.autoservice.example/ws/v300/GoodsBrandList"; //商品品牌搜索
	private static final String URL_GOODS_READ="http://api.autoservice.example/ws/v300/GoodsRead"; //商品浏览
	private static final String URL_GOODS_LIKE="http://api.autoservice.example/ws/v300/GoodsLike"; //喜欢商品
	private static final String URL_GOODS_UNLIKE="http://api.autoservice.example/ws/v300/GoodsUnlike"; //取消喜欢
	private static final String URL_GOODS_MYLIKE="http://api.autoservice.example/ws/v300/GoodsMyLike"; //我喜欢的
	public static final String URL_CITY="http://api.autoservice.example/ws/v300/Citys";//城市列表
	/**
	 * Holds the same path as URL_UPDATE_BAIDU_USERID further down; updateBaiduUserid sends through
	 * that other constant.
	 */
	private static final String URL_BINDPUSHTOKEN="http://api.autoservice.example/ws/v300/BindPushToken";//绑定百度userId
	public static final String URL_CANCEL_FENCE="http://api.autoservice.example/ws/v300/CancelFence";//取消电子围栏
	public static final String URL_NEWSTYPE="http://api.autoservice.example/ws/v300/NewsTypes";//获取资讯类型
	public static final String URL_NEWSLIST="http://api.autoservice.example/ws/v300/NewsList";//获取资讯列表
	public static final String URL_NEWSINFO="http://api.autoservice.example/ws/v300/NewsInfo";//获取资讯详情
	/**
	 * Admin endpoints: adminLogin signs in here, and the getXxxList and getUserInfo methods read
	 * fleet-wide data from the admin path with the token it returns.
	 */
	private static final String URL_ADMIN_REGIST="http://api.autoservice.example/ws/v300/admin/Register";//管理员注册
	private static final String URL_ADMIN_LOGIN="http://api.autoservice.example/ws/v300/admin/Login";//管理员登陆
	public static final String URL_CALLINSURANCEPHONE="http://api.autoservice.example/ws/v300/CallInsurancePhone";//联系保险公司
	private static final String URL_FEEDBACK="http://api.autoservice.example/ws/v300/Feedback";//反馈问题
	public static final String URL_REMIND_SERVICE="http://api.autoservice.example/ws/v300/RemindService";//查询保养信息
	private static final String URL_GET_SOS_LIST="http://api.autoservice.example/ws/v300/admin/SOSList";//SOS报警
	private static final String URL_GET_USER_INFO="http://api.autoservice.example/ws/v300/admin/UserInfo";//车辆信息
	private static final String URL_GET_CAR_LOCATION="http://api.autoservice.example/ws/v300/admin/Location";//发送查询车辆位置请求
	private static final String URL_GET_ERR_LIST="http://api.autoservice.example/ws/v300/admin/ErrList";//故障报警列表
	private static final String URL_GET_ERR_DETAIL="http://api.autoservice.example/ws/v300/admin/ErrInfo";//故障详细列表
	private static final String URL_GET_MAINTAIN_LIST="http://api.autoservice.example/ws/v300/admin/MaintainList";//本月保养列表
	private static final String URL_GET_INSURANCE_LIST="http://api.autoservice.example/ws/v300/admin/InsuranceList";//本月保险列表
	private static final String URL_GET_INSPECTION_LIST="http://api.autoservice.example/ws/v300/admin/InspectionList";//本月年检列表
	private static final String URL_GET_HEALTH_LIST="http://api.autoservice.example/ws/v300/admin/HealthList";//本月健康度列表
	private static final String URL_GET_ROLLOVER_LIST="http://api.autoservice.example/ws/v300/admin/RolloverList";//本月侧翻列表
	private static final String URL_GET_IMPACT_LIST="http://api.autoservice.example/ws/v300/admin/ImpactList";//今天碰撞列表
	/**
	 * Read by getRemindList, whose reply shares the msg_list key with the Messages endpoint.
	 */
	private static final String URL_GET_REMIND_LIST="http://api.autoservice.example/ws/v300/RemindList"; //获取预约提醒列表
	public static final String URL_DELETEMESSAGE="http://api.autoservice.example/ws/v300/DeleteMessages";  //删除消息列表
	/**
	 * Car catalogue endpoints: carBrandList takes no parameters, while the series and sub-series
	 * lists are both requested by brandId.
	 */
	private static final String URL_CARSERIESLIST="http://api.autoservice.example/ws/v300/GetCarSeriesList";//获取车系列表
	private static final String URL_CARBRANDLIST="http://api.autoservice.example/ws/v300/GetCarBrandList";//获取品牌列表
	private static final String URL_CARSUBLIST="http://api.autoservice.example/ws/v300/GetCarSubSeriesList";//获取子车系列表
	public static final String URL_CANCEL_HIDE_PLAN="http://api.autoservice.example/ws/v300/CancelHidePlan";//取消隐私模式
	public static final String URL_ADD_HIDE_PLAN="http://api.autoservice.example/ws/v300/AddHidePlan";//隐私模式
	/**
	 * The push setting is written and read as one long value under push_config by setPushConfig
	 * and getPushConfig.
	 */
	private static final String URL_SET_PUSH_CONFIG="http://api.autoservice.example/ws/v300/setPushConfig";//设置推送
	private static final String URL_GET_PUSH_CONFIG="http://api.autoservice.example/ws/v300/getPushConfig";//qurey推送
	public static final String URL_GET_SHARE_LOC="http://api.autoservice.example/ws/v300/GetLocShareUrl";     //获取位置共享链接
	public static final String URL_START_NAVIGATION="http://api.autoservice.example/ws/v300/StartNav";//开启设备导航
	public static final String URL_POSTACCIDENTPIC = "http://api.autoservice.example/ws/v300/PostAccidentPic";//上交事故图片
	/**
	 * Read by maintainItems, which sends a mileage string and receives maintain_items entries.
	 */
	private static final String URL_MAINTAIN_CYCLE = "http://api.autoservice.example/ws/v300/MaintainCycle";//保养项目
	
	/**
	 * Location-sharing endpoints: locShareInit starts a share without a token, and locShareSt
	 * reports a participant's position against a locShareId.
	 */
	private static final String URL_LOCSHAREINIT="http://api.autoservice.example/ws/v300/LocShareInit";         //位置共享车主端初始化  发起共享
	private static final String URL_LOCSHARESTATUS="http://api.autoservice.example/ws/v300/LocShareStatus";     //位置共享状态上传
	
	/**
	 * Driving-behaviour endpoints on the v200 path; the day and month reports share one parser
	 * shape, and the overspeed record returns a list of segments.
	 */
	private static final String URL_GET_UBI_DAY_REPORT="http://api.autoservice.example/ws/v200/GetDrivingBehaviorReportDay";
	private static final String URL_GET_UBI_MON_REPORT="http://api.autoservice.example/ws/v200/GetDrivingBehaviorReportMonth";
	private static final String URL_GET_UBI_OVERSPEED_DATA="http://api.autoservice.example/ws/v200/GetOverspeedRecord";
	
	
	/**
	 * updateBaiduUserid posts device details here.
	 */
	public static final String URL_UPDATE_BAIDU_USERID="http://api.autoservice.example/ws/v300/BindPushToken";//更新baiduUserId
	public static final String URL_APP_VERSION = "http://api.autoservice.example/ws/v300/AppVersion";//版本升级链接
	
	public static final String URL_LOGIN = "http://api.autoservice.example/ws/v300/Login";//登录
	public static final String URL_GPS_TRACK = "http://api.autoservice.example/ws/v300/GpsTrack";//汽车位置获取
	public static final String URL_GPS_HISTORY = "http://api.autoservice.example/ws/v300/GpsHistory";// 汽车位置历史获取
	public static final String URL_MESSAGES = "http://api.autoservice.example/ws/v300/Messages";// 消息车故障信息
	public static final String URL_ERR_INFO = "http://api.autoservice.example/ws/v300/ErrInfo";// 故障列表
	public static final String URL_CAR_INFO = "http://api.autoservice.example/ws/v300/CarInfo";// 基本信息
	public static final String URL_OBD_INFO = "http://api.autoservice.example/ws/v300/ObdInfo";// obd基本信息
	/**
	 * Read by central, which fills CarStatus from one combined request for door, trunk, light and
	 * lock states.
	 */
	private static final String URL_CENTRAL = "http://api.autoservice.example/ws/v300/CarStatus";// 合并查询多种状态接口
	public static final String URL_STORE_INFO = "http://api.autoservice.example/ws/v300/StoreInfo";// 维修站信息
	public static final String URL_MODIFY_PWD = "http://api.autoservice.example/ws/v300/ModifyPwd";// 修改密码
	public static final String URL_RULES = "http://api.autoservice.example/ws/v300/Rules";// 违章信息
	public static final String URL_HEALTH_INFO = "http://api.autoservice.example/ws/v300/Healthy";// 健康度
	public static final String URL_DRIVES = "http://api.autoservice.example/ws/v300/Drives";// 行程
	
	/**
	 * Fence endpoints: getFenceStatus reads defense_status, issueFence sends a radius, and
	 * cancelFence sends only the token.
	 */
	public static final String URL_FENCE_STATUS = "http://api.autoservice.example/ws/v300/FenceStatus";// 获取围栏状态
	public static final String URL_ISSUE_FENCE = "http://api.autoservice.example/ws/v300/IssueFence";// 设置围栏

	/**
	 * Shopping read endpoints for shop, goods, attributes, receivers and orders; each takes a
	 * token plus the id the method names.
	 */
	private static final String URL_GET_SHOP_INFO="http://api.autoservice.example/ws/v200/shopping/GetShopInfo";
	private static final String URL_GET_GOOD_ATTR="http://api.autoservice.example/ws/v200/shopping/GetGoodAttribute";
	private static final String URL_GET_GOOD_LIST="http://api.autoservice.example/ws/v200/shopping/GetGoods";
	private static final String URL_GET_GOOD_DETAIL="http://api.autoservice.example/ws/v200/shopping/GetGoodDetail";
	private static final String URL_GET_RECV_LIST="http://api.autoservice.example/ws/v200/shopping/GetReceiverList";
	private static final String URL_GET_ORDER_LIST="http://api.autoservice.example/ws/v200/shopping/GetOrderingList";
	private static final String URL_GET_ORDER_DETAIL="http://api.autoservice.example/ws/v200/shopping/GetOrderingDetail";
	
	/**
	 * Static logger written only on the error paths of urlGet, urlPost and the two driving-report
	 * parsers, always just before an ApiException is thrown.
	 */
	private static Logger logger = Logger.getLog(ApiServiceImpl.class);

	/**
	 * Nothing to initialise: each method creates its own map and reads only static constants, so
	 * one instance can serve any number of calls, including calls from several threads.
	 */
	public ApiServiceImpl() {
	}


	/**
	 * Sends user, the password digested by the MD5 helper and then hex-encoded, and mobileId, so
	 * the plain password never enters the map. The map is a Hashtable, which throws
	 * NullPointerException on any null value, so a null argument fails before a request is made. A
	 * reply whose parsed status is not 1 never reaches the field copying, because urlGet throws
	 * first.
	 */
	@Override
	public LoginResponse login(String mobileNum, String password,String mobileId) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("user", mobileNum);
		byte[] pwd = MD5.encrypt(password, "UTF-8");
		params.put("pwd", Hex.encode(pwd));
		params.put("mobileId", mobileId);

		JSONObject json = urlGet(URL_LOGIN, params);
		LoginResponse lr = null;

		// Token, message, status and grades come from the top level of the reply; sim_num and
		// tel_service are copied beside them into the same LoginResponse.
		lr = new LoginResponse();
		lr.setToken(JsonParser.getString(json, "token"));
		lr.setMsg(JsonParser.getString(json, "msg"));
		lr.setStatus(JsonParser.getInt(json, "status"));
		lr.setGrades(JsonParser.getInt(json, "grades"));

		lr.setSimNum(JsonParser.getString(json, "sim_num"));
		lr.setTelService(JsonParser.getString(json, "tel_service"));

		return lr;
	}

	

	

	/**
	 * The current position is one flat object: gps_info_date, x, y, speed and direction are
	 * top-level keys rather than items of a list.
	 */
	@Override
	public AutoGpsInfo gpsTrack(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);

		JSONObject json = urlGet(URL_GPS_TRACK, params);
		AutoGpsInfo gi = null;

		gi = new AutoGpsInfo();
		gi.setCreateAt(JsonParser.getString(json, "gps_info_date"));
		gi.setX(JsonParser.getDouble(json, "x"));
		gi.setY(JsonParser.getDouble(json, "y"));
		gi.setSpeed(JsonParser.getFloat(json, "speed"));
		gi.setDirection(JsonParser.getFloat(json, "direction"));

		return gi;
	}

	/**
	 * beginDate + "" turns a null date into the text null instead of a Hashtable
	 * NullPointerException, so a missing bound goes out as that literal word; the token has no
	 * such guard and must be non-null.
	 */
	@Override
	public List<AutoGpsInfo> gpsHistory(String token, String beginDate, String endDate) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("beginDate", beginDate + "");
		params.put("endDate", endDate + "");

		JSONObject json = urlGet(URL_GPS_HISTORY, params);
		JSONArray array = null;
		JSONObject object = null;
		AutoGpsInfo gi = null;
		
		// 解析列表
		List<AutoGpsInfo> list = new ArrayList<AutoGpsInfo>();
		// A reply without gpsList yields an empty list, and slots that JsonParser hands back as
		// null are skipped, so the list can be shorter than the array.
		array = JsonParser.getJSONArray(json, "gpsList");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if (null != object) {
					gi = new AutoGpsInfo();
					gi.setCreateAt(JsonParser.getString(object, "gps_info_date"));
					gi.setX(JsonParser.getDouble(object, "x"));
					gi.setY(JsonParser.getDouble(object, "y"));
					gi.setSpeed(JsonParser.getFloat(object, "speed"));
					gi.setDirection(JsonParser.getFloat(object, "direction"));

					list.add(gi);
				}
			}
		}

		return list;
	}
	
	/**
	 * Sends type 0, off 0 and length 10 with every call, so the caller cannot choose the page.
	 * Each msg_list entry becomes one RccMessage, with the reply's id stored as msgid and
	 * sent_date as the sent time.
	 */
	@Override
	public List<RccMessage> messages(String token)
			throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("type", "0");
		params.put("off", "0");
		params.put("length", "10");

		JSONObject json = urlGet(URL_MESSAGES, params);
		JSONArray array = null;
		JSONObject object = null;
		RccMessage msg = null;

		// 解析列表
		List<RccMessage> list = new ArrayList<RccMessage>();
		array = JsonParser.getJSONArray(json, "msg_list");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if (null != object) {
					msg = new RccMessage();
					msg.setMsgid(JsonParser.getInt(object, "id"));
					msg.setContent(JsonParser.getString(object, "content"));
					msg.setSignature(JsonParser.getString(object, "signature"));
					msg.setSentAt(JsonParser.getString(object, "sent_date"));
					msg.setTitle(JsonParser.getString(object, "title"));
					msg.setType(JsonParser.getInt(object, "type"));
					list.add(msg);
				}
			}
		}

		return list;
	}
	/**
	 * ids goes out as one string in whatever joined form the caller built; the reply is
	 * status-checked by urlGet and otherwise ignored.
	 */
	@Override
	public void deleteMessages(String token, String ids) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("ids", ids);
		urlGet(URL_DELETEMESSAGE, params);
	}
	/**
	 * Parses errList into ErrorCode items from error_code and error_info, writing each pair to the
	 * info log as it goes; an absent array gives an empty list.
	 */
	@Override
	public List<ErrorCode> errorCodes(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		
		JSONObject json = urlGet(URL_ERR_INFO, params);
		JSONArray array = null;
		JSONObject object = null;
		ErrorCode ec = null;

		// 解析列表
		List<ErrorCode> list = new ArrayList<ErrorCode>();
		array = JsonParser.getJSONArray(json, "errList");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if (null != object) {
					ec = new ErrorCode();
					ec.setCode(JsonParser.getString(object, "error_code"));
					ec.setContent(JsonParser.getString(object, "error_info"));
					Log.i("apiService", ec.getCode() + "  " + ec.getContent());
					list.add(ec);
				}
			}
		}

		return list;
	}

	/**
	 * Copies the flat CarInfo reply into one object. Mileages, the two maintenance intervals,
	 * insurance_at and the inspection cycle are read as ints, while the dates, licence and body
	 * details are read as strings.
	 */
	@Override
	public CarInfo carInfo(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
	
		JSONObject json = urlGet(URL_CAR_INFO, params);
		CarInfo ci = null;
		
		ci = new CarInfo();
		//汽车信息
		ci.setBrandSeries(JsonParser.getString(json, "car_brand_series"));
		ci.setLicense(JsonParser.getString(json, "car_license"));
		ci.setLicenseAt(JsonParser.getString(json, "car_license_date"));
		ci.setCarColor(JsonParser.getString(json, "car_color"));
		ci.setMotorNum(JsonParser.getString(json, "car_motor_num"));
		ci.setCarBodyNum(JsonParser.getString(json, "car_body_num"));
		ci.setCarOutput(JsonParser.getString(json, "car_output"));
		ci.setCur_mileage(JsonParser.getInt(json, "cur_mileage"));
		ci.setLastMaintainAt(JsonParser.getString(json, "last_maintain_at"));		
		ci.setMaintainTimeInterval(JsonParser.getInt(json, "time_interval"));
		ci.setMaintainMileageInterval(JsonParser.getInt(json, "mileage_interval"));
		ci.setLastMaintainMileage(JsonParser.getInt(json, "last_maintain_mileage"));
		ci.setInsuranceAt(JsonParser.getInt(json, "insurance_at"));
		ci.setInsuranceEnd(JsonParser.getString(json, "insurance_end"));
		ci.setInsuranceCompany(JsonParser.getString(json, "insurance_company"));
		ci.setLastYearlyInspectionAt(JsonParser.getString(json, "last_yearly_inspection_at"));
		ci.setYearlyInspectionCycle(JsonParser.getInt(json, "yearly_inspection_cycle"));
		return ci;
	}

	/**
	 * Calls the same CarInfo endpoint as carInfo but keeps only the device_* keys, so calling both
	 * methods makes two separate requests for one reply.
	 */
	@Override
	public DeviceInfo deviceInfo(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		
		JSONObject json = urlGet(URL_CAR_INFO, params);
		DeviceInfo di = null;
		
		di = new DeviceInfo();
		//设备信息
		di.setImei(JsonParser.getString(json, "device_imei"));
		di.setSimNum(JsonParser.getString(json, "device_sim_num"));
		di.setSetup_date(JsonParser.getString(json, "device_setup_date"));
		di.setSerial_number(JsonParser.getString(json, "device_serial_number"));
		di.setSetupBy(JsonParser.getString(json, "device_setup_by"));
		di.setDevPwd(JsonParser.getString(json, "device_password"));
		return di;
	}	
	
	/**
	 * Maps each OBD reading from the flat reply: most readings are floats, the counters and
	 * mileages are ints, error_code is text, and date_idle is read as a long.
	 */
	@Override
	public CarObd obdInfo(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		
		JSONObject json = urlGet(URL_OBD_INFO, params);
		CarObd obd = null;
		
		obd = new CarObd();
				
		// 代入json数组中的各项值  
		obd.setUserId(JsonParser.getInt(json, "user_id"));
		obd.setEngineLoad(JsonParser.getFloat(json, "engine_load"));
		obd.setEngineWaterTemperature(JsonParser.getFloat(json, "engine_water_temperature"));
		obd.setShortRevision(JsonParser.getFloat(json, "short_revision"));
		obd.setLongRevision(JsonParser.getFloat(json, "long_revision"));
		obd.setIntakeManifoldPressure(JsonParser.getFloat(json, "intake_manifold_pressure"));
		obd.setEngineRevs(JsonParser.getFloat(json, "engine_revs"));
		obd.setSpeed(JsonParser.getFloat(json, "speed"));
		obd.setFireAngle(JsonParser.getFloat(json, "fire_angle"));
		obd.setAirTemperature(JsonParser.getFloat(json, "air_temperature"));
		obd.setAirTraffic(JsonParser.getFloat(json, "air_traffic"));
		obd.setThrottleValveLocation(JsonParser.getFloat(json, "throttle_valve_location"));
		obd.setLightErrorMileage(JsonParser.getInt(json, "light_error_mileage"));
		obd.setBurnsInput(JsonParser.getFloat(json, "burns_input"));
		obd.setAtmosphericPressure(JsonParser.getFloat(json, "atmospheric_pressure"));
		obd.setControlModelVoltage(JsonParser.getFloat(json, "control_model_voltage"));
		obd.setMomentOil(JsonParser.getFloat(json, "moment_oil"));
		obd.setHorsepower(JsonParser.getFloat(json, "horsepower"));
		obd.setCurMileage(JsonParser.getInt(json, "cur_mileage"));
		obd.setAverageOil(JsonParser.getFloat(json, "average_oil"));
		obd.setBatteryVoltage(JsonParser.getFloat(json, "battery_voltage"));
		obd.setErrorNum(JsonParser.getInt(json, "error_num"));
		obd.setErrorCode(JsonParser.getString(json, "error_code"));
		obd.setMaxSpeed(JsonParser.getFloat(json, "max_speed"));
		obd.setAverageSpeed(JsonParser.getFloat(json, "average_speed"));
		obd.setUrgentAccNum(JsonParser.getInt(json, "urgent_acc_num"));
		obd.setUrgentBrakeNum(JsonParser.getInt(json, "urgent_brake_num"));
		obd.setDateIdle(JsonParser.getLong(json, "date_idle"));
		obd.setBrakeNum(JsonParser.getInt(json, "brake_num"));
		obd.setTirePressure(JsonParser.getFloat(json, "tire_pressure"));
		obd.setOil(JsonParser.getFloat(json, "oil"));
		obd.setTotalOil(JsonParser.getFloat(json, "total_oil"));
		obd.setCountOil(JsonParser.getFloat(json, "count_oil"));
		return obd;
	}
	
	/**
	 * app_screen_url is stored as the store's image URL; the name, address, phone numbers and note
	 * map by name.
	 */
	@Override
	public CarServiceStore storeInfo(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
	
		JSONObject json = urlGet(URL_STORE_INFO, params);
		CarServiceStore store = null;
		
		store = new CarServiceStore();
		store.setName(JsonParser.getString(json, "name"));
		store.setAddr(JsonParser.getString(json, "addr"));
		store.setTelService(JsonParser.getString(json, "tel_service"));
		store.setTelHelp(JsonParser.getString(json, "tel_help"));
		store.setNote(JsonParser.getString(json, "note"));
		store.setImgurl(JsonParser.getString(json, "app_screen_url"));

		return store;
	}

	/**
	 * Unlike login, both passwords go into the map exactly as given, without the MD5 and hex step.
	 * The method's result is the token field of the reply.
	 */
	@Override
	public String modifyPwd(String token, String oldPwd, String newPwd) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
	
		JSONObject json = urlGet(URL_MODIFY_PWD, params);
		
		return JsonParser.getString(json, "token");
	}

	/**
	 * Returns the reply's id boxed as Integer; cancelHidePlan sends an int under the same id key.
	 */
	@Override
	public Integer addHidePlan(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
	
		JSONObject json = urlGet(URL_ADD_HIDE_PLAN, params);
		
		return JsonParser.getInt(json, "id");
	}

	/**
	 * id is sent as decimal text, for example 42 becomes 42; nothing from the reply is read.
	 */
	@Override
	public void cancelHidePlan(String token, int id) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("id", String.valueOf(id));
	
		urlGet(URL_CANCEL_HIDE_PLAN, params);
	}
	
	/**
	 * Reads every field with getInt, including the date keys insurance_end, last_maintain_at and
	 * last_yearly_inspection_at, which carInfo reads as strings from its own endpoint.
	 */
	@Override
	public RemindResponse remindService(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		
		JSONObject json = urlGet(URL_REMIND_SERVICE, params);
		RemindResponse rr = null;
		
		rr = new RemindResponse();
		
		rr.setCurMileage(JsonParser.getInt(json, "cur_mileage"));
		rr.setInsuranceEnd(JsonParser.getInt(json, "insurance_end"));
		rr.setLastMaintainAt(JsonParser.getInt(json, "last_maintain_at"));
		rr.setLastMaintainMileage(JsonParser.getInt(json, "last_maintain_mileage"));
		rr.setLastYearlyInspectionAt(JsonParser.getInt(json, "last_yearly_inspection_at"));
		rr.setMaintainMileageInterval(JsonParser.getInt(json, "maintain_mileage_interval"));
		rr.setMaintainTimeInterval(JsonParser.getInt(json, "maintain_time_interval"));
		rr.setYearlyInspectionCycle(JsonParser.getInt(json, "yearly_inspection_cycle"));
		
		return rr;
		
	}
	
	/**
	 * Returns only the point field of the reply, boxed as Integer.
	 */
	@Override
	public Integer healthInfo(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);

		JSONObject json = urlGet(URL_HEALTH_INFO, params);
		
		return JsonParser.getInt(json, "point");
	}
	
	/**
	 * Each entry of lists becomes one Drives record: begin and end coordinates as doubles,
	 * distance and the three timestamps as ints, average_oil as a float. An absent array gives an
	 * empty list.
	 */
	@Override
	public List<Drives> oilAnalyze(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);

		JSONObject json = urlGet(URL_DRIVES, params);
		
		JSONArray array = null;
		JSONObject object = null;
		Drives drives = null;

		// 解析列表
		List<Drives> list = new ArrayList<Drives>();
		array = JsonParser.getJSONArray(json, "lists");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if (null != object) {
					drives = new Drives();
					drives.setBegin_x(JsonParser.getDouble(object, "begin_x"));
					drives.setBegin_y(JsonParser.getDouble(object, "begin_y"));
					drives.setEnd_x(JsonParser.getDouble(object, "end_x"));
					drives.setEnd_y(JsonParser.getDouble(object, "end_y"));
					drives.setDistance(JsonParser.getInt(object, "distance"));
					drives.setAverage_oil(JsonParser.getFloat(object, "average_oil"));
					drives.setBegin_at(JsonParser.getInt(object, "begin_at"));
					drives.setEnd_at(JsonParser.getInt(object, "end_at"));
					drives.setCreate_at(JsonParser.getInt(object, "create_at"));	
					list.add(drives);
				}
			}
		}
		return list;
	}
	
			
	/**
	 * 发送Get请求到指定的URL，并返回JSON对象
	 * @param url	URL地址
	 * @param params	参数
	 * @return	JSONObject对象
	 * @throws ApiException 
	 */
	private JSONObject urlGet(String url, Map<String, String> params) throws ApiException {
		JSONObject json = null;
		
		// HttpUtil performs both the request and the JSON parsing; an IOException becomes the
		// prebuilt ApiException.EXCEPTION_NETWORK and a JSONException the prebuilt EXCEPTION_API,
		// each logged first, so callers see only ApiException.
		try {
			json = HttpUtil.urlGet(url, params);
			// 不输出完整响应，避免令牌写入日志
			Log.i("dengchen", "ApiServiceImpl.java......urlGet().....status = " + json.opt("status"));
			
		} catch (IOException ex) {
			logger.e("网络异常", ex);
			throw ApiException.EXCEPTION_NETWORK;
			
		} catch (JSONException ex) {
			logger.e("API响应数据解析异常", ex);
			throw ApiException.EXCEPTION_API;
			
		}
		Log.i("dengchen","ApiServiceImpl.java.....urlGet()....getstatus.....url = " + url);
		
		// 判断返回状态码
		int status = ApiParser.parseStatus(json);
		
		// The weather reply is returned without a status check. For every other url, a parsed
		// status other than 1 throws an ApiException carrying the status and the reply's msg text;
		// for example status 0 gives the message API响应码错:status=0.
		if (url == WEATHER_URL) {
		} else {
			if (status != 1) {
				throw new ApiException(
						"API响应码错:status=" + status,
						status, JsonParser.getString(json, "msg"));
			}
		}
		return json;
	}


	/**
	 * Returns defense_status boxed as Integer; this class gives the values no meaning of its own.
	 */
	@Override
	public Integer getFenceStatus(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);

		JSONObject json = urlGet(URL_FENCE_STATUS, params);
		
		return JsonParser.getInt(json, "defense_status");
	}

	/**
	 * r goes out as the radius parameter in decimal, for example 500 becomes 500; the reply is
	 * only status-checked.
	 */
	@Override
	public void issueFence(String token, int r) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("radius", String.valueOf(r));

		urlGet(URL_ISSUE_FENCE, params);
	}

	/**
	 * Sends only the token; success is simply the absence of an ApiException.
	 */
	@Override
	public void cancelFence(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		urlGet(URL_CANCEL_FENCE, params);
	}

	/**
	 * No token is sent, only type. versionCode and versionName stay strings, desc is stored as the
	 * version introduction and url as the version URL.
	 */
	@Override
	public UpdataInfo getAppVersion(String type) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("type", type);
		JSONObject json = urlGet(URL_APP_VERSION, params);
		UpdataInfo uf = new UpdataInfo();
		uf.setVersionCode(JsonParser.getString(json, "versionCode"));
		uf.setVersionName(JsonParser.getString(json, "versionName"));
		uf.setVersionIntroduction(JsonParser.getString(json, "desc"));
		uf.setVersionUrl(JsonParser.getString(json, "url"));
		return uf;
	}
	
	/**
	 * All six arguments go into a Hashtable, so each must be non-null. Each list entry keeps date,
	 * area, act and code as text and the fen and money amounts as ints.
	 */
	@Override
	public List<Rules> illegalInfo(String token, String city, String licence, String motor, String carBody,
			String regist) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("city", city);
		params.put("licence",  licence);
		params.put("motor",  motor);
		params.put("carBody",  carBody);
		params.put("regist",  regist);
		
		JSONObject json = urlGet(URL_RULES, params);
			
		JSONArray array = null;
		JSONObject object = null;
		Rules info = null;

		// 解析列表
		List<Rules> list = new ArrayList<Rules>();
		array = JsonParser.getJSONArray(json, "list");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if (null != object) {
					info = new Rules();
					info.setTime(JsonParser.getString(object, "date"));
					info.setArea(JsonParser.getString(object, "area"));
					info.setAct(JsonParser.getString(object, "act"));
					info.setCode(JsonParser.getString(object, "code"));
					info.setFen(JsonParser.getInt(object, "fen"));
					info.setMoney(JsonParser.getInt(object, "money"));
					
					list.add(info);
				}
			}
		}
		
		return list;
	}

	/**
	 * Sends an empty map. Unlike most list parsers here, a Cities object is added for every array
	 * slot, even one JsonParser returns as null, so the result has one entry per slot; such an
	 * entry has no province and no cities.
	 */
	@Override
	public List<Cities> cities() throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		
		JSONObject json = urlGet(URL_CITY, params);
			
		JSONArray array = null;
		JSONObject object = null;
	

		// 解析列表
		List<Cities> list = new ArrayList<Cities>();
		array = JsonParser.getJSONArray(json, "list");
		
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				
				Cities info = new Cities();
				if (null != object) {
					
					info.setProvinces(JsonParser.getString(object, "province"));
					
					JSONArray cityArray = null;
					JSONObject cityObject = null;
					
					// Nested citys array: each entry fills a CityVehicleInfo with boolean flags
					// and int counts for engine, classa and regist plus a url, appended to that
					// province's own city list.
					cityArray = JsonParser.getJSONArray(object, "citys");
					if (null != cityArray) {
						for (int j = 0; j < cityArray.length(); j++) {
							cityObject = JsonParser.getJSONObject(cityArray, j);
							CityVehicleInfo city = new CityVehicleInfo();
							city.setCity_name(JsonParser.getString(cityObject, "city_name"));
							city.setEngine(JsonParser.getBoolean(cityObject, "engine"));
							city.setEngineno(JsonParser.getInt(cityObject, "engineno"));
							city.setClassa(JsonParser.getBoolean(cityObject, "classa"));
							city.setClassno(JsonParser.getInt(cityObject, "classno"));
							city.setRegist(JsonParser.getBoolean(cityObject, "regist"));
							city.setRegistno(JsonParser.getInt(cityObject, "registno"));
							city.setUrl(JsonParser.getString(cityObject, "url"));
							info.getCity().add(city);
						}
					}
				}
				
				list.add(info);
			}
		}
		
		return list;
	}


	/**
	 * Sends baiduUserId and the device details with type and appType both fixed at 1. Every value
	 * goes into a Hashtable, so each argument that is placed in the map must be non-null.
	 */
	@Override
	public void updateBaiduUserid(String token, String baiduUserId, String mobileId, String mobileType,
			String sysVersion, String resolution, String appVersion) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("baiduUserId", baiduUserId);
		params.put("mobileId", mobileId);
		params.put("mobileType", mobileType);
		params.put("sysVersion", sysVersion);
		params.put("resolution", resolution);
		params.put("appVersion", appVersion);
		
		params.put("type", "1");
		params.put("appType", "1");
		urlGet(URL_UPDATE_BAIDU_USERID, params);
	}
	/**
	 * The token is optional: it is added only when StringUtil.isValid accepts it, so a null token
	 * omits the key instead of throwing. offset, length and type go out as decimal text, for
	 * example offset 20 becomes 20.
	 */
	@Override
	public Newses newsList(int offset, int length, int type, String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		if(StringUtil.isValid(token))
			params.put("token", token);
		params.put("off", offset+"");
		params.put("length", length+"");
		params.put("type", type+"");
		JSONObject json = urlGet(URL_NEWSLIST, params);
		Newses no = new Newses();
		JSONArray array = null;
		JSONObject object = null;
		//解析置顶
		List<NewsTop> newsToplist=new ArrayList<NewsTop>();
		// setTops and setNews are called only when their arrays exist, so a reply lacking top_list
		// or list leaves that field of Newses as its constructor set it.
		array=JsonParser.getJSONArray(json, "top_list");
		if(null!=array){
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if (null != object) {
					NewsTop newsTop=new NewsTop();				
					newsTop.setTopId(JsonParser.getInt(object, "id"));
					newsTop.setTopTitle(JsonParser.getString(object, "title"));
					newsTop.setTopSummary(JsonParser.getString(object, "summary"));
					newsTop.setTopImgUrl(JsonParser.getString(object, "thumb_url"));
					newsTop.setPublishTime(JsonParser.getString(object, "publish_at"));
					newsToplist.add(newsTop);
				 }
			}
			no.setTops(newsToplist);	
		}
		//解析列表
		JSONArray newsArray = JsonParser.getJSONArray(json, "list");
		JSONObject newsObject = null;
	
		if(null != newsArray){
			List<NewsList> newsList=new ArrayList<NewsList>();
			for(int j = 0;j < newsArray.length(); j++){
				newsObject = JsonParser.getJSONObject(newsArray, j);
				if (null != newsObject) {
					NewsList news=new NewsList();
					news.setNewsId(JsonParser.getInt(newsObject, "id"));
					news.setNewsTitle(JsonParser.getString(newsObject, "title"));
					news.setNewsIntro(JsonParser.getString(newsObject, "summary"));
					news.setImgUrl(JsonParser.getString(newsObject, "thumb_url"));
					news.setPublishTime(JsonParser.getString(newsObject, "publish_at"));
					newsList.add(news);
				}
			}
			no.setNews(newsList);
		}
		return no;
	}
	/**
	 * Only postId is sent. Title, summary and publish_at fill the header fields, and each
	 * body_list entry, a content text and an image_url, is appended in order to the details' body
	 * list.
	 */
	@Override
	public NewsDetails newsInfo(int id, String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("postId", id+"");
	
		JSONObject json = urlGet(URL_NEWSINFO, params);
		
		NewsDetails newsDetails = new NewsDetails();
		newsDetails.setNewsTitle(JsonParser.getString(json, "title"));
		newsDetails.setNewsIntro(JsonParser.getString(json, "summary"));
		newsDetails.setNewsTime(JsonParser.getString(json, "publish_at"));

		JSONArray newsArray = JsonParser.getJSONArray(json, "body_list");
		JSONObject newsObject = null;
		
		if(null != newsArray){
			for(int j = 0;j < newsArray.length(); j++){
				NewsBody nb=new NewsBody();
				newsObject = JsonParser.getJSONObject(newsArray, j);
				nb.setNewsContent(JsonParser.getString(newsObject, "content"));
				nb.setNewsImgurl(JsonParser.getString(newsObject, "image_url"));
				newsDetails.getNewsBody().add(nb);
			}
		}
		return newsDetails;
	}
	/**
	 * Passes null instead of a map to urlGet, the only call here that does so. The types array
	 * maps name to title and value to the numeric type.
	 */
	@Override
	public List<NewsType> newstype() throws ApiException {
		JSONObject json = urlGet(URL_NEWSTYPE, null);
		
		List<NewsType> list=new ArrayList<NewsType>();
		JSONArray array = JsonParser.getJSONArray(json, "types");
		JSONObject object = null;
 		
		if(null != array){
			for(int i = 0;i < array.length(); i++){
				object = JsonParser.getJSONObject(array, i);
				if (null != object) {
					NewsType nt=new NewsType();
					nt.setTitle(JsonParser.getString(object, "name"));
					nt.setType(JsonParser.getInt(object, "value"));
					list.add(nt);
				}
			}
		}
		return list;
	}
	/**
	 * Returns null, not an empty list, when user_list is absent, so callers must check. x and y
	 * arrive as strings and go through Long.valueOf, which accepts only integer text: 116 parses,
	 * while 116.4 throws an unchecked NumberFormatException that is not turned into ApiException.
	 */
	@Override
	public List<RequestInfo> getSOSList(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		JSONObject json =	urlGet(URL_GET_SOS_LIST, params);
		JSONArray array = JsonParser.getJSONArray(json, "user_list");
		if(array == null)
			return null;
		else{
			List<RequestInfo> sosList =  new ArrayList<RequestInfo>();
			for(int i = 0; i < array.length(); i++){
				RequestInfo sos = new RequestInfo();
				JSONObject object = JsonParser.getJSONObject(array, i);
				sos.setDeviceId(JsonParser.getString(object, "device_id"));
				sos.setFullName(JsonParser.getString(object, "full_name"));
				sos.setPhone(JsonParser.getString(object, "phone"));
				sos.setTime(JsonParser.getString(object, "upload_at"));
				sos.setX(Long.valueOf(JsonParser.getString(object, "x")));
				sos.setY(Long.valueOf(JsonParser.getString(object, "y")));
				sosList.add(sos);
			}
			return sosList;
		}
		
	}
	/**
	 * Looks the user up by deviceId; getUserInfoByLicense sends license to the same endpoint and
	 * parses the reply the same way. Every field, cur_mileage included, is kept as a string.
	 */
	@Override
	public CarUserInfo getUserInfoByDevice(String token, String deviceId) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("deviceId", deviceId);
		JSONObject json =	urlGet(URL_GET_USER_INFO, params);
		if(json==null)
			return null;
		else{
			CarUserInfo user =  new CarUserInfo();
			user.setDevice_id(JsonParser.getString(json, "device_id"));
			user.setFull_name(JsonParser.getString(json, "full_name"));
			user.setPhone(JsonParser.getString(json, "phone"));
			user.setBirthdate(JsonParser.getString(json, "birthdate"));
			user.setGender(JsonParser.getString(json, "gender"));
			user.setBrand_series(JsonParser.getString(json, "brand_series"));
			user.setCar_body_num(JsonParser.getString(json, "car_body_num"));
			user.setMotor_num(JsonParser.getString(json, "motor_num"));
			user.setLicense(JsonParser.getString(json, "license"));
			user.setCar_output(JsonParser.getString(json, "car_output"));
			user.setLicense_at(JsonParser.getString(json, "license_at"));
			user.setSetup_by(JsonParser.getString(json, "setup_by"));
			user.setCur_mileage(JsonParser.getString(json, "cur_mileage"));
			user.setError_code(JsonParser.getString(json, "error_code"));
			return user;
		}
	}
	/**
	 * Same endpoint and field mapping as getUserInfoByDevice, keyed by license instead of
	 * deviceId.
	 */
	@Override
	public CarUserInfo getUserInfoByLicense(String token, String license) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("license", license);
		JSONObject json =	urlGet(URL_GET_USER_INFO, params);
		if(json==null)
			return null;
		else{
			CarUserInfo user =  new CarUserInfo();
			user.setDevice_id(JsonParser.getString(json, "device_id"));
			user.setFull_name(JsonParser.getString(json, "full_name"));
			user.setPhone(JsonParser.getString(json, "phone"));
			user.setBirthdate(JsonParser.getString(json, "birthdate"));
			user.setGender(JsonParser.getString(json, "gender"));
			user.setBrand_series(JsonParser.getString(json, "brand_series"));
			user.setCar_body_num(JsonParser.getString(json, "car_body_num"));
			user.setMotor_num(JsonParser.getString(json, "motor_num"));
			user.setLicense(JsonParser.getString(json, "license"));
			user.setCar_output(JsonParser.getString(json, "car_output"));
			user.setLicense_at(JsonParser.getString(json, "license_at"));
			user.setSetup_by(JsonParser.getString(json, "setup_by"));
			user.setCur_mileage(JsonParser.getString(json, "cur_mileage"));
			user.setError_code(JsonParser.getString(json, "error_code"));
			return user;
		}
	}
	/**
	 * Fills AutoGpsInfo as gpsTrack does, but the timestamp comes from last_gps_info_at.
	 */
	@Override
	public AutoGpsInfo getCarLocation(String token, String deviceId) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("deviceId", deviceId);
		JSONObject json =	urlGet(URL_GET_CAR_LOCATION, params);
		if(json==null)
			return null;
		else{
			AutoGpsInfo gi = new AutoGpsInfo();
			gi.setCreateAt(JsonParser.getString(json, "last_gps_info_at"));
			gi.setX(JsonParser.getDouble(json, "x"));
			gi.setY(JsonParser.getDouble(json, "y"));
			gi.setSpeed(JsonParser.getFloat(json, "speed"));
			gi.setDirection(JsonParser.getFloat(json, "direction"));
			return gi;
		}
	}
	/**
	 * Same null-on-missing rule as getSOSList, but each entry carries err_codes text instead of
	 * coordinates, so no number parsing takes place.
	 */
	@Override
	public List<RequestInfo> getErrList(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		JSONObject json =	urlGet(URL_GET_ERR_LIST, params);
		JSONArray array = JsonParser.getJSONArray(json, "user_list");
		if(array == null)
			return null;
		else{
			List<RequestInfo> errList =  new ArrayList<RequestInfo>();
			for(int i = 0; i < array.length(); i++){
				RequestInfo sos = new RequestInfo();
				JSONObject object = JsonParser.getJSONObject(array, i);
				sos.setDeviceId(JsonParser.getString(object, "device_id"));
				sos.setFullName(JsonParser.getString(object, "full_name"));
				sos.setPhone(JsonParser.getString(object, "phone"));
				sos.setTime(JsonParser.getString(object, "upload_at"));
				sos.setErr_codes(JsonParser.getString(object, "err_codes"));
				errList.add(sos);
			}
			return errList;
		}	
	}
	/**
	 * Returns null when errList is absent, otherwise one ErrInfo per entry built from error_code
	 * and error_info.
	 */
	@Override
	public List<ErrInfo> getErrDetail(String token, String deviceId) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("deviceId", deviceId);
		JSONObject json =	urlGet(URL_GET_ERR_DETAIL, params);
		JSONArray array = JsonParser.getJSONArray(json, "errList");
		if(array == null)
			return null;
		else{
			List<ErrInfo> errList =  new ArrayList<ErrInfo>();
			for(int i = 0; i < array.length(); i++){
				ErrInfo error = new ErrInfo();
				JSONObject object = JsonParser.getJSONObject(array, i);
				error.setCode(JsonParser.getString(object, "error_code"));
				error.setContent(JsonParser.getString(object, "error_info"));
				errList.add(error);
			}
			return errList;	
		}	
	}
    /**
     * Reads three floats from the top level of the reply, before_maintain, between_maintain and
     * over_maintain, into one MaintainState.
     */
    @Override
	public MaintainState getMaintainList(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		JSONObject json =	urlGet(URL_GET_MAINTAIN_LIST, params);

		if(json==null)
			return null;
		else{
			MaintainState maintain = new MaintainState();
			maintain.setBefore_maintain(JsonParser.getFloat(json, "before_maintain"));
			maintain.setBetween_maintain(JsonParser.getFloat(json, "between_maintain"));
			maintain.setOver_maintain(JsonParser.getFloat(json, "over_maintain"));
			return maintain;	
		}
	}
    /**
     * Two floats, before_insurance and nearby_insurance, copied into one InsuranceState.
     */
    @Override
	public InsuranceState getInsuranceList(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		JSONObject json =	urlGet(URL_GET_INSURANCE_LIST, params);
		if(json==null)
			return null;
		else{
			InsuranceState insurance = new InsuranceState();
			insurance.setBefore_insurance(JsonParser.getFloat(json, "before_insurance"));
			insurance.setNearby_insurance(JsonParser.getFloat(json, "nearby_insurance"));
			return insurance;	
		}
	}
    /**
     * Two floats, before_inspection and nearby_inspection, copied into one InspectionState.
     */
    @Override
	public InspectionState getInspectionList(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		JSONObject json =	urlGet(URL_GET_INSPECTION_LIST, params);
		if(json==null)
			return null;
		else{
			InspectionState inspeciton = new InspectionState();
			inspeciton.setBefore_inspection(JsonParser.getFloat(json, "before_inspection"));
			inspeciton.setNearby_inspection(JsonParser.getFloat(json, "nearby_inspection"));
			return inspeciton;	
		}
	}
    /**
     * Six float values keyed by score band, below_sixty through below_full and then full_score,
     * copied one to one into HealthState.
     */
    @Override
	public HealthState getHealthList(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		JSONObject json =	urlGet(URL_GET_HEALTH_LIST, params);
		if(json==null)
			return null;
		else{
			HealthState health = new HealthState();
			health.setBelow_sixty(JsonParser.getFloat(json, "below_sixty"));
			health.setBelow_seventy(JsonParser.getFloat(json, "below_seventy"));
			health.setBelow_eighty(JsonParser.getFloat(json, "below_eighty"));
			health.setBelow_ninety(JsonParser.getFloat(json, "below_ninety"));
			health.setBelow_full(JsonParser.getFloat(json, "below_full"));
			health.setFull_score(JsonParser.getFloat(json, "full_score"));
			return health;	
		}
	}
    /**
     * Parsed exactly like getSOSList, including the Long.valueOf conversion of x and y and the
     * null return when user_list is missing.
     */
    @Override
	public List<RequestInfo> getRolloverList(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		JSONObject json =	urlGet(URL_GET_ROLLOVER_LIST, params);
		JSONArray array = JsonParser.getJSONArray(json, "user_list");
		if(array == null)
			return null;
		else{
			List<RequestInfo> rolloverList =  new ArrayList<RequestInfo>();
			for(int i = 0; i < array.length(); i++){
				RequestInfo rollover = new RequestInfo();
				JSONObject object = JsonParser.getJSONObject(array, i);
				rollover.setDeviceId(JsonParser.getString(object, "device_id"));
				rollover.setFullName(JsonParser.getString(object, "full_name"));
				rollover.setPhone(JsonParser.getString(object, "phone"));
				rollover.setTime(JsonParser.getString(object, "upload_at"));
				rollover.setX(Long.valueOf(JsonParser.getString(object, "x")));
				rollover.setY(Long.valueOf(JsonParser.getString(object, "y")));
				rolloverList.add(rollover);
			}
			return rolloverList;
		}
	}
    /**
     * Same shape and rules as getRolloverList, against the impact endpoint.
     */
    @Override
	public List<RequestInfo> getImpactList(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		JSONObject json =	urlGet(URL_GET_IMPACT_LIST, params);
		JSONArray array = JsonParser.getJSONArray(json, "user_list");
		if(array == null)
			return null;
		else{
			List<RequestInfo> impactList =  new ArrayList<RequestInfo>();
			for(int i = 0; i < array.length(); i++){
				RequestInfo impact = new RequestInfo();
				JSONObject object = JsonParser.getJSONObject(array, i);
				impact.setDeviceId(JsonParser.getString(object, "device_id"));
				impact.setFullName(JsonParser.getString(object, "full_name"));
				impact.setPhone(JsonParser.getString(object, "phone"));
				impact.setTime(JsonParser.getString(object, "upload_at"));
				impact.setX(Long.valueOf(JsonParser.getString(object, "x")));
				impact.setY(Long.valueOf(JsonParser.getString(object, "y")));
				impactList.add(impact);
			}
			return impactList;
		}
	}
	/**
	 * Digests pwd as login does, then sends mType, sysVersion, resolution, appVersion, type and
	 * appType all fixed at 1.
	 */
	@Override
	public LoginResponse adminLogin(String user, String pwd) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("user", user);
		byte[] password = MD5.encrypt(pwd, "UTF-8");
		params.put("pwd", Hex.encode(password));
		
		
		params.put("mType", "1");
		params.put("sysVersion", "1");
		params.put("resolution", "1");
		params.put("appVersion", "1");
		
		params.put("type", "1");
		params.put("appType", "1");
				
		
		JSONObject json = urlGet(URL_ADMIN_LOGIN, params);
		LoginResponse lr = null;
				
		// grades is set to 1 here rather than read from the reply, unlike login, and sim_num and
		// tel_service are not read.
		lr = new LoginResponse();
		lr.setToken(JsonParser.getString(json, "token"));
		lr.setMsg(JsonParser.getString(json, "msg"));
		lr.setStatus(JsonParser.getInt(json, "status"));
		lr.setGrades(1);

		return lr;
	}
	/**
	 * offset, length and remindType are already strings and go through unchanged; msg_list entries
	 * keep only content, signature, sent_date and title, with no id.
	 */
	@Override
	public List<RemindInfo> getRemindList(String offset, String length,
			String remindType, String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("off", offset);
		params.put("length", length);
		params.put("type", remindType);
		JSONObject json = urlGet(URL_GET_REMIND_LIST, params);
		JSONArray array = null;
		JSONObject object = null;
		RemindInfo msg = null;

		// 解析列表
		List<RemindInfo> list = new ArrayList<RemindInfo>();
		array = JsonParser.getJSONArray(json, "msg_list");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if (null != object) {
					msg = new RemindInfo();
					msg.setContent(JsonParser.getString(object, "content"));
					msg.setSignature(JsonParser.getString(object, "signature"));
					msg.setSentAt(JsonParser.getString(object, "sent_date"));
					msg.setTitle(JsonParser.getString(object, "title"));
					list.add(msg);
				}
			}
		}
		
		return list;
	}
	
	/**
	 * The only caller of urlGet with WEATHER_URL, so this reply skips the status check. location,
	 * ak and output go into a Hashtable and must be non-null.
	 */
	@Override
	public List<BaiduWeatherList> baiduWeather(String location, String output,
			String ak) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("location", location);
		params.put("ak", ak);
		params.put("output", output);
		Log.i("weather","请求天气数据");
		JSONObject json = urlGet(WEATHER_URL, params);
		Log.i("weather","解析返回天气数据");
		
		JSONArray array = null;
		JSONObject object = null;
		
		// 解析列表
		List<BaiduWeatherList> list = new ArrayList<BaiduWeatherList>();
		// results holds one object per location with currentCity and a nested weather_data array;
		// each day becomes a BaiduWeatherData appended to that city's list.
		array = JsonParser.getJSONArray(json, "results");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if (null != object) {
					BaiduWeatherList bw = new BaiduWeatherList();
					bw.setCity(JsonParser.getString(object, "currentCity"));
					JSONArray weatherArray = null;
					JSONObject weatherObject = null;
					weatherArray = JsonParser.getJSONArray(object, "weather_data");
					if (null != weatherArray) {
						for (int j = 0; j < weatherArray.length(); j++) {
							weatherObject = JsonParser.getJSONObject(weatherArray, j);
							if (null != weatherObject) {
								BaiduWeatherData bd = new BaiduWeatherData();
								bd.setDate(JsonParser.getString(weatherObject, "date"));
								bd.setdayPicUrl(JsonParser.getString(weatherObject, "dayPictureUrl"));
								bd.setnightPicUrl(JsonParser.getString(weatherObject, "nightPictureUrl"));
								bd.setWeather(JsonParser.getString(weatherObject, "weather"));
								bd.setWind(JsonParser.getString(weatherObject, "wind"));
								bd.setTemperature(JsonParser.getString(weatherObject, "temperature"));
								bw.getWeatherData().add(bd);
							}
						}
					}
					list.add(bw);
				}
			}
		}

		return list;
	}

	/**
	 * Reads one forecast from the top level of the reply; high and low are kept as text, and xczl
	 * and xczs are copied under their own names.
	 */
	@Override
	public DaysWthDetails currWeather(String city) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("city", city);
		
		JSONObject json = urlGet(URL_CURRWEATHER, params);
		DaysWthDetails weather = null;
		
		weather = new DaysWthDetails();
		weather.setCity(JsonParser.getString(json, "city"));
		weather.setWeather(JsonParser.getString(json, "weather"));
		weather.setTmpHigh(JsonParser.getString(json, "high"));
		weather.setTmpLow(JsonParser.getString(json, "low"));
		weather.setXczl(JsonParser.getString(json, "xczl"));
		weather.setXczs(JsonParser.getString(json, "xczs"));
		return weather;
	}
	
	/**
	 * Builds LastDaysWeather first, so if json were null it would be returned empty with no city;
	 * otherwise city comes from the top level and each list entry adds one day with an int day
	 * field.
	 */
	@Override
	public LastDaysWeather daysWeather(String city) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("city", city);
		
		JSONObject json = urlGet(URL_DAYSWEATHER, params);
		LastDaysWeather weather = new LastDaysWeather();
		
		JSONArray array = null;
		JSONObject object = null;
		
		if (null != json) {
			weather.setCity(JsonParser.getString(json, "city"));
			
			// 解析列表
			array = JsonParser.getJSONArray(json, "list");
			if (null != array) {
				for (int i = 0; i < array.length(); i++) {
					DaysWthDetails bw = new DaysWthDetails();
					object = JsonParser.getJSONObject(array, i);
				
					bw.setDay(JsonParser.getInt(object, "day"));
					bw.setWeather(JsonParser.getString(object, "weather"));
					bw.setTmpHigh(JsonParser.getString(object, "high"));
					bw.setTmpLow(JsonParser.getString(object, "low"));
					bw.setXczl(JsonParser.getString(object, "xczl"));
					bw.setXczs(JsonParser.getString(object, "xczs"));
				
					weather.getWthDetail().add(bw);
				}
			}
		}


		return weather;
	}
	
	/**
	 * Uses a HashMap, which accepts a null token without throwing; the whole setting comes back as
	 * one long under push_config.
	 */
	@Override
	public long getPushConfig(String token) throws ApiException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		JSONObject json = urlGet(URL_GET_PUSH_CONFIG, params);
		Log.i("OM_DBG", "jsonObject =" + json);
		return JsonParser.getLong(json, "push_config");
	}

	/**
	 * config is sent in decimal, for example 5L becomes 5; the reply is only status-checked.
	 */
	@Override
	public void setPushConfig(String token, long config) throws ApiException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token",token);
		params.put("push_config", String.valueOf(config));
		Log.i("OM_DBG","setPushConfig =" + config);
		urlGet(URL_SET_PUSH_CONFIG, params);
	
	}
	
	/**
	 * Four status fields from one combined request, each kept as text.
	 */
	@Override
	public CarStatus central(String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);

		JSONObject json = urlGet(URL_CENTRAL, params);
		CarStatus status = null;
		
		status  = new CarStatus();
		status.setDoorSt(JsonParser.getString(json, "door_status"));
		status.setTrunkSt(JsonParser.getString(json, "trunk_status"));
		status.setLightSt(JsonParser.getString(json, "light_status"));
		status.setLockSt(JsonParser.getString(json, "lock_status"));
		
		return status;
	}
	
	
	/**
	 * mileage is sent as the caller's string; each maintain_items entry keeps name and price as
	 * text.
	 */
	@Override
	public List<MaintainCycle> maintainItems(String mileage,String token) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("mileage", mileage);
		
		JSONObject json = urlGet(URL_MAINTAIN_CYCLE, params);

		JSONArray array = null;
		JSONObject object = null;

		// 解析列表
		List<MaintainCycle> list = new ArrayList<MaintainCycle>();
		array = JsonParser.getJSONArray(json, "maintain_items");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if (null != object) {
					MaintainCycle msg = new MaintainCycle();
					msg.setName(JsonParser.getString(object, "name"));
					msg.setPrice(JsonParser.getString(object, "price"));
					list.add(msg);
				}
			}
		}
		
		return list;
	}
	
	/**
	 * lat and lon are doubles turned into text by concatenation, so 39.9 gives 39.9 and 40.0 keeps
	 * its trailing zero as 40.0. Only loc_share_url is returned.
	 */
	@Override
	public String getLocShareUrl(String token, double lon, double lat, String addr) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);

		params.put("addr", addr);
		params.put("lat", lat + "");
		params.put("lon", lon + "");

		JSONObject json = urlGet(URL_GET_SHARE_LOC, params);

		return JsonParser.getString(json, "loc_share_url");
	}
	
	/**
	 * x and y are boxed Doubles, so a null one is sent as the text null instead of throwing; token
	 * and addr go in directly and must be non-null.
	 */
	@Override
	public void startNavigation(String token, Double x, Double y, String addr) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("x", x + "");
		params.put("y", y + "");
		params.put("addr", addr);	
		urlGet(URL_START_NAVIGATION, params);
		Log.i("ApiService", "startNav end");
	}
	
	/**
	 * bookAt and content go through as given; nothing from the reply is read.
	 */
	@Override
	public void subscribe(String token, String bookAt,String content) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("bookAt", bookAt);
		params.put("content", content);
		urlGet(URL_BOOK, params);
	}
	/**
	 * Uses a HashMap and sends off 0 and length 100 with the token; book_list entries keep id,
	 * bookAt and content as strings.
	 */
	@Override
	public List<SubscribeInfo> getSubscribeItems(String token, int offset,
			int length) throws ApiException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("off", "0");
		params.put("length", "100");
		JSONObject json = urlGet(URL_MYBOOKLIST, params);
		ArrayList<SubscribeInfo> siList = new ArrayList<SubscribeInfo>();
		JSONArray array = JsonParser.getJSONArray(json, "book_list");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = JsonParser.getJSONObject(array, i);
				if (null != object) {
					SubscribeInfo info = new SubscribeInfo();
					info.setId(JsonParser.getString(object, "id"));
					info.setBookAt(JsonParser.getString(object, "bookAt"));
					info.setContent(JsonParser.getString(object, "content"));
					siList.add(info);
				}
			}
		}

		return siList;
	}
	/**
	 * bookIds is one string in the caller's format; the HashMap accepts null values, unlike the
	 * Hashtable maps elsewhere.
	 */
	@Override
	public void deleteSubscribeItems(String token, String bookIds)
			throws ApiException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("bookIds", bookIds);
		urlGet(URL_DELETEBOOKS, params);
 	}
	/**
	 * Like cities, a GoodsParent is added for every slot even when the entry is null, so positions
	 * line up with the reply. Each child_list entry becomes a GoodsChild whose childId is read
	 * from the child's parent_id key.
	 */
	@Override
	public List<GoodsParent> goodsCategories() throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		JSONObject json = urlGet(URL_GOODS_CATEGORIES, params);
		
		JSONArray array = null;
		JSONObject object = null;
		// 解析列表
		List<GoodsParent> list = new ArrayList<GoodsParent>();
		array = JsonParser.getJSONArray(json, "list");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				GoodsParent gp = new GoodsParent();
				if (null != object){
					gp.setId(JsonParser.getInt(object, "id"));
					gp.setParentId(JsonParser.getInt(object, "parent_id"));
					gp.setName(JsonParser.getString(object, "name"));
					gp.setIconUrl(JsonParser.getString(object, "icon_url"));
					JSONArray childArray = null;
					JSONObject childObject = null;
					childArray = JsonParser.getJSONArray(object, "child_list");
					if (null != childArray) {
						for (int j = 0; j < childArray.length(); j++) {
							childObject = JsonParser.getJSONObject(childArray, j);
							GoodsChild gc=new GoodsChild();
							gc.setId(JsonParser.getInt(childObject, "id"));
							gc.setChildId(JsonParser.getInt(childObject, "parent_id"));
							gc.setName(JsonParser.getString(childObject, "name"));
							gp.getChildList().add(gc);
						}
					}
				}
				list.add(gp);
			}
		}

		return list;
	}
	/**
	 * Same two-level parsing as goodsCategories, against the brands endpoint.
	 */
	@Override
	public List<GoodsParent> goodsBrands() throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		JSONObject json = urlGet(URL_GOODS_BRANDS, params);
		
		JSONArray array = null;
		JSONObject object = null;
		// 解析列表
		List<GoodsParent> list = new ArrayList<GoodsParent>();
		array = JsonParser.getJSONArray(json, "list");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				GoodsParent gp = new GoodsParent();
				if (null != object){
					gp.setId(JsonParser.getInt(object, "id"));
					gp.setParentId(JsonParser.getInt(object, "parent_id"));
					gp.setName(JsonParser.getString(object, "name"));
					gp.setIconUrl(JsonParser.getString(object, "icon_url"));
					JSONArray childArray = null;
					JSONObject childObject = null;
					childArray = JsonParser.getJSONArray(object, "child_list");
					if (null != childArray) {
						for (int j = 0; j < childArray.length(); j++) {
							childObject = JsonParser.getJSONObject(childArray, j);
							GoodsChild gc=new GoodsChild();
							gc.setId(JsonParser.getInt(childObject, "id"));
							gc.setChildId(JsonParser.getInt(childObject, "parent_id"));
							gc.setName(JsonParser.getString(childObject, "name"));
							gp.getChildList().add(gc);
						}
					}
				}
				list.add(gp);
			}
		}

		return list;
	}
	/**
	 * Sends no parameters. Each list entry maps desc to description and goods_brand_id and
	 * goods_category_id to the brand and category ids; null slots are skipped.
	 */
	@Override
	public List<GoodsShowcaseList> showcaseLists() throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		JSONObject json = urlGet(URL_GOODS_SHOWCASELIST, params);
		
		JSONArray array = null;
		JSONObject object = null;
		
		// 解析列表
		List<GoodsShowcaseList> list = new ArrayList<GoodsShowcaseList>();
		array = JsonParser.getJSONArray(json, "list");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if (null != object){
					GoodsShowcaseList gsl = new GoodsShowcaseList();
					gsl.setId(JsonParser.getInt(object, "id"));
					gsl.setTitle(JsonParser.getString(object, "title"));
					gsl.setDescription(JsonParser.getString(object, "desc"));
					gsl.setPrice(JsonParser.getString(object, "price"));
					gsl.setReadNum(JsonParser.getInt(object, "read_num"));
					gsl.setLikeNum(JsonParser.getInt(object, "like_num"));
					gsl.setDetailUrl(JsonParser.getString(object, "detail_url"));
					gsl.setThumbUrl(JsonParser.getString(object, "thumb_url"));
					gsl.setBrandId(JsonParser.getInt(object, "goods_brand_id"));
					gsl.setCategoryId(JsonParser.getInt(object, "goods_category_id"));
					list.add(gsl);
				}
				
			}
		}

		return list;
	}
	/**
	 * Paged by off and length, for example off 20 and length 10 go out as 20 and 10; item parsing
	 * matches showcaseLists.
	 */
	@Override
	public List<GoodsShowcaseList> timeLineList(String token, int off,
			int length) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("off", off + "");
		params.put("length", length + "");
		JSONObject json = urlGet(URL_GOODS_TIMELINELIST, params);
		
		List<GoodsShowcaseList> list = new ArrayList<GoodsShowcaseList>();
		JSONArray array = null;
		JSONObject object = null;
		//解析原始推荐列表
		array = JsonParser.getJSONArray(json, "list");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if(null !=object){
					GoodsShowcaseList gsl = new GoodsShowcaseList();
					gsl.setId(JsonParser.getInt(object, "id"));
					gsl.setTitle(JsonParser.getString(object, "title"));
					gsl.setDescription(JsonParser.getString(object, "desc"));
					gsl.setPrice(JsonParser.getString(object, "price"));
					gsl.setReadNum(JsonParser.getInt(object, "read_num"));
					gsl.setLikeNum(JsonParser.getInt(object, "like_num"));
					gsl.setDetailUrl(JsonParser.getString(object, "detail_url"));
					gsl.setThumbUrl(JsonParser.getString(object, "thumb_url"));
					gsl.setBrandId(JsonParser.getInt(object, "goods_brand_id"));
					gsl.setCategoryId(JsonParser.getInt(object, "goods_category_id"));
					list.add(gsl);
				}
			}
		}		
		return list;
	}
	
	/**
	 * Here the description is read from intro, not desc as in the other goods lists; every other
	 * key is the same. keyword goes into the Hashtable directly, so it must be non-null.
	 */
	@Override
	public List<GoodsShowcaseList> keywordList(String token, String keyword,int off, int length)
			throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("keyword", keyword);
		params.put("off", off + "");
		params.put("length", length + "");
		JSONObject json = urlGet(URL_GOODS_KEYWORDLIST, params);
		
		List<GoodsShowcaseList> list = new ArrayList<GoodsShowcaseList>();
		JSONArray array = null;
		JSONObject object = null;
		//解析原始推荐列表
		array = JsonParser.getJSONArray(json, "list");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if(null !=object){
					GoodsShowcaseList gsl = new GoodsShowcaseList();
					gsl.setId(JsonParser.getInt(object, "id"));
					gsl.setTitle(JsonParser.getString(object, "title"));
					gsl.setDescription(JsonParser.getString(object, "intro"));
					gsl.setPrice(JsonParser.getString(object, "price"));
					gsl.setReadNum(JsonParser.getInt(object, "read_num"));
					gsl.setLikeNum(JsonParser.getInt(object, "like_num"));
					gsl.setDetailUrl(JsonParser.getString(object, "detail_url"));
					gsl.setThumbUrl(JsonParser.getString(object, "thumb_url"));
					gsl.setBrandId(JsonParser.getInt(object, "goods_brand_id"));
					gsl.setCategoryId(JsonParser.getInt(object, "goods_category_id"));
					list.add(gsl);
				}
			}
		}		
		return list;
	}
	/**
	 * goodsCategoryId + "" turns a null id into the text null, so only the token must be non-null
	 * for the Hashtable.
	 */
	@Override
	public List<GoodsShowcaseList> categoryList(String token, String goodsCategoryId,
			int off, int length) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("goodsCategoryId", goodsCategoryId + "");
		params.put("off", off + "");
		params.put("length", length + "");
		JSONObject json = urlGet(URL_GOODS_CATEGORYLIST, params);
		
		List<GoodsShowcaseList> list = new ArrayList<GoodsShowcaseList>();
		JSONArray array = null;
		JSONObject object = null;
		//解析原始推荐列表
		array = JsonParser.getJSONArray(json, "list");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if(null !=object){
					GoodsShowcaseList gsl = new GoodsShowcaseList();
					gsl.setId(JsonParser.getInt(object, "id"));
					gsl.setTitle(JsonParser.getString(object, "title"));
					gsl.setDescription(JsonParser.getString(object, "desc"));
					gsl.setPrice(JsonParser.getString(object, "price"));
					gsl.setReadNum(JsonParser.getInt(object, "read_num"));
					gsl.setLikeNum(JsonParser.getInt(object, "like_num"));
					gsl.setDetailUrl(JsonParser.getString(object, "detail_url"));
					gsl.setThumbUrl(JsonParser.getString(object, "thumb_url"));
					gsl.setBrandId(JsonParser.getInt(object, "goods_brand_id"));
					gsl.setCategoryId(JsonParser.getInt(object, "goods_category_id"));
					list.add(gsl);
				}
			}
		}		
		return list;
	}
	/**
	 * goodsBrandId is put directly, so unlike categoryList a null id throws NullPointerException
	 * from the Hashtable.
	 */
	@Override
	public List<GoodsShowcaseList> brandList(String token, String goodsBrandId,
			int off, int length) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("goodsBrandId", goodsBrandId);
		params.put("off", off + "");
		params.put("length", length + "");
		JSONObject json = urlGet(URL_GOODS_BRANDLIST, params);
		
		List<GoodsShowcaseList> list = new ArrayList<GoodsShowcaseList>();
		JSONArray array = null;
		JSONObject object = null;
		//解析原始推荐列表
		array = JsonParser.getJSONArray(json, "list");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if(null !=object){
					GoodsShowcaseList gsl = new GoodsShowcaseList();
					gsl.setId(JsonParser.getInt(object, "id"));
					gsl.setTitle(JsonParser.getString(object, "title"));
					gsl.setDescription(JsonParser.getString(object, "desc"));
					gsl.setPrice(JsonParser.getString(object, "price"));
					gsl.setReadNum(JsonParser.getInt(object, "read_num"));
					gsl.setLikeNum(JsonParser.getInt(object, "like_num"));
					gsl.setDetailUrl(JsonParser.getString(object, "detail_url"));
					gsl.setThumbUrl(JsonParser.getString(object, "thumb_url"));
					gsl.setBrandId(JsonParser.getInt(object, "goods_brand_id"));
					gsl.setCategoryId(JsonParser.getInt(object, "goods_category_id"));
					list.add(gsl);
				}
			}
		}		
		return list;
	}
	/**
	 * Records a view with goodsId only, no token.
	 */
	@Override
	public void goodsRead(int goodId) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("goodsId", goodId + "");
		urlGet(URL_GOODS_READ, params);
	}
	/**
	 * goodsLike and goodsUnLike send the same two keys to different endpoints and read nothing
	 * back.
	 */
	@Override
	public void goodsLike(String token, int goodId) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("goodsId", goodId + "");
		urlGet(URL_GOODS_LIKE, params);
	}
	@Override
	public void goodsUnLike(String token, int goodId) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("goodsId", goodId + "");
		urlGet(URL_GOODS_UNLIKE, params);
	}
	/**
	 * No paging parameters: the whole liked list is parsed in one pass with the showcase item
	 * shape.
	 */
	@Override
	public List<GoodsShowcaseList> goodsMyLike(String token)
			throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		JSONObject json = urlGet(URL_GOODS_MYLIKE, params);
		
		List<GoodsShowcaseList> list = new ArrayList<GoodsShowcaseList>();
		JSONArray array = null;
		JSONObject object = null;
		//解析原始推荐列表
		array = JsonParser.getJSONArray(json, "list");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if(null !=object){
					GoodsShowcaseList gsl = new GoodsShowcaseList();
					gsl.setId(JsonParser.getInt(object, "id"));
					gsl.setTitle(JsonParser.getString(object, "title"));
					gsl.setDescription(JsonParser.getString(object, "desc"));
					gsl.setPrice(JsonParser.getString(object, "price"));
					gsl.setReadNum(JsonParser.getInt(object, "read_num"));
					gsl.setLikeNum(JsonParser.getInt(object, "like_num"));
					gsl.setDetailUrl(JsonParser.getString(object, "detail_url"));
					gsl.setThumbUrl(JsonParser.getString(object, "thumb_url"));
					gsl.setBrandId(JsonParser.getInt(object, "goods_brand_id"));
					gsl.setCategoryId(JsonParser.getInt(object, "goods_category_id"));
					list.add(gsl);
				}
			}
		}		
		return list;
		
	}
	/**
	 * email and phoneNum are optional: each is added only when StringUtil.isValid accepts it, so a
	 * null or rejected value omits its key. token and content always go in and must be non-null.
	 */
	@Override
	public void feedBack(String token, String content, String email,
			String phoneNum) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("content", content);
		if(StringUtil.isValid(email))params.put("email", email);
		if(StringUtil.isValid(phoneNum))params.put("phoneNum", phoneNum);
		urlGet(URL_FEEDBACK, params);
	}

	/**
	 * 位置发送共享初始化，获取申请码
	 */
	@Override
	public LocShareInit locShareInit(Double x,Double y,String addr,String nick,String mobileId) throws ApiException {
		// No token is sent; the share is started from the position, addr, nick and mobileId. The
		// reply gives loc_share_id, an expiry date as text and the share link; locShareSt sends a
		// locShareId parameter.
		Map<String, String> params = new Hashtable<String, String>();
		params.put("x", x + "");
		params.put("y", y + "");
		params.put("addr", addr);
		params.put("nick", nick);
		params.put("mobileId", mobileId);
		JSONObject json = urlGet(URL_LOCSHAREINIT, params);
		
		LocShareInit lsi = new LocShareInit();
		lsi.setShareId(JsonParser.getString(json, "loc_share_id"));
		lsi.setExpireDate(JsonParser.getString(json, "expire_date"));
		lsi.setShareUrl(JsonParser.getString(json, "loc_share_url"));
		
		return lsi;
	}

	@Override
	public LocShareStatus locShareSt(String locShareId, Double x, Double y, String addr, int roleType, int status, String nick, String mobileId)
			throws ApiException {
		// roleType and status are ints sent as decimal text, and boxed x and y turn null into the
		// text null. The reply's nick, position, addr and share_status fill the returned
		// LocShareStatus.
		Map<String, String> params = new Hashtable<String, String>();
		params.put("locShareId", locShareId);
		params.put("x", x + "");
		params.put("y", y + "");
		params.put("addr", addr);
		params.put("roleType", roleType + "");
		params.put("status", status + "");
		params.put("nick", nick);
		params.put("mobileId", mobileId);
		Log.i("cqzhong", "locShareSt..更新共享状态"+"locShareId="+locShareId+"..x="+x+"..y="+y+"..addr="+addr+"..roleType="+roleType+"..status="+status+"..nick="+nick+"..mobileId="+mobileId);
		JSONObject json = urlGet(URL_LOCSHARESTATUS, params);
		
		LocShareStatus lss = new LocShareStatus();
		lss.setNick(JsonParser.getString(json, "nick"));
		lss.setX(JsonParser.getDouble(json, "x"));
		lss.setY(JsonParser.getDouble(json, "y"));
		lss.setAddress(JsonParser.getString(json, "addr"));
		lss.setStatus(JsonParser.getInt(json, "share_status"));
		
		return lss;
	}
	@Override
	public String insurance(String brandSeries, float carPrice,
			int carAge, int lastYearInsuranceNum, float compulsory, float tpl, 
			float lossDanger, float stolen, float glass, float selfIgnition,
			float noPay,float noDuty, float passenger,float marks, float price,
			String token) throws ApiException {
		// Every float goes out in Float's string form: 1500.5f gives 1500.5, 3000f gives 3000.0
		// and 12000000f gives 1.2E7, so large prices reach the server in exponent notation. Only
		// the reply's msg text is returned.
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("brandSeries", brandSeries);
		params.put("carPrice", carPrice + "");
		params.put("carAge", carAge + "");
		params.put("lastYearInsuranceNum", lastYearInsuranceNum + "");
		params.put("compulsory", compulsory + "");
		params.put("tpl", tpl + "");
		params.put("lossDanger", lossDanger + "");
		params.put("stolen", stolen + "");
		params.put("glass", glass + "");
		params.put("selfIgnition", selfIgnition + "");
		params.put("noPay", noPay + "");
		params.put("noDuty", noDuty + "");
		params.put("passenger", passenger + "");
		params.put("marks", marks + "");
		params.put("price", price + "");
		JSONObject json = urlGet(URL_INSURENCEINTENT, params);
		
		return JsonParser.getString(json, "msg");
	}

	/**
	 * Sends an empty map; each brand keeps its id, name, logo URL and begin_letter.
	 */
	@Override
	public List<CarBrand> carBrandList() throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		JSONObject json = urlGet(URL_CARBRANDLIST, params);
		List<CarBrand> list = new ArrayList<CarBrand>();
		JSONArray array = JsonParser.getJSONArray(json, "brand_list");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = JsonParser.getJSONObject(array, i);
				if (null != object) {
					CarBrand cb = new CarBrand();
					cb.setBrandId(JsonParser.getInt(object, "brand_id"));
					cb.setBrandName(JsonParser.getString(object, "brand_name"));
					cb.setLogoUrl(JsonParser.getString(object, "logo_url"));
					cb.setBeginLetter(JsonParser.getString(object, "begin_letter"));
					list.add(cb);
				}
			}
		}

		return list;
	}

	/**
	 * Keyed by brandId; writes each type_name to the info log while parsing.
	 */
	@Override
	public List<CarSeries> carSeriesList(int brandId) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("brandId", brandId + "");
		JSONObject json = urlGet(URL_CARSERIESLIST, params);
		List<CarSeries> list = new ArrayList<CarSeries>();
		JSONArray array = JsonParser.getJSONArray(json, "series_list");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = JsonParser.getJSONObject(array, i);
				if (null != object) {
					CarSeries cs = new CarSeries();
					cs.setTypeName(JsonParser.getString(object, "type_name"));
					Log.i("cqzhong", "TypeName="+cs.getTypeName());
					cs.setSeriesId(JsonParser.getInt(object, "series_id"));
					cs.setSeriesName(JsonParser.getString(object, "series_name"));
					list.add(cs);
				}
			}
		}

		return list;
	}

	/**
	 * Sends brandId under that key; price is read as an int into carPrice.
	 */
	@Override
	public List<CarSubSeries> carSubSeriesList(int brandId) throws ApiException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("brandId", brandId + "");
		JSONObject json = urlGet(URL_CARSUBLIST, params);
		List<CarSubSeries> list = new ArrayList<CarSubSeries>();
		JSONArray array = JsonParser.getJSONArray(json, "sub_series_list");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = JsonParser.getJSONObject(array, i);
				if (null != object) {
					CarSubSeries css = new CarSubSeries();
					css.setSubId(JsonParser.getInt(object, "sub_series_id"));
					css.setSubName(JsonParser.getString(object, "sub_series_name"));
					css.setCarPrice(JsonParser.getInt(object, "price"));
					list.add(css);
				}
			}
		}

		return list;
	}
	
	/**
	 * Uploads file with token and addr through urlPost. The parsed reply is not kept: success
	 * returns an empty string, and failure shows only as ApiException or IOException.
	 */
	@Override
	public String postAccidentPic(String addr, String token, File file) throws ApiException, IOException {
		Map<String, String> params = new Hashtable<String, String>();
		params.put("token", token);
		params.put("addr", addr);
		urlPost(URL_POSTACCIDENTPIC, params, file);
		return "";
	}
	/**
	 * 发送上传图片到指定的URL
	 * @param url
	 * @param params
	 * @return
	 * @throws ApiException
	 * @throws IOException
	 */
	private JSONObject urlPost(String url, Map<String, String> params, File file) throws ApiException, IOException {
		JSONObject json = null;
		
		// Unlike urlGet, only JSONException is caught; an IOException from HttpUtil.uploadFile
		// passes straight to the caller, which is why this method declares it.
		try {
			Log.i("dengchen","ApiServiceImpl.java......urlPost().....enter");
			json = HttpUtil.uploadFile(url, params, file);
			Log.i("dengchen","ApiServiceImpl.java......urlPost().....json = " + json.toString());
			
		} catch (JSONException ex) {
			Log.i("dengchen","HttpUtil.java......urlPost()...exception = " + ex.toString());
			logger.e("API响应数据解析异常", ex);
			throw ApiException.EXCEPTION_API;
			
		} 
		
		Log.i("dengchen","ApiServiceImpl.java.....urlPost()....getstatus.....url = " + url);
		
		// 判断返回状态码
		int status = ApiParser.parseStatus(json);
		
		// Same status rule as urlGet, but the thrown ApiException carries only the message and
		// status, without the reply's msg text.
		if (url == WEATHER_URL) {
		} else {
			if (status != 1) {
				throw new ApiException("API响应码错:status=" + status,
						status);
			}
		}
		return json;
	}

	/**
	 * Sends token and phoneNum through a HashMap, which accepts null values.
	 */
	@Override
	public void CallInsurancePhone(String token, String phoneNum) throws ApiException { 
		Map<String,String> params=new HashMap<String, String>();
		params.put("token", token);
		params.put("phoneNum", phoneNum);
		urlGet(URL_CALLINSURANCEPHONE, params);
	}
	
	/**
	 * date goes out as the decimal text of the int, in whatever encoding the caller chose. The
	 * counts, deductions and total use org.json getInt, which throws JSONException for a missing
	 * or non-numeric key; that is caught and rethrown as EXCEPTION_API, so one bad field fails the
	 * whole report.
	 */
	@Override
	public UBIDataReport GetDrivingBehaviorReportDay(int date,String token)
			throws ApiException {
		Map<String,String> params=new Hashtable<String, String>();
		params.put("token", token);
		params.put("date", String.valueOf(date));
		JSONObject json=urlGet(URL_GET_UBI_DAY_REPORT, params);
		UBIDataReport info=new UBIDataReport();
		try{
			info.setDistance(JsonParser.getFloat(json, "distance")); //行车距离
			info.setTake_time(json.getInt("take_time"));//行车时长
			info.setSpeed(JsonParser.getFloat(json,"speed"));//平均时速
			info.setSpeed_deduction(json.getInt("speed_deduction"));//均速扣分
			info.setOverspeed_times(json.getInt("overspeed_times"));//超速行驶次数
			info.setOverspeed_deduction(json.getInt("overspeed_deduction"));//超速行驶扣分
			info.setSpeed_up_times(json.getInt("speed_up_times"));//急加速行驶次数
			info.setSpeed_up_deduction(json.getInt("speed_up_deduction"));//急加速行驶扣分
			info.setSpeed_down_times(json.getInt("speed_down_times"));//急减速行驶次数
			info.setSpeed_down_deduction(json.getInt("speed_down_deduction"));//急减速行驶扣分
			info.setSpeed_max(JsonParser.getFloat(json,"speed_max"));//最高时速
			info.setSpeed_max_deduction(json.getInt("speed_max_deduction"));//最高时速扣分
			info.setTotal_points(json.getInt("total_points"));//综合得分
		} catch (JSONException e) {
			logger.e("API响应数据解析异常", e);
			throw ApiException.EXCEPTION_API;
		}
		return info;
	}
	
	/**
	 * Same parsing and failure rule as the day report, against the month endpoint.
	 */
	@Override
	public UBIDataReport GetDrivingBehaviorReportMon(int date,String token)
			throws ApiException {
		Map<String,String> params=new Hashtable<String, String>();
		params.put("token", token);
		params.put("date", String.valueOf(date));
		JSONObject json=urlGet(URL_GET_UBI_MON_REPORT, params);
		UBIDataReport info=new UBIDataReport();
		try{
			info.setDistance(JsonParser.getFloat(json, "distance")); //行车距离
			info.setTake_time(json.getInt("take_time"));//行车时长
			info.setSpeed(JsonParser.getFloat(json,"speed"));//平均时速
			info.setSpeed_deduction(json.getInt("speed_deduction"));//均速扣分
			info.setOverspeed_times(json.getInt("overspeed_times"));//超速行驶次数
			info.setOverspeed_deduction(json.getInt("overspeed_deduction"));//超速行驶扣分
			info.setSpeed_up_times(json.getInt("speed_up_times"));//急加速行驶次数
			info.setSpeed_up_deduction(json.getInt("speed_up_deduction"));//急加速行驶扣分
			info.setSpeed_down_times(json.getInt("speed_down_times"));//急减速行驶次数
			info.setSpeed_down_deduction(json.getInt("speed_down_deduction"));//急减速行驶扣分
			info.setSpeed_max(JsonParser.getFloat(json,"speed_max"));//最高时速
			info.setSpeed_max_deduction(json.getInt("speed_max_deduction"));//最高时速扣分
			info.setTotal_points(json.getInt("total_points"));//综合得分
		} catch (JSONException e) {
			logger.e("API响应数据解析异常", e);
			throw ApiException.EXCEPTION_API;
		}
		return info;
	}
	
	/**
	 * Each lists entry becomes one overspeed segment: the times and take_time stay strings, while
	 * coordinates, distance and speeds are floats. average_speed is stored through
	 * setAveraged_speed.
	 */
	@Override
	public List<UBIOverSpeedData> GetOverspeedRecord(int date,String token) 
		throws ApiException {
		Map<String,String> params=new Hashtable<String, String>();
		params.put("date", String.valueOf(date));
		params.put("token", token);
		JSONObject json=urlGet(URL_GET_UBI_OVERSPEED_DATA, params);
		
		JSONArray array = null;
		JSONObject object = null;

		// 解析列表
		List<UBIOverSpeedData> list = new ArrayList<UBIOverSpeedData>();
		array = JsonParser.getJSONArray(json, "lists");
		if (null != array) {
			for (int i = 0; i < array.length(); i++) {
				object = JsonParser.getJSONObject(array, i);
				if (null != object) {
					UBIOverSpeedData info = new UBIOverSpeedData();				
					info.setStart_time(JsonParser.getString(object, "start_time"));
					info.setStart_lon(JsonParser.getFloat(object, "start_lon"));
					info.setStart_lat(JsonParser.getFloat(object, "start_lat"));
					info.setEnd_time(JsonParser.getString(object, "end_time"));
					info.setEnd_lon(JsonParser.getFloat(object,"end_lon"));
					info.setEnd_lat(JsonParser.getFloat(object,"end_lat"));
					info.setDistance(JsonParser.getFloat(object,"distance"));
					info.setTake_time(JsonParser.getString(object, "take_time"));
					info.setAveraged_speed(JsonParser.getFloat(object,"average_speed"));//平均速度
					info.setMax_speed(JsonParser.getFloat(object,"max_speed"));//超速路段最大速度
					info.setOverspeed_take_time(JsonParser.getString(object,"overspeed_take_time"));//超速时长
					list.add(info);
				}
			}
		}
		return list;
	}
	
	/**
	 * startId and length page the list, and storeId goes out under the key storeID. descrition is
	 * read with that spelling, matching the reply key.
	 */
	@Override
	public List<RccGoods> GetGoods(int type, int startId, int length,int storeId, String token) throws ApiException {
		Map<String, String> params=new Hashtable<String, String>();
		params.put("token", token);
		params.put("type", String.valueOf(type));
		params.put("startId", String.valueOf(startId));
		params.put("length", String.valueOf(length));
		params.put("storeID", String.valueOf(storeId));
		JSONObject json=urlGet(URL_GET_GOOD_LIST, params);
		List<RccGoods> list=new ArrayList<RccGoods>();
		JSONArray array=JsonParser.getJSONArray(json, "lists");
		if(null!=array){
			for(int i=0;i<array.length();i++){
				JSONObject object=JsonParser.getJSONObject(array, i);
				if(null!=object){
					RccGoods info=new RccGoods();
					info.setDescrition(JsonParser.getString(object, "descrition"));
					info.setId(JsonParser.getInt(object, "id"));
					info.setImage_url(JsonParser.getString(object, "image_url"));
					info.setPrice_now(JsonParser.getFloat(object, "price_now"));
					info.setPrice_original(JsonParser.getFloat(object, "price_original"));
					info.setTitle(JsonParser.getString(object, "title"));
					info.setSales_volume(JsonParser.getInt(object, "sales_volume"));
					list.add(info);
				}
			}
		}
		return list;
	}

	/**
	 * Top-level fields fill the detail, then each image_list entry adds its url, in order, to a
	 * new list; the shop phone comes from the phone key.
	 */
	@Override
	public RccGoodDetail GetGoodDetail(int goodId, String token)
			throws ApiException {
		RccGoodDetail info=new RccGoodDetail();
		Map<String,String> params=new Hashtable<String, String>();
		params.put("token", token);
		params.put("goodId", String.valueOf(goodId));
		JSONObject json=urlGet(URL_GET_GOOD_DETAIL, params);
		info.setAttribute_url(JsonParser.getString(json, "attribute_url"));
		info.setContent_url(JsonParser.getString(json, "content_url"));
		info.setCity(JsonParser.getString(json, "city"));
		info.setProvince(JsonParser.getString(json, "province"));
		info.setTitle(JsonParser.getString(json, "title"));
		info.setDescrition(JsonParser.getString(json, "descrition"));
		info.setDelivery_price(JsonParser.getFloat(json,"delivery_price"));
		info.setPrice_now(JsonParser.getFloat(json, "price_now"));
		info.setPrice_original(JsonParser.getFloat(json, "price_original"));
		info.setSales_volume(JsonParser.getInt(json, "sales_volume"));
		info.setDelivery_status(JsonParser.getInt(json, "delivery_status"));
		info.setShop_id(JsonParser.getInt(json, "shop_id"));
		JSONArray array=JsonParser.getJSONArray(json, "image_list");
		List<String> img=new ArrayList<String>();
		if(null!=array){
			for(int i=0;i<array.length();i++){
				JSONObject object=JsonParser.getJSONObject(array, i);
				img.add(JsonParser.getString(object, "url"));
			}
		}
		info.setImg_list(img);
		info.setShop_phone(JsonParser.getString(json, "phone"));
		return info;
	}

	/**
	 * Each lists entry is a name and value pair, with value stored as attr.
	 */
	@Override
	public List<RccGoodAttr> GetGoodAttribute(int goodId, String token)
			throws ApiException {
		Map<String,String> params=new Hashtable<String, String>();
		params.put("token", token);
		params.put("goodId", String.valueOf(goodId));
		JSONObject json=urlGet(URL_GET_GOOD_ATTR, params);
		List<RccGoodAttr> list=new ArrayList<RccGoodAttr>();
		JSONArray array=JsonParser.getJSONArray(json, "lists");
		if(null!=array){
			for(int i=0;i<array.length();i++){
				JSONObject json1=JsonParser.getJSONObject(array, i);
				if(null!=json1){
					RccGoodAttr info=new RccGoodAttr();
					info.setAttr(JsonParser.getString(json1, "value"));
					info.setName(JsonParser.getString(json1, "name"));
					list.add(info);
				}
			}
		}
		return list;
	}

	/**
	 * lat and lon are read as floats, while the GPS methods read coordinates as doubles.
	 */
	@Override
	public RccShopInfo GetShopInfo(int shopId, String token)
			throws ApiException {
		RccShopInfo info=new RccShopInfo();
		Map<String,String> params=new Hashtable<String, String>();
		params.put("token", token);
		params.put("shopId", String.valueOf(shopId));
		JSONObject json=urlGet(URL_GET_SHOP_INFO, params);
		info.setAddress(JsonParser.getString(json, "address"));
		info.setDescription(JsonParser.getString(json, "description"));
		info.setName(JsonParser.getString(json, "name"));
		info.setPhone(JsonParser.getString(json, "phone"));
		info.setLat(JsonParser.getFloat(json, "lat"));
		info.setLon(JsonParser.getFloat(json, "lon"));
		return info;
	}

	/**
	 * Each address keeps id, postcode and status as ints and name, address and phone as text.
	 */
	@Override
	public List<RccReceiverAddr> GetReceiverList(String token)
			throws ApiException {
		List<RccReceiverAddr> list=new ArrayList<RccReceiverAddr>();
		Map<String,String> params=new Hashtable<String, String>();
		params.put("token", token);
		JSONObject json=urlGet(URL_GET_RECV_LIST, params);
		JSONArray array=JsonParser.getJSONArray(json, "lists");
		if(null!=array){
			for(int i=0;i<array.length();i++){
				JSONObject json1=JsonParser.getJSONObject(array, i);
				if(null!=json1){
					RccReceiverAddr info=new RccReceiverAddr();
					info.setAddress(JsonParser.getString(json1, "address"));
					info.setName(JsonParser.getString(json1, "name"));
					info.setPhone(JsonParser.getString(json1, "phone"));
					info.setId(JsonParser.getInt(json1, "id"));
					info.setPostcode(JsonParser.getInt(json1, "postcode"));
					info.setStatus(JsonParser.getInt(json1, "status"));
					list.add(info);
				}
			}
		}
		return list;
	}

	/**
	 * status and postcode go out as decimal text; only the reply's msg is returned.
	 */
	@Override
	public String AddReceiverInfo(String name, String address, String phone,
			int status, int postcode, String token) throws ApiException {
		Map<String,String> params=new Hashtable<String, String>();
		params.put("token", token);
		params.put("name", name);
		params.put("address", address);
		params.put("phone", phone);
		params.put("status", String.valueOf(status));
		params.put("postcode", String.valueOf(postcode));
		JSONObject json=urlGet(URL_ADD_RECV_ADDR, params);
		return JsonParser.getString(json, "msg");
	}

	/**
	 * Same fields as AddReceiverInfo plus the id of the address being changed.
	 */
	@Override
	public String UpdateReceiverInfo(int id, String name, String address,
			String phone, int status, int postcode, String token)
			throws ApiException {
		Map<String,String> params=new Hashtable<String, String>();
		params.put("token", token);
		params.put("name", name);
		params.put("address", address);
		params.put("phone", phone);
		params.put("status", String.valueOf(status));
		params.put("postcode", String.valueOf(postcode));
		params.put("id", String.valueOf(id));
		JSONObject json=urlGet(URL_UPDATE_RECV_ADDR, params);
		return JsonParser.getString(json, "msg");
	}

	/**
	 * Sends the address id; only the reply's msg is returned.
	 */
	@Override
	public String DelReceiverInfo(int id, String token) throws ApiException {
		Map<String,String> params=new Hashtable<String, String>();
		params.put("token", token);
		params.put("id", String.valueOf(id));
		JSONObject json=urlGet(URL_DEL_RECV_ADDR, params);
		return JsonParser.getString(json, "msg");
	}

	/**
	 * Uses a HashMap, so a null message or standard enters the map instead of throwing. The
	 * reply's id, prepay_id, trade_number and notify_url come back together in RccAddOrder.
	 */
	@Override
	public RccAddOrder AddOrder(int goodId, String address, String phone,
			int postcode, String name, String message, int amount,
			int payType,String standard, String token) throws ApiException {
		Map<String,String> params=new HashMap<String, String>();
		params.put("token", token);
		params.put("name", name);
		params.put("address", address);
		params.put("phone", phone);
		params.put("message", message);
		params.put("goodId", String.valueOf(goodId));
		params.put("postcode", String.valueOf(postcode));
		params.put("amount", String.valueOf(amount));
		params.put("payType", String.valueOf(payType));
		params.put("standard", standard);
		JSONObject json=urlGet(URL_ADD_ORDER, params);
		RccAddOrder info=new RccAddOrder();
		 info.setId(JsonParser.getInt(json, "id"));
		 info.setPrepay_id(JsonParser.getString(json, "prepay_id"));
		 info.setTrade_numder(JsonParser.getString(json, "trade_number"));
		 info.setNotify_url(JsonParser.getString(json, "notify_url"));
		return info;
	}
	/**
	 * amount is stored through setAmout; prices are floats, id and status ints, and the goods and
	 * shop details text.
	 */
	@Override
	public List<RccOrder> GetOrderingList(String token) throws ApiException {
		List<RccOrder> list=new ArrayList<RccOrder>();
		Map<String,String> params=new Hashtable<String, String>();
		params.put("token", token);
		JSONObject json=urlGet(URL_GET_ORDER_LIST, params);
		JSONArray array=JsonParser.getJSONArray(json, "lists");
		if(null!=array){
			for(int i=0;i<array.length();i++){
				JSONObject json1=JsonParser.getJSONObject(array, i);
				if(null!=json1){
					RccOrder info=new RccOrder();
					info.setAmout(JsonParser.getInt(json1, "amount"));
					info.setTotal_price(JsonParser.getFloat(json1, "total_price"));
					info.setUnit_price(JsonParser.getFloat(json1, "unit_price"));
					info.setId(JsonParser.getInt(json1, "id"));
					info.setStatus(JsonParser.getInt(json1, "status"));
					info.setGood_description(JsonParser.getString(json1, "good_description"));
					info.setGood_image(JsonParser.getString(json1, "good_image"));
					info.setGood_name(JsonParser.getString(json1, "good_name"));
					info.setShop_name(JsonParser.getString(json1, "shop_name"));
					info.setShop_phone(JsonParser.getString(json1, "shop_phone"));
					list.add(info);
				}
			}
		}
		return list;
	}
	/**
	 * The order is named by both orderingId and tradeNumber; only the reply's msg is returned.
	 */
	@Override
	public String DeleteOrdering(int orderingId, String tradeNumber,
			String token) throws ApiException {
		Map<String, String> params=new Hashtable<String, String>();
		params.put("token", token);
		params.put("orderingId", String.valueOf(orderingId));
		params.put("tradeNumber", tradeNumber);
		JSONObject json=urlGet(URL_DEL_ORDER, params);
		return JsonParser.getString(json, "msg");
	}

	/**
	 * Copies the flat order reply field by field; here delivery_price is read as an int, while
	 * GetGoodDetail reads that key as a float.
	 */
	@Override
	public RccOrderDetail GetOrderingDetail(int orderingId,String tradeNumber, String token) throws ApiException {
		Map<String,String> params=new Hashtable<String, String>();
		params.put("token", token);
		params.put("orderingId", String.valueOf(orderingId));
		params.put("tradeNumber", tradeNumber);
		RccOrderDetail information=new RccOrderDetail();
		JSONObject json=urlGet(URL_GET_ORDER_DETAIL, params);
		information.setAddress(JsonParser.getString(json, "address"));
		information.setAmount(JsonParser.getInt(json, "amount"));
		information.setCreate_date(JsonParser.getString(json, "create_date"));
		information.setDeliver_date(JsonParser.getString(json, "deliver_date"));
		information.setDelivery_price(JsonParser.getInt(json, "delivery_price"));
		information.setEnd_date(JsonParser.getString(json, "end_date"));
		information.setGood_description(JsonParser.getString(json,"good_description"));
		information.setGood_id(JsonParser.getInt(json, "good_id"));
		information.setGood_image(JsonParser.getString(json, "good_image"));
		information.setGood_title(JsonParser.getString(json, "good_title"));
		information.setMessage(JsonParser.getString(json, "message"));
		information.setName(JsonParser.getString(json, "name"));
		information.setPay_date(JsonParser.getString(json, "pay_date"));
		information.setPay_type(JsonParser.getInt(json, "pay_type"));
		information.setPhone(JsonParser.getString(json, "phone"));
		information.setPostcode(JsonParser.getInt(json, "postcode"));
		information.setShop_id(JsonParser.getInt(json, "shop_id"));
		information.setShop_name(JsonParser.getString(json, "shop_name"));
		information.setTotal_price(JsonParser.getFloat(json, "total_price"));
		information.setTrade_number(JsonParser.getString(json, "trade_number"));
		information.setUnit_price(JsonParser.getFloat(json, "unit_price"));
		information.setOrdering_status(JsonParser.getInt(json, "ordering_status"));
		information.setPrepayID(JsonParser.getString(json,"prepay_id"));
		information.setStandard(JsonParser.getString(json,"standard"));
		information.setNotify_url(JsonParser.getString(json,"notify_url"));
		return information;
	}

	/**
	 * Each lists entry becomes one RccGoodStandard with name, prompt_words, type and a values
	 * list. If reading a values element throws JSONException, the stack trace is printed, values
	 * stays unset and the entry is still added, so the call does not fail.
	 */
	@Override
	public List<RccGoodStandard> GetGoodStandard(int goodId, String token)
			throws ApiException {
		Map<String,String> params=new Hashtable<String, String>();
		params.put("token", token);
		params.put("goodId", String.valueOf(goodId));
		List<RccGoodStandard> list=new ArrayList<RccGoodStandard>();
		JSONObject json=urlGet(URL_GET_GOOD_STANDARD, params);
		JSONArray array=JsonParser.getJSONArray(json, "lists");
		if(null!=array){
			for(int i=0;i<array.length();i++){
				JSONObject json1=JsonParser.getJSONObject(array, i);
				if(null!=json1){
					RccGoodStandard information=new RccGoodStandard();
					information.setName(JsonParser.getString(json1, "name"));
					information.setPrompt_words(JsonParser.getString(json1, "prompt_words"));
					information.setType(JsonParser.getInt(json1, "type"));
					JSONArray array1=JsonParser.getJSONArray(json1, "values");
					if(null!=array1){
						try {
							List<String> list1 = new ArrayList<String>();
							for(int j=0;j<array1.length();j++){
								list1.add(array1.getString(j));
							}
	
							information.setValues(list1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					list.add(information);
				}
			}
		}
		return list;
	}
	/**
	 * The trade number goes out under trade_number, while DeleteOrdering and GetOrderingDetail use
	 * tradeNumber; orderingId, payType and status go out as decimal text.
	 */
	@Override
	public String UpdatePaymentStatus(String tradeNumber, int orderingId,
			int payType, int status,String token) throws ApiException {
		Map<String,String> params=new Hashtable<String, String>();
		params.put("token", token);
		params.put("orderingId", String.valueOf(orderingId));
		params.put("trade_number", tradeNumber);
		params.put("payType", String.valueOf(payType));
		params.put("status", String.valueOf(status));
		JSONObject json=urlGet(URL_UPDATE_ORDER_STATUS, params);
		return JsonParser.getString(json, "msg");
	}
}
