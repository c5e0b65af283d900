/*
 * Lets the user pick a geofence radius from eight fixed values and keeps it in private
 * SharedPreferences under the key radius. init loads the rows from SetInfoDao, reads the stored
 * radius into the static radiusFenceSet and turns it into a row with paserString to mark the
 * selection; setupView and addListener must run after it because they use the adapter and
 * preferences it creates. A tap maps the row to a radius, saves it at once and updates the static
 * field. Back, by button or key, opens HomeActivity and finishes this screen.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.SetAdapter;
import com.lordavo.dika.pojo.SetInfo;
import com.lordavo.dika.pojo.SetInfoDao;

import java.util.ArrayList;
import java.util.Map;

public class FenceSetActivity extends BaseActivity implements View.OnClickListener, IApiListener {

    public static final String FENCE_RADIUS = "fence_radius";
    /**
     * Shared static value: it starts at 500, but init overwrites it with the stored radius, which
     * reads as 300 when nothing was saved.
     */
    public static int radiusFenceSet = 500;

    private TextView tvBackBtn;
    private ListView lvList;
    private SetAdapter adapter;
    private String[] adapterData;

    private SetInfoDao setInfoDao;
    private ArrayList<SetInfo> setInfos;
    private SharedPreferences sharedPreferences;
    private int itemPosition;

    private void init() {
        setInfoDao = new SetInfoDao(this);
        setInfos = setInfoDao.getSetInfos();
        adapter = new SetAdapter(FenceSetActivity.this, setInfos);

        sharedPreferences = this.getSharedPreferences("fence_radius", MODE_PRIVATE);
        radiusFenceSet = sharedPreferences.getInt("radius", 300);
        // Example: on first launch no radius is stored, 300 is read, and paserString turns it into
        // row 3.
        int position = paserString(radiusFenceSet);
        adapter.setSelectItem(position);
    }

    private void setupView() {
        tvBackBtn = (TextView) this.findViewById(R.id.backBtn);
        lvList = (ListView) this.findViewById(R.id.listView1);
        lvList.setAdapter(adapter);
    }

    private void addListener() {
        tvBackBtn.setOnClickListener(this);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Log.i("Fence", "pos=" + position);
                // The highlight follows any tapped row; for a row past index 7 the switch leaves
                // the radius unchanged and the previous value is written again.
                adapter.setSelectItem(position);
                switch (position) {
                    case 0:
                        radiusFenceSet = 50;
                        // itemPosition maps the radius back to its row, e.g. row 2 gives radius
                        // 200 and position 2 again.
                        itemPosition = paserString(radiusFenceSet);
                        break;
                    case 1:
                        radiusFenceSet = 100;
                        itemPosition = paserString(radiusFenceSet);
                        break;
                    case 2:
                        radiusFenceSet = 200;
                        itemPosition = paserString(radiusFenceSet);
                        break;
                    case 3:
                        radiusFenceSet = 300;
                        itemPosition = paserString(radiusFenceSet);
                        break;
                    case 4:
                        radiusFenceSet = 500;
                        itemPosition = paserString(radiusFenceSet);
                        break;
                    case 5:
                        radiusFenceSet = 600;
                        itemPosition = paserString(radiusFenceSet);
                        break;
                    case 6:
                        radiusFenceSet = 800;
                        itemPosition = paserString(radiusFenceSet);
                        break;
                    case 7:
                        radiusFenceSet = 1000;
                        itemPosition = paserString(radiusFenceSet);
                        break;

                    default:
                        break;
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("radius", radiusFenceSet);
                // commit writes synchronously, so the new radius is stored before the handler
                // returns.
                editor.commit();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        setContentView(R.layout.fencesetting);
        init();
        setupView();
        addListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                start(HomeActivity.class);
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void start(Class<?> cls) {
        Intent intent = new Intent(FenceSetActivity.this, cls);
        startActivity(intent);
        // Finishing after starting the target takes this screen off the back stack.
        this.finish();
        FenceSetActivity.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    // 监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled; repeats and other keys return false and super
        // is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            start(HomeActivity.class);
            return false;
        }
        return false;
    }

    /**
     * Reverse of the tap mapping: a radius of 50, 100, 200, 300, 500, 600, 800 or 1000 gives row 0
     * to 7; any other value gives 0, so an unknown stored radius selects the first row.
     */
    private int paserString(int radius) {
        int selectedPosition = 0;
        switch (radius) {
            case 50:
                selectedPosition = 0;
                break;
            case 100:
                selectedPosition = 1;
                break;
            case 200:
                selectedPosition = 2;
                break;
            case 300:
                selectedPosition = 3;
                break;
            case 500:
                selectedPosition = 4;
                break;
            case 600:
                selectedPosition = 5;
                break;
            case 800:
                selectedPosition = 6;
                break;
            case 1000:
                selectedPosition = 7;
                break;
        }
        return selectedPosition;
    }

    @Override
    public void onSuccess(Map parameters, Object result) {
    }

    @Override
    public void onFail(Map parameters, ApiException e) {
    }

}
