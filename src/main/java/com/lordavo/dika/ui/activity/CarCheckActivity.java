/*
 * A fragment that shows the car's health state and the store's service number, with buttons to go
 * back, run a health check and call the store. onCreateView sends a storeInfo request tagged
 * "str"="callphone", and the check button sends a healthService request tagged "check". Both
 * answers reach the single onSuccess, which tells them apart by that tag in the request map. The
 * number from the store reply is kept in telNum, and callphone needs it before it will open a
 * confirmation dialog and place the call.
 */
package com.lordavo.dika.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.CarServiceStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 车辆体检的页面
 *
 */
public class CarCheckActivity extends Fragment implements View.OnClickListener,IApiListener {
	/**
	 * Null until the callphone reply arrives; while it is null or empty, callphone shows a toast
	 * instead of dialling.
	 */
	private String telNum;//4s店的联系电话
	private TextView health;//状态
	private TextView tvTelNum;//体检的电话
	private CarServiceStore carServiceStore;
	private TextView rtBackBtn;
	private Button check;//一键体检
	private Dialog dialog;
	private Button call;
	
	private void initView(View v){
		rtBackBtn = (TextView)v.findViewById(R.id.carCheck_Titleback);
		health=(TextView)v.findViewById(R.id.carCheck_health);
		tvTelNum=(TextView)v.findViewById(R.id.serviceNum_4s);
		check=(Button)v.findViewById(R.id.checkbutton);
		call=(Button)v.findViewById(R.id.call);
		health.setText("你的爱车状态：   ");
	}
	
	private void addListener(){
		rtBackBtn.setOnClickListener(this);
		check.setOnClickListener(this);//体检分析
		call.setOnClickListener(this);//拨打4s店电话
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("realtime", "屏幕分辨率为:" + LoginActivity.dm.widthPixels + " * " + LoginActivity.dm.heightPixels);
		View v = inflater.inflate(R.layout.carcheck, container, false);
		HashMap<String,String> hm1=new HashMap<String,String>();
		// This tag is read back in onSuccess to send the reply to the phone-number branch.
		hm1.put("str", "callphone");
		BaseActivity.apiManager.storeInfo(hm1, this);
		initView(v);
		addListener();
		return v;
	}

	
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.carCheck_Titleback:
			back();
			break;
		case R.id.call:
			callphone();
			break;
		case R.id.checkbutton:
			check();
			break;
		}
	}
	
	/**
	 * 返回键
	 */
	private void back() {
		Intent intent=new Intent(getActivity(),HomeActivity.class);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
		// The host activity is finished after HomeActivity starts, so back does not return to this
		// page.
		getActivity().finish();
	}
	
	//体检
	private void check(){
		HashMap<String,String> hm=new HashMap<String,String>();
		// The "check" tag makes onSuccess treat the result as an Integer score.
		hm.put("str", "check");
		BaseActivity.apiManager.healthService(hm, this);		
	}
	
	private void callphone(){
		if(telNum!=null&&telNum.length()!=0){
		dialog=new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.prompts_dialog);
		TextView tvTishi=(TextView) dialog.findViewById(R.id.tishi_content);
		TextView confirm=(TextView) dialog.findViewById(R.id.confirm_bt);
		TextView cancel=(TextView) dialog.findViewById(R.id.cancel_bt);
		tvTishi.setText("确定要拨打预约电话吗？");
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// ACTION_CALL dials at once rather than opening the dialer, and Android requires
				// the CALL_PHONE permission for it.
				Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNum));
				startActivity(i);
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i("RCC_DEBUG","cancel button");
				dialog.dismiss();
			}
		});
		dialog.show();
		}
		else{	
			 Toast.makeText(getActivity(), "客服电话号码不能为空", Toast.LENGTH_SHORT).show();  
		}
	}
	

	public void onSuccess(Map requestMap, Object result) {
		if(result!=null){
		if("check".equals(requestMap.get("str"))){
			// The score bands do not overlap, so exactly one text is chosen: 90 and up is very
			// good, 70 to 89 good, 50 to 69 fair, and below 50 poor; for example 75 passes only
			// the second test.
			Integer st=(Integer) result;
			String stt=null;
			if(st>=90){ stt="你的爱车状态：非常好";}
		    if((st>=70)&&(st<90)) {stt="你的爱车状态：良好 ";}
		    if((st>=50)&&(st<70)) {stt="你的爱车状态：尚好 ";}
		    if(st<50) {stt="你的爱车状态：较差 ";}	
		health.setText(stt);
		}else if("callphone".equals(requestMap.get("str"))){
			// For this tag the result is cast to CarServiceStore, and only its service number is
			// kept.
			telNum=((CarServiceStore)result).getTelService();
			Log.i("carcheck", "num="+telNum);
			tvTelNum.setText(telNum);
		  }
		}
		else{
			// getActivity is null once the fragment is detached, so the toast is skipped for
			// replies that arrive after that.
			if(getActivity()!=null){
				Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
			}
			}
	}

	
	public void onFail(Map requestMap, ApiException e) {
		if(getActivity()!=null){
			Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
		}
	}

}
