/*
 * Builds a three-tab screen: a TabHost whose tab contents are views in the navilink layout,
 * referenced by id. Each tab gets a label, an icon, no background and 12sp text. The current tab's
 * label is coloured #076ba9 and the others #424443, and the colours are refreshed for all tabs on
 * every change. The back key opens HomeActivity and finishes this activity.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lordavo.dika.R;

public class NaviLinkActivity extends FragmentActivity {

    private TabHost tabHost;
    private TextView tv;
    private TabWidget tabWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navilink);
        setFragment();
    }

    private void setFragment() {
        tabHost = (TabHost) findViewById(R.id.tabhost);
        // Required before addTab, because this TabHost is taken from an ordinary layout.
        tabHost.setup();
        Fragment state = null, dingwei = null, gongxiang = null;
        String[] tab = new String[]{"连接状态", "手机映射", "位置共享"};

        int[] tabIcon = new int[]{R.drawable.tab_zhuangtai_bg,  R.drawable.tab_yingshe_bg,R.drawable.tab_gongxiang_bg};

        int[] tabContent = new int[]{R.id.frag_Status,R.id.frag_mapping, R.id.frag_sharing};

        // Every entry is null; the array length alone sets the number of tabs. tab, tabIcon and
        // tabContent must match its order and size of three.
        Fragment[] fragments = new Fragment[]{state, dingwei, gongxiang};

        tabWidget = tabHost.getTabWidget();
        tabWidget.setStripEnabled(false);
        for (int i = 0; i < fragments.length; i++) {
            // Tag and label share the same text. Content comes from the view ids in tabContent,
            // not from the fragments.
            tabHost.addTab(tabHost.newTabSpec(tab[i]).setIndicator(tab[i], this.getResources().getDrawable(tabIcon[i])).setContent(tabContent[i]));

            // Relies on the default indicator view exposing its label under android.R.id.title.
            tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            View tabView = tabWidget.getChildAt(i);
            tabView.setBackgroundDrawable(null);
            tv.setTextSize(12);
            // After the first addTab, tab 0 is current, so only it starts highlighted.
            if (tabHost.getCurrentTab() == i) {
                tabView.setSelected(true);
                tv.setTextColor(Color.parseColor("#076ba9"));
            } else {
                tabView.setSelected(false);
                tv.setTextColor(Color.parseColor("#424443"));
            }
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // Walks all tabs on each change and compares each index with getCurrentTab; tabId
                // itself is not read.
                for (int i = 0; i < tabWidget.getChildCount(); i++) {
                    tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
                    View tabView = tabWidget.getChildAt(i);
                    if (tabHost.getCurrentTab() == i) {
                        tabView.setSelected(true);
                        tv.setTextColor(Color.parseColor("#076ba9"));
                    } else {
                        tabView.setSelected(false);
                        tv.setTextColor(Color.parseColor("#424443"));
                    }
                }
            }
        });

    }

    //处理返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ignores repeat events, then starts HomeActivity, finishes and plays the
        // right_in/right_out transition.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(NaviLinkActivity.this, HomeActivity.class));
            finish();
            NaviLinkActivity.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
        return false;
    }
}
