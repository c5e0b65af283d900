package com.lordavo.dika.api;

import java.io.File;
import java.util.Map;

/**
 * Every call except token returns nothing, and outcomes reach the caller only through the listener
 * passed in.
 */
public interface IApiManager {
    /**
     * Notice:前端到后台的参数，不要使用json对象
     *
     * @param account      大后台分配用户名
     * @param password     大后台分配密码
     * @param parms
     * @param listener
     */
    void adminLogin(String account, String password, Map parms, IApiListener listener);

    /**
     * The only member that returns a value directly, a String for the given key.
     */
    String token(String key);

    /**
     * 获取设备的基本信息
     *
     * @param parms
     * @param apiListener
     */
    void deviceInfo(Map parms, IApiListener apiListener);

    /**
     * Unlike the other calls, logout takes the token explicitly.
     */
    void logout(String token, Map parms, IApiListener apiListener);

    /**
     * 绑定user_id
     *
     * @param account    登录的account
     * @param password   登录的password
     * @param deviceId   device_id
     * @param parms
     * @param apiListener
     */
    void login(String account, String password, String deviceId, Map parms, IApiListener apiListener);

    /**
     * 修改密码
     *
     * @param old_pwd
     * @param new_pwd
     * @param parms
     * @param apiListener
     */
    void modifyPwd(String old_pwd, String new_pwd, Map parms, IApiListener apiListener);

    /**
     * app版本自动更新接口
     *
     * @param app_type
     * @param parms
     * @param apiListener
     */
    void getAppVersion(String app_type, Map parms, IApiListener apiListener);

    /**
     * 订阅管理接口
     *
     * @param parms
     * @param apiListener
     */
    void getSubscribeItems(Map parms, IApiListener apiListener);

    /**
     * The service id and the subscribe flag both travel as Strings.
     */
    void subscribe(String service_id, String subscribe, Map parms, IApiListener apiListener);

    /**
     * 删除服务
     *
     * @param service_ids
     * @param parms
     * @param apiListener
     */
    void deleteSubscribeItems(String service_ids, Map parms, IApiListener apiListener);

    /**
     * 消息管理接口
     *
     * @param parms
     * @param apiListener
     */
    void messages(Map parms, IApiListener apiListener);

    /**
     * Several ids go as one String, as in deleteSubscribeItems.
     */
    void deleteMessages(String ids, Map parms, IApiListener apiListener);

    /**
     * 中控基本信息
     *
     * @param parms
     * @param apiListener
     */
    void getCentralInfo(Map parms, IApiListener apiListener);

    /**
     * 获取车辆品牌信息
     *
     * @param parms
     * @param apiListener
     */
    void carInfo(Map parms, IApiListener apiListener);

    /*
     * 绑定百度userq_id
     */
    void updateBaiduUserid(String baidu_userid, String channaid, String appid, String deviceid, String timestamp, String sign, Map parms, IApiListener apiListener);

    /**
     * 意见反馈
     *
     * @param content
     * @param phone
     * @param parms
     * @param apiListener
     */
    void feedBack(String content, String phone, String pic, Map parms, IApiListener apiListener);

    /**
     * 代驾服务点击接口
     *
     * @param parms
     * @param apiListener
     */
    void remindService(Map parms, IApiListener apiListener);

    /**
     * 请求位置分享链接
     *
     * @param latitude
     * @param longitude
     * @param address
     * @param toName
     * @param toNumber
     * @param parms
     * @param apiListener
     */
    void reqLocShare(Double latitude, Double longitude, String address, String toName, String toNumber, Map parms, IApiListener apiListener);

    /**
     * 起始点分享
     *
     * @param latitude
     * @param longitude
     * @param address
     * @param parms
     * @param apiListener
     */
    void startNavigation(Double latitude, Double longitude, String address, Map parms, IApiListener apiListener);

    /**
     * 根据车牌号,获取违章数目,缴费等
     *
     * @param carNo
     * @param engineNo
     * @param frameNo
     * @param province
     * @param city
     * @param parms
     * @param apiListener
     */
    void illegalInfo(String carNo, String engineNo, String frameNo, String province, String city, Map parms, IApiListener apiListener);

    /**
     * 获取天气信息
     *
     * @param city
     * @param province
     * @param address
     * @param parms
     * @param apiListener
     */
    void getWeatherInfo(String city, String province, String address, Map parms, IApiListener apiListener);

    // 城市列表
    void cities(Map parms, IApiListener apiListener);

    //*******************************************     维保     *************************************************************

    /**
     * 维保项目列表
     *
     * @param parms
     * @param apiListener
     */
    void getMaintainCycle(String device_id, Map parms, IApiListener apiListener);

    /**
     * OBD 信息
     *
     * @param parms
     * @param apiListener
     */
    void obdInfo(Map parms, IApiListener apiListener);

    // 健康服务
    void healthService(Map parms, IApiListener apiListener);

    /**
     * 故障码概览
     *
     * @param parms
     * @param apiListener
     */
    void errorCodes(Map parms, IApiListener apiListener);

