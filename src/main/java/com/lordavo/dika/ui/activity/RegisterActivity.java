/*
 * Shows the registration screen and routes its back and register controls to one click handler;
 * the back control returns to LoginActivity with a slide animation and closes this screen.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordavo.dika.R;

public class RegisterActivity extends Activity implements View.OnClickListener{

	private TextView tvBack;
	private Button registBtn;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initView();
		addListener();
	}
	
	// 初始化控件
	private void initView(){
		tvBack = (TextView) findViewById(R.id.backBtn);
		registBtn = (Button) findViewById(R.id.regist_button);
	}
	
	// 添加监听
	private void addListener(){
		tvBack.setOnClickListener(this);
		registBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			start(LoginActivity.class);
			break;

		}
	}

	@SuppressLint("NewApi")
	private void start(Class<?> clazz){
		// Starts the target and then finishes this activity so Back does not return here; the
		// slide transition is applied right after, so it affects this switch.
		startActivity(new Intent(this, clazz));
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
