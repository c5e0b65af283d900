/*
 * Lets the user pick a city, grouped by province, and stores that city's query settings. onCreate
 * requests the city list, reads the user name from "login_state" preferences, then shows a loading
 * dialog and an empty adapter. onSuccess swaps in GroupData and reattaches the adapter. A child
 * click records the chosen group and child, and a repaint highlights it. Confirm either saves the
 * city's flags and counts to per-user preferences named userId plus "city_belong" and returns to
 * IllegalActivity, or, when none of engine, classa or regist is set, opens WebActivity with the
 * city's url.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.Cities;
import com.lordavo.dika.pojo.CityVehicleInfo;
import com.lordavo.dika.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查询支持的城市列表
 */
public class CitiesActivity extends InterceptKeyBackActivity implements View.OnClickListener, IApiListener {

    private TextView tvBackBtn;
    private TextView tvConfirm;
    private ExpandableListView expandableListView;
    /**
     * The adapter reads GroupData on every call, so replacing that field is seen after the adapter
     * is set again.
     */
    private ExpandableListAdapter adapter;
    private List<Cities> GroupData;
    /**
     * -1 in either field means no city is chosen; a child click sets both together.
     */
    private int child_groupId = -1;
    private int child_childId = -1;
    private Dialog loadingDialog;
    private String userId;

    /**
     * Appended to userId to name a separate preferences file per user.
     */
    private static final String CITY = "city_belong";

    @SuppressWarnings("unchecked")
    @SuppressLint("ResourceAsColor")
    private void settingView() {
        // The dialog stays up until onSuccess, onFail or onDestroy dismisses it.
        loadingDialog = new LoadingDialog().createLoadingDialog(this, "");
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        loadingDialog.show();

        tvBackBtn = (TextView) findViewById(R.id.backBtn);
        tvConfirm = (TextView) findViewById(R.id.confirmBtn);
        GroupData = new ArrayList<>();
        expandableListView = (ExpandableListView) findViewById(R.id.list);
        expandableListView.setGroupIndicator(null);//去掉默认带的箭头
        // Starts out with the empty GroupData; it is filled once the city list arrives.
        adapter = new ExpandableAdapter();
        expandableListView.setAdapter(adapter);

    }

    private void addListener() {
        tvBackBtn.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                child_groupId = groupPosition;
                child_childId = childPosition;
                ((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs.
                return false;
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belong_to);
        // The result arrives through onSuccess or onFail on this activity.
        apiManager.cities(null, this);
        userId = getSharedPreferences("login_state", MODE_PRIVATE).getString("user_name", "");
        settingView();
        addListener();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                start(IllegalActivity.class);
                break;
            case R.id.confirmBtn:
                //保存所选城市的查询条件
                if (child_groupId != -1 && child_childId != -1) {
                    SharedPreferences sp = getSharedPreferences(userId + CITY, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    String group = (String) adapter.getGroup(child_groupId);
                    CityVehicleInfo cityVehicleInfo = (CityVehicleInfo) adapter.getChild(child_groupId, child_childId);
                    // Settings are saved when the city needs at least one of the three fields;
                    // otherwise the query goes through the city's web page.
                    if (cityVehicleInfo.isEngine() || cityVehicleInfo.isClassa() || cityVehicleInfo.isRegist()) {
                        editor.putString("provinces", group);//保存选择的城市
                        editor.putString("citys", cityVehicleInfo.getCity_name());
                        editor.putBoolean("engine", cityVehicleInfo.isEngine());
                        editor.putInt("engineno", cityVehicleInfo.getEngineno());
                        editor.putBoolean("classa", cityVehicleInfo.isClassa());
                        editor.putInt("classno", cityVehicleInfo.getClassno());
                        editor.putBoolean("regist", cityVehicleInfo.isRegist());
                        editor.putInt("registno", cityVehicleInfo.getRegistno());
                        // commit writes the file synchronously, before IllegalActivity is started.
                        editor.commit();
                    } else {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("title", "违章查询");
                        intent.putExtra("url", cityVehicleInfo.getUrl());
                        startActivity(intent);
                        // The return keeps this activity open, so leaving the web page brings the
                        // user back to the list.
                        return;
                    }
                }

                // Runs after saving or with no selection; control then falls into default, which
                // only breaks.
                start(IllegalActivity.class);
            default:
                break;

        }
    }

    @SuppressLint("NewApi")
    private void start(Class<?> cls) {
        // No intent flags are set; finish removes this screen from the back stack.
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Map data, Object result) {
        // The cast comes before the null check; a null result casts without error and is then
        // skipped.
        ArrayList<Cities> arrayList = (ArrayList<Cities>) result;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (result != null) {
            if (arrayList.size() > 0) {
                // clear empties the previous list object before the field is pointed at the new
                // one.
                GroupData.clear();
                GroupData = arrayList;
                // Setting the adapter again makes the list re-read group and child counts from the
                // new GroupData.
                expandableListView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onFail(Map data, ApiException exception) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // No dialog is built for an activity that is already finishing.
        if (isFinishing()) return;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("网络异常,查询失败!");
        alertDialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info));
        alertDialog.setTitle("提示");
        alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            start(IllegalActivity.class);
            return false;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so the loading dialog does not outlive the activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Groups are provinces and children are CityVehicleInfo entries, all read live from GroupData.
     */
    private class ExpandableAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return GroupData.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return GroupData.get(groupPosition).getCity().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return GroupData.get(groupPosition).getProvinces();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return GroupData.get(groupPosition).getCity().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are the group and child positions, which stay fixed while GroupData is
            // unchanged.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call; convertView is not reused.
            convertView = View.inflate(getBaseContext(), R.layout.provinces, null);
            TextView tvprovinces = (TextView) convertView.findViewById(R.id.tvprovinces);
            tvprovinces.setText(GroupData.get(groupPosition).getProvinces());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            convertView = View.inflate(getBaseContext(), R.layout.cites, null);
            TextView tvcity = (TextView) convertView.findViewById(R.id.tvcity);
            tvcity.setText(GroupData.get(groupPosition).getCity().get(childPosition).getCity_name());
            // Only the recorded selection is green; every other city gets the gray background.
            if (child_groupId == groupPosition && child_childId == childPosition) {
                convertView.setBackgroundColor(Color.GREEN);
            } else {
                convertView.setBackgroundColor(Color.rgb(203, 208, 212));
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
