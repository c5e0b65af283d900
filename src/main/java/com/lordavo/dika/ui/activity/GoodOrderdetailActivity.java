/*
 * Shows one order's full details and lets an unpaid order be paid. The order id and a PayOver flag
 * come from the launching intent, and a detail request is sent at once. The success callback
 * passes the result to mHandler, which stores it in data and fills the views through updateView.
 * The pay button starts WeChat or Alipay payment using fields of data, so it has no effect until
 * the details arrive. The back button and the hardware back key both close the screen, and when
 * PayOver is set they also open ServerCenterActivity.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.cache.ImageLoader;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.Alipay;
import com.lordavo.dika.pojo.RccOrderDetail;
import com.lordavo.dika.pojo.WXPAY;

import java.util.HashMap;
import java.util.Map;

/**
 * 产品订单详情Activity
 */
public class GoodOrderdetailActivity extends BaseActivity implements IApiListener{

	private TextView backBtn;
	private TextView paystatus;
	private TextView orderPri;
	private TextView deliverPri;
	private TextView recvName;
	private TextView recvPhone;
	private TextView recvAddr;
	private TextView shopName;
	private TextView goodName;
	private TextView goodPri;
	private TextView goodNum;
	private TextView sellerMsg;
	private TextView tradeno;
	private TextView createTime;
	private TextView payTime;
	private TextView payType;
	private TextView deliverTime;
	private TextView endTime;
	private TextView bottomPrice;
	private ImageView good_icon;
	private Button payBtn;
	private LinearLayout bottomll;
	private LinearLayout standardll;
	private RccOrderDetail data;
	private ImageView head_icon;
	
	private ImageLoader mLoader;
	/**
	 * Set from the "orderID" extra; -1 means the intent carried none.
	 */
	private int orderId;
	/**
	 * True when launched with "PayOver"; leaving by either back path then opens
	 * ServerCenterActivity instead of only returning.
	 */
	private Boolean PayOver = false;
	
	/**
	 * Message code that handleMessage checks before treating msg.obj as an order detail.
	 */
	private final int UpdateUI = 1;
	