    /**
     * 故障码详情
     *
     * @param code
     * @param parms
     * @param apiListener
     */
    void getErrDetail(String code, Map parms, IApiListener apiListener);

    /**
     * 历史故障码列表
     *
     * @param parms
     * @param apiListener
     */
    void getErrList(Map parms, IApiListener apiListener);

    /**
     * 维保记录信息
     *
     * @param parms
     * @param apiListener
     */
    void getMaintainList(Map parms, IApiListener apiListener);

    /**
     * 全新功能历史车辆健康状态
     *
     * @param parms
     * @param apiListener
     */
    void getHealthList(Map parms, IApiListener apiListener);

    /**
     * 全新功能历史车辆报警信息
     *
     * @param parms
     * @param apiListener
     */
    void getImpactList(Map parms, IApiListener apiListener);

    // 历史翻车报警信息
    void getRolloverList(Map parms, IApiListener apiListener);

    // 超速记录
    void GetOverspeedRecord(int time, Map parms, IApiListener apiListener);

    /**
     * 获取车牌归属地
     *
     * @param license
     * @param parms
     * @param apiListener
     */
    void getUserInfoByLicense(String license, Map parms, IApiListener apiListener);

    /**
     * 根据id获取车牌归属地
     *
     * @param deviceId
     * @param parms
     * @param apiListener
     */
    void getUserInfoByDevice(String deviceId, Map parms, IApiListener apiListener);

    void getSOSList(Map parms, IApiListener apiListener);

    /**
     * 设置是否接收平台推送
     *
     * @param state
     */
    void setPushConfig(long state, Map parms, IApiListener apiListener);

    /**
     * 获取接收平台推送状态
     */
    void getPushConfig(Map parms, IApiListener apiListener);

    /**
     * 获取车辆位置
     *
     * @param apiListener
     */
    void getCarLocation(String deviceId, Map parms, IApiListener apiListener);

    /**
     * 更新位置状态
     *
     * @param latitude
     * @param longitude
     * @param address
     * @param isReachDestination
     */
    void updateLocSt(String toId, Double latitude, Double longitude, String address, int isReachDestination, int locShareType, String busId, String toName, Map parms, IApiListener apiListener);

    /**
     * o40:驾驶行为月报
     *
     * @param time
     * @param parms
     * @param apiListener
     */
    void GetDrivingBehaviorReportMon(int time, Map parms, IApiListener apiListener);

    /**
     * o40:驾驶行为日报
     *
     * @param time
     * @param parms
     * @param apiListener
     */
    void GetDrivingBehaviorReportDay(int time, Map parms, IApiListener apiListener);

    /**
     * 其他:实时天气
     *
     * @param city
     * @param parms
     * @param apiListener
     */
    void getCurrWeather(String city, Map parms, IApiListener apiListener);

    /**
     * 其他:三天天气预测
     *
     * @param city
     * @param parms
     * @param apiListener
     */
    void getDaysWeather(String city, Map parms, IApiListener apiListener);

    /**
     * 电子围栏
     *
     * @param longitude
     * @param parms
     * @param apiListener
     */
    void issueFence(int longitude, Map parms, IApiListener apiListener);

    /**
     * 电子围栏状态信息
     *
     * @param parms
     * @param apiListener
     */
    void getFenceStatus(Map parms, IApiListener apiListener);

    /**
     * 删除电子围栏
     *
     * @param parms
     * @param apiListener
     */
    void cancelFence(Map parms, IApiListener apiListener);

    // 添加隐身计划
    void addHidePlan(Map parms, IApiListener apiListener);

    // 取消隐身计划
    void cancelHidePlan(int id, Map parms, IApiListener apiListener);

    /**
     * 获取保险信息
     *
     * @param parms
     * @param listener
     */
    void getInsuranceList(Map parms, IApiListener listener);

    /**
     * 拨打保险电话
     *
     * @param insuranceCode
     * @param parms
     * @param apiListener
     */
    void CallInsurancePhone(String insuranceCode, Map parms, IApiListener apiListener);

    /**
     * 获取车辆年检
     *
     * @param parms
     * @param apiListener
     */
    void getInspectionList(Map parms, IApiListener apiListener);

    /**
     * 套餐
     *
     * @param insuranceNo
     * @param parms
     * @param apiListener
     */
    void updateInsurance(String insuranceNo, float remAmount, int remDays, int remKm, float insuranceTax, float cmpIns, float drvIns, float psgIns, float careCarIns, float photoIns, float spontIns, float boatTax, float naviService2, float naviService1, float maintenance, Map parms, IApiListener apiListener);

    /**
     * 获取发票抬头
     *
     * @param parms
     * @param apiListener
     */
    void storeInfo(Map parms, IApiListener apiListener);

    /**
     * 获取消息提醒列表
     *
     * @param status  流量状态，默认为空
     * @param parms
     * @param apiListener
     */
    void getRemindList(String status, String minDate, String maxDate, Map parms, IApiListener apiListener);

    /**
     * 获取ECODI数据
     *
     * @param parms
     * @param apiListener
     */
    void oilAnalyze(Map parms, IApiListener apiListener);

