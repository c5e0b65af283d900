/*
 * A fragment that shows one car's registration details (model, plate, registration date, colour,
 * engine number, frame number and displacement) in a scroll view. addListener, run from
 * onCreateView, wires the back button and requests the car info unless the logged-in user name
 * starts with "1". A non-null reply is stored in carInfo and copied into the seven text views by
 * updateUI.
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
import com.lordavo.dika.pojo.CarInfo;
import com.lordavo.util.StringUtil;

import java.util.Map;

public class CarInfoFragment extends Fragment implements
		View.OnClickListener, IApiListener {
	private Button btBackHome;
	private TextView tvData2;// 型号
	private TextView tvData3;// 车牌号码
	private TextView tvData4;// 车牌登记日期
	private TextView tvData5;// 车身颜色
	private TextView tvData6;// 发动机号
	private TextView tvData7;// 车架号
	private TextView tvData8;// 排量
	private CarInfo carInfo;
	private View carinfoView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		carinfoView = inflater
				.inflate(R.layout.carinfo, container, false);
		btBackHome = (Button) carinfoView
				.findViewById(R.id.carinfo_backHome);
		tvData2 = (TextView) carinfoView
				.findViewById(R.id.carinfo_num2);
		tvData3 = (TextView) carinfoView
				.findViewById(R.id.carinfo_num3);
		tvData4 = (TextView) carinfoView
				.findViewById(R.id.carinfo_num4);
		tvData5 = (TextView) carinfoView
				.findViewById(R.id.carinfo_num5);
		tvData6 = (TextView) carinfoView
				.findViewById(R.id.carinfo_num6);
		tvData7 = (TextView) carinfoView
				.findViewById(R.id.carinfo_num7);
		tvData8 = (TextView) carinfoView
				.findViewById(R.id.carinfo_num8);
		ScrollView sv = (ScrollView) carinfoView.findViewById(R.id.carinfo_sv);
		sv.setVerticalScrollBarEnabled(false);
		addListener();
		return carinfoView;
	}

	private void addListener() {
		btBackHome.setOnClickListener(this);
		// isValid is tested first, so substring(0, 1) is reached only when the name passes it; a
		// name such as "1abc" skips the request, and the fields keep their layout text.
		if(!StringUtil.isValid(LoginActivity.loginUserName)
				|| !(LoginActivity.loginUserName.substring(0, 1).equals("1"))){
			BaseActivity.apiManager.carInfo(null, this);	
		}
	}
	public void onSuccess(Map requestMap, Object result) {
		if(result != null){
			carInfo=(CarInfo)result;
			updateUI();
		}else if(getActivity() != null){
			Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called only from onSuccess after carInfo has been set to a non-null reply.
	 */
	private void updateUI() {
		tvData2.setText(carInfo.getBrandSeries());
		tvData3.setText(carInfo.getLicense());
		tvData4.setText(carInfo.getLicenseAt());
		tvData5.setText(carInfo.getCarColor());
		tvData6.setText(carInfo.getMotorNum());
		tvData7.setText(carInfo.getCarBodyNum());
		tvData8.setText(carInfo.getCarOutput());
	}

	public void onFail(Map requestMap, ApiException ex) {
		if(getActivity() != null){
			Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.carinfo_backHome) {
			start(HomeActivity.class);
			// The slide animation is applied to the host activity right after the new activity is
			// started.
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}
	
	private void start(Class<?> c) {
		final Intent intent = new Intent(getActivity(), c);
		// CLEAR_TOP closes any activities above an existing HomeActivity in the task; the host
		// activity is not finished here explicitly.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
