/*
 * Screen that fills two text views from the AppVersion returned by VersionUtil, prefixed with
 * fixed labels, and closes with a slide animation when backBtn is tapped.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.version.AppVersion;
import com.lordavo.version.VersionUtil;

/**
 * 关于：显示版本号和发布日期
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		AppVersion version = VersionUtil.getAppVersion(this);
		((TextView) findViewById(R.id.tv_version)).setText("版本：" + version.getVersionName());
		((TextView) findViewById(R.id.tv_date)).setText("发布日期：" + version.getRealseDate());
		findViewById(R.id.backBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backBtn) {
			finish();
			// The transition is set right after finish, so it applies to this screen's exit.
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}
}
