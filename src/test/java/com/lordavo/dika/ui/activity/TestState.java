package com.lordavo.dika.ui.activity;

/** Resets the static state that the screens share, so each test starts logged out. */
public class TestState {
    public static void reset() {
        LoginActivity.loginUserName = null;
        LoginActivity.isOperateUser = null;
        LoginActivity.grades = 0;
        HomeActivity.classname = null;
        LoveCarActivity.isFromHere = false;
        DikaPushMessageReceiver.isUnLoginPush = false;
        FenceSetActivity.radiusFenceSet = 500;
        InvitingMapActivity.userInfos.clear();
        InvitingMapActivity.isInInvitingMap = false;
        InvitingMapActivity.receiveAccept = -1;
        // The shared api manager keeps an earlier test's token in memory.
        org.robolectric.util.ReflectionHelpers.setField(BaseActivity.apiManager, "token", "");
    }

    /** HomeActivity.classname is package-private: the login gate sets it. */
    public static String wantedScreen() {
        return HomeActivity.classname;
    }
}