	/**
	 * Built without a Looper, so it binds to the looper of the thread that creates the activity,
	 * which Android does on the main thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == UpdateUI){
				// data is assigned only here, so it stays null until this message is handled.
				data = (RccOrderDetail) msg.obj;
				updateView();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_order_detail);
		orderId = getIntent().getIntExtra("orderID", -1);
		PayOver = getIntent().getBooleanExtra("PayOver", false);
		if(orderId == -1){
			finish();
		}
		initView();
		addlistener();
		mLoader = new ImageLoader(GoodOrderdetailActivity.this);
		Map<Object, Object> extra = new HashMap<Object,Object>();
		extra.put("key", "GetOrderDetail");
		// The "GetOrderDetail" key comes back in onSuccess's extra map and selects the branch that
		// posts to mHandler.
		apiManager.GetOrderDetail(orderId, "", extra, this);
	}
	
	private void initView(){
		backBtn = (TextView) findViewById(R.id.backBtn);
		paystatus = (TextView) findViewById(R.id.sc_orderdetail_paystatus);
		orderPri = (TextView) findViewById(R.id.order_price);
		deliverPri = (TextView) findViewById(R.id.name_price);
		recvName = (TextView) findViewById(R.id.sc_orderdetail_name);
		recvPhone = (TextView) findViewById(R.id.sc_orderdetail_phone);
		recvAddr = (TextView) findViewById(R.id.sc_orderdetail_addr);
		shopName = (TextView) findViewById(R.id.sc_orderdetail_shopname);
		goodName = (TextView) findViewById(R.id.sc_orderdetail_good_name);
		goodPri = (TextView) findViewById(R.id.sc_orderdetail_price);
		goodNum = (TextView) findViewById(R.id.sc_orderdetail_num);
		sellerMsg = (TextView) findViewById(R.id.sc_orderdetail_msg);
		tradeno = (TextView) findViewById(R.id.sc_orderdetail_tradeno);
		createTime = (TextView) findViewById(R.id.sc_orderdetail_createtime);
		payTime = (TextView) findViewById(R.id.sc_orderdetail_paytime);
		payType = (TextView) findViewById(R.id.sc_orderdetail_paytype);
		deliverTime = (TextView) findViewById(R.id.sc_orderdetail_deliverytime);
		endTime = (TextView) findViewById(R.id.sc_orderdetail_endtime);
		bottomPrice = (TextView) findViewById(R.id.sc_orderdetail_bottom_price);
		head_icon = (ImageView) findViewById(R.id.head_icon);
		good_icon = (ImageView) findViewById(R.id.sc_orderdetail_goodIcon);
		payBtn = (Button) findViewById(R.id.sc_orderdetail_buy);
		bottomll = (LinearLayout) findViewById(R.id.sc_orderdetail_bottomll);
		standardll = (LinearLayout) findViewById(R.id.sc_orderdetail_standardll);
	}
	
	private void addlistener(){
		payBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// While data is null the tap is ignored; a pay type other than 0 or 1 also does
				// nothing.
				if(data != null){
					switch(data.getPay_type()){
					case 0:
						//微信: 支付结果页从这里读订单号
						getSharedPreferences("default_recvaddr", MODE_PRIVATE).edit().putString("trade_number", data.getTrade_number()).putInt("orderId", orderId).commit();
						new WXPAY(GoodOrderdetailActivity.this, data.getPrepayID()).Pay();
						break;
					case 1:
						//支付宝
						new Alipay(GoodOrderdetailActivity.this, data.getGood_title(), data.getGood_description(),
								String.valueOf(data.getTotal_price()), data.getTrade_number(), String.valueOf(orderId), data.getNotify_url()).Pay();
						break;
					}
				}
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// finish() only schedules the close, so the follow-up screen can still be started
				// after it.
				if(PayOver){
					Intent intent = new Intent(GoodOrderdetailActivity.this, ServerCenterActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first event of a back press, and returning true stops the default back
        // handling from also running; repeats from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	finish();
        	if(PayOver){
        		Intent intent = new Intent(GoodOrderdetailActivity.this, ServerCenterActivity.class);
				startActivity(intent);
        	}
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void updateView(){
		// The image field is not checked for null here, unlike the list screen.
		mLoader.DisplayImage(data.getGood_image(), good_icon, false);
		paystatus.setText(GetPayStatus(data.getOrdering_status()));
		// The pay bar is made visible only for status 0 (awaiting payment) and is never hidden
		// here, so for other statuses its visibility comes from the layout.
		if(data.getOrdering_status() == 0){
			bottomll.setVisibility(View.VISIBLE);
		}
		orderPri.setText("订单金额:" + data.getTotal_price());
		deliverPri.setText("运费:" + data.getDelivery_price());
		recvName.setText("收件人:" + data.getName());
		recvPhone.setText(data.getPhone());
		recvAddr.setText(data.getAddress());
		shopName.setText(data.getShop_name());
		goodName.setText(data.getGood_title());
		goodPri.setText("¥" + "   " + data.getUnit_price());
		goodNum.setText("数量: " + data.getAmount());
		sellerMsg.setText(data.getMessage());
		tradeno.setText("订单编号: " + data.getTrade_number());
		createTime.setText("创建时间: " + data.getCreate_date());
		payTime.setText("付款时间: " + data.getPay_date());
		payType.setText("支付方式: " + getType(data.getPay_type()));
		deliverTime.setText("发货时间: " + data.getDeliver_date());
		endTime.setText("结束时间: " + data.getEnd_date());
		bottomPrice.setText("商品总价 ¥" + data.getTotal_price());
		
		String standard = data.getStandard();
		// The first and last characters are dropped, the rest split on commas, and quotes stripped
		// from each entry. For example, ["red","XL"] becomes "red","XL" and then the two rows red
		// and XL. A null value or one shorter than two characters gives no rows.
		String[] array = (standard == null || standard.length() < 2) ? new String[0] : standard.substring(1,standard.length()-1).split(",");
		for(int i=0;i<array.length;i++){
			TextView tv = new TextView(GoodOrderdetailActivity.this);
			tv.setText((array[i]).replace("\"", ""));
			// setTextSize(float) uses scaled pixels, while the margins below are raw pixels.
			tv.setTextSize(13);
			tv.setTextColor(getResources().getColor(R.color.sc_addr_item_text));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 20;
			params.topMargin = 6;
			// Rows are appended, not replaced, so each call to updateView adds another set under
			// the spec area.
			standardll.addView(tv, params);
		}
	}

	@Override
	public void onSuccess(Map extra, Object obj) {
		if("GetOrderDetail".equals(extra.get("key"))){
			// The result is passed through mHandler rather than applied here, so the views are
			// only changed on the handler's thread.
			Message msg = new Message();
			msg.what = UpdateUI;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onFail(Map extra, ApiException e) {
		Toast.makeText(GoodOrderdetailActivity.this, e.GetErrMsg(), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Same code-to-label mapping as the list screen's status text; unknown codes give null.
	 */
	private String GetPayStatus(int status){
		switch (status) {
		case 0:
			return "待付款";
		case 1:
			return "待发货";
		case 2:
			return "已发货";
		case 3:
			return "已完成";
		case 4:
			return "已过期";
		case 9:
			return "支付失败";
		}
		return null;
	}
	
	/**
	 * Codes 0 and 1 give the WeChat and Alipay labels, the same codes the pay button switches on;
	 * any other code gives null.
	 */
	private String getType(int type){
		switch (type) {
		case 0:
			return "微信";
		case 1:
			return "支付宝";
		default:
			break;
		}
		return null;
	}
	
}
