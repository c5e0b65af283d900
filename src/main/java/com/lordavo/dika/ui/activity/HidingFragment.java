/*
 * Shows a slide switch that puts the vehicle into or out of a hide plan through the shared
 * apiManager, and remembers the result for each logged-in user in SharedPreferences. Flipping the
 * switch opens a confirm dialog; confirming sets hideState, disables the switch and sends
 * addHidePlan or cancelHidePlan with this fragment as listener. onSuccess and onFail then read
 * hideState to know which request finished, choose the toast, store the returned plan id and
 * re-enable the switch. The "demo" account never reads stored state and only gets a no-permission
 * dialog.
 */
package com.lordavo.dika.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.ui.view.OnChangedListener;
import com.lordavo.dika.ui.view.SlipButton;

import java.util.Map;

public class HidingFragment extends Fragment implements IApiListener {

	private View hidingView;
	private SlipButton btHide;//隐身和取消隐身的开关按钮
	private String CAR_HIDE_STATE = "car_hide_state";
	/**
	 * The login name is appended when the fragment is constructed, so each user has their own
	 * stored state and plan id under one preferences file.
	 */
	private String HIDE_STATE = "hide_state"+LoginActivity.loginUserName;//隐身的状态
	private String HIDE_ID = "id"+LoginActivity.loginUserName;//增加隐身计划后返回的ID
	/**
	 * Set just before a request is sent and read by the callbacks to tell an add from a cancel;
	 * the dialog's cancel button also restores the switch to it.
	 */
	protected boolean hideState = false;
	private SharedPreferences sharedPreferences = null;
	/**
	 * -1 means no plan id is known, and a cancel with -1 stops locally without any request.
	 */
	private int id = -1;//取消隐身计划时的ID
	private Toast toast;
	private Dialog dialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		hidingView = inflater.inflate(R.layout.hiding, container, false);
		btHide = (SlipButton) hidingView.findViewById(R.id.hiding_btn);
		TextView tvHome = (TextView) hidingView.findViewById(R.id.back_home);
		tvHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		});
		
		btHide.SetOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(boolean checkState) {
				Log.i("RCC_DEBUG", "hid btn: "+checkState);
				changeHidingState(checkState);
			}
		});
		// The demo account skips the stored state, so the switch keeps its layout default.
		if (!LoginActivity.loginUserName.equals("demo"))
			getHideState();
		return hidingView;
	}
	
	//读取保存的隐身状态和ID,设置开关的显示状态
	private void getHideState() {
		// Opened lazily because getActivity is needed; onSuccess repeats the same check since it
		// may run first.
		if (sharedPreferences == null)
			sharedPreferences = getActivity().getSharedPreferences(CAR_HIDE_STATE, Context.MODE_PRIVATE);
		hideState = sharedPreferences.getBoolean(HIDE_STATE, false);
		id = sharedPreferences.getInt(HIDE_ID,-1);
		btHide.setNowChoose(hideState);
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	//设置隐身成功或者取消隐身成功的回掉
	@SuppressWarnings("rawtypes")
	@Override
	public void onSuccess(Map response, Object data) {
		Log.i("RCC_DEBUG", "hide onSuccess");
		// A finished add request is expected to deliver the new plan id as data; null counts as
		// failure, the switch is flipped back and nothing is saved.
		if (hideState) {
			if (data == null) {
				operationFail();
				hideState = false;
				btHide.setEnabled(true);
				return;
			} else {
				id = (int) data;
			}
			showToast(getString(R.string.hiding_on));
		} else {
			showToast(getString(R.string.hiding_off));
		}
		if(sharedPreferences == null)
			sharedPreferences = getActivity().getSharedPreferences(CAR_HIDE_STATE, Context.MODE_PRIVATE);
		// Stores state and id together; after a cancel the old id is kept, and commit writes
		// before returning.
		sharedPreferences.edit().putBoolean(HIDE_STATE, hideState).putInt(HIDE_ID, id).commit();
		btHide.setEnabled(true);
	}

	//设置隐身失败或者取消隐身失败的回掉
	@SuppressWarnings("rawtypes")
	@Override
	public void onFail(Map reqDataMap, ApiException ex) {
		Log.i("RCC_DEBUG", "hide onFail");
		// Both the toast and the switch rollback come from operationFail, then the switch is
		// usable again.
		operationFail();
		btHide.setEnabled(true);
	}
	
	//设置失败后的状态
	private void operationFail(){
		showToast(getString(R.string.hiding_fail));
		// Shows the opposite of the requested state, e.g. a failed hide (hideState true) puts the
		// switch back to off.
		if (hideState){
			btHide.setNowChoose(false);
		} else {
			btHide.setNowChoose(true);
		}
	}
	
	private void showToast(String msg){
		toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	private void changeHidingState(final boolean checkState) {
		Log.i("RCC_DEBUG", "checkstate: "+checkState);
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.prompts_dialog);
		TextView tishiContent = (TextView) dialog.findViewById(R.id.tishi_content);
		TextView confirmBt = (TextView) dialog.findViewById(R.id.confirm_bt);
		TextView cancelBt = (TextView) dialog.findViewById(R.id.cancel_bt);
		// The demo account gets a single-button dialog, and the switch is flipped straight back
		// because no request is made.
		if (LoginActivity.loginUserName.equals("demo")) {
			tishiContent.setText("游客账户，无此操作权限！");
			cancelBt.setVisibility(View.GONE);
			confirmBt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();

			btHide.setNowChoose(!checkState);
			return;
		}
		if (checkState) {
			tishiContent.setText("确定向车载设备下发进入隐身模式命令吗？");
			confirmBt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// hideState must change before the request so the callback knows which
					// operation it is reporting.
					hideState = true;
					BaseActivity.apiManager.addHidePlan(null, HidingFragment.this);
					// Stays disabled until onSuccess or onFail enables it, blocking a second
					// request in flight.
					btHide.setEnabled(false);
				}
			});
		} else {
			// Without a stored plan id there is nothing to cancel, so the switch is returned to on
			// and an error toast is shown.
			if (id == -1) {
				showToast(getString(R.string.hiding_fail));
				btHide.setNowChoose(!checkState);
				return;
			}
			tishiContent.setText("确定向车载设备下发取消隐身模式命令吗？");
			confirmBt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					hideState = false;
					BaseActivity.apiManager.cancelHidePlan(id, null, HidingFragment.this);
					btHide.setEnabled(false);
				}
			});
		}
		cancelBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Returns the switch to the last confirmed state, undoing the user's flip.
				btHide.setNowChoose(hideState);
			}
		});
		dialog.show();
	}
	
}
