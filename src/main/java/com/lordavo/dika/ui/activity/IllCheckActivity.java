/*
 * A fragment that shows the fault-code list: onCreateView inflates the layout and binds the views,
 * and only when LoginActivity.grades is 2 does it request error codes from the shared API manager.
 * The reply fills the list through ErrorCodeAdapter and stores the count in a static field, while
 * a null result or a failure shows a toast. The title back button returns to HomeActivity and
 * finishes the host activity.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.ErrorCode;
import com.lordavo.dika.pojo.ErrorCodeAdapter;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("deprecation")
public class IllCheckActivity extends Fragment implements View.OnClickListener,
		IApiListener {
	
	private TextView rtBackBtn;//返回上一级
	private ListView listView;// 故障信息
	private ErrorCode errorCode;// 错误码的对象
	/**
	 * Set to the list size in onSuccess; it keeps its earlier value if no reply arrives.
	 */
	public static int errorLength;// 错误码的长度

	

	private void initView(View v) {
		rtBackBtn = (TextView) v.findViewById(R.id.illCheck_Titleback);
		listView = (ListView) v.findViewById(R.id.illlistviewid);

		// 判断故障码是否显示
		if (LoginActivity.grades == 2) {
			// For other grades no request is made and the list stays empty.
			load();
		}

	}

	private void addListener() {

		// 返回上一级

		rtBackBtn.setOnClickListener(this);

	}

	// 加载illcheck视图并初始化控件
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reads LoginActivity.dm, which must be set before this fragment is created.
		Log.i("realtime", "屏幕分辨率为:" + LoginActivity.dm.widthPixels + " * "
				+ LoginActivity.dm.heightPixels);
		
		View rtlayout = inflater.inflate(
				R.layout.illcheck, container, false);
		initView(rtlayout);
		addListener();
		return rtlayout;
	}

	@Override
	public void onClick(View v) {
		// 返回到主界面并结束当前activity
		switch (v.getId()) {
		case R.id.illCheck_Titleback:
			back();
		}
	}

	/**
	 * 返回事件
	 */
	private void back(){
		
		Intent intent = new Intent();
		intent.setClass(getActivity(), HomeActivity.class);
		getActivity().startActivity(intent);
		// The slide animation is set before finish so it applies to this transition.
		getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
		getActivity().finish();
		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 加载故障码
	 */
	private void load() {
		// With a null map the replies carry no key, so onSuccess treats any result as the
		// error-code list.
		BaseActivity.apiManager.errorCodes(null, this);
	}

	@Override
	public void onSuccess(Map map, Object obj) {
		if (obj != null) {
			
			ArrayList<ErrorCode> codes = (ArrayList<ErrorCode>) obj;
			ErrorCodeAdapter adapter = new ErrorCodeAdapter(getActivity(), codes);
			errorLength = codes.size();
			listView.setAdapter(adapter);
		} else if (getActivity() != null) {
			Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFail(Map map, ApiException apiException) {
		// Returns early if the fragment was detached before the failure arrived.
		if (getActivity() == null) {
			return;
		}
		Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();

	}

}
