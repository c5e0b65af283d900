/*
 * Form for adding a new receiver address or editing an existing one. When the Intent carries
 * "addrInfo", it enters edit mode: fields are prefilled, the title changes and isDefault is taken
 * from the address status. Save then sends UpdateReceiverAddr, or AddReceiverAddr in add mode. A
 * successful reply shows a toast, clears the fields and closes the screen.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.RccReceiverAddr;

import java.util.HashMap;
import java.util.Map;

public class GoodRecvInfoActivity extends BaseActivity implements
		IApiListener {

	private TextView back, saveBtn, title;
	private EditText name;
	private EditText phone;
	private EditText city;
	private EditText road;
	private LinearLayout ll_default;
	private ImageView phoneImg, defaultImg;

	/**
	 * Null in add mode; in edit mode save reads its id and postcode, so it must stay set.
	 */
	private RccReceiverAddr addr;
	// 判断更新收货地址还是添加收货地址
	private Boolean isUpdate = false;
	// 是否设置默认收货地址
	private int isDefault =1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_recv_info);
		initView();
		addListener();

		addr = (RccReceiverAddr) getIntent().getSerializableExtra("addrInfo");

		if (addr != null) {
			isUpdate = true;
			title.setText("编辑收货地址");
			// The toggle treats only 1 as on, so a status of 0 or any other value flips to 1 on
			// the first tap.
			isDefault = addr.getStatus();
			updateView();
		}
	}

	private void initView() {
		back = (TextView) this.findViewById(R.id.backBtn);
		title = (TextView) this.findViewById(R.id.titleName);
		name = (EditText) this.findViewById(R.id.sc_recv_name);
		phone = (EditText) this.findViewById(R.id.sc_recv_phone);
		city = (EditText) this.findViewById(R.id.sc_recv_city);
		road = (EditText) this.findViewById(R.id.sc_recv_road);
		ll_default = (LinearLayout) this.findViewById(R.id.sc_ll_default_addr);

		phoneImg = (ImageView) this.findViewById(R.id.sc_recv_phonebtn);
		defaultImg = (ImageView) this.findViewById(R.id.sc_recv_defaultaddr);

		saveBtn = (TextView) this.findViewById(R.id.sc_recv_save);
	}

	private void addListener() {
		phoneImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials whatever is typed in the phone field using ACTION_CALL, which needs the
				// CALL_PHONE permission.
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + phone.getText().toString()));
				// 启动意图
				startActivity(intent);
			}
		});
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Edit mode sends the existing id and postcode; both modes send the
				// toggled isDefault, and the city before the road as the address.
				if (isUpdate) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("key", "UpdateReceiverAddr");
					apiManager.UpdateReceiverAddr(addr.getId(),
							name.getText().toString(), city.getText().toString() + road.getText()
									.toString(), phone.getText().toString(),
							isDefault, addr.getPostcode(), map,
							GoodRecvInfoActivity.this);
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("key", "AddReceiverAddr");
					// Add mode has no postcode input and passes a fixed constant instead.
					apiManager.AddReceiverAddr(name.getText().toString(), city.getText().toString() + road
							.getText().toString(), phone.getText().toString(),
							isDefault, 123456, map, GoodRecvInfoActivity.this);
				}
			}
		});

		ll_default.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips between 1 and 0 and swaps the icon to match. For example, 1 becomes 0 with
				// the normal icon, and 0 becomes 1 with the selected icon.
				if (isDefault==1) {
					defaultImg.setImageResource(R.drawable.sc_addr_normal);
					isDefault = 0;
				} else {
					defaultImg.setImageResource(R.drawable.sc_addr_select);
					isDefault = 1;
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	private void updateView(){
		name.setText(addr.getName());
		phone.setText(addr.getPhone());
		// The whole stored address goes into road and city stays empty. Saving unchanged therefore
		// sends the same address string, since city plus road concatenates as "" + address.
		road.setText(addr.getAddress());
		// The icon is switched only for status 1; otherwise the layout's own icon stays.
		if(addr.getStatus()==1){
			defaultImg.setImageResource(R.drawable.sc_addr_select);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSuccess(Map map, Object obj) {
		if ("AddReceiverAddr".equals(map.get("key"))) {
			Toast.makeText(this, "增加地址成功", Toast.LENGTH_SHORT).show();
		}
		if ("UpdateReceiverAddr".equals(map.get("key"))) {
			Toast.makeText(this, "更新地址成功", Toast.LENGTH_SHORT).show();
		}
		// Fields are cleared after either success message, and the screen then finishes.
		name.setText("");
		phone.setText("");
		road.setText("");
		finish();
	}

	@Override
	public void onFail(Map map, ApiException ex) {
		Toast.makeText(this, ex.GetErrMsg(), Toast.LENGTH_SHORT).show();
	}
}