    /**
     * 发现===>获取新闻类型
     *
     * @param apiListener
     */
    void getNewsType(Map parms, IApiListener apiListener);

    /**
     * 发现===>获取新闻列表
     *
     * @param type
     * @param page
     * @param size
     * @param parms
     * @param apiListener
     */
    void getNewsList(int type, int page, int size, Map parms, IApiListener apiListener);

    /**
     * 发现===>获取新闻详情
     *
     * @param id
     * @param apiListener
     */
    void getNewsDetails(int id, Map parms, IApiListener apiListener);

    /**
     * GPS历史轨迹
     *
     * @param device_id
     * @param start_time 2014-03-27 13:00:00
     * @param parms
     * @param apiListener
     */
    void gpsHistory(String device_id, String start_time, Map parms, IApiListener apiListener);

    // GPS轨迹
    void gpsTrack(Map parms, IApiListener apiListener);

    void getGoodsCategories(Map params, IApiListener apiListener);//获取商品分类
    void getGoodsBrands(Map params, IApiListener apiListener);//获取商品品牌
    void getGoodsShowcaseList(Map params, IApiListener apiListener);//获取人气推荐商品列表
    void getGoodsMyLike(Map params,IApiListener apiListener);
    /**
     * page and page_capacity page the result. The three search calls share this shape and differ
     * only in the first key.
     */
    void goodsKeywordSearch(String keyword,int page,int page_capacity,Map params,IApiListener apiListener);
    void goodsCategorySearch(String categoryId,int page,int page_capacity,Map params,IApiListener apiListener);
    void goodsBrandSearch(String brandId,int page,int page_capacity,Map params,IApiListener apiListener);
    /**
     * Takes a page but no page size, unlike the searches above.
     */
    void getGoodsTimeLineList(int category_id,int page,Map params,IApiListener apiListener);//获取商品时取间轴列表
    /**
     * good_id is an int here, while the search calls take category and brand ids as Strings.
     */
    void memGoodsRead(int good_id,Map params,IApiListener apiListener);//浏览商品
    void memGoodsLike(int good_id,Map params,IApiListener apiListener);//“我喜欢了”
    void memGoodsUnLike(int good_id,Map params,IApiListener apiListener);//取消“我喜欢了”

    void GetShopInfo(int merchant_id, Map parms, IApiListener apiListener);//获取商家(4S店)详情

    /**
     * Primitive doubles require a location. reqLocShare, startNavigation and updateLocSt take
     * boxed Double, which also admits null.
     */
    void getLocShareUrl(double latitude, double longitude, String address, Map parms, IApiListener listener);

    /**
     * Uploads one File per call.
     */
    void postAccidentPic(String accidentId, File files, Map parms, IApiListener apiListener);

    void GetGoodStandard(int good_id, Map params, IApiListener apiListener);//获取商品规格信息

    void GetGoodAttr(int good_id, Map params, IApiListener apiListener);//获取商品属性

    void GetOrderList(Map params, IApiListener apiListener);//获取订单列表

    /**
     * An order is identified by both order_id and order_code, and DelOrder takes the same pair.
     */
    void GetOrderDetail(int order_id, String order_code, Map params, IApiListener apiListener);//获取订单详情

    void DelOrder(int order_id, String order_code, Map params, IApiListener apiListener);//删除订单

    void GetRecvList(Map params, IApiListener apiListener);//获取收货人地址列表

    /**
     * Same fields as AddReceiverAddr, plus the id of the address to change.
     */
    void UpdateReceiverAddr(int id, String recv_name, String recv_phone, String recv_address, int province_id, int city_id, Map params, IApiListener apiListener);//修改用户收货地址信息id, RecvName RecvPhone 收人姓名 收人电话 RecvAddr 收人地址 ProvinceId 省ID CityId 市ID

    void AddReceiverAddr(String recv_name, String recv_phone, String recv_address, int province_id, int city_id, Map params, IApiListener apiListener);//添加收获人地址

    void DelReceiverAddr(int id, Map params, IApiListener apiListener);//删除收货人地址

    /**
     * categoryId and brand_id filter the list, and page with pageSize pages it.
     */
    void GetGoods(int categoryId, int brand_id, int page, int pageSize, Map params, IApiListener apiListener);//获取商品列表

    void GetGoodDetail(int good_id, Map params, IApiListener apiListener);//获取商品详情

    /**
     * The caller supplies order_code when creating the order. UpdatePaymentStatus, GetOrderDetail
     * and DelOrder take an order_code as well.
     */
    void AddOrder(int good_id, String order_code, String recv_text, int shoppnum, String recv_name, String recv_phone, int payment, int is_package, String message, Map params, IApiListener apiListener);

    void UpdatePaymentStatus(String order_code, int order_id, int status, int status_text, Map params, IApiListener apiListener);//修改支付

    /**
     * Car models are fetched in three levels: the brand list, then series by car_brand_id, then
     * sub-series by car_series_id.
     */
    void GetCarBrandList(Map params, IApiListener apiListener);

    void GetCarSeriesList(int car_brand_id, Map params, IApiListener apiListener);
    void GetCarSubSeriesList(int car_series_id, Map params, IApiListener apiListener);
}
