/*
 * Lets a logged-in user turn a vehicle unit's repair mode on or off by SMS. onCreate restores the
 * switch from per-user preferences and requests device info, and the callback supplies the SIM
 * number the SMS goes to. Toggling the switch opens a confirmation dialog. Confirming stores the
 * on/off flag and an end time, then sends the command; cancelling moves the switch back. While the
 * screen is resumed, a timer re-reads the stored end time every 30 seconds and turns the switch
 * off once that time has passed.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.DeviceInfo;
import com.lordavo.dika.ui.view.OnChangedListener;
import com.lordavo.dika.ui.view.SlipButton;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 维修模式
 */
public class RepairModeActivity extends InterceptKeyBackActivity implements
		View.OnClickListener, OnChangedListener, IApiListener {

	private TextView tvBackBtn;
	private SlipButton sbModeChg;
	private LoginActivity userId;
	/**
	 * Holds the stored switch state as the string "true" or "false"; an empty value, meaning
	 * nothing has been saved yet, counts as off.
	 */
	private String NowChoose;

	private Dialog dialog;
	private Timer timer;
	private Handler handler = new Handler();

	private void settingView() {
		// The preferences file name is the login user name plus "repairMode", so each account
		// keeps its own switch state and end time; the click handlers and the timer rebuild the
		// same name.
		SharedPreferences sp = this
				.getSharedPreferences(LoginActivity.loginUserName + "repairMode",
						MODE_PRIVATE);
		NowChoose = sp.getString("elec_btn", "");

		tvBackBtn = (TextView) findViewById(R.id.backBtn);
		sbModeChg = (SlipButton) findViewById(R.id.repair_btn);
		Log.i("slipInt", "开关状态初始化" + NowChoose);
		if ("true".equals(NowChoose)) {
			sbModeChg.setNowChoose(true);
		} else {
			sbModeChg.setNowChoose(false);
		}
	}

	private void addListener() {
		tvBackBtn.setOnClickListener(this);
		sbModeChg.SetOnChangedListener(this);
		// The request is asynchronous, so deSim stays null until onSuccess runs; a toggle made
		// before the reply is rejected with the empty-SIM toast.
		apiManager.deviceInfo(null, this);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repairmode);
		settingView();
		addListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			start(HomeActivity.class);
			break;
		}
	}

	@SuppressLint("NewApi")
	public void OnChanged(final boolean ChkState) {
		// The demo account only sees a notice. The switch is pushed back to its previous position
		// because the slip button has already moved to ChkState.
		if (LoginActivity.loginUserName.equals("demo")) {
			dialog = new Dialog(RepairModeActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.prompts_dialog);
			TextView tv_tishiContent = (TextView) dialog
					.findViewById(R.id.tishi_content);// 提示内容
			TextView tv_CfBtn = (TextView) dialog.findViewById(R.id.confirm_bt);// 确认按钮
			TextView tv_Cancelbtn = (TextView) dialog
					.findViewById(R.id.cancel_bt);// 取消按钮
			tv_tishiContent.setText("游客账户，无此操作权限！");
			tv_Cancelbtn.setVisibility(View.GONE);
			tv_CfBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			sbModeChg.setNowChoose(!ChkState);
		} else {
			// This check runs before any dialog opens; moving the switch back keeps it matching
			// the stored state.
			if (deSim == null || deSim.length() == 0) {
				Toast.makeText(RepairModeActivity.this, "车载设备SIM号码不能为空",
						Toast.LENGTH_SHORT).show();
				sbModeChg.setNowChoose(!ChkState);
				return;
			}

			dialog = new Dialog(RepairModeActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.prompts_dialog);
			final TextView tv_tishiContent = (TextView) dialog
					.findViewById(R.id.tishi_content);// 提示内容
			final TextView tv_CfBtn = (TextView) dialog
					.findViewById(R.id.confirm_bt);// 确认按钮
			final TextView tv_Cancelbtn = (TextView) dialog
					.findViewById(R.id.cancel_bt);// 取消按钮

			if (ChkState) {
				tv_tishiContent.setText("确定向车载设备下发维修模式命令吗？");
				tv_CfBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("RCC_DEBUG", "cancel button");
						dialog.dismiss();
					
						// Prefs are committed before the SMS is sent; if sending throws, the stored
						// state and the switch are set back to off and the user is told.
						SharedPreferences sp = RepairModeActivity.this.getSharedPreferences(LoginActivity.loginUserName + "repairMode", MODE_PRIVATE);
					
						// The end time is now plus 1,800,000 ms, which is 30 minutes; a confirm at
						// 1,000,000 ms stores 2,800,000, and the timer shows the switch on until
						// then.
						long value=System.currentTimeMillis()+1800000;
						Log.i("info", "value==="+value);
						SharedPreferences.Editor editor = sp.edit();
						editor.putLong("factoryModelEndDate", value);
						Log.i("elec_btn", "设置为开");
						editor.putString("elec_btn", "true");
						editor.commit();
							// 发送短信
							try{
								SmsManager smsManage = SmsManager.getDefault();
								PendingIntent paI=PendingIntent.getBroadcast(RepairModeActivity.this, 0, new Intent(), 0);		
								smsManage.sendTextMessage(deSim, null, "#100#1#30##",paI, null);	
							}catch (Exception e) {
								Log.i("msgFail", "信息发送失败");
								e.printStackTrace();
								// These are the same values the off path stores, so the timer sees
								// an end time of 0 and keeps the switch off.
								editor.putLong("factoryModelEndDate", 0);
								editor.putString("elec_btn", "false");
								editor.commit();
								sbModeChg.setNowChoose(false);
								Toast.makeText(RepairModeActivity.this, "信息发送失败",
										Toast.LENGTH_SHORT).show();
							}
					}
				});
				// 取消按钮 关闭对话框
				tv_Cancelbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("RCC_DEBUG", "cancel button");
						dialog.dismiss();
						sbModeChg.setNowChoose(false);
					}
				});

			} else {
				tv_tishiContent.setText("确定向车载设备下发取消维修模式命令吗？");
				tv_CfBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						// 更新本地状态
						SharedPreferences sp = RepairModeActivity.this.getSharedPreferences(LoginActivity.loginUserName + "repairMode", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						// An end time of 0 is always in the past, so the next timer tick also
						// shows the switch off.
						editor.putLong("factoryModelEndDate", 0);
						
						Log.i("elec_btn", "设置为关");
						editor.putString("elec_btn", "false");
						editor.commit();
						 
						// 发送短信
						try{
							SmsManager smsManage = SmsManager.getDefault();
							PendingIntent paI=PendingIntent.getBroadcast(RepairModeActivity.this, 0, new Intent(), 0);
							// Here a send failure is only logged, and the stored state stays off.
							smsManage.sendTextMessage(deSim, null, "#100#0##", paI, null);
						}catch (Exception e) {
							Log.i("msgFail", "信息发送失败");
							e.printStackTrace();
						}
					}
				});
				// 取消按钮 关闭对话框

				tv_Cancelbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("RCC_DEBUG", "cancel button");
						dialog.dismiss();
						// Cancelling the off command puts the switch back to on, since it was on
						// before the toggle.
						sbModeChg.setNowChoose(true);
					}
				});
			}
			dialog.show();
		}

	}

	@SuppressLint("NewApi")
	private void start(Class<?> clazz) {
		startActivity(new Intent(RepairModeActivity.this, clazz));
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	private String deSim;

	@Override
	public void onSuccess(Map params, Object data) {
		if (data != null) {
			// Only the SIM number is kept; a null result leaves deSim unchanged.
			deSim = ((DeviceInfo) data).getSimNum();
		}
	}

	@Override
	public void onFail(Map params, ApiException e) {

	}

	// 物理按钮返回
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// Only the first press goes home; auto-repeat events, which have a nonzero repeat count,
		// are ignored.
		if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			start(HomeActivity.class);
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		timer = new Timer();
		// The task runs at once and then every 30,000 ms on the timer's own thread. Switch changes
		// are posted through handler, which was created on the main thread along with the
		// activity.
		timer.schedule(new TimerTask() {
			public void run() {
				SharedPreferences sp = RepairModeActivity.this
						.getSharedPreferences(LoginActivity.loginUserName + "repairMode",
								MODE_PRIVATE);
				long defaultValue = 0;
				long endLong = sp.getLong("factoryModelEndDate",
						defaultValue);// 到结束时间的总毫秒数
				long nowLong = System.currentTimeMillis();// 到现在时间的总毫秒数
				Log.i("RCC_DEBUG", "定时器时间：" + endLong);
				// Zero or more means the end time has passed. With the default of 0 when nothing
				// is stored, l equals the current time and the switch shows off.
				long l = nowLong - endLong;
				if (l >= 0) {
					// 在主线程更新开关状态
					handler.post(new Runnable() {
						public void run() {
							sbModeChg.setNowChoose(false);
						}
					});

				} else {
					handler.post(new Runnable() {
						public void run() {
							sbModeChg.setNowChoose(true);
						}
					});
				}

			}
		}, 0, 30000);

	}
	
	@Override
	protected void onPause() {
		// A new Timer is created on every resume, so it is cancelled on each pause and no ticks
		// keep running while the screen is hidden.
		timer.cancel();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

}
