/*
 * Builds and sends one signed WeChat payment request for the prepay id given at construction. Pay
 * fills a PayReq with the app and merchant ids, a random nonce and a timestamp in seconds. It
 * signs the request with md5 over the sorted field string and hands it to a freshly created
 * IWXAPI.
 */
package com.lordavo.dika.pojo;

import android.content.Context;

import com.lordavo.dika.RccConstants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * 微信支付：用服务器下单得到的 prepay_id 生成签名后的支付请求交给微信，
 * 结果由微信回到 wxapi.WXPayEntryActivity。
 */
public class WXPAY {
    private final Context context;
    private final String prepayId;

    public WXPAY(Context context, String prepayId) {
        this.context = context;
        this.prepayId = prepayId;
    }

    /** 微信接口，分享和支付共用。 */
    public IWXAPI getMsgApi(Context context) {
        return WXAPIFactory.createWXAPI(context, RccConstants.APP_ID);
    }

    public void Pay() {
        PayReq req = new PayReq();
        req.appId = RccConstants.APP_ID;
        req.partnerId = RccConstants.MCH_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        // A UUID without its dashes gives a 32-character hex nonce, new on every call.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Seconds, not milliseconds: 12345 ms becomes 12.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 参数按名字的字母顺序拼接，最后加商户密钥，MD5 后转大写
        String signText = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + RccConstants.API_KEY;
        req.sign = md5(signText).toUpperCase(Locale.US);
        getMsgApi(context).sendReq(req);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte positive, so byte -1 prints as ff rather than
                // a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked encoding and algorithm errors are rethrown unchecked, so Pay declares no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }
}
