/*
 * A fragment that asks the API for the car's OBD readings when its view is created, then fills a
 * list with them when the reply arrives. The reply is kept in carobd, and updateUI turns it into a
 * flat list of strings that goes to ObdInfoAdapter. The back control starts HomeActivity and
 * finishes the host activity. A null reply or a failure shows a no-data toast if the fragment is
 * still attached.
 */
package com.lordavo.dika.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.CarObd;
import com.lordavo.dika.pojo.ObdInfoAdapter;
import com.lordavo.dika.pojo.obdListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 实时数据界面，获得相应的数值、并显示
 */

public class RtDateActivity extends Fragment implements View.OnClickListener,IApiListener {

	private TextView rtBackBtn;
	private obdListView lvObdInfo;
	private CarObd carobd;

	/**
	 * The login preferences file, read once in initView for the stored user name, which defaults
	 * to an empty string.
	 */
	private SharedPreferences sharedPreferences;
	private static final String LOGIN_STATE = "login_state";
	private static final String USER_NAME = "user_name";
	private String user;
	private ArrayList<String> obdInfos = null;

	private void initView(View view) {
		sharedPreferences = getActivity().getSharedPreferences(LOGIN_STATE, Context.MODE_PRIVATE);

		rtBackBtn = (TextView) view.findViewById(R.id.rtDate_Titleback);
		lvObdInfo = (obdListView) view.findViewById(R.id.lvObdInfo);
		user = sharedPreferences.getString(USER_NAME, "");
	}

