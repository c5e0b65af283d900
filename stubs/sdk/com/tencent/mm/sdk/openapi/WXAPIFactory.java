// Stand-in for the chat app SDK's factory and for the chat app itself, which is installed here:
// a share is kept and succeeds; a payment always comes back unpaid to <package>.wxapi.WXPayEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERRSTR = "_wxapi_baseresp_errstr";
    private static BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext());
    }

    /** The last request the app sent to the chat app (for a test to read), or null. */
    public static BaseReq getLastReq() {
        return lastReq;
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastReq = req;
            if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                return share.message != null && share.message.mediaObject != null;
            }
            if (req instanceof PayReq) {
                PayReq pay = (PayReq) req;
                boolean complete = !TextUtils.isEmpty(pay.prepayId) && !TextUtils.isEmpty(pay.sign);
                // The user never completes the payment here: -2 is "cancelled", -1 a bad request.
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(EXTRA_ERRCODE, complete ? -2 : -1);
                intent.putExtra(EXTRA_ERRSTR, complete ? "用户取消支付" : "支付参数错误");
                context.startActivity(intent);
                return true;
            }
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
            resp.errStr = intent.getStringExtra(EXTRA_ERRSTR);
            handler.onResp(resp);
            return true;
        }
    }
}
