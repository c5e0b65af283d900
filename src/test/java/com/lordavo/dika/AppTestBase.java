package com.lordavo.dika;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavo.dika.ui.activity.BaseActivity;
import com.lordavo.dika.ui.activity.HomeActivity;
import com.lordavo.dika.ui.activity.LoginActivity;
import com.lordavo.dika.ui.activity.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Base of the app's tests: the backend stand-in for each class, the start as the launcher does it, waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String[] SPLASH_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void resetState() {
        BackendServer.reset();
        com.lordavo.dika.ui.activity.TestState.reset();
        // The phone has an IMEI, as a real one does; the push binding sends it.
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
    }

    /** Lets the api manager's requests still running finish in this test, so their answers reach no later test. */
    @After
    public void drainRequests() {
        ThreadPoolExecutor executor = ReflectionHelpers.getField(BaseActivity.apiManager, "executor");
        waitFor(() -> executor.getActiveCount() == 0 && executor.getQueue().isEmpty());
    }

    /** Runs the steps while the requests they send wait, then lets those run and hands their answers on. */
    public void whileRequestsWait(Runnable steps) {
        ThreadPoolExecutor executor = ReflectionHelpers.getField(BaseActivity.apiManager, "executor");
        CountDownLatch go = new CountDownLatch(1);
        for (int i = 0; i < executor.getMaximumPoolSize(); i++)
            executor.execute(() -> {
                try {
                    go.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        steps.run();
        go.countDown();
        drainRequests();
        idleFor(10);
    }

    /** No dialog is left showing. */
    public static boolean noDialogShowing() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /** The back key, as the user presses it. */
    public static void pressBack(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static final String[] PATHS = {RccApplication.CACHE_ROOT, RccApplication.CACHE_PIC_ROOT,
            RccApplication.CACHE_VIDEO_ROOT, RccApplication.CACHE_AUDIO_ROOT};

    /** A phone's storage is mounted and the app starts on it, so its start makes its folders there. */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app().onCreate();
    }

    /** mountStorage moves the cache paths under the storage; the next test starts from the unmounted ones. */
    @After
    public void restorePaths() {
        RccApplication.CACHE_ROOT = PATHS[0];
        RccApplication.CACHE_PIC_ROOT = PATHS[1];
        RccApplication.CACHE_VIDEO_ROOT = PATHS[2];
        RccApplication.CACHE_AUDIO_ROOT = PATHS[3];
    }

    /** Runs the steps with the network down: requests to the backend fail. */
    public static void withoutNetwork(Runnable steps) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** The backend stand-in's data, for a test that needs more rows than the seed has. */
    public static JSONObject backendData() {
        return ReflectionHelpers.getStaticField(BackendServer.class, "db");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds or 10 s pass; answers arrive from worker threads. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Launches SplashActivity as the launcher would, with its permissions granted, and returns it. */
    public static SplashActivity launch() {
        shadowOf(app()).grantPermissions(SPLASH_PERMISSIONS);
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** The home screen's controller, once startHome has run. */
    public static ActivityController<HomeActivity> homeController;

    /** The start: splash, its 1 s timer, then the home screen once its tabs are built. */
    public static HomeActivity startHome() {
        SplashActivity splash = launchAndWait();
        Intent next = shadowOf(splash).getNextStartedActivity();
        homeController = Robolectric.buildActivity(HomeActivity.class, next).setup();
        HomeActivity home = homeController.get();
        waitFor(() -> home.getTabHost().getTabWidget().getChildCount() == 5);
        return home;
    }

    /** Brings the home screen back to the front, as Android does when a screen returns to it. */
    public static HomeActivity resumeHome() {
        homeController.pause().resume();
        return homeController.get();
    }

    /** Switches the home screen to a tab ("zixun", "yingyong", "aiche", "guanjia", "shezhi"); returns its screen. */
    public static Activity tab(HomeActivity home, String tag) {
        home.getTabHost().setCurrentTabByTag(tag);
        return home.getCurrentActivity();
    }

    /** Taps a tile of a tab's screen; returns the screen that the tile opens. */
    public static <T extends Activity> T openTile(HomeActivity home, String tag, int tile) {
        Activity screen = tab(home, tag);
        screen.findViewById(tile).performClick();
        return follow(screen);
    }

    /** The start, then a login on tab 5's login screen as a user types it; returns the home screen after it. */
    public static HomeActivity loginAs(String user, String pwd) {
        HomeActivity home = startHome();
        logIn(tab(home, "shezhi"), user, pwd);
        shadowOf(app()).clearNextStartedActivities();
        return resumeHome();
    }

    private static void logIn(Activity login, String user, String pwd) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        if (!waitFor(() -> LoginActivity.loginUserName != null)) throw new AssertionError("login failed: " + user);
    }

    /** Logged out, a tile of a tab asks "请先登录。。。" and opens nothing; yes leads to tab 5's login, after which
     * the tile's screen opens: returns it. */
    public static <T extends Activity> T throughLogin(String tag, int tile, String user) {
        Activity screen = tab(startHome(), tag);
        screen.findViewById(tile).performClick();
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        if (gate == null || !"请先登录。。。".equals(String.valueOf(shadowOf(gate).getMessage()))
                || shadowOf(screen).peekNextStartedActivity() != null) throw new AssertionError("no login gate");
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        shadowOf(app()).clearNextStartedActivities();
        HomeActivity home = resumeHome();
        if (!"shezhi".equals(home.getTabHost().getCurrentTabTag())) throw new AssertionError("no login screen");
        Activity login = home.getCurrentActivity();
        logIn(login, user, "123456");
        return follow(login);
    }

    private static SplashActivity launchAndWait() {
        SplashActivity splash = launch();
        idleFor(1100);
        return splash;
    }

    /** Starts, as Android would, the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(app()).getNextStartedActivity();
        if (next == null) return null;
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under a view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
