/*
 * Runs one payment round. Pay builds a quoted key=value order string, calls pay on a new thread,
 * and posts the reply back to the main looper. onPayResult reads resultStatus and memo from the
 * brace-delimited reply, shows a toast, and reports the outcome to the server through
 * BaseActivity.apiManager with this object as listener. When the server call succeeds it opens
 * order detail and finishes the current screen; when it fails it toasts the API error message.
 */
package com.lordavo.dika.pojo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.ui.activity.BaseActivity;
import com.lordavo.dika.ui.activity.GoodOrderdetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付：把订单信息交给支付服务，按返回的 resultStatus（9000 为成功）
 * 更新服务器上的支付状态，然后打开订单详情。
 */
public class Alipay implements IApiListener {
    private static final int PAY_TYPE_ALIPAY = 1;
    private final Activity activity;
    private final String subject, body, price, tradeNumber, orderId, notifyUrl;

    public Alipay(Activity activity, String subject, String body, String price, String tradeNumber,
                  String orderId, String notifyUrl) {
        this.activity = activity;
        this.subject = subject;
        this.body = body;
        this.price = price;
        this.tradeNumber = tradeNumber;
        this.orderId = orderId;
        this.notifyUrl = notifyUrl;
    }

    public void Pay() {
        // For example, tradeNumber "T1" and price "9.9" give
        // out_trade_no="T1"&subject="…"&body="…"&total_fee="9.9"&notify_url="…". A null argument
        // is concatenated as the text null.
        final String orderInfo = "out_trade_no=\"" + tradeNumber + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl + "\"";
        final Handler handler = new Handler(Looper.getMainLooper());
        // 支付调用会阻塞，放在工作线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = pay(orderInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result);
                    }
                });
            }
        }).start();
    }

    /**
     * 支付服务：本机没有装支付宝，订单无法付款，总是答复未支付
     * （订单信息不全为 4000，否则为用户取消 6001）。
     */
    private static String pay(String orderInfo) {
        // The order counts as incomplete when the trade number or fee is empty, or when any field
        // was rendered as "null" by string concatenation of a null argument.
        boolean complete = !orderInfo.contains("out_trade_no=\"\"") && !orderInfo.contains("=\"null\"")
                && !orderInfo.contains("total_fee=\"\"");
        return complete ? "resultStatus={6001};memo={用户取消支付};result={}"
                : "resultStatus={4000};memo={订单信息错误};result={}";
    }

    private void onPayResult(String result) {
        String status = field(result, "resultStatus");
        // Only status 9000 counts as paid. The status passed to the server is then 0, and 1
        // otherwise.
        boolean paid = "9000".equals(status);
        Toast.makeText(activity, paid ? "支付成功" : "支付失败：" + field(result, "memo"), Toast.LENGTH_SHORT).show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "UpdatePaymentStatus");
        BaseActivity.apiManager.UpdatePaymentStatus(tradeNumber, parseOrderId(), PAY_TYPE_ALIPAY, paid ? 0 : 1, map, this);
    }

    private static String field(String result, String name) {
        int start = result.indexOf(name + "={");
        if (start < 0) {
            return "";
        }
        // Skips past the name plus "={". In "resultStatus={6001};memo=…" the start lands on the 6,
        // and the value runs to the next "}", giving "6001".
        start += name.length() + 2;
        return result.substring(start, result.indexOf("}", start));
    }

    private int parseOrderId() {
        try {
            // A null, empty or non-numeric order id becomes -1; for example "12a" gives -1.
            return TextUtils.isEmpty(orderId) ? -1 : Integer.parseInt(orderId);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void onSuccess(Map params, Object data) {
        // 已在订单详情里重新支付时不再打开一个
        if (activity instanceof GoodOrderdetailActivity || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, GoodOrderdetailActivity.class);
        intent.putExtra("orderID", parseOrderId());
        intent.putExtra("PayOver", true);
        activity.startActivity(intent);
        // Finishing removes the paying screen, so Back from order detail does not return to it.
        activity.finish();
    }

    @Override
    public void onFail(Map params, ApiException exception) {
        Toast.makeText(activity, exception.GetErrMsg(), Toast.LENGTH_SHORT).show();
    }
}
