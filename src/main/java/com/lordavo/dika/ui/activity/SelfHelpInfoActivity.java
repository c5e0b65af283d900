/*
 * Shows the detail texts for one self-help entry, chosen by the "position" int extra, by filling
 * five text views from parallel arrays at that index. onCreate reads the extra before initView and
 * updateData. updateData must come after initView, because it writes into the views that initView
 * finds. The back button and back key return to SelfHelpActivity with reorder-to-front and finish
 * this screen.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;

import java.util.Map;

public class SelfHelpInfoActivity extends Activity implements View.OnClickListener, IApiListener{
	private ImageView img;
	private TextView tvname;
	private TextView tvtitle,tvtitle_text;
	private TextView tvinfo,tvinfo_text;
	/**
	 * Static, so it is shared by every instance of this screen; each onCreate overwrites it from
	 * the intent.
	 */
	private static int position;
	private String[] title = {"搭电","换胎","拖车","检查机油位","检查冷却液位" ,"自助加油"};
	private String[] title_text = {"阿斯顿发打发斯蒂芬我去玩儿太高儿童规划人体艺术的","阿斯顿发打发斯蒂芬我去玩儿太高儿童规划人体艺术的"
			,"阿斯顿发打发斯蒂芬我去玩儿太高儿童规划人体艺术的","阿斯顿发打发斯蒂芬我去玩儿太高儿童规划人体艺术的"
			,"阿斯顿发打发斯蒂芬我去玩儿太高儿童规划人体艺术的","阿斯顿发打发斯蒂芬我去玩儿太高儿童规划人体艺术的"};
	private String[] info = {"工具列表","工具列表","工具列表","工具列表","工具列表","工具列表"};
	private String[] info_text = {"阿斯顿发打发斯蒂芬我去玩儿太高儿童规划人体艺术的","阿斯顿发打发斯蒂芬我去玩儿太高儿童规划人体艺术的"
			,"阿斯顿发打发斯蒂芬我去玩儿太高儿童规划人体艺术的","阿斯顿发打发斯蒂芬我去玩儿太高儿童规划人体艺术的"
			,"阿斯顿发打发斯蒂芬我去玩儿太高儿童规划人体艺术的","阿斯顿发打发斯蒂芬我去玩儿太高儿童规划人体艺术的"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfhelp_info);
		// A missing extra gives 0, which shows the first entry of each array. The arrays hold six
		// entries, so the value must lie in 0 to 5 or the indexing in updateData throws.
		position = getIntent().getIntExtra("position", 0);
		initView();
		addListener();
		updateData();
	}
	
	/**
	 * 更新数据
	 */
	private void updateData() {
		// One index drives every array, so title, title_text, info and info_text must stay the
		// same length; tvname and tvtitle both show the title.
		tvname.setText(title[position]);
		tvtitle.setText(title[position]);
		tvtitle_text.setText(title_text[position]);
		tvinfo.setText(info[position]);
		tvinfo_text.setText(info_text[position]);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// The back button view is kept in img, and addListener attaches the click handler to it.
		img = (ImageView) findViewById(R.id.backbtn);
		tvname = (TextView) findViewById(R.id.tvname);
		tvtitle = (TextView) findViewById(R.id.title);
		tvtitle_text = (TextView) findViewById(R.id.title_text);
		tvinfo = (TextView) findViewById(R.id.info);
		tvinfo_text = (TextView) findViewById(R.id.info_text);
	}
	/**
	 * 添加监听
	 */
	private void addListener(){
		img.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backbtn:
			start(SelfHelpActivity.class);
			break;
		default:
			break;
		}
	}
	private void start(Class<?> class1) {
		Intent i = new Intent(SelfHelpInfoActivity.this, class1);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reopens SelfHelpActivity, reusing an existing instance if one is in the stack, and
		// finishes this screen; the event still goes on to the default handler.
		if (keyCode == event.KEYCODE_BACK) {
			start(SelfHelpActivity.class);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both IApiListener callbacks are empty, so any success or failure result reaching this screen
	 * is ignored.
	 */
	@Override
	public void onSuccess(Map params, Object result) {
		
	}

	@Override
	public void onFail(Map params, ApiException e) {
		
	}
}
