/*
 * Robolectric tests of the account screens, moved through with AppTestBase's helpers (startHome,
 * tab, follow, waitFor, idleFor) while the app's requests go to BackendServer, whose log counts
 * what it received. Each test reads its outcome from the screens, toasts, the login_state
 * preferences and LoginActivity's static fields. TestState.reset is called where a new launch is
 * wanted, so the following startHome starts from whatever preferences and files the previous run
 * left.
 */
package com.lordavo.dika.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.R;
import com.lordavo.dika.RccApplication;
import com.lordavo.dika.ui.activity.BaseActivity;
import com.lordavo.dika.ui.activity.HomeActivity;
import com.lordavo.dika.ui.activity.LoginActivity;
import com.lordavo.dika.ui.activity.MycarActivity;
import com.lordavo.dika.ui.activity.RccadminActivity;
import com.lordavo.dika.ui.activity.RegisterActivity;
import com.lordavo.dika.ui.activity.SettingActivity;
import com.lordavo.dika.ui.activity.SplashActivity;
import com.lordavo.dika.ui.activity.TestState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import backend.BackendServer;

/** The start, login, auto-login, logout, register screen and admin login, from the start or tab 5. */
public class AccountTest extends AppTestBase {
    /** The first start: the splash asks for its permissions and Android answers them with the given result. */
    private static SplashActivity firstStart(int result) {
        // setup() drives the splash to resumed, so its permission request is on record by the time
        // the next line reads it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PermissionsRequest req = shadowOf(splash).getLastRequestedPermission();
        // Removing that intent leaves the screen the splash opens as the next one in the queue.
        shadowOf(splash).getNextStartedActivity(); // the permission dialog
        // SPLASH_PERMISSIONS fixes both the list and the order the splash must ask for.
        assertEquals(Arrays.asList(SPLASH_PERMISSIONS), Arrays.asList(req.requestedPermissions));
        // Granting in the shadow application makes later permission checks agree with the result
        // passed to the splash.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app()).grantPermissions(req.requestedPermissions);
        // After a plain refusal Android offers the rationale next time (no "don't ask again").
        else for (String p : req.requestedPermissions) shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        // Every permission gets the same answer; a mixed result is not exercised.
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, result);
        splash.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        // Idles 1100 ms so the splash's delayed step can run before the caller checks it.
        idleFor(1100);
        return splash;
    }

    private static Activity tab5(HomeActivity home) {
        // Tab 5's tag is shezhi; the activity it holds shows the login state: LoginActivity when
        // logged out, SettingActivity after login.
        return tab(home, "shezhi");
    }

    private static void submit(Activity login, String user, String pwd) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(pwd);
        // The answer comes back later; callers wait on LoginActivity.loginUserName or on a toast.
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void permissionsGrantedOpenHomeWithFiveTabs() {
        SplashActivity splash = firstStart(PackageManager.PERMISSION_GRANTED);
        assertTrue(splash.isFinishing());
        HomeActivity home = follow(splash);
        // The tabs can appear after the home screen starts, so the count is waited for rather than
        // read at once.
        assertTrue(waitFor(() -> home.getTabHost().getTabWidget().getChildCount() == 5));
        TabWidget tabs = home.getTabHost().getTabWidget();
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < 5; i++) labels.append(texts(tabs.getChildAt(i)));
        // Each tab's texts list prints as a bracketed string, concatenated here in tab order.
        assertEquals("[资讯][应用][爱车][管家][设置]", labels.toString());
        assertEquals(View.GONE, home.findViewById(R.id.loading_view).getVisibility());
        // With no saved login the fifth tab holds the login screen.
        assertTrue(tab5(home) instanceof LoginActivity);
    }

    @Test
    public void withoutNetworkTheHomeStillGetsItsTabs() {
        withoutNetwork(() -> {
            HomeActivity home = startHome();
            assertTrue(waitFor(() -> home.getTabHost().getTabWidget().getChildCount() == 5));
            assertEquals(View.GONE, home.findViewById(R.id.loading_view).getVisibility());
        });
    }

    @Test
    public void permissionsRefusedCloseSplash() {
        SplashActivity splash = firstStart(PackageManager.PERMISSION_DENIED);
        assertTrue(splash.isFinishing());
        // A refusal finishes the splash without starting another screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loginFromLoveCarGateOpensWantedScreen() {
        HomeActivity home = startHome();
        home.getTabHost().setCurrentTabByTag("aiche");
        // Logged out, tapping llaiche shows a dialog; its positive button leads to login and
        // records MycarActivity as the wanted screen.
        home.getCurrentActivity().findViewById(R.id.llaiche).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        assertEquals(MycarActivity.class.getName(), TestState.wantedScreen());
        // Clears the queue so that follow(login) later finds the screen opened after login, not
        // the gate's intent.
        shadowOf(app()).clearNextStartedActivities();
        home = resumeHome(); // the gate brings the home screen to the front on its login tab
        Activity login = home.getCurrentActivity();
        assertTrue(login instanceof LoginActivity);
        submit(login, "51300000001", "123456");
        // loginUserName becomes non-null only once the login has succeeded.
        assertTrue(waitFor(() -> LoginActivity.loginUserName != null));
        // After a gated login the wanted screen opens rather than the app staying on the tab.
        assertTrue(follow(login) instanceof MycarActivity);
        SharedPreferences prefs = app().getSharedPreferences("login_state", 0);
        assertEquals("51300000001", prefs.getString("user_name", null));
        assertEquals("123456", prefs.getString("user_pwd", null));
        // Success stores both credentials and turns auto_login on, which the next start relies on.
        assertTrue(prefs.getBoolean("auto_login", false));
        assertTrue(tab5(resumeHome()) instanceof SettingActivity);
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() {
        Activity login = tab5(startHome());
        submit(login, "demo", "");
        // The empty password is refused at once with a toast, while the wrong password needs the
        // server's answer, hence the waitFor.
        assertEquals("用户名和密码不能为空！", ShadowToast.getTextOfLatestToast());
        submit(login, "demo", "654321");
        assertTrue(waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(LoginActivity.loginUserName);
        // A refused login leaves no user name stored.
        assertEquals("", app().getSharedPreferences("login_state", 0).getString("user_name", ""));
    }

    @Test
    public void secondStartLogsInAndCachesSplashPicture() {
        // Gives the app storage for CACHE_PIC_ROOT, where the splash picture is saved.
        mountStorage();
        loginAs("91300000001", "123456");
        TestState.reset(); // the app process ends
        HomeActivity home = startHome();
        assertTrue(waitFor(() -> LoginActivity.loginUserName != null));
        assertTrue(tab5(home) instanceof SettingActivity);
        assertEquals(2, LoginActivity.grades);
        File pic = new File(RccApplication.CACHE_PIC_ROOT + "/splash/store2.png");
        assertTrue(waitFor(() -> pic.length() > 0));
        // Exactly one download of the image so far.
        assertEquals(1, BackendServer.log("/img/store2_640-960.png").size());
        // The next start finds it cached and names it for the splash, which shows it the time after.
        TestState.reset();
        startHome();
        assertTrue(waitFor(() -> "store2.png".equals(app().getSharedPreferences("splash_name", 0).getString("fileName", null))));
        // Still one request: the second start finds the file cached and only stores its name.
        assertEquals(1, BackendServer.log("/img/store2_640-960.png").size());
        // launch() opens the splash again, and the named file now gives its image view a drawable.
        assertNotNull(((ImageView) launch().findViewById(R.id.img)).getDrawable());
    }

    @Test
    public void logoutClearsLoginAndNextStartStaysLoggedOut() {
        HomeActivity home = loginAs("51300000001", "123456");
        Activity settings = tab5(home);
        settings.findViewById(R.id.more_page_row7).performClick();
        assertNull(LoginActivity.loginUserName);
        // Logout empties the token apiManager keeps.
        assertEquals("", BaseActivity.apiManager.token(null));
        assertTrue(tab5(resumeHome()) instanceof LoginActivity);
        TestState.reset();
        assertTrue(tab5(startHome()) instanceof LoginActivity);
        assertNull(LoginActivity.loginUserName);
        // The single Login request came from loginAs; the start after logout did not log in on its
        // own.
        assertEquals(1, BackendServer.log("Login").size());
    }

    @Test
    public void registerOpensFromLoginAndBackReturns() {
        Activity login = tab5(startHome());
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = follow(login);
        assertNotNull(register);
        register.findViewById(R.id.backBtn).performClick();
        assertTrue(register.isFinishing());
        // Back finishes the register screen, and the next screen is the login screen again.
        assertTrue(follow(register) instanceof LoginActivity);
    }

    @Test
    public void adminLoginShowsBadgesAndExitReturnsToLogin() {
        Activity login = tab5(startHome());
        ((CheckBox) login.findViewById(R.id.cb_admin)).setChecked(true);
        submit(login, "admin", "admin123");
        // The admin screen may be started from the application or from the login activity, so both
        // queues are polled.
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null || shadowOf(login).peekNextStartedActivity() != null));
        RccadminActivity admin = follow(login);
        // Its badge counts are AdminTest's.
        admin.findViewById(R.id.exit).performClick();
        assertTrue(admin.isFinishing());
        Intent back = shadowOf(admin).getNextStartedActivity();
        // Exit finishes the admin screen and starts LoginActivity by name.
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
    }
}
