/*
 * Declares one service contract that covers accident, maintenance and health queries, device and
 * car data, a shop with goods, orders and receiver addresses, news, weather, location sharing,
 * fences and driving reports. Every method is declared to throw ApiException, so each caller must
 * catch or rethrow it. postAccidentPic also throws IOException. Callers are identified by a user
 * token, a phone number or a device id, and these are passed as plain String arguments on each
 * call.
 */
package com.lordavo.dika.api;

import com.lordavo.dika.pojo.AutoGpsInfo;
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
import com.lordavo.dika.pojo.DaysWthDetails;
import com.lordavo.dika.pojo.DeviceInfo;
import com.lordavo.dika.pojo.Drives;
import com.lordavo.dika.pojo.ErrInfo;
import com.lordavo.dika.pojo.ErrorCode;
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
import com.lordavo.dika.pojo.NewsDetails;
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
import com.lordavo.version.UpdataInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The interface has no fields, so any token, session or connection state lives in the implementing
 * class, and each call carries its own identifiers.
 */
public interface IApiService {

    /**
     * 获取定损理赔进度
     */
    InsuranceState getInsuranceList(String token) throws ApiException;

    /**
     * 获取检查保养列表
     */
    InspectionState getInspectionList(String token) throws ApiException;

    /**
     * 获取车辆健康状态
     */
    HealthState getHealthList(String token) throws ApiException;

    /**
     * 获取翻车事故列表
     */
    List<RequestInfo> getRolloverList(String token) throws ApiException;

    /**
     * 获取碰撞事故列表
     */
    List<RequestInfo> getImpactList(String token) throws ApiException;

    /**
     * 获取SOS请求列表
     */
    List<RequestInfo> getSOSList(String token) throws ApiException;

    /**
     * 获取故障诊断请求列表
     */
    List<RequestInfo> getErrList(String token) throws ApiException;

    /**
     * 获取故障诊断内容
     */
    List<ErrInfo> getErrDetail(String token, String requestNo) throws ApiException;


    /**
     * 提交意见反馈
     */
    void feedBack(String feedback, String phoneNo, String deviceInfo,
                         String appInfo) throws ApiException;

    /**
     * 查询检查保养
     */
    MaintainState getMaintainList(String token) throws ApiException;

    /**
     * 获取版本号
     */
    UpdataInfo getAppVersion(String type) throws ApiException;

    /**
     * 报警电话联系
     */
    void CallInsurancePhone(String token,String operator) throws ApiException;

    /**
     * 上传事故视频图片
     */
    String postAccidentPic(String phoneNo, String deviceId, File files)
            throws ApiException, IOException;

    /**
     * 获取车机状态
     */
    CarStatus central(String deviceId) throws ApiException;

    /**
     * 获取车机信息
     */
    DeviceInfo deviceInfo(String deviceId) throws ApiException;

    /**
     * 获取保养规则
     */
    List<MaintainCycle> maintainItems(String deviceId, String type) throws ApiException;

    /**
     * 获取车内环境
     */
    CarObd obdInfo(String deviceId) throws ApiException;


    /**
     * Seven String parameters follow one another, so the compiler cannot catch two swapped
     * arguments; callers must keep exactly this order.
     */
    void updateBaiduUserid(String baiduUserId,String channelId,String appId,String deviceType,String deviceId,String userToken,String phoneNo) throws ApiException;

    List<RccReceiverAddr> GetReceiverList(String deviceId) throws ApiException;

    /**
     * masterId, pClassId, page and size are all plain ints in a row, so an argument placed in the
     * wrong slot still compiles without warning.
     */
    List<RccGoods> GetGoods(int masterId,int pClassId, int page, int size, String deviceId) throws ApiException;

    /**
     * Takes both a userId and an orderNo together with the good, its standard ids joined in one
     * String, and the buy count and pay type as ints; failure surfaces only as ApiException, not
     * as a null result in the signature.
     */
    RccAddOrder AddOrder(int userId, String phone, String orderNo, int goodId, String standardIds, String goodStandard, int buyNum, int payType, String remark, String deviceId) throws ApiException;

