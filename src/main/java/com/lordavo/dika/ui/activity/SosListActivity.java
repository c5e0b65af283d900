/*
 * Lists SOS alarms from the static RccadminActivity.sosList, one row per RequestInfo, showing
 * device, user, phone, time and location. The list is read only when the launching intent's
 * SOS_LIST extra is true. Otherwise, or if that list is null, the ListView is hidden and the
 * list_msg text is shown instead. Each row has two buttons that open CarPositionActivity and
 * UserDetailActivity for that row's device ID.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.pojo.RequestInfo;
import com.lordavo.util.DateUtil;

import java.util.ArrayList;

/**
 * SOS报警列表，数据是RccadminActivity用getSOSList取到的sosList
 */
public class SosListActivity extends Activity {
    /**
     * Refers to the same list object as RccadminActivity.sosList; the assignment does not copy it.
     */
    private ArrayList<RequestInfo> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sos_list);
        // 只有"sosList"为true时才有数据，否则显示提示
        if (getIntent().getBooleanExtra(RccadminActivity.SOS_LIST, false)) {
            arrayList = RccadminActivity.sosList;
        }
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.sos_title)).setText("SOS报警");
        TextView back = (TextView) findViewById(R.id.sos_list_back);
        TextView listMsg = (TextView) findViewById(R.id.list_msg);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) v).setTextColor(Color.BLACK);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        ListView listView = (ListView) findViewById(R.id.sos_list);
        // A list that is empty but not null still gets the adapter, so it shows no rows rather
        // than the message.
        if (arrayList != null) {
            listView.setAdapter(new SosListAdapter(this, arrayList));
        } else {
            listView.setVisibility(View.GONE);
            listMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-static inner class, so the row click handlers can call the activity's startActivity
     * and overridePendingTransition.
     */
    class SosListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<RequestInfo> arrayList;

        public SosListAdapter(Context c, ArrayList<RequestInfo> a) {
            this.context = c;
            this.arrayList = a;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows are reused. Every text and both listeners are set again below, so
            // nothing from the previous row remains.
            if (view == null) {
                // Inflated with a null parent, so the root layout parameters of the row layout are
                // not applied.
                view = LayoutInflater.from(context).inflate(R.layout.sos_list_item, null);
            }
            // Final so that both click listeners capture this row's own record.
            final RequestInfo info = arrayList.get(position);
            ((TextView) view.findViewById(R.id.device_id)).setText("    设备ID：" + info.getDeviceId());
            ((TextView) view.findViewById(R.id.full_name)).setText("    用户名：" + info.getFullName());
            ((TextView) view.findViewById(R.id.phone)).setText("       电话：" + info.getPhone());
            ((TextView) view.findViewById(R.id.time)).setText("       时间：" + DateUtil.convertTime(info.getTime()));
            ((TextView) view.findViewById(R.id.detail)).setText("当前位置：" + info.getLocation());
            // SOS没有故障详情
            view.findViewById(R.id.fault_detail).setVisibility(View.GONE);
            // Opens the car map for this row's device; the device ID is the only extra passed.
            view.findViewById(R.id.car_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CarPositionActivity.class);
                    intent.putExtra("device_id", info.getDeviceId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });
            view.findViewById(R.id.user_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, UserDetailActivity.class);
                    // Sends USER_DETAIL_INFO as false together with the row's device ID.
                    i.putExtra(RccadminActivity.USER_DETAIL_INFO, false);
                    i.putExtra("device_id", info.getDeviceId());
                    startActivity(i);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });
            return view;
        }
    }
}
