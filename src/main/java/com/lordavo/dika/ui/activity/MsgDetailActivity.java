/*
 * Displays one RccMessage passed in the intent extras under "msg": its title, its content indented
 * by two tabs, its signature and, when valid, its send time. The back button and the hardware back
 * key both reopen MsgSearchActivity and finish this screen.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.pojo.RccMessage;
import com.lordavo.util.StringUtil;

public class MsgDetailActivity extends InterceptKeyBackActivity implements OnClickListener {

    private TextView tvBackBtn;
    private TextView tvTitleMsg;
    private TextView tvContentMsg;
    private TextView tvSignatureMsg;
    private TextView tvSendTime;

    /**
     * 初始化控件
     */
    private void settingView() {
        tvBackBtn = (TextView) findViewById(R.id.backBtn);
        tvTitleMsg = (TextView) findViewById(R.id.tvTitle);
        tvContentMsg = (TextView) findViewById(R.id.tvContent);
        tvSignatureMsg = (TextView) findViewById(R.id.tvSignature);
        tvSendTime = (TextView) findViewById(R.id.tvTime);
        Bundle bundle = this.getIntent().getExtras();
        // The extras must hold a serializable RccMessage under "msg", which is how
        // MsgSearchActivity passes it. Without extras, bundle is null and this line throws.
        RccMessage message = (RccMessage) bundle.getSerializable("msg");
        // --------------------------------显示标题等------------------------------------
        tvTitleMsg.setText(message.getTitle());
        tvContentMsg.setText("\t\t" + message.getContent());
        tvSignatureMsg.setText(message.getSignature());
        String aid = message.getSentAt();
        // When the send time fails the check, tvTime keeps whatever text the layout gave it.
        if (StringUtil.isValid(aid))
            tvSendTime.setText(aid);
    }

    private void addListener() {
        tvBackBtn.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgdetail);
        settingView();
        addListener();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn)
            start(MsgSearchActivity.class);
    }

    @SuppressLint("NewApi")
    private void start(Class<?> c) {
        Intent intent = new Intent(MsgDetailActivity.this, c);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press acts. Auto-repeat events with a repeat count above
        // zero are ignored, so holding back does not reopen the list again and again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            start(MsgSearchActivity.class);
        }
        // Returns false for every key, including back after it has been handled above, so the
        // event is reported as not consumed.
        return false;
    }
}