    RccShopInfo GetShopInfo(int shopId, String deviceId) throws ApiException;

    RccGoodDetail GetGoodDetail(int goodId, String deviceId) throws ApiException;

    List<RccGoodAttr> GetGoodAttribute(int goodId, String deviceId) throws ApiException;

    List<RccGoodStandard> GetGoodStandard(int goodId, String deviceId) throws ApiException;

    List<RccOrder> GetOrderingList(String phone) throws ApiException;

    /**
     * Deleting, reading and updating an order each take orderId together with phone and orderNo;
     * the delete and update calls report back only a String.
     */
    String DeleteOrdering(int orderId, String phone, String orderNo) throws ApiException;

    RccOrderDetail GetOrderingDetail(int orderId, String phone, String orderNo) throws ApiException;

    String UpdatePaymentStatus(String phone, int orderId, int payType, int status, String orderNo) throws ApiException;

    /**
     * Province and city are ints while names, phone and street address are Strings;
     * UpdateReceiverInfo repeats these same fields after receiverId, so a change to one signature
     * should be mirrored in the other.
     */
    String AddReceiverInfo(String phone, String receiverName, String receiverPhone, int province, int city, String receiverAddress) throws ApiException;

    String DelReceiverInfo(int receiverId, String phone) throws ApiException;

    String UpdateReceiverInfo(int receiverId, String phone, String receiverName, String receiverPhone, int province, int city, String receiverAddress) throws ApiException;



    /**
     * Fourteen numeric arguments, twelve float and two int, sit between inputStr and name; an int
     * passed where a float is expected widens silently, so a value shifted one slot still
     * compiles.
     */
    String insurance(String inputStr,float mileage,int price,int original_price,float purchase_tax,float vehicle_premium,float omni_directional,float scratch,float wind_screen,float vehicle_safety,float vibration,float fire,float theft,float safe_seat,float planned_service,String name) throws ApiException;
    /**
     * All six parameters are Strings, so their order is not checked by the compiler.
     */
    List<Rules> illegalInfo(String deviceId, String cityCode, String carPlate, String vinCode, String carType, String fuelType) throws ApiException;
    List<SubscribeInfo> getSubscribeItems(String userToken, int page, int size) throws ApiException;
    void subscribe(String userToken,String cityCode, String fields) throws ApiException;
    void deleteSubscribeItems(String userToken,String userItems) throws ApiException;
    List<CarSeries> carSeriesList(int brandId) throws ApiException;
    List<CarSubSeries> carSubSeriesList(int seriesId) throws ApiException;
    CarInfo carInfo(String userToken) throws ApiException;
    void goodsLike(String userToken, int contentId) throws ApiException;
    void goodsUnLike(String userToken, int contentId) throws ApiException;
    List<GoodsShowcaseList> goodsMyLike(String userToken) throws ApiException;
    void goodsRead(int contentId) throws ApiException;
    List<GoodsShowcaseList> brandList(String userToken, String categoryId, int pageIndex, int pageSize) throws ApiException;
    List<GoodsShowcaseList> categoryList(String userToken, String brandId, int pageIndex, int pageSize) throws ApiException;
    List<GoodsShowcaseList> keywordList(String userToken, String keyword, int pageIndex, int pageSize) throws ApiException;
    List<GoodsShowcaseList> timeLineList(String userToken, int pageNum, int pageSize) throws ApiException;
    List<GoodsShowcaseList> showcaseLists() throws ApiException;
    List<Cities> cities() throws ApiException;
    RemindResponse remindService(String deviceId) throws ApiException;
    AutoGpsInfo getCarLocation(String userToken, String deviceId) throws ApiException;
    List<NewsType> newstype() throws ApiException;
    Newses newsList(int category_id, int page_index, int page_size, String device_id) throws ApiException;
    NewsDetails newsInfo(int article_id, String device_id) throws ApiException;
    List<AutoGpsInfo> gpsHistory(String userToken, String startTime, String endTime) throws ApiException;
    AutoGpsInfo gpsTrack(String userToken) throws ApiException;
    List<Drives> oilAnalyze(String userToken) throws ApiException;
    /**
     * The destination coordinates are boxed Double, so null can be passed here, whereas
     * getLocShareUrl below takes primitive doubles that cannot be null.
     */
    void startNavigation(String userToken,Double toLongitude,Double toLatitude,String destinationName) throws ApiException;
    CarServiceStore storeInfo(String phoneNo) throws ApiException;
    DaysWthDetails currWeather(String cityId) throws ApiException;
    LastDaysWeather daysWeather(String cityId) throws ApiException;
    /**
     * Returns a boxed Integer, as addHidePlan and healthInfo also do; unboxing a null result into
     * an int throws NullPointerException, so check the result before assigning it to a primitive.
     */
    Integer getFenceStatus(String userToken) throws ApiException;
    void cancelFence(String userToken) throws ApiException;
    void issueFence(String userToken,int fenceId) throws ApiException;
    List<ErrorCode> errorCodes(String user_token) throws ApiException;
    LoginResponse adminLogin(String phoneNo,String passWord) throws ApiException;
    void deleteMessages(String userToken,String messageIds) throws ApiException;
    String modifyPwd(String userToken,String mobile,String newPassword) throws ApiException;
    List<BaiduWeatherList> baiduWeather(String userToken,String province,String city) throws ApiException;
    Integer addHidePlan(String user_token) throws ApiException;
    void cancelHidePlan(String userToken,int stealthPlanId) throws ApiException;
    List<GoodsParent> goodsBrands() throws ApiException;
    List<GoodsParent> goodsCategories() throws ApiException;

