/*
 * Receives the WeChat payment result, reports it to the server, and then either opens the order
 * detail screen or shows the outcome. The IWXAPI instance passes each incoming intent to onResp.
 * onResp maps the error code into the type field, reads the pending order from shared preferences
 * and calls UpdatePaymentStatus with this activity as the listener. When the server answers,
 * onSuccess reads the same type field to choose the message, and onFail shows the server's error
 * text.
 */
package com.lordavo.dika.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.ui.activity.BaseActivity;
import com.lordavo.dika.ui.activity.GoodOrderdetailActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends BaseActivity implements  IWXAPIEventHandler,IApiListener{
	
	private static final String TAG = "RCC_DEBUG";
	
    private IWXAPI api;
    private TextView result;
    private TextView back;
    /**
     * 0 marks a paid order and 1 a failed one. onResp writes it and the server callbacks read it,
     * so the text shown follows the most recent response.
     */
    private int type = 1;
    private SharedPreferences shf;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_pay_result);
        
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The launching intent carries the WeChat response, and handleIntent routes it to onReq or
        // onResp on this handler.
        api.handleIntent(getIntent(), this);
        
        result = (TextView)findViewById(R.id.wx_pay_result);
        back = (TextView)findViewById(R.id.backBtn);
        
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery before that delivery is
		// handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i(TAG, "onPayFinish, errCode = " + resp.errCode+"   errStr"+resp.errStr);
		// Only errCode 0 counts as paid; a cancel or any other code is reported to the server as a
		// failure.
		if (resp.errCode == 0) {
			type = 0;
		}else{
			type = 1;
		}
		shf = getSharedPreferences("default_recvaddr", MODE_PRIVATE);
		// The order id and trade number must have been saved under these keys before payment
		// started. If they are missing, the server receives -1 and an empty string.
		int orderId = shf.getInt("orderId", -1);
		String trade_number = shf.getString("trade_number", "");
		Map<String, String> map = new HashMap<String, String>();
		// The key tag comes back in optInfo, so onSuccess can tell which request completed.
		map.put("key", "UpdatePaymentStatus");
		apiManager.UpdatePaymentStatus(trade_number, orderId, 0, type, map, this);
		// On success the detail screen opens with PayOver set, and this activity closes without
		// waiting for the server reply.
		if (type == 0) {
			Intent intent = new Intent(WXPayEntryActivity.this,GoodOrderdetailActivity.class);
			intent.putExtra("orderID",Integer.valueOf(orderId));
			intent.putExtra("PayOver", true);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onSuccess(Map optInfo, Object result) {
		if("UpdatePaymentStatus".equals(optInfo.get("key"))){
			if(type == 0){
				this.result.setText("支付成功！");
			}else{
				this.result.setText("支付失败！");
			}
		}
	}

	@Override
	public void onFail(Map optInfo, ApiException result) {
		this.result.setText(result.GetErrMsg());
	}
}
