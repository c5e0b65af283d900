/*
 * Shows device details for the logged-in user. onCreateView inflates the layout, binds three value
 * fields and the home button, and addListener may then request device info from
 * BaseActivity.apiManager. onSuccess keeps the DeviceInfo and fills the fields. A null result or a
 * failure shows a toast if the fragment is still attached. The home button starts HomeActivity
 * with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.DeviceInfo;
import com.lordavo.util.StringUtil;

import java.util.Map;

public class DeviceInfoFragment extends Fragment implements View.OnClickListener,IApiListener{
	private Button btBackHome;
	private TextView tvData1;
	private TextView tvData2;
	private TextView tvData4;
	private View deviceinfoView;
	private DeviceInfo deviceInfo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 deviceinfoView = inflater.inflate(R.layout.deviceinfo,container,false);
		 btBackHome = (Button) deviceinfoView.findViewById(R.id.equipmentinfo_backHome);
		 tvData1 = (TextView) deviceinfoView.findViewById(R.id.equipmentinfo_num1);
		 tvData2 = (TextView) deviceinfoView.findViewById(R.id.equipmentinfo_num2);
		 tvData4 = (TextView) deviceinfoView.findViewById(R.id.equipmentinfo_num4);
		 ScrollView sv = (ScrollView) deviceinfoView.findViewById(R.id.equipmentinfo_sv);
		 sv.setVerticalScrollBarEnabled(false);
		 addListener();
		return deviceinfoView;
	}
	private void addListener() {
		btBackHome.setOnClickListener(this);
		// When the user name is valid and starts with "1", no request is sent and the fields keep
		// their layout values. Any other name, including an invalid one, triggers the request.
		if (StringUtil.isValid(LoginActivity.loginUserName) && LoginActivity.loginUserName.substring(0,1).equals("1")) {
		}else { 
			BaseActivity.apiManager.deviceInfo(null,this); 
		}
	}
	@Override
	public void onSuccess(Map params, Object result) {
		if (null!=result) {
			deviceInfo = (DeviceInfo) result;
			updateUI();
        }else if (getActivity() != null) {
			Toast.makeText(getActivity(),"服务器端没有数据",Toast.LENGTH_SHORT).show();
		}
	}
	private void updateUI() {
		tvData1.setText(LoginActivity.loginUserName);
		// The "demo" account shows a fixed masked number in place of the SIM number.
		if ("demo".equals(LoginActivity.loginUserName)) {
			tvData2.setText("1567*******");
		}else {
			tvData2.setText(deviceInfo.getSimNum());
		}
		tvData4.setText(deviceInfo.getSetupBy());
	}
	@Override
	public void onFail(Map params, ApiException e) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(),"服务器端没有数据",Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Falls through to default, which only breaks.
		case R.id.equipmentinfo_backHome:
			start(HomeActivity.class);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
		default:
			break;
		}
	}
	private void start(Class<?> cls){
		Intent i=new Intent(getActivity(), cls);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
}
