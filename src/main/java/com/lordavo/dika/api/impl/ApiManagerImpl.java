/*
 * Runs most IApiManager requests as background tasks: a public method queues a Runnable on a
 * three-thread pool, the Runnable calls the matching IApiService method, and the result or
 * exception is wrapped in an ApiResponse and posted to a Handler. ResponseHandler then calls the
 * listener's onSuccess or onFail on the thread whose Looper that Handler was bound to at
 * construction. The session token is the shared state: it is loaded from shared preferences at
 * construction, replaced by login and adminLogin, cleared by logout, and read by tasks when they
 * run, not when they are queued. Results can arrive out of call order.
 */
package com.lordavo.dika.api.impl;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.util.Log;

import com.lordavo.dika.RccApplication;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.api.IApiManager;
import com.lordavo.dika.api.IApiService;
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
import com.lordavo.log.Logger;
import com.lordavo.version.UpdataInfo;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ApiManagerImpl implements IApiManager
{
    /**
     * Class-wide logger. Nearly every task's catch block logs its failure here before passing it
     * on. getSubscribeItems and deleteSubscribeItems are the exceptions: they report to the
     * listener without logging.
     */
    private static final Logger logger = Logger.getLog(ApiManagerImpl.class);

    /**
     * Shared-preferences key for the token. Login and adminLogin write the token under this key
     * and logout overwrites it with an empty string. The constructor reads it back, so the most
     * recent successful login of either kind is the one that survives a restart.
     */
    private static final String CUR_TOKEN = "ApiManagerImpl.cur_token";
    /**
     * Shared-preferences key for the user name. It is written in the same edits as CUR_TOKEN, so
     * the saved user always matches the saved token when commit succeeds.
     */
    private static final String CUR_USER = "ApiManagerImpl.cur_user";

    /**
     * Session token passed to most IApiService calls. It starts empty and stays empty if no
     * SharedPreferences are found at construction. Pool threads write it in login and adminLogin,
     * and the caller's thread writes it in logout. Any request task reads whatever value is
     * current at the moment it starts running.
     */
    private String token = "";
    /**
     * Name of the logged-in user, updated together with the token. It is null rather than empty
     * when the constructor finds no SharedPreferences, because only the preferences branch assigns
     * it.
     */
    private String user;
    /**
     * Performs the blocking network calls. All of its methods are invoked from executor threads,
     * never from the thread that called the public method.
     */
    private IApiService apiService;
    /**
     * Three-thread pool shared by every request. Up to three service calls run at the same time,
     * so replies can finish in any order.
     */
    private Executor executor;
    /**
     * Brings results back from the pool threads. Because it is created in the constructor, it
     * posts to the Looper of whichever thread built this object.
     */
    private Handler handler;
    /**
     * Used only to reach SharedPreferences: through getSharedPreferences in the constructor, and
     * through getEditor whenever the token is saved or cleared.
     */
    private Preference preference;
    /**
     * Read once in the constructor to restore the saved session; all later writes go through
     * preference.getEditor() instead.
     */
    private SharedPreferences sharedPreferences;

    public ApiManagerImpl()
    {
        // One ApiServiceImpl instance is shared by all three pool threads, so its methods may be
        // called concurrently.
        apiService = new ApiServiceImpl();

        // Three threads, all of them core; further requests wait in the queue, so none is dropped.
        // The 30-second keep-alive has no effect, because the core and maximum pool sizes are equal.
        executor = new ThreadPoolExecutor(3, 3, 30,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadPoolExecutor.DiscardPolicy());

        // Handler's no-argument constructor binds to the current thread's Looper. This object must
        // therefore be built on a thread that has a Looper, or Handler throws. Every onSuccess and
        // onFail later runs on that same thread.
        handler = new ResponseHandler();

        // The Preference is built from the application context only to reach its
        // SharedPreferences. Preference.getSharedPreferences can return null, and the check below
        // covers that case by keeping the empty defaults.
        preference =
                new Preference(RccApplication.context);
        sharedPreferences = preference.getSharedPreferences();

        // Restores a saved session so that requests after an app restart carry the previous token
        // without a new login. The empty-string defaults mean a first run starts logged out.
        if (sharedPreferences != null)
        {
            token = sharedPreferences.getString(CUR_TOKEN, "");
            user = sharedPreferences.getString(CUR_USER, "");
        }

    }

    /**
     * Queues a login task. On success the new token and user name replace the current ones, first
     * in memory and then in preferences, before the listener is told. As a result, token() already
     * returns the new value inside onSuccess. The tags map is never sent to the server; it is only
     * handed back to the listener.
     */
    @Override
    public void login(final String username, final String password, final String mobileid,
                      final Map tags, final IApiListener apiListener)
    {

        executor.execute(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    LoginResponse response =
                            apiService.login(username, password, mobileid);
                    // If the service returns a null response, this dereference throws
                    // NullPointerException. The catch below turns it into onFail with a wrapped
                    // exception, and the previous token stays in place.
                    token = response.getToken();
                    user = username;

                    // commit writes synchronously, which only blocks this pool thread. When
                    // getEditor returns null, the new token is kept in memory only and is gone
                    // after a restart.
                    SharedPreferences.Editor editor = preference.getEditor();
                    if (editor != null)
                    {
                        editor.putString(CUR_TOKEN, token);
                        editor.putString(CUR_USER, username);
                        editor.commit();
                    }

                    // With no listener the login still takes effect and the token is stored, but
                    // nothing is posted to the Handler.
                    if (apiListener != null)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    // The log line is written before handleException runs, so the stack trace is
                    // kept even when no listener is registered; handleException drops the error in
                    // that case.
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });

    }

    /**
     * Runs synchronously on the caller's thread and makes no server call. It ignores mobileid,
     * tags and apiListener, so the listener is never called back. Tasks already queued but not yet
     * started will send the empty token.
     */
    @Override
    public void logout(String mobileid, Map tags, IApiListener apiListener) {
        token = "";
        user = "";

        // Writing empty strings instead of removing the keys means the constructor later reads
        // them back as empty, which is the same state as a first run.
        SharedPreferences.Editor editor = preference.getEditor();
        if (editor != null) {
            editor.putString(CUR_TOKEN, token);
            editor.putString(CUR_USER, user);
            editor.commit();
        }
    }

    /**
     * Returns the in-memory token and ignores its argument. After login() is called, the value
     * changes only once the login task has run. Read it from onSuccess onward, not straight after
     * calling login.
     */
    @Override
    public String token(String useless){
        return token;
    }

    /**
     * Fetches one AutoGpsInfo with the session token. Almost every method below follows the same
     * pattern: queue a Runnable, call apiService, post the result if a listener exists, and
     * otherwise route any exception to handleException.
     */
    @Override
    public void gpsTrack(final Map tags,
                         final IApiListener apiListener)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The token is read here, when the task starts on a pool thread. If login or
                    // logout changed it after gpsTrack was called, the new value is the one sent.
                    AutoGpsInfo response = apiService.gpsTrack(token);

                    if (apiListener != null)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Forwards the start and end strings unchanged, so any format or range checks are left to the
     * service. The listener receives the list of AutoGpsInfo points exactly as returned.
     */
    @Override
    public void gpsHistory(final String startGpsInfoAt, final String endGpsInfoAt, final Map tags,
                           final IApiListener apiListener)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Argument order is token, start, end. Both time values are String, so
                    // swapping them would still compile and silently query the wrong range.
                    List<AutoGpsInfo> response = apiService.gpsHistory(token, startGpsInfoAt, endGpsInfoAt);

                    if (apiListener != null)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                }
                catch (Exception e)
                {

                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Lists the session's RccMessage items. An empty list from the service still goes to
     * onSuccess, because nothing here checks the size.
     */
    @Override
    public void messages(final Map tags, final IApiListener apiListener)
    {

        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    List<RccMessage> response = apiService.messages(token);

                    if (apiListener != null)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Passes the id string through as given; its format is whatever IApiService.deleteMessages
     * accepts. Success carries no result, so onSuccess receives a null object.
     */
    @Override
    public void deleteMessages(final String mobileMessageIds, final Map tags,
                               final IApiListener apiListener)
    {

        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    apiService.deleteMessages(token, mobileMessageIds);
                    if (apiListener != null)
                    {
                        // A null payload marks a call with nothing to return. ResponseHandler
                        // still routes it to onSuccess, because only apiException decides the
                        // branch.
                        sentMessage(null, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Fetches the list of ErrorCode entries for the session and delivers it unchanged.
     */
    @Override
    public void errorCodes(final Map tags, final IApiListener apiListener)
    {

        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The list is passed on as is. Listeners receive the same List object the
                    // service returned, not a copy made here.
                    List<ErrorCode> response = apiService.errorCodes(token);

                    if (apiListener != null)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Fetches DeviceInfo for the session. Any exception from the service, including an
     * ApiException with a server-side code, reaches the listener as onFail.
     */
    @Override
    public void deviceInfo(final Map tags, final IApiListener apiListener)
    {

        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    DeviceInfo response = apiService.deviceInfo(token);

                    if (apiListener != null)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Delivers the service's List<Drives> unchanged; no totals or averages are computed in this
     * class.
     */
    @Override
    public void oilAnalyze(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Drives> response = apiService.oilAnalyze(token);

                    if (apiListener != null)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Fetches CarInfo for the session's account using the current token.
     */
    @Override
    public void carInfo(final Map tags, final IApiListener apiListener)
    {

        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    CarInfo response = apiService.carInfo(token);

                    if (apiListener != null)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Fetches the CarObd record for the session and writes its user id to logcat before delivering
     * it.
     */
    @Override
    public void obdInfo(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CarObd response = apiService.obdInfo(token);
                    // This dereference runs before the listener check. A null response therefore
                    // throws here, and the listener gets onFail instead of onSuccess with null.
                    Log.i("apimanager", "userid" + response.getUserId());
                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Fetches the CarServiceStore tied to the session.
     */
    @Override
    public void storeInfo(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CarServiceStore response = apiService.storeInfo(token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends the old and new passwords with the current token and hands the service's String reply
     * to onSuccess. The stored token is not changed by this call.
     */
    @Override
    public void modifyPwd(final String oldPwd, final String newPwd, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = apiService.modifyPwd(token, oldPwd, newPwd);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * The int result is autoboxed to Integer when passed to sentMessage's Object parameter, so
     * listeners must cast to Integer, not int.
     */
    @Override
    public void addHidePlan(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int response = apiService.addHidePlan(token);

                    if (null != apiListener) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends a record id with the token. Success is reported with a null payload.
     */
    @Override
    public void cancelHidePlan(final int recordId, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    apiService.cancelHidePlan(token, recordId);

                    if (null != apiListener) {
                        sentMessage(null, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Fetches a RemindResponse for the session and delivers it as the success object.
     */
    @Override
    public void remindService(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RemindResponse response = apiService.remindService(token);

                    if (null != apiListener) {
                        sentMessage(response, tags, apiListener);
                    }
                }  catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Calls apiService.healthInfo and delivers its Integer result. A null Integer would still
     * reach onSuccess, because null is only an error here when an exception is thrown.
     */
    @Override
    public void healthService(final Map tags, final IApiListener apiListener)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Integer response = apiService.healthInfo(token);

                    if (null != apiListener)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Wraps a successful result for the Handler. apiException is left null, and that is what makes
     * ResponseHandler choose onSuccess. Handler.sendMessage may be called from any thread; it
     * queues the message for the Looper thread, so this runs on pool threads.
     */
    private void sentMessage(Object response, Map tag, IApiListener apiListener)
    {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.tag = tag;
        apiResponse.apiListener = apiListener;
        apiResponse.response = response;
        // A new Message is built for each result, and it belongs to the Handler once it has been
        // sent.
        Message message = new Message();
        message.obj = apiResponse;
        handler.sendMessage(message);
    }

    /**
     * Routes a failure to the listener on the Handler thread. With no listener the exception is
     * discarded here, so any log call in the catch block is the only trace left.
     */
    private void handleException(Map tag, IApiListener apiListener, Exception e)
    {
        if (apiListener != null)
        {
            ApiResponse response = new ApiResponse();
            response.tag = tag;
            response.apiListener = apiListener;

            // any other exception is wrapped as an ApiException with code -3
            if (e instanceof ApiException)
                response.apiException = (ApiException) e;
            else {
                // Only e.toString() survives the wrapping, not the stack trace. For example, a
                // NullPointerException with no message becomes an ApiException whose message is
                // "java.lang.NullPointerException".
                response.apiException = new ApiException(e.toString(), -3);
            }

            Message message = new Message();
            message.obj = response;
            handler.sendMessage(message);
        }
    }

    /**
     * The int status is autoboxed to Integer on its way to the listener, as in addHidePlan.
     */
    @Override
    public void getFenceStatus(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int response = apiService.getFenceStatus(token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                }  catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends the radius exactly as given. Nothing here checks its range, so zero or negative values
     * reach the service unchanged. Success carries a null payload.
     */
    @Override
    public void issueFence(final int radius, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    apiService.issueFence(token, radius);

                    if (apiListener != null) {
                        sentMessage(null, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends only the token; the listener gets a null payload on success.
     */
    @Override
    public void cancelFence(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    apiService.cancelFence(token);

                    if (apiListener != null) {
                        sentMessage(null, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * One of the calls that sends no token, so it works before login. type is forwarded unchanged
     * and the UpdataInfo result is delivered as is.
     */
    @Override
    public void getAppVersion(final String type, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UpdataInfo response = apiService.getAppVersion(type);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Forwards five strings after the token, in the order city, license, motor, carBody, regist.
     * All are String, so a mismatch with IApiService's parameter order would compile and send the
     * wrong fields.
     */
    @Override
    public void illegalInfo(final String city, final String license, final String motor, final String carBody, final String regist,final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Rules> response = apiService.illegalInfo(token, city, license,motor,carBody,regist);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends no token, so the city list can be loaded before login.
     */
    @Override
    public void cities(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Cities> response = apiService.cities();

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends the user id and the device details (mobile id, mobile type, system version,
     * resolution, app version) after the token. The six Strings must keep IApiService's order,
     * because mixing them up would still compile.
     */
    @Override
    public void updateBaiduUserid(final String userId, final String mobileId, final String mobileType, final String sysVersion,
     final String resolution, final String appVersion ,final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    apiService.updateBaiduUserid(token, userId, mobileId,mobileType, sysVersion, resolution, appVersion);

                    if (apiListener != null) {
                        sentMessage(null, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * off, len and type go first and the token last, the reverse of most token-first calls in this
     * class. All three are int, so their order must match newsList exactly.
     */
    @Override
    public void getNewsList(final int off, final int len, final int type,
                            final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Newses response = apiService.newsList(off, len, type, token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * The post id goes first and the token second, matching apiService.newsInfo.
     */
    @Override
    public void getNewsDetails(final int postid, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NewsDetails response = apiService.newsInfo(postid,token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Calls apiService.newstype without a token, so news categories load while logged out.
     */
    @Override
    public void getNewsType(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NewsType> response = apiService.newstype();

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Returns List<RequestInfo>, the same element type as getErrList, getRolloverList and
     * getImpactList. A listener shared across these calls can tell the lists apart only through
     * tags.
     */
    @Override
    public void getSOSList(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RequestInfo> response = apiService.getSOSList(token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }


    /**
     * Looks up a CarUserInfo by device id using the session token.
     */
    @Override
    public void getUserInfoByDevice(final String deviceid, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CarUserInfo response = apiService.getUserInfoByDevice(token, deviceid);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }


    /**
     * Looks up the same CarUserInfo type by licence string. A shared listener cannot tell this
     * result from getUserInfoByDevice's by type alone.
     */
    @Override
    public void getUserInfoByLicense(final String license, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CarUserInfo response = apiService.getUserInfoByLicense(token, license);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Unlike gpsTrack, which sends only the token, this call also sends a device id, and it
     * returns a single AutoGpsInfo.
     */
    @Override
    public void getCarLocation(final String deviceId, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AutoGpsInfo response = apiService.getCarLocation(token, deviceId);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Fetches a List<RequestInfo> with the session token.
     */
    @Override
    public void getErrList(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RequestInfo> response = apiService.getErrList(token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Passes a device id with the token and delivers the List<ErrInfo> returned.
     */
    @Override
    public void getErrDetail(final String deviceId, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ErrInfo> response = apiService.getErrDetail(token, deviceId);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Fetches a single MaintainState object, not a list despite the method name.
     */
    @Override
    public void getMaintainList(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MaintainState response = apiService.getMaintainList(token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Fetches a single InsuranceState object for the session.
     */
    @Override
    public void getInsuranceList(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InsuranceState response = apiService.getInsuranceList(token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Fetches a single InspectionState object for the session.
     */
    @Override
    public void getInspectionList(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InspectionState response = apiService.getInspectionList(token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Fetches a single HealthState object for the session.
     */
    @Override
    public void getHealthList(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HealthState response = apiService.getHealthList(token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Delivers a List<RequestInfo> fetched with the session token.
     */
    @Override
    public void getRolloverList(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RequestInfo> response = apiService.getRolloverList(token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Delivers a List<RequestInfo> fetched with the session token; use tags to tell it apart from
     * the other RequestInfo lists.
     */
    @Override
    public void getImpactList(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RequestInfo> response = apiService.getImpactList(token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }
    /**
     * Follows the same flow as login, but through apiService.adminLogin and without a mobile id.
     * It saves under the same preference keys, so an admin session replaces a normal one and the
     * reverse.
     */
    @Override
    public void adminLogin(final String username, final String password,
                              final Map tags, final IApiListener apiListener)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    LoginResponse response =
                            apiService.adminLogin(username, password);
                    // As in login, a null response throws here, and the previously stored token is
                    // kept.
                    token = response.getToken();
                    user = username;

                    SharedPreferences.Editor editor = preference.getEditor();
                    if (editor != null)
                    {
                        editor.putString(CUR_TOKEN, token);
                        editor.putString(CUR_USER, username);
                        editor.commit();
                    }

                    if (apiListener != null)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * off, length and type arrive as Strings and are passed on without parsing, with the token
     * last. Non-numeric text is rejected, if at all, by the service.
     */
    @Override
    public void getRemindList(final String off, final String length, final String type,
                              final Map tags, final IApiListener apiListener)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    List<RemindInfo> response = apiService.getRemindList(off, length, type,token);

                    if (apiListener != null)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends no session token. location, output and ak are forwarded unchanged to
     * apiService.baiduWeather, and the List<BaiduWeatherList> is delivered as is.
     */
    @Override
    public void getWeatherInfo(final String location, final String output, final String ak,
                               final Map tags, final IApiListener apiListener)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    List<BaiduWeatherList> response = apiService.baiduWeather(location, output, ak);

                    if (apiListener != null)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Fetches current weather for a city name without a token and delivers a DaysWthDetails
     * object.
     */
    @Override
    public void getCurrWeather(final String city, final Map tags, final IApiListener apiListener)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    DaysWthDetails response = apiService.currWeather(city);

                    if (apiListener != null)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Fetches multi-day weather for a city without a token and delivers a LastDaysWeather object.
     */
    @Override
    public void getDaysWeather(final String city, final Map tags, final IApiListener apiListener)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    LastDaysWeather response = apiService.daysWeather(city);

                    if (apiListener != null)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * The long config is forwarded as a single value; this class does not read or change its
     * individual bits.
     */
    @Override
    public void setPushConfig(final long config, final Map tags,
                              final IApiListener apiListener)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    apiService.setPushConfig(token, config);

                    if (apiListener != null)
                    {
                        sentMessage(null, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * The long result is autoboxed to Long, so listeners must cast to Long.
     */
    @Override
    public void getPushConfig(final Map tags, final IApiListener apiListener)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    long response = apiService.getPushConfig(token);

                    if (apiListener != null)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Calls apiService.central and delivers its CarStatus.
     */
    @Override
    public void getCentralInfo(final Map tags, final IApiListener apiListener)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    CarStatus response = apiService.central(token);
                    if (apiListener != null)
                    {
                        sentMessage(response, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * mileage is passed as a String, with the token last, and the List<MaintainCycle> is delivered
     * unchanged.
     */
    @Override
    public void getMaintainCycle(final String mileage, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<MaintainCycle> response = apiService.maintainItems(mileage, token);
                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends primitive longitude, latitude and the address text with the token. The String the
     * service returns is the success object.
     */
    @Override
    public void getLocShareUrl(final double longitude, final double latitude, final String address,
                               final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = apiService.getLocShareUrl(token, longitude, latitude, address);
                    if (null != apiListener) {
                        sentMessage(url, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Takes boxed Double coordinates, unlike getLocShareUrl's primitive doubles, and passes them
     * on unchanged after the token. Success carries a null payload.
     */
    @Override
    public void startNavigation(final Double longitude, final Double latitude, final String address,
                                final Map tags, final IApiListener apiListener){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    apiService.startNavigation(token, longitude, latitude, address);
                    if(null != apiListener){
                        sentMessage(null, tags, apiListener);
                    }
                }catch (Exception e){
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends the bookAt and content strings after the token. Success carries a null payload.
     */
    @Override
    public void subscribe(final String bookAt, final String content, final Map tags, final IApiListener apiListener) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        apiService.subscribe(token, bookAt, content);
                        if(null != apiListener){
                            sentMessage(null, tags, apiListener);
                        }
                    }catch (Exception e){
                        logger.e("API操作出错", e);
                        handleException(tags, apiListener, e);
                    }
                }
            });
    }

    /**
     * Always asks with the fixed arguments 0 and 20, so callers cannot choose which slice of
     * subscriptions comes back.
     */
    @Override
    public void getSubscribeItems(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    List<SubscribeInfo> response = apiService.getSubscribeItems(token, 0, 20);
                    if(null != apiListener){
                        sentMessage(response, tags, apiListener);
                    }
                }catch (Exception e){
                    // No logger call in this catch, so a failure with no listener leaves no trace
                    // at all.
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Deletes by id string with the token. Failures go to the listener but are not logged.
     */
    @Override
    public void deleteSubscribeItems(final String id, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    apiService.deleteSubscribeItems(token, id);
                    if(null != apiListener){
                        sentMessage(null, tags, apiListener);
                    }
                }catch (Exception e){
                    // Same as getSubscribeItems: the error is not logged before it is handed off.
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends no token. The result shares the List<GoodsParent> type with getGoodsBrands, so tags
     * are needed to tell the two apart.
     */
    @Override
    public void getGoodsCategories(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    List<GoodsParent> response = apiService.goodsCategories();
                    if(null != apiListener){
                        sentMessage(response, tags, apiListener);
                    }
                } catch ( Exception e ){
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }

        });
    }

    /**
     * Sends no token and returns List<GoodsParent>, the same type as getGoodsCategories.
     */
    @Override
    public void getGoodsBrands(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    List<GoodsParent> response = apiService.goodsBrands();
                    if(null != apiListener){
                        sentMessage(response, tags, apiListener);
                    }
                } catch ( Exception e ){
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }

        });
    }

    /**
     * Sends no token, so the showcase lists are available before login.
     */
    @Override
    public void getGoodsShowcaseList(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    List<GoodsShowcaseList> response = apiService.showcaseLists();
                    if(null != apiListener){
                        sentMessage(response, tags, apiListener);
                    }
                } catch ( Exception e ){
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * The token goes first, followed by the off and len paging values, unlike getNewsList, which
     * puts the token last.
     */
    @Override
    public void getGoodsTimeLineList(final int off, final int len,
                                    final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    List<GoodsShowcaseList> response = apiService.timeLineList(token, off, len);
                    if(null != apiListener){
                        sentMessage(response, tags, apiListener);
                    }
                } catch ( Exception e ){
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends the keyword and paging values after the token and delivers List<GoodsShowcaseList>.
     */
    @Override
    public void goodsKeywordSearch(final String keyword, final int off, final int len,
                                   final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    List<GoodsShowcaseList> response = apiService.keywordList(token, keyword, off, len);
                    if(null != apiListener){
                        sentMessage(response, tags, apiListener);
                    }
                } catch ( Exception e ){
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * category_id is a String even though paging is int. It is forwarded unchanged after the
     * token.
     */
    @Override
    public void goodsCategorySearch(final String category_id, final int off, final int len,
                                    final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    // Debug line written to logcat on every call, separately from the class
                    // logger.
                    Log.i("lmartin", "ApiManagerImpl.java.....goodsCategorySearch().....enter");
                    List<GoodsShowcaseList> response = apiService.categoryList(token, category_id, off, len);
                    if(null != apiListener){
                        sentMessage(response, tags, apiListener);
                    }
                } catch ( Exception e ){
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * brand_id is a String forwarded after the token, the same shape as the category search.
     */
    @Override
    public void goodsBrandSearch(final String brand_id, final int off, final int len,
                                 final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    List<GoodsShowcaseList> response = apiService.brandList(token, brand_id, off, len);
                    if(null != apiListener){
                        sentMessage(response, tags, apiListener);
                    }
                } catch ( Exception e ){
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends no token. GetCarSeriesList takes a brand_id and GetCarSubSeriesList a serie_id, both
     * ints, and both are fetched without a token.
     */
    @Override
    public void GetCarBrandList(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<CarBrand> response = apiService.carBrandList();

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }


    /**
     * Sends only the goods id with no token, unlike memGoodsLike and memGoodsUnLike, which both
     * send the token.
     */
    @Override
    public void memGoodsRead(final int goodsId, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    apiService.goodsRead(goodsId);
                    if(null != apiListener){
                        sentMessage(null, tags, apiListener);
                    }
                } catch ( Exception e ){
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }

        });
    }

    /**
     * Sends the token and goods id. Success carries a null payload.
     */
    @Override
    public void memGoodsLike(final int goodsId, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    apiService.goodsLike(token, goodsId);
                    if(null != apiListener){
                        sentMessage(null, tags, apiListener);
                    }
                } catch ( Exception e ){
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }

        });
    }

    /**
     * Sends the token and goods id; success has no result object.
     */
    @Override
    public void memGoodsUnLike(final int goodsId, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    apiService.goodsUnLike(token, goodsId);
                    if(null != apiListener){
                        sentMessage(null, tags, apiListener);
                    }
                } catch ( Exception e ){
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }

        });
    }

    /**
     * Delivers the session's liked goods as List<GoodsShowcaseList>.
     */
    @Override
    public void getGoodsMyLike(final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    List<GoodsShowcaseList> response = apiService.goodsMyLike(token);
                    if(null != apiListener){
                        sentMessage(response, tags, apiListener);
                    }
                } catch ( Exception e ){
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends content, email and number after the token, all Strings in that order. Success carries
     * a null payload.
     */
    @Override
    public void feedBack(final String content, final String email, final String number,
                         final Map tags, final IApiListener apiListener)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    apiService.feedBack(token, content, email, number);
                    if (null != apiListener)
                    {
                        sentMessage(null, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends no token. The share is identified by nick and mobileid alongside boxed coordinates and
     * address, and the LocShareInit result goes to onSuccess.
     */
    @Override
    public void reqLocShare(final Double longitude, final Double latitude,
                            final String address, final String nick, final String mobileid,
                            final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    LocShareInit response = apiService.locShareInit(longitude, latitude, address, nick, mobileid);
                    if(null != apiListener){
                        sentMessage(response, tags, apiListener);
                    }
                } catch ( Exception e ){
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends no token. It passes shareid, the coordinates, the address, then the int role and
     * status, then nick and mobileid, and delivers a LocShareStatus.
     */
    @Override
    public void updateLocSt(final String shareid, final Double longitude, final Double latitude
    , final String address, final int role, final int status
    , final String nick, final String mobileid, final Map tags
    , final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    LocShareStatus response = apiService.locShareSt(shareid, longitude, latitude, address, role, status, nick, mobileid);
                    if(null != apiListener){
                        sentMessage(response, tags, apiListener);
                    }
                } catch ( Exception e ){
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Forwards fourteen numeric values plus brand_series to apiService.insurance, with the token
     * last. Most are float, so two swapped arguments would compile and send the wrong figures.
     * Success carries a null payload.
     */
    @Override
    public void updateInsurance(final String brand_series, final float car_price,
                                final int car_age, final int last_year_insurance_num,
                                final float compulsory, final float tpl, final float lossDanger
                                , final float stolen, final float glass, final float selfIgnition
                                , final float noPay, final float noDuty, final float passenger
                                , final float marks, final float price, final Map tags
                                , final IApiListener apiListener)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    apiService.insurance(brand_series, car_price, car_age, last_year_insurance_num
                    , compulsory, tpl, lossDanger, stolen, glass, selfIgnition, noPay, noDuty
                    , passenger, marks, price, token);
                    if (null != apiListener)
                    {
                        sentMessage(null, tags, apiListener);
                    }
                }
                catch (Exception e)
                {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * brand_id is an int and needs no token; the result is a List<CarSeries>.
     */
    @Override
    public void GetCarSeriesList(final int brand_id, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<CarSeries> response = apiService.carSeriesList(brand_id);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }

        });
    }

    /**
     * serie_id is an int and needs no token; the result is a List<CarSubSeries>.
     */
    @Override
    public void GetCarSubSeriesList(final int serie_id, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<CarSubSeries> response = apiService.carSubSeriesList(serie_id);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }

        });
    }

    /**
     * The token sits between addr and the image in this call. The File is passed without any check
     * that it exists, and the String reply becomes the success object.
     */
    @Override
    public void postAccidentPic(final String addr, final File image, final Map tags
    , final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("lmartin", "ApiManagerImpl.java.....postAccidentPic()....enter");
                    // Debug lines around the upload write the raw response to logcat.
                    String response = apiService.postAccidentPic(addr,token ,image);
                    Log.i("lmartin", "ApiManagerImpl.java.....postAccidentPic()....response = "+response);

                    if (apiListener != null) {
                        Log.i("lmartin", "ApiManagerImpl.java.....postAccidentPic()....sentMessage");
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    // e.getCause() may be null; string concatenation then prints the text "null".
                    Log.i("lmartin", "ApiManagerImpl.java.....postAccidentPic()....exception = "+e.toString()+"  "+e.getCause());
                    handleException(tags, apiListener, e);
                }
            }

        });
    }

    /**
     * Sends the token and phone number. Success carries a null payload.
     */
    @Override
    public void CallInsurancePhone(final String phoneNum, final Map tags, final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    apiService.CallInsurancePhone(token, phoneNum);

                    if (null != apiListener) {
                        sentMessage(null, tags, apiListener);
                    }
                } catch (Exception e) {
                     logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * current_date is an int passed first, with the token last. The daily and monthly reports take
     * the same shape and both return UBIDataReport.
     */
    @Override
    public void GetDrivingBehaviorReportDay(final int current_date, final Map tags,
                                            final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UBIDataReport response = apiService.GetDrivingBehaviorReportDay(current_date, token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Same argument layout as the daily report, but calls the monthly method. A listener shared by
     * both can tell them apart only through tags.
     */
    @Override
    public void GetDrivingBehaviorReportMon(final int current_date, final Map tags,
                                            final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UBIDataReport response = apiService.GetDrivingBehaviorReportMon(current_date, token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Uses the same int current_date and token-last layout and returns a List<UBIOverSpeedData>.
     */
    @Override
    public void GetOverspeedRecord(final int current_date, final Map tags,
                                            final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<UBIOverSpeedData> response = apiService.GetOverspeedRecord(current_date, token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Four int arguments in the order type, start_id, length, store_id, then the token. Because
     * all four are int, any reordering would compile unnoticed.
     */
    @Override
    public void GetGoods(final int type, final int start_id, final int length,
                         final int store_id, final Map tags,
                         final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RccGoods> response = apiService.GetGoods(type, start_id, length
                    , store_id, token );

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Passes the good id and token and delivers a single RccGoodDetail.
     */
    @Override
    public void GetGoodDetail(final int goodid, final Map tags,
                                                final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RccGoodDetail response = apiService.GetGoodDetail(goodid, token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Calls apiService.GetGoodAttribute and delivers a List<RccGoodAttr>.
     */
    @Override
    public void GetGoodAttr(final int goodid, final Map tags,
                          final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RccGoodAttr> response = apiService.GetGoodAttribute(goodid, token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Passes the shop id and token and delivers an RccShopInfo.
     */
    @Override
    public void GetShopInfo(final int shopid, final Map tags,
                            final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RccShopInfo response = apiService.GetShopInfo(shopid, token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Calls apiService.GetReceiverList with only the token.
     */
    @Override
    public void GetRecvList(final Map tags,
              final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RccReceiverAddr> response = apiService.GetReceiverList( token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends the address fields, the int status and the int postcode, then the token. The service's
     * String reply is the success object.
     */
    @Override
    public void AddReceiverAddr(final String name, final String address, final String phone
    , final int status, final int postcode, final Map tags,
      final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = apiService.AddReceiverInfo(name, address, phone, status
                    , postcode, token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Same fields as AddReceiverAddr with the target rcvid first. The reply String is delivered as
     * is.
     */
    @Override
    public void UpdateReceiverAddr(final int rcvid, final String name, final String address
    , final String phone, final int status, final int postcode, final Map tags,
                                final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = apiService.UpdateReceiverInfo(rcvid, name, address, phone
                            , status, postcode, token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Deletes by rcvid and delivers the service's String reply.
     */
    @Override
    public void DelReceiverAddr(final int rcvid, final Map tags,
                                   final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = apiService.DelReceiverInfo(rcvid, token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Forwards nine order fields and then the token to apiService.AddOrder. Several int and String
     * values sit next to each other, so their order must match the service signature. The
     * RccAddOrder result goes to onSuccess.
     */
    @Override
    public void AddOrder(final int goodid, final String order_addr, final String order_phone
    , final int order_postcode, final String order_name, final String order_mesg
    , final int order_num, final int order_pay, final String good_standard, final Map tags,
                               final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RccAddOrder response = apiService.AddOrder(goodid, order_addr
                    , order_phone, order_postcode, order_name, order_mesg, order_num
                    , order_pay, good_standard, token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Calls apiService.GetOrderingList with only the token.
     */
    @Override
    public void GetOrderList(final Map tags,
                             final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RccOrder> response = apiService.GetOrderingList( token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Needs both order_id and trade_number to identify the order. The String reply becomes the
     * success object.
     */
    @Override
    public void DelOrder(final int order_id,final String trade_number,
                         final Map tags,
                               final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = apiService.DeleteOrdering(order_id, trade_number, token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Uses the same order_id and trade_number pair as DelOrder and delivers an RccOrderDetail.
     */
    @Override
    public void GetOrderDetail(final int order_id, final String trade_number,
                               final Map tags,
                                final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RccOrderDetail response = apiService.GetOrderingDetail(order_id, trade_number, token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Passes the good id and token and delivers a List<RccGoodStandard>.
     */
    @Override
    public void GetGoodStandard(final int goodid, final Map tags,
                                final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RccGoodStandard> response = apiService.GetGoodStandard(goodid, token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Sends trade_number, order_id, pay_type and status, then the token, and delivers the String
     * reply.
     */
    @Override
    public void UpdatePaymentStatus(final String trade_number, final int order_id
    , final int pay_type, final int status,final Map tags,
                                final IApiListener apiListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = apiService.UpdatePaymentStatus(trade_number, order_id
                    , pay_type, status, token);

                    if (apiListener != null) {
                        sentMessage(response, tags, apiListener);
                    }
                } catch (Exception e) {
                    logger.e("API操作出错", e);
                    handleException(tags, apiListener, e);
                }
            }
        });
    }

    /**
     * Runs on the Looper thread captured in the constructor and turns each posted ApiResponse into
     * exactly one listener callback.
     */
    class ResponseHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Object message = msg.obj;
            // Messages whose obj is not an ApiResponse are ignored.
            if (message instanceof ApiResponse)
            {
                ApiResponse response = (ApiResponse) message;
                Map tag = response.tag;
                IApiListener apiListener = response.apiListener;
                Object object = response.response;
                ApiException e = response.apiException;
                // apiListener is not null-checked here, because sentMessage is only called when a
                // listener exists and handleException returns early without one. The branch
                // depends only on apiException, so a null result with no exception counts as
                // success.
                if (e == null) {
                    Log.i("lmartin", "ApiManagerImpl.java...responseHandler()....onsuccess");
                    apiListener.onSuccess(tag, object);
                } else {
                    Log.i("lmartin", "ApiManagerImpl.java...responseHandler()....onFail");
                    apiListener.onFail(tag, e);
                }
            }
        }
    }

    /**
     * Carries one result from a pool thread to the Handler. sentMessage fills response and leaves
     * apiException null; handleException fills apiException and leaves response null. Fields are
     * set before sendMessage and only read afterwards in handleMessage.
     */
    class ApiResponse
    {
        Map tag;
        IApiListener apiListener;
        Object response;
        ApiException apiException;
    }
}
