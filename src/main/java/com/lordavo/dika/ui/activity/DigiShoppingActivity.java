/*
 * Shop home screen built on a TabHost with three tabs, each showing a content container declared
 * in the layout. setFragment adds the tabs from parallel arrays of titles, icons and content ids.
 * A change listener then tints the selected tab's label and greys the others. The back key returns
 * to HomeActivity.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lordavo.dika.R;

/**
 * 商城主页
 * 
 */
public class DigiShoppingActivity extends FragmentActivity {
	private TabHost tabHost;
	private TabWidget tabWidget;
	private TextView tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.digishop);
		setFragment();
	}
	
	private void setFragment() {
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		// views only sets the loop count to three, so each array below must hold at least that
		// many entries in matching order.
		View[] views = {null,null,null};
		String[] tabTitle = {"商城","分类","品牌"};
		int[] tabImage = {R.drawable.tab_shangchen_bg,R.drawable.tab_fenlei_bg,R.drawable.tab_pingpai_bg};
		int[] id = {R.id.frag_shop,R.id.frag_fenlei,R.id.frag_pingpai};
		tabWidget = tabHost.getTabWidget();
		tabWidget.setStripEnabled(false);
		for (int i = 0; i < views.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(tabTitle[i]).setIndicator(tabTitle[i], getResources().getDrawable(tabImage[i]))
			.setContent(id[i]));
			tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
			View view = tabWidget.getChildAt(i);
			// Removes each indicator's default background and shrinks its label to size 12.
			view.setBackgroundDrawable(null);
			tv.setTextSize(12);
			// After the first addTab the current tab is 0, so only the first tab starts selected.
			if (tabHost.getCurrentTab()==i) {
				view.setSelected(true);
				tv.setTextColor(Color.parseColor("#076ba9"));
			}else{
				view.setSelected(false);
				tv.setTextColor(Color.parseColor("#424443"));
			}
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Recomputes the state of every tab, not just the old and new ones, reusing tv as
				// scratch.
				for (int i = 0; i < tabWidget.getChildCount(); i++) {
					tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
					View view = tabWidget.getChildAt(i);
					if (tabHost.getCurrentTab()==i) {
						view.setSelected(true);
						tv.setTextColor(Color.parseColor("#076ba9"));
					}else{
						view.setSelected(false);
						tv.setTextColor(Color.parseColor("#424443"));
					}
				}
			}
		});
	}
	
	/**实现按返回键返回到主界面*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  // A repeat count of 0 ignores auto-repeat events from a held key. The method returns
		  // false for every key without calling the superclass, so other keys get no handling
		  // here.
		  if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
		        Intent intent = new Intent(this, HomeActivity.class);
		        startActivity(intent);
		        finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
		    } 
		  return false;  
	}
}