	private void addListener() {
		rtBackBtn.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.i("realtime", "屏幕分辨率为:" + LoginActivity.dm.widthPixels + " * " + LoginActivity.dm.heightPixels);
		final View view = inflater.inflate(R.layout.rtdate, container, false);
		initView(view);
		addListener();
		// The request is sent each time the view is created. Results come back through onSuccess
		// or onFail, which may run after the fragment has been detached.
		BaseActivity.apiManager.obdInfo(null, this);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rtDate_Titleback:
			back();
			break;
		}
	}

	/*
	 * 返回主界面
	 */
	private void back() {
		Intent intent = new Intent(getActivity(), HomeActivity.class);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
		getActivity().finish();
	}

	private void updateUI() {
		// getString and getActivity need an attached fragment, so a reply that arrives after
		// detachment is dropped instead of building the list.
		if (!isAdded()) {
			return;
		}
		// Entries are added in threes: label, value, reference range. The first three form the
		// column header, so adding or removing a single entry shifts everything after it.
		obdInfos = new ArrayList<String>();
		obdInfos.add(getString(R.string.parameter));
		obdInfos.add(getString(R.string.numerial));
		obdInfos.add(getString(R.string.reference_ranges));
		obdInfos.add(getString(R.string.car_id));
		// 游客登录
        if (LoginActivity.loginUserName.equals("demo")) {
            obdInfos.add("demo");
        } else {
            obdInfos.add(user);
        }
		obdInfos.add(" ");
		obdInfos.add(getString(R.string.speed));
		obdInfos.add(carobd.getSpeed() + getString(R.string.KMunit) + "/h");
		obdInfos.add(getString(R.string.byte_ranges));
		obdInfos.add(getString(R.string.acc_status));
		// ACC status is inferred from engine speed: 0 shows off, and any other value, such as 750,
		// shows on.
		if (carobd.getEngineRevs().floatValue() == 0) {
			obdInfos.add(getString(R.string.off));
		} else {
			obdInfos.add(getString(R.string.on));
		}
		obdInfos.add(getString(R.string.on_off));
		obdInfos.add(getString(R.string.engineRevs));
		// Each value is joined to its unit string by concatenation, so a reading of 12.5 prints as
		// "12.5" followed by the unit text.
		obdInfos.add(carobd.getEngineRevs() + getString(R.string.engineRevs_unit));
		obdInfos.add(getString(R.string.engineRevs_ranges));
		obdInfos.add(getString(R.string.engineWaterTemperature));
		obdInfos.add(carobd.getEngineWaterTemperature() + getString(R.string.Temperature_unit) + "");
		obdInfos.add(getString(R.string.WaterTemperatureranges));
		obdInfos.add(getString(R.string.curMileage));
		obdInfos.add(carobd.getCurMileage() + getString(R.string.KMunit));
		obdInfos.add(getString(R.string.curMileageranges));
		obdInfos.add(getString(R.string.batteryVoltage));
		obdInfos.add(carobd.getBatteryVoltage() + getString(R.string.batteryVoltageunit));
		obdInfos.add(getString(R.string.batteryVoltageranges));
		obdInfos.add(getString(R.string.controlModelVoltage));
		obdInfos.add(carobd.getControlModelVoltage() + getString(R.string.batteryVoltageunit));
		obdInfos.add(getString(R.string.controlModelVoltageranges));
		obdInfos.add(getString(R.string.lightErrorMileage));
		obdInfos.add(carobd.getLightErrorMileage() + getString(R.string.KMunit));
		obdInfos.add(getString(R.string.curMileageranges));
		obdInfos.add(getString(R.string.oilinput));
		obdInfos.add(carobd.getBurnsInput() + getString(R.string.percent));
		obdInfos.add(getString(R.string.oilpercent));
		obdInfos.add(getString(R.string.AirPressure));
		obdInfos.add(carobd.getAtmosphericPressure() + getString(R.string.kPa_unit));
		obdInfos.add(getString(R.string.AirPressureranges));
		obdInfos.add(getString(R.string.engineLoad));
		obdInfos.add(carobd.getEngineLoad() + getString(R.string.percent));
		obdInfos.add(getString(R.string.engineLoadranges));
		obdInfos.add(getString(R.string.shortRevision));
		obdInfos.add(carobd.getShortRevision() + getString(R.string.percent));
		obdInfos.add(getString(R.string.shortRevisionranges));
		obdInfos.add(getString(R.string.longRevision));
		obdInfos.add(carobd.getLongRevision() + getString(R.string.percent));
		obdInfos.add(getString(R.string.longRevisionranges));
		obdInfos.add(getString(R.string.intakeManifoldPressure));
		obdInfos.add(carobd.getIntakeManifoldPressure() + getString(R.string.kPa_unit) + "");
		obdInfos.add(getString(R.string.intakeManifoldranges));
		obdInfos.add(getString(R.string.fireAngle));
		obdInfos.add(carobd.getFireAngle() + getString(R.string.fireAngleunit));
		obdInfos.add(getString(R.string.fireAngleranges));
		obdInfos.add(getString(R.string.airTemperature));
		obdInfos.add(carobd.getAirTemperature() + getString(R.string.Temperature_unit));
		obdInfos.add(getString(R.string.airTemperatureranges));
		obdInfos.add(getString(R.string.airTraffic));
		obdInfos.add(carobd.getAirTraffic() + getString(R.string.airTrafficunit));
		obdInfos.add(getString(R.string.airTrafficranges));
		obdInfos.add(getString(R.string.throttleValveLocation));
		obdInfos.add(carobd.getThrottleValveLocation() + getString(R.string.percent));
		obdInfos.add(getString(R.string.throttleValveLocationranges));
		obdInfos.add(getString(R.string.tirePressure));
		// A tire pressure of zero is shown as a dash placeholder with the unit instead of as 0.
		if(carobd.getTirePressure().floatValue()!=0.0){
			obdInfos.add(carobd.getTirePressure() + getString(R.string.kPa_unit));
		}else{
			obdInfos.add("-- "  + getString(R.string.kPa_unit));
		}
		// This blank fills the range slot after the tire-pressure value; the twelve blanks that
		// follow make four empty groups of three at the end of the list.
		obdInfos.add(" ");
		obdInfos.add(" ");
		obdInfos.add(" ");
		obdInfos.add(" ");
		obdInfos.add(" ");
		obdInfos.add(" ");
		obdInfos.add(" ");
		obdInfos.add(" ");
		obdInfos.add(" ");
		obdInfos.add(" ");
		obdInfos.add(" ");
		obdInfos.add(" ");
		obdInfos.add(" ");
		ObdInfoAdapter adapter = new ObdInfoAdapter(getActivity(), obdInfos);
		lvObdInfo.setAdapter(adapter);
	}

	@Override
	public void onSuccess(Map params, Object data) {
		Log.i("rtdateactivity", "onsuccess" + data);
		if (data != null) {
			carobd = (CarObd) data;
			updateUI();
		} else if (isAdded()) {
			Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFail(Map params, ApiException e) {
		// The toast needs the host activity as its context, so it is shown only while the fragment
		// is attached.
		if (isAdded()) {
			Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
		}
	}

}
