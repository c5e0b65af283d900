/*
 * Shows the security screen as four tabs, one per title resource, each backed by a content view in
 * the layout, and keeps the display on while open. setFragment builds the tabs from parallel
 * arrays and restyles each indicator, and a tab-change listener recolours the titles so only the
 * current tab shows the selected colour. The back key returns to HomeActivity.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lordavo.dika.R;

/**
 * 功能：安防选项卡界面
 */
public class SecurityActivity extends FragmentActivity {

	private TabHost tabHost;
	private TabWidget tabWidget;

	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.security);

		setFragment();

	}

	private void setFragment() {

		tabHost = (TabHost) findViewById(R.id.tabhost);
		// setup() is needed before addTab when the TabHost comes from findViewById rather than a
		// TabActivity.
		tabHost.setup();

		// Used only for its length, which sets the tab count to 4; the other three arrays are read
		// with the same index and must have at least that many entries.
		View[] tab_views = { null, null, null, null };

		String[] tab_titles = { getString(R.string.security_tracking),
				getString(R.string.security_playback),
				getString(R.string.security_hiding),
				getString(R.string.security_elefence) };

		// 定义控件对象
		final int[] tab_fragments = { R.id.frag_tracking, R.id.frag_playback,
				R.id.frag_hiding, R.id.frag_elecfence };

		final int[] tab_imgs = { R.drawable.tab_tracking_bg,
				R.drawable.tab_playback_bg, R.drawable.tab_hiding_bg,
				R.drawable.tab_elecfence_bg };

		tabWidget = tabHost.getTabWidget();
		tabWidget.setStripEnabled(false);
		for (int i = 0; i < tab_views.length; i++) {
			// The title also serves as the tab's tag, which onTabChanged receives as tabId but
			// does not use.
			tabHost.addTab(tabHost
					.newTabSpec(tab_titles[i])
					.setIndicator(tab_titles[i],
							getResources().getDrawable(tab_imgs[i]))
					.setContent(tab_fragments[i]));
			tv = (TextView) tabWidget.getChildAt(i)
					.findViewById(android.R.id.title);
			final View v = tabWidget.getChildAt(i);
			// With the default background removed and the strip disabled, the tab drawables and
			// the title colour are the only selection cues.
			v.setBackgroundDrawable(null);
			tv.setTextSize(12.0f);
			// Only the indicator matching getCurrentTab() gets the selected colour; the rest get
			// the unselected one.
			if (tabHost.getCurrentTab() == i) {
				v.setSelected(true);
				tv.setTextColor(Color.parseColor("#076ba9"));
			} else {
				v.setSelected(false);
				tv.setTextColor(Color.parseColor("#424443"));
			}
		}
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				// Recolours every indicator on each change, since the previous tab's title would
				// otherwise keep the selected colour.
				for (int i = 0; i < tabWidget.getChildCount(); i++) {
					tv = (TextView) tabWidget.getChildAt(i)
							.findViewById(android.R.id.title);
					final View v = tabWidget.getChildAt(i);
					if (tabHost.getCurrentTab() == i) {
						v.setSelected(true);
						
						tv.setTextColor(Color.parseColor("#076ba9"));
					} else {
						v.setSelected(false);
						tv.setTextColor(Color.parseColor("#424443"));
					}
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event navigates, so repeats from a held key are ignored;
		// super.onKeyDown is never called and false is returned in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			Intent intent = new Intent(SecurityActivity.this, HomeActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			return false;
		}

		return false;

	}

}
