/*
 * Shows the order confirmation screen for one good and starts its payment. It reads the good,
 * quantity, spec string and image URL from the launching Intent, then lays out the spec items and
 * price totals. The receiver block is filled from the Intent's address or from the
 * "default_recvaddr" preferences. onResume re-reads those sources on every return, and a later
 * valid source overwrites an earlier one. Tapping buy needs a visible receiver block, then sends
 * an AddOrder request. Its reply in onSuccess starts Alipay or WeChat payment depending on isAli.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.cache.ImageLoader;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.Alipay;
import com.lordavo.dika.pojo.RccAddOrder;
import com.lordavo.dika.pojo.RccGoodDetail;
import com.lordavo.dika.pojo.RccReceiverAddr;
import com.lordavo.dika.pojo.WXPAY;
import com.lordavo.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GoodPayActivity extends BaseActivity implements View.OnClickListener, IApiListener {

	private ImageView alipay, wechat,head_icon;
	private TextView goodDesc, goodPrice, buy, goodNum, goodName, total_price,
			bottm_total_price,backBtn;
	private LinearLayout lladdr, llstandard;
	private TextView recvName, recvPhone, addr;
	private EditText msg;
	/**
	 * Starts false, so the pay type sent is 0 (WeChat) until the Alipay icon is tapped; onSuccess
	 * also branches on it to pick the payment path.
	 */
	private Boolean isAli = false;
	/**
	 * Preferences holding the default address (name, phone, addr), the isDefault flag and the
	 * curName/curPhone/curAddr fields. After a WeChat order it also holds trade_number and
	 * orderId.
	 */
	private SharedPreferences shf;
	private SharedPreferences.Editor editor;
	private RccReceiverAddr addrData;

	private RccAddOrder order;
	// 标准
	private String standard,head_url;
	/**
	 * Quantity from the Intent, -1 when absent; it is shown as is and multiplied into both totals.
	 */
	private int amount;
	private int goodId;
	private RccGoodDetail goodData;
	
	private ImageLoader loader; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_good_buy);
		initView();
		addListener();
		// The loader must exist before initData, which calls DisplayImage on it.
		loader = new ImageLoader(this);

		shf = getSharedPreferences("default_recvaddr", MODE_PRIVATE);

		// initData dereferences goodData and standard without checks, so the launching Intent must
		// carry both.
		goodData = (RccGoodDetail) getIntent().getSerializableExtra("goodData");
		goodId = getIntent().getIntExtra("goodId", -1);
		amount = getIntent().getIntExtra("amount", -1);
		standard = getIntent().getStringExtra("standard");
		head_url = getIntent().getStringExtra("head_url");
		
		addrData = (RccReceiverAddr) getIntent().getSerializableExtra(
				"addrInfo");

		// An address passed in the Intent fills the block first; the stored default below
		// overwrites it when StringUtil.isValid accepts all three stored fields.
		if (addrData != null) {
			
			recvName.setText("收件人:"+addrData.getName());
			recvPhone.setText(addrData.getPhone());
			addr.setText(addrData.getAddress());
			lladdr.setVisibility(View.VISIBLE);
		}

		String name = shf.getString("name", "");
		String phone = shf.getString("phone", "");
		String la_addr = shf.getString("addr", "");
		Log.i("RCC_DEBUG", "onCreate Addr ："+name+"      phone : "+phone+"     addr : "+la_addr);
		
		
		if (StringUtil.isValid(name) && StringUtil.isValid(phone)
				&& StringUtil.isValid(la_addr)) {
			recvName.setText("收件人:"+name);
			recvPhone.setText(phone);
			addr.setText(la_addr);
			lladdr.setVisibility(View.VISIBLE);
		}

		initData();
	}

	private void initView() {

		backBtn = (TextView) this.findViewById(R.id.backBtn);
		goodDesc = (TextView) this.findViewById(R.id.good_name);
		goodPrice = (TextView) this.findViewById(R.id.name_price);
		goodNum = (TextView) this.findViewById(R.id.sc_gdnumber);
		goodName = (TextView) this.findViewById(R.id.sc_gooddetil_shopname);
		total_price = (TextView) this.findViewById(R.id.sc_gb_totalprice);
		bottm_total_price = (TextView) this.findViewById(R.id.sc_gb_bottom_price);

		alipay = (ImageView) this.findViewById(R.id.sc_gb_alipay);
		wechat = (ImageView) this.findViewById(R.id.sc_gb_wechatpay);
		head_icon = (ImageView) this.findViewById(R.id.head_icon);
		buy = (Button) this.findViewById(R.id.sc_botto_buy);

		lladdr = (LinearLayout) this.findViewById(R.id.ll_addr);
		llstandard = (LinearLayout) this.findViewById(R.id.sc_gb_standardll);
		msg = (EditText) this.findViewById(R.id.sc_gd_edt_msg);

		recvName = (TextView) this.findViewById(R.id.sc_gb_name);
		recvPhone = (TextView) this.findViewById(R.id.sc_gb_phone);
		addr = (TextView) this.findViewById(R.id.sc_gb_recvAddr);

		// Kept hidden until some address source fills it; the buy check relies on
		// recvPhone.isShown(), which is false while this parent is GONE.
		lladdr.setVisibility(View.GONE);
	}

	private void initData() {
		
		// One TextView row per comma-separated item. For example, "red,XL" gives two rows, each
		// with a 20-pixel left margin.
		String items [] = standard.split(",");
		for (int x = 0; x < items.length; x++) {
			TextView text = new TextView(this);
			text.setText(items[x]);
			text.setTextSize(16);
			text.setTextColor(getResources().getColor(R.color.black));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 20;
			llstandard.addView(text,lp);
		}
		loader.DisplayImage(head_url, head_icon, false);
		goodName.setText(goodData.getTitle());
		goodDesc.setText(goodData.getDescrition());
		goodPrice.setText(goodData.getPrice_now()+"");
		goodNum.setText(amount+"");
		// The middle total is price × amount; the bottom line adds the delivery price. For
		// example, price 10, amount 3 and delivery 5 give 30 and 35.
		total_price.setText(String.valueOf(goodData.getPrice_now()*amount));
		bottm_total_price.setText("商品总价: "+String.valueOf(goodData.getPrice_now()*amount+goodData.getDelivery_price()));
	}

	private void addListener() {
		alipay.setOnClickListener(this);
		wechat.setOnClickListener(this);
		buy.setOnClickListener(this);
		addr.setOnClickListener(this);
		backBtn.setOnClickListener(this);

	}

	/**
	 * Runs after onCreate and again on every return to this screen, such as from the address list.
	 * It repeats the address overrides in order: the Intent address, then the stored default
	 * fields, then the cur fields.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		goodData = (RccGoodDetail) getIntent().getSerializableExtra("goodData");
		goodId = getIntent().getIntExtra("goodId", -1);
		
		addrData = (RccReceiverAddr) getIntent().getSerializableExtra(
				"addrInfo");

		if (addrData != null) {
			recvName.setText("收件人:"+addrData.getName());
			recvPhone.setText(addrData.getPhone());
			addr.setText(addrData.getAddress());
			lladdr.setVisibility(View.VISIBLE);
			Log.i("RCC_DEBUG", "onResume addr "+" name ："+addrData.getName()+"      phone : "+addrData.getPhone()+"     addr : "+addrData.getAddress());
		}

		String name = shf.getString("name", "");
		String phone = shf.getString("phone", "");
		String la_addr = shf.getString("addr", "");
		Log.i("RCC_DEBUG", "onResume shf "+" name ："+name+"      phone : "+phone+"     addr : "+la_addr);
		
		
		if (StringUtil.isValid(name) && StringUtil.isValid(phone)
				&& StringUtil.isValid(la_addr)) {
			recvName.setText("收件人:"+name);
			recvPhone.setText(phone);
			addr.setText(la_addr);
			lladdr.setVisibility(View.VISIBLE);
		}
		
		// When no default is flagged, valid cur fields take precedence. They are then blanked and
		// committed, so a later resume falls back to the other sources.
		if (!(shf.getBoolean("isDefault", false))) {
			String cur_name = shf.getString("curName", "");
			String cur_phone = shf.getString("curPhone", "");
			String cur_addr = shf.getString("curAddr", "");
			Log.i("RCC_DEBUG", "onResume  "+" curName ："+cur_name+"      phone : "+cur_phone+"     addr : "+cur_addr);
			if (StringUtil.isValid(cur_name) && StringUtil.isValid(cur_phone)
					&& StringUtil.isValid(cur_addr)) {
				recvName.setText("收件人:"+cur_name);
				recvPhone.setText(cur_phone);
				addr.setText(cur_addr);
				lladdr.setVisibility(View.VISIBLE);
			}
			// This local editor shadows the field of the same name; both write to shf.
			SharedPreferences.Editor editor = shf.edit();
			editor.putString("curName", "");
			editor.putString("curAddr", "");
			editor.putString("curPhone", "");
			editor.commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backBtn:
			finish();
			break;
		// Any address change made there is picked up through the preference reads in onResume when
		// this screen resumes.
		case R.id.sc_gb_recvAddr:
			start(GoodAddrListActivity.class);
			break;
		case R.id.sc_botto_buy:
			Log.i("RCC_DEBUG", "recvPhone : "+recvPhone.isShown()+"recvName.length() "+recvName.length());
			// False while lladdr is still GONE, meaning no address source filled the block, so no
			// order is sent.
			if(!recvPhone.isShown()){
				showDialog("提示！", "地址电话不能为空!", this, false);
				return;
			}
			this.addOrder();
			break;
		case R.id.sc_gb_alipay:
			alipay.setImageResource(R.drawable.sc_gb_pay_select);
			wechat.setImageResource(R.drawable.sc_gb_pay_normal);
			isAli = true;
			break;
		case R.id.sc_gb_wechatpay:
			wechat.setImageResource(R.drawable.sc_gb_pay_select);
			alipay.setImageResource(R.drawable.sc_gb_pay_normal);
			isAli = false;
			break;
		default:
			break;
		}
	}

	private void start(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
	
	/**
	 * The postcode comes only from the Intent address and is 0 otherwise, even when the shown
	 * address came from preferences. The "AddOrder" key in the map is how onSuccess recognises the
	 * reply. The name sent drops everything up to the first colon, so "收件人:Li" becomes "Li".
	 */
	private void addOrder(){
		int postcode = 0;
		if(addrData!=null){
			postcode = addrData.getPostcode();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", "AddOrder");
		
		Log.i("RCC_DEBUG", "recvPhone "+recvPhone.getText().toString());
		
		Log.i("RCC_DEBUG", "addr "+addr.getText().toString());
	
		Log.i("RCC_DEBUG", "recvName "+recvName.getText().toString());
		
		Toast.makeText(this, "正在启动支付界面，请稍后...", Toast.LENGTH_SHORT).show();
		// the displayed name carries a "收件人:" prefix that is stripped here
		apiManager.AddOrder(goodId, addr.getText().toString(), recvPhone.getText().toString(), postcode, 
				recvName.getText().toString().substring(recvName.getText().toString().indexOf(":")+1),
				msg.getText().toString(), amount, 
				GetPayType(), standard, map, this);
	}

	// 1 = Alipay, 0 = WeChat Pay
	private int GetPayType(){
		int type = 0;
		
		if(isAli){
			type = 1;
		}else{
			type = 0;
		}
		
		return type;
	}
	
	@Override
	public void onSuccess(Map map, Object obj) {
		// obj is cast to RccAddOrder only for an AddOrder reply. The Alipay amount string uses the
		// same formula as the bottom total line.
		if("AddOrder".equals(map.get("key"))){
			order = (RccAddOrder) obj;	
			if(isAli){
				new Alipay(this, goodData.getTitle(), goodData.getDescrition(), 
						String.valueOf(goodData.getPrice_now()*amount+goodData.getDelivery_price()), 
						order.getTrade_numder(), String.valueOf(order.getId()), order.getNotify_url()).Pay();
			}else{
				// Trade number and order id are committed before WXPAY starts, so they stay
				// readable from preferences after this screen is left.
				editor = shf.edit();
				editor.putString("trade_number", order.getTrade_numder());
				editor.putInt("orderId", order.getId());
				editor.commit();
				
				new WXPAY(this, order.getPrepay_id()).Pay();
			}
		}
	}

	@Override
	public void onFail(Map map, ApiException ex) {
		// Any failed request only shows the API error text; the screen stays open.
		Toast.makeText(this, ex.GetErrMsg(), Toast.LENGTH_SHORT).show();
	}
}
