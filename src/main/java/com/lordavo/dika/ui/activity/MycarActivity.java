/*
 * Builds a four-tab screen from a TabHost whose tab contents are views already in the mycar
 * layout, referenced by id. Each tab gets a label, an icon, no background and 12sp text. The
 * current tab's label is coloured #076ba9 and the others #424443, and a tab-change listener
 * repaints every label. The back key returns to HomeActivity and finishes this activity.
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

public class MycarActivity extends FragmentActivity {

    private TabHost tabHost;
    private TextView tv;
    private TabWidget tabWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycar);
        setFragment();
    }

    private void setFragment() {
        tabHost = (TabHost) findViewById(R.id.tabhost);
        // setup must run before addTab when the TabHost is found by id in a plain layout rather
        // than supplied by a TabActivity.
        tabHost.setup();
        Fragment notifservice = null, carinfo = null, deviceinfo = null, notifyinfo = null;
        String[] tab = new String[]{"提醒服务", "车辆信息", "设备信息", "告警信息"};

        int[] tabIcon = new int[]{R.drawable.tab_notifservice_bg, R.drawable.tab_carinfo_bg, R.drawable.tab_deviceinfo_bg, R.drawable.tab_gaojing_bg};

        int[] tabContent = new int[]{R.id.frag_notifservice, R.id.frag_carinfo, R.id.frag_deviceinfo, R.id.frag_notifyinfo};

        // All four entries are null. The array only fixes the loop count, so tab, tabIcon and
        // tabContent must keep the same length and order.
        Fragment[] fragments = new Fragment[]{notifservice, carinfo, deviceinfo, notifyinfo};

        tabWidget = tabHost.getTabWidget();
        tabWidget.setStripEnabled(false);
        for (int i = 0; i < fragments.length; i++) {
            // The tab tag is the label text itself. setContent takes a view id, so no fragment is
            // attached here.
            tabHost.addTab(tabHost.newTabSpec(tab[i]).setIndicator(tab[i], this.getResources().getDrawable(tabIcon[i])).setContent(tabContent[i]));

            // The label TextView is looked up under android.R.id.title in the default indicator
            // view. Changing the indicator style means changing this lookup.
            tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            View tabView = tabWidget.getChildAt(i);
            tabView.setBackgroundDrawable(null);
            tv.setTextSize(12);
            // The first added tab becomes current, so during this loop only index 0 gets the
            // highlighted colour.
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
                // Repaints every tab instead of tracking the previous one. tabId is ignored; only
                // getCurrentTab decides which tab is highlighted.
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

    // 处理返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down acts. HomeActivity is started with a plain intent, and the
        // right_in/right_out transition plays after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(MycarActivity.this, HomeActivity.class));
            finish();
            MycarActivity.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
        // Returns false even after handling back, so the key event is reported as not consumed.
        return false;
    }
}
