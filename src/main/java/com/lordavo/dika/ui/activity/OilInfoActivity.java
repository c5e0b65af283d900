/*
 * Oil-consumption screen that only inflates its layout; as a FragmentActivity it can host the
 * fragment declared there.
 */
package com.lordavo.dika.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lordavo.dika.R;

/**
 * 油耗报告：布局里的fragment标签加载OilInfoFragment
 */
public class OilInfoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oil_info);
	}
}
