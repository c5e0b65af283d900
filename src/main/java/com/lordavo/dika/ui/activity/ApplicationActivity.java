/*
 * Menu screen with one tile per feature. The three arrays TILES, SCREENS and NEED_LOGIN are
 * matched by index, so a tile's position decides which activity it opens and whether that activity
 * needs a login. onCreate sends every tile's clicks to onClick, which finds the tile's index. It
 * then starts the screen directly, or, when a login is required and LoginActivity.loginUserName is
 * null, it records the target in HomeActivity.classname and returns to the home screen so the user
 * can log in.
 */
package com.lordavo.dika.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordavo.dika.R;

/**
 * 应用
 * 类描述：应用菜单界面，每个应用一个入口
 */
public class ApplicationActivity extends InterceptKeyBackActivity implements View.OnClickListener {

	/**
	 * Must keep the same length and order as SCREENS and NEED_LOGIN. For example, the fifth tile
	 * here pairs with NavigationActivity and with the fifth flag, which is false.
	 */
	private static final int[] TILES = { R.id.app_weather, R.id.app_illegal, R.id.app_traffic,
			R.id.app_around, R.id.app_navigation, R.id.app_rtcar, R.id.app_oilinfo,
			R.id.app_maintain, R.id.app_push, R.id.app_repair, R.id.app_insurance,
			R.id.app_navilink, R.id.app_sharing, R.id.app_together, R.id.app_server,
			R.id.app_orders, R.id.app_messages, R.id.app_feedback };
	private static final Class<?>[] SCREENS = { WeatherActivity.class, IllegalActivity.class,
			TrafficActivity.class, AroundActivity.class, NavigationActivity.class,
			RtCarActivity.class, OilInfoActivity.class, MaintainCycleActivity.class,
			NotificationServiceActivity.class, RepairModeActivity.class,
			InsuranceAccountingActivity.class, NaviLinkActivity.class,
			LocationSharingActivity.class, SelectPeopleActivity.class,
			ServerCenterActivity.class, GoodOrderListActivity.class, MsgSearchActivity.class,
			FeedBackActivity.class };
	/** 这些界面的请求带登录令牌，需要先登录 */
	private static final boolean[] NEED_LOGIN = { false, true, false, false, false, true, true,
			true, true, true, false, true, true, true, false, true, true, true };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application);
		// Every id must exist in the application layout; a missing one makes findViewById return
		// null and this call throw.
		for (int id : TILES) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Linear search for the clicked view's index; a view whose id is not in TILES falls
		// through and does nothing.
		for (int i = 0; i < TILES.length; i++) {
			if (TILES[i] != v.getId()) {
				continue;
			}
			final Class<?> clazz = SCREENS[i];
			if (NEED_LOGIN[i] && LoginActivity.loginUserName == null) {//用户没有登录
				new AlertDialog.Builder(this).setTitle("提示").setMessage("请先登录。。。").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						LoginActivity.isOperateUser = "login";
						// clazz.toString() yields "class " plus the fully qualified name, e.g.
						// "class com.lordavo.dika.ui.activity.IllegalActivity"; stepIn trims the
						// prefix so LoginActivity.nextScreen can pass it to Class.forName.
						stepIn(clazz.toString(), HomeActivity.class);
					}
				}).create().show();
			} else {
				start(clazz);
			}
			return;
		}
	}

	/**
	 * 记下登录后要打开的界面（去掉"class "前缀），再回到首页登录
	 */
	private void stepIn(String subClass, Class<?> clazz) {
		Intent in = new Intent(this, clazz);
		// REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a second
		// copy.
		in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		HomeActivity.classname = subClass.replace("class ", "");
		startActivity(in);
	}

	private void start(Class<?> clazz) {
		Intent i = new Intent(this, clazz);
		// Same flag as in stepIn, so reopening a feature reuses its running instance.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}
}
