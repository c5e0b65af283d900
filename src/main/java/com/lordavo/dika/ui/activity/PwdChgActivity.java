/*
 * Password change screen that checks the old, new and confirmation fields locally, asks for
 * confirmation and then sends MD5 hashes of the old and new passwords to the server. onClick
 * drives it: the confirm button runs isEmpty, which also saves the old and confirmation values
 * into fields for the confirm dialog to send. After sending, a progress dialog that cannot be
 * cancelled stays up until onSuccess or onFail changes its message and closes it 3 seconds later.
 * On success the new password is saved in the "login_state" preferences and the user is taken to
 * HomeActivity.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.util.MD5;
import com.lordavo.util.crypto.Hex;

import java.util.Map;

/**
 * 密码修改类
 */
public class PwdChgActivity extends BaseActivity implements View.OnClickListener, IApiListener {
	// 取消按钮
	private TextView tvBackBtn;

	// 确认按钮
	private TextView tvConfirmBtn;
	/*
	 * 用户账户：
	 */
	private TextView tvAccount;
	/*
	 * 旧密码输入框
	 */
	private EditText etOldPwd;
	/*
	 * 新密码输入框
	 */
	private EditText etNewPwd;
	/*
	 * 确认新密码输入框
	 */
	private EditText etConfirmPwd;

	/*
	 * 旧密码
	 */
	private String oldPwdValue;
	/*
	 * 确认新密码
	 */
	private String secNewPwdValue;

	/**
	 * Posts the 3-second delayed steps in the API callbacks onto the main thread.
	 */
	private Handler handler = new Handler();

