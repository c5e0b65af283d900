/*
 * Shows the user's bound service store and offers calls to its service and help numbers, plus a
 * path to subscription screens. addListener decides permission from the login name and, when
 * allowed, requests store info. The "key" in each request map lets onSuccess and onFail route
 * replies. The store reply fills name, address and note through updateUI and setTvComNote, while
 * the subscribe reply picks a screen by whether any items came back. setCall builds a confirmation
 * dialog that onClick then relabels.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.ErrorConstants;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.CarServiceStore;
import com.lordavo.dika.pojo.SubscribeInfo;
import com.lordavo.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class Car4sActivity extends BaseActivity implements IApiListener, View.OnClickListener {

	private Button serviceButton, helpButton, backButton, subscribe;
	private TextView comName, comAdrr, comNote;
	private static final String TAG = "CJ_DEBUG_RCC";
	/**
	 * Set once in addListener; it gates all three action buttons.
	 */
	private boolean havePermissions;
	/**
	 * Stays null until the store request succeeds, and the call buttons show a network error toast
	 * while it is null.
	 */
	private CarServiceStore carServiceStore;

	private ArrayList<SubscribeInfo> items;// 预约项目
	/**
	 * Marks an outstanding subscribe request so its reply or failure navigates once; both outcomes
	 * clear it.
	 */
	private boolean isClick=false;// 标志预约按钮是否被单击了
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.management_4s);
		
		setupView();
		addListener();
	}

	// 初始化所有控件
	private void setupView() {
		comName = (TextView) findViewById(R.id.comName_4s);
		comAdrr = (TextView) findViewById(R.id.adrCom_4s);
		comNote = (TextView) findViewById(R.id.intrCom_4s);
		backButton = (Button) findViewById(R.id.backHome_4s);
		serviceButton = (Button) findViewById(R.id.serviceButton_4s);
		helpButton = (Button) findViewById(R.id.helpButton_4s);
		subscribe = (Button) findViewById(R.id.subscribe_4s);
	}

	// 所有的事件监听
	private void addListener() {
		backButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		subscribe.setOnClickListener(this);

		// 用户名以1开头时无权使用4S店功能
		if(StringUtil.isValid(LoginActivity.loginUserName) && LoginActivity.loginUserName.substring(0, 1).equals("1")){
			havePermissions=false;
		}else{
			// http请求: 获取用户绑定的4s店信息
			havePermissions=true;
			
			Map map = new HashMap();
			// The "storeInfo" key is how onSuccess recognizes this reply.
			map.put("key", "storeInfo");
			
			apiManager.storeInfo(map, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backHome_4s:
			start(HomeActivity.class);
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
				break;
		case R.id.serviceButton_4s:
			if(havePermissions){
				if(carServiceStore != null){
					// setCall creates the dialog and assigns content, so the label can only be set
					// after it returns; the null check covers the case where no dialog has been
					// built yet.
					setCall(carServiceStore.getTelService());
					if (content != null) {
						content.setText("确定要拨打4S店客服电话吗？");
					}
				}else{
					Toast.makeText(this, "网络连接失败！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "此功能需要绑定设备方可使用", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.helpButton_4s:
			if(havePermissions){
				if(carServiceStore != null){
					setCall(carServiceStore.getTelHelp());
					if (content != null) {
						content.setText("确定要拨打4S店救援电话吗？");
					}
				}else{
					Toast.makeText(this, "网络连接失败！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "此功能需要绑定设备方可使用", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.subscribe_4s:
			if(havePermissions){
				isClick=true;
					Map map = new HashMap();
					// 用于在回调中区分请求
					map.put("key", "subscribe");
					apiManager.getSubscribeItems(map, this);
			}else{
				Toast.makeText(this, "此功能需要绑定设备方可使用", Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}

	private void updateUI() {
		// Null store fields fall back to fixed placeholder text: "RCC" for the name and a
		// no-address message for the address.
		if (null == carServiceStore.getName()) {
			comName.setText("RCC");
		} else {
			comName.setText(carServiceStore.getName());
		}
		if (null == carServiceStore.getAddr()) {
			comAdrr.setText("地址：服务器暂无4S店地址");
		} else {
			comAdrr.setText("地址：" + carServiceStore.getAddr());
		}

		Log.i(TAG, "4S店名：" + carServiceStore.getName());
		Log.i(TAG, "地址：" + carServiceStore.getAddr());
		Log.i(TAG, "简介：" + carServiceStore.getNote());
		Log.i(TAG, "预约电话:" + carServiceStore.getTelService());
		Log.i(TAG, "救援电话：" + carServiceStore.getTelHelp());
	}

	// 设置TextView滚动
	private void setTvComNote() {
		// ScrollingMovementMethod lets a long note scroll inside the TextView instead of being cut
		// off.
		comNote.setMovementMethod(ScrollingMovementMethod.getInstance());
		comNote.setTextColor(Color.BLACK);
		if (null == carServiceStore.getNote()) {
			SpannableString ss = new SpannableString("简介：服务器暂无4S店简介");
			comNote.setText(ss);
		} else {
			SpannableString ss = new SpannableString("简介：" + carServiceStore.getNote());
			comNote.setText(ss);
		}
	}

	@Override
	public void onSuccess(Map params, Object result) {
		// Both requests made in this class pass a map with a key, and that key tells the subscribe
		// reply from the store reply.
		if("subscribe".equals(params.get("key"))){
			if(isClick){
				isClick=false;
				items=(ArrayList<SubscribeInfo>)result;
				// A null or empty item list opens SubscribeActivity and a non-empty one opens
				// Subscribe4sActivity; neither path finishes this screen.
				if(items==null||items.size()==0){
					Intent intent = new Intent(this, SubscribeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}else{
					Intent intent = new Intent(this, Subscribe4sActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			}
		}else if ("storeInfo".equals(params.get("key"))) {
			// A null store result leaves carServiceStore null, so the call buttons keep showing
			// the network error toast.
			if (result != null) {
				carServiceStore = (CarServiceStore) result;
				updateUI();
				setTvComNote();
			} else {
				Toast.makeText(this, "你还未加入任何一个4S店旗下!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFail(Map params, ApiException e) {
		// While a subscribe request is pending, any failure opens SubscribeActivity and finishes
		// this screen; otherwise the error code is mapped to a tip and shown.
		if (isClick) {
			isClick=false;
			Intent intent = new Intent(this, SubscribeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		} else {
			Toast.makeText(this,ErrorConstants.getErrorTips(e.getErrorCode()),Toast.LENGTH_SHORT).show();
		}
	
	}

	/**
	 * CLEAR_TOP removes activities above an existing instance of the target, and finish closes
	 * this one either way.
	 */
	private void start(Class<?> cls) {
		Intent intent = new Intent(this,cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * The dialog and its three views are fields so the button listeners and onClick can reach them
	 * after setCall returns.
	 */
	private Dialog dialog;
	private TextView confirm, cancel, content;
	/**
	 * 拨打号码
	 */
	private void setCall(String num) {
		// A null or empty number shows a toast and builds no dialog.
		if (null==num || num.length() == 0) {
			Toast.makeText(this, "客服电话号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.prompts_dialog);
		content = (TextView) dialog.findViewById(R.id.tishi_content);
		confirm = (TextView) dialog.findViewById(R.id.confirm_bt);
		cancel = (TextView) dialog.findViewById(R.id.cancel_bt);

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// ACTION_CALL dials the "tel:" URI directly, so confirming is the only step before
				// the call starts.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ num));
				startActivity(intent);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Log.i("RCC_DEBUG", "cancel button");
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event navigates home and later repeats are ignored; every key
		// returns false without calling the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			start(HomeActivity.class);
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			return false;
		}
		return false;
	}
}
