/*
 * Shows a shop's name, address and phone for the shopId passed in the Intent. GetShopInfo is
 * requested in onCreate, and onSuccess stores the reply and fills the views. The phone button
 * dials only when the loaded number passes the validity and numeric checks; otherwise it shows a
 * toast.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.RccShopInfo;
import com.lordavo.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GoodShopActivity extends BaseActivity implements
		IApiListener {
	private TextView shopName, shopCity, shopPhone, back;
	private ImageView phoneBtn;

	private RccShopInfo data;

	private int ShopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_shop_info);
		
		// -1 when the extra is missing. finish() does not leave onCreate, so the request and view
		// setup below still run.
		ShopId = getIntent().getIntExtra("shopId",-1);
		
		if(ShopId==-1){
			finish();
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", "GetShopInfo");
		apiManager.GetShopInfo(ShopId,map, this);

		initView();
		addListener();
	}

	private void initView() {
		shopName = (TextView) this.findViewById(R.id.sc_shop_name);
		shopCity = (TextView) this.findViewById(R.id.sc_shop_city);
		shopPhone = (TextView) this.findViewById(R.id.sc_shop_phone);
		phoneBtn = (ImageView) this.findViewById(R.id.sc_shop_phonebtn);
		
		back = (TextView) this.findViewById(R.id.backBtn);
	}

	private void addListener() {
		phoneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials only after data has loaded and the phone passes both StringUtil.isInvalid
				// and GoodDetailActivity.isNumeric; before the reply arrives this branch shows the
				// toast.
				if(data!=null&&!StringUtil.isInvalid(data.getPhone())&&GoodDetailActivity.isNumeric(data.getPhone())&&data.getPhone()!=null){
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + data.getPhone()));
					// 启动意图
					startActivity(intent);
				}else{
					Toast.makeText(GoodShopActivity.this, "暂无服务热线...请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Called only from onSuccess, once data holds the reply.
	 */
	private void updateView() {
		shopName.setText(data.getName());
		shopCity.setText(data.getAddress());
		shopPhone.setText(data.getPhone());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSuccess(Map map, Object obj) {
		if ("GetShopInfo".equals(map.get("key"))) {
			// The "GetShopInfo" key set in onCreate identifies this reply before obj is cast.
			data = (RccShopInfo) obj;
			updateView();
		}
	}

	@Override
	public void onFail(Map map, ApiException ex) {
		// A failed request shows only the API error text, and the views stay empty.
		Toast.makeText(this, ex.GetErrMsg(), Toast.LENGTH_SHORT).show();
	}
}