	/*
	 * 登录窗口
	 */
	private LoginActivity userId;
	/*
	 * 提示框
	 */
	private Dialog dialog;
	/*
	 * 进度对话框
	 */
	private ProgressDialog prgDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwdsetting);
		settingView();
		addListener();
	}

	/**
	 * 初始化窗口
	 */
	private void settingView() {

		tvBackBtn = (TextView) findViewById(R.id.backBtn);
		tvConfirmBtn = (TextView) findViewById(R.id.confirmBtn);

		tvAccount = (TextView) findViewById(R.id.tvName_ResetPwd);
		etOldPwd = (EditText) findViewById(R.id.etOldPwd_ResetPwd);
		etNewPwd = (EditText) findViewById(R.id.etNewPwd_ResetPwd);
		etConfirmPwd = (EditText) findViewById(R.id.etSecNewPwd_ResetPwd);

		tvAccount.setText(LoginActivity.loginUserName);
	}

	/**
	 * 为按钮添加监听器
	 */
	private void addListener() {
		tvBackBtn.setOnClickListener(this);
		tvConfirmBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backBtn:
			start(HomeActivity.class);
			break;

		case R.id.confirmBtn:
			// The two listed guest accounts get a no-permission message, and the password request
			// is never sent for them.
			if (LoginActivity.loginUserName.equals("demo") || LoginActivity.loginUserName.equals("81305001947")) {
				Dialog dialog21 = getResetDialog("游客账户，无此操作权限！");
				dialog21.show();
			} else {

				// isEmpty returns true when a check fails, so the confirm dialog appears only when
				// all checks pass.
				if (!isEmpty()) {
					Dialog dialog2 = getOkDialog();
					dialog2.show();
				}
			}
			break;
		}

	}

	/**
	 * 非空的本地验证
	 */
	private boolean isEmpty() {

		// The values are trimmed first, so a field holding only spaces counts as empty.
		String newPwdValue = etNewPwd.getText().toString().trim();
		oldPwdValue = etOldPwd.getText().toString().trim();
		secNewPwdValue = etConfirmPwd.getText().toString().trim();

		// Checks run in this order and stop at the first failure, which shows a message and moves
		// focus to the field at fault: old empty, new empty, new equal to old, confirmation empty,
		// confirmation different from new.
		if ("".equals(oldPwdValue)) {
			Dialog dialog1 = getResetDialog("旧密码不能为空，请重新输入！");
			dialog1.show();
			etOldPwd.requestFocus();
			return true;
		} else if ("".equals(newPwdValue)) {
			Dialog dialog1 = getResetDialog("新密码不能为空，请重新输入！");
			dialog1.show();
			etNewPwd.requestFocus();
			return true;
		} else if (oldPwdValue.equals(newPwdValue)) {
			Dialog dialog1 = getResetDialog("新密码与旧密码不能相同，请重新输入！");
			dialog1.show();
			etNewPwd.requestFocus();
			return true;
		} else if ("".equals(secNewPwdValue)) {
			Dialog dialog2 = getResetDialog("确认密码不能为空，请重新输入！");
			dialog2.show();
			etConfirmPwd.requestFocus();
			return true;
		} else if (secNewPwdValue.equals(newPwdValue)) {
			return false;
		} else {
			Dialog dialog2 = getResetDialog("确认密码与新密码不一至，请重新输入！");
			dialog2.show();
			etConfirmPwd.requestFocus();
			return true;
		}

	}

	/**
	 * Builds a message dialog with only a confirm button, which closes it; it replaces the shared
	 * dialog field that the buttons' listeners close.
	 */
	private Dialog getResetDialog(String text) {
		// 创建对话框
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.prompts_dialog);

		TextView tishi = (TextView) dialog.findViewById(R.id.tishi_content);
		TextView queding = (TextView) dialog.findViewById(R.id.confirm_bt);
		TextView quxiao = (TextView) dialog.findViewById(R.id.cancel_bt);

		tishi.setText(text);
		quxiao.setVisibility(View.GONE);
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * 修改密码确认对话框
	 */
	private Dialog getOkDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.prompts_dialog);

		TextView tishi = (TextView) dialog.findViewById(R.id.tishi_content);
		TextView queding = (TextView) dialog.findViewById(R.id.confirm_bt);
		TextView quxiao = (TextView) dialog.findViewById(R.id.cancel_bt);
		tishi.setText("确定要修改密码吗？");

		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("RCC_DEBUG", "cancel button");
				dialog.dismiss();
				// The confirmed new password is sent, which isEmpty has checked to be equal to the
				// new one; each value is sent as hex-encoded MD5 of its UTF-8 text.
				apiManager.modifyPwd(Hex.encode(MD5.encrypt(oldPwdValue, "UTF-8")),
						Hex.encode(MD5.encrypt(secNewPwdValue, "UTF-8")), null, PwdChgActivity.this);
				dialog.dismiss();
				// Shows the progress dialog that onSuccess and onFail later update and close.
				modifyPwd();
			}
		});

		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("RCC_DEBUG", "cancel button");
				dialog.dismiss();
			}
		});
		return dialog;
	}

	private void modifyPwd() {
		prgDialog = new ProgressDialog(this);
		prgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		prgDialog.setTitle("提示");
		prgDialog.setMessage("正在向服务器请求修改密码，请稍等...");
		prgDialog.setIcon(android.R.drawable.ic_dialog_info);
		prgDialog.setIndeterminate(false);
		// It cannot be cancelled, so the user stays on this screen until a server callback closes
		// the dialog.
		prgDialog.setCancelable(false);
		prgDialog.show();

	}

	@SuppressLint("NewApi")
	private void start(Class<?> cls) {

		Intent intent = new Intent(this, cls);
		// FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of the target and clears the
		// activities above it, and this screen then finishes itself.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		this.finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key event of a back press moves to HomeActivity; a held key's repeats are
		// ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			start(HomeActivity.class);
		}

		return false;
	}

	@Override
	public void onSuccess(Map params, Object data) {
		// A null result leaves the progress dialog showing with its original message.
		if (data != null) {
			prgDialog.setMessage("密码修改成功，即将重新登录。");
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					prgDialog.dismiss();
					SharedPreferences loginSetting = PwdChgActivity.this.getSharedPreferences("login_state", MODE_PRIVATE);
					// The plain new password text is saved under "user_pwd", not the hash sent to
					// the server.
					loginSetting.edit().putString("user_pwd", secNewPwdValue).commit();
					Intent intent = new Intent(PwdChgActivity.this, HomeActivity.class);
					startActivity(intent);
					finish();
				}
			}, 3000);
		}
	}

	@Override
	public void onFail(Map params, ApiException e) {
		prgDialog.setMessage("服务器忙或网络异常导致密码修改失败，请稍后再尝试。");
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				prgDialog.cancel();
			}
		}, 3000);
	}
}
