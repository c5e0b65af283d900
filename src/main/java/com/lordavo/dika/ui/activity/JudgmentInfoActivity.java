/*
 * Shows one liability-judgment case from the "title" and "info" extras as a heading, a text and a
 * picture. The back button returns to LiabilityJudgmentActivity.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavo.dika.R;

public class JudgmentInfoActivity extends Activity implements View.OnClickListener {
	private TextView title, info, titles;
	private ImageView img;
	private ImageView backbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.judgment_info);
		initView();
		addListener();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("责任判定");
		titles = (TextView) findViewById(R.id.titles);
		info = (TextView) findViewById(R.id.info);
		img = (ImageView) findViewById(R.id.img);
		backbtn = (ImageView) findViewById(R.id.backbtn);
		Intent intent = getIntent();
		titles.setText(intent.getStringExtra("title"));
		String infos = intent.getStringExtra("info");
		// "info" must hold the text and a drawable name separated by "#". For example, "Case
		// text#a1" shows "    Case text" and looks up drawable "b1", because every 'a' in the name
		// becomes 'b'.
		info.setText("    " + infos.split("#")[0]);
		int resourid = this.getResources().getIdentifier(infos.split("#")[1].replace('a','b'), "drawable",this.getPackageName());// 获得资源ID

		// getIdentifier returns 0 when no drawable has that name, and a resource of 0 leaves the
		// image without a background.
		img.setBackgroundResource(resourid);
	}

	private void addListener() {
		backbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backbtn) {
			start(LiabilityJudgmentActivity.class);
		}
	}

	@SuppressLint("NewApi")
	private void start(Class<?> clazz) {
		Intent intent = new Intent(JudgmentInfoActivity.this, clazz);
		// CLEAR_TOP reuses a LiabilityJudgmentActivity in the task and drops the screens above it
		// instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		JudgmentInfoActivity.this.finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