    List<CarBrand> carBrandList() throws ApiException;
    List<RccMessage> messages(String device_id) throws ApiException;
    Integer healthInfo(String userToken) throws ApiException;
    /**
     * getPushConfig returns a primitive long and setPushConfig takes one, so a value read from the
     * first can be passed straight to the second.
     */
    long getPushConfig(String userToken) throws ApiException;
    List<RemindInfo> getRemindList(String userToken, String caseNo, String dateFrom, String dateTo) throws ApiException;
    void setPushConfig(String userToken,long pushType) throws ApiException;
    String getLocShareUrl(String deviceId,double latitude,double longitude,String userToken) throws ApiException;
    CarUserInfo getUserInfoByLicense(String deviceId,String licenseNo) throws ApiException;
    CarUserInfo getUserInfoByDevice(String deviceId,String userToken) throws ApiException;

    LocShareInit locShareInit(Double latitude, Double longitude, String deviceId, String userToken, String userName) throws ApiException;
    /**
     * Takes deviceId and device_id as two separate String parameters, plus int locShareType and
     * endTime; each must be supplied in its own position because the types give no protection.
     */
    LocShareStatus locShareSt(String shareToken, Double latitude,Double longitude, String deviceId, int locShareType, int endTime, String device_id, String userName) throws ApiException;

    /**
     * The capitalised parameter names have no effect on callers, because Java binds arguments by
     * position.
     */
    LoginResponse login(String ActivationCode,String PhoneNo, String Password) throws ApiException;

    /**
     * These report calls take int ids, unlike the String deviceId used elsewhere in this
     * interface, so a String device id must be converted first. The date arguments are plain
     * Strings, and the declaration does not fix their format.
     */
    List<UBIOverSpeedData> GetOverspeedRecord(int lDriverID,String strData)throws ApiException;
    UBIDataReport GetDrivingBehaviorReportDay(int deviceId, String strDate)throws ApiException;
    UBIDataReport GetDrivingBehaviorReportMon(int deviceId, String strMonth)throws ApiException;

}
