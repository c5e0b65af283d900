/*
 * Collects a feedback message with optional email and phone and submits it through the shared
 * apiManager. onClick serves both buttons: back opens HomeActivity, confirm trims the three fields
 * and sends only when the message passes StringUtil.isValid, otherwise shows a toast. The
 * request's outcome comes back to onSuccess or onFail, each of which shows a toast.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 问题反馈界面
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener, IApiListener {
    // 返回按钮
    private TextView backBtn;
    // 留言内容
    private EditText feedback_text;
    // 联系邮箱
    private EditText email;
    // 联系电话
    private EditText num;
    // 提交按钮
    private TextView confirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);  //将要显示的xml文件显示在界面上
        initView();
        addListener();
    }

    private void initView() {
        backBtn = (TextView) super.findViewById(R.id.backBtn);
        feedback_text = (EditText) super.findViewById(R.id.feedback_text);
        email = (EditText) super.findViewById(R.id.email);
        num = (EditText) super.findViewById(R.id.num);
        confirmBtn = (TextView) super.findViewById(R.id.confirmBtn);
    }

    private void addListener() {
        confirmBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // Back starts HomeActivity as a new screen; this activity is not finished here.
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                break;
            case R.id.confirmBtn:
                String feedback = feedback_text.getText().toString().trim();
                String emailStr = email.getText().toString().trim();
                String numStr = num.getText().toString().trim();
                // Only the message is checked; empty email and phone strings are sent as they are.
                if (StringUtil.isValid(feedback)) {
                    // sendFeed hands the message as title, the email as contact and the phone on
                    // to apiManager.feedBack.
                    sendFeed(feedback, feedback, emailStr, numStr);
                }
                else {
                    Toast.makeText(this, "留言内容不能为空！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void sendFeed(String title, String detail, String contact, String phone) {
        // A new params map is built for each submission and tagged with the key feedback.
        Map param = new HashMap();
        param.put("key", "feedback");
        apiManager.feedBack(title,contact,phone,param,this);
    }

    @Override
    public void onSuccess(Map parameters, Object result) {
        Toast.makeText(this,"留言成功！",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFail(Map parameters, ApiException e) {
        Toast.makeText(this,"提交失败！",Toast.LENGTH_SHORT).show();
    }
}
