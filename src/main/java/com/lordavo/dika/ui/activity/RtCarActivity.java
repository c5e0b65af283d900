/*
 * Shows the real-time vehicle screens as four tabs in a TabHost, each tab bound to a fragment
 * container by view id. Switching to the fault-diagnosis tab shows a permission notice unless
 * LoginActivity.grades is 2, and a no-faults notice when IllCheckActivity.errorLength is 0. The
 * back key returns to HomeActivity.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;

/**
 * 实时车况监控界面，主要包含实时车况、实时数据、汽车体检、故障诊断的Fragment且采用TabHost布局
 *
 */
public class RtCarActivity extends FragmentActivity {

	private TabHost tabHost;
	private TabWidget tabWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rtcar);
		setFragment();
	}
	
	// 采用TabHost加载Fragment的方法实现多个页面的切换
	private void setFragment() {
		tabHost = (TabHost) findViewById(R.id.rtcartabhost);
		tabHost.setup();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				Log.i("recar", "msg=" + tabId + "grades" + LoginActivity.grades);

				// tabId is the title passed to newTabSpec, so this literal must match the fourth
				// entry of tabTitle.
				if ("故障诊断".equals(tabId)) {
					// 权限判断
					if (LoginActivity.grades != 2) {
						Toast.makeText(getBaseContext(),getString(R.string.home_grades_info), Toast.LENGTH_LONG).show();
					} else {
						if (IllCheckActivity.errorLength == 0) {
							Toast.makeText(getBaseContext(), getString(R.string.no_ill),Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});

		// The bound is 4, the length of the four-element array. tabTitle, frag and icons must each
		// have four entries in the same order, with index i describing one tab.
		for (int i = 0; i < new View[] { null, null, null, null }.length; i++) {

			String[] tabTitle = new String[] { 
					"实时车况",
					"实时数据",
					"汽车体检", 
					"故障诊断" };
			
			int[] frag = new int[] { R.id.frag_realtimecarcondition, R.id.frag_rtDate,R.id.frag_carCheck, R.id.frag_illCheck };// 加载Fragment数组
			int[] icons = new int[] { R.drawable.tab_rtcarcondition_bg, R.drawable.tab_rtdata_bg,R.drawable.tab_carcheck_bg, R.drawable.tab_illcheck_bg };// Tab图标数组

			tabWidget = tabHost.getTabWidget();
			tabWidget.setStripEnabled(false);// 去掉分隔线

			// 3、添加指示器到选项卡，通过tabSpec.setContent设置内容
			tabHost.addTab(tabHost
					.newTabSpec(tabTitle[i])
					.setIndicator(tabTitle[i],getResources().getDrawable(icons[i])) // 添加图标
					.setContent(frag[i])); // 添加绑定fragment

			// 4、单独设置Tab字体的大小和设置Tab背景
			TextView titleText = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
			titleText.setTextSize(12);
			tabWidget.getChildAt(i).setBackgroundDrawable(null); // 单独设置Tab的背景图片
		}
	}

	// 物理按键返回
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			startActivity(new Intent(RtCarActivity.this, HomeActivity.class));
			finish();// 这里要关闭当前activity，否则再按键返回又返回原来界面
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
		return false;
	}


}
