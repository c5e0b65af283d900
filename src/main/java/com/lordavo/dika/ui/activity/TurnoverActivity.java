/*
 * Shows a list of rollover alarms passed in from RccadminActivity, one row per RequestInfo.
 * onCreate takes the shared list only when the launching intent sets the "rolloverList" extra to
 * true, and initViews then either attaches TurnoverlistAdapter or hides the list and shows the
 * message view. Each row's buttons open the car position or user detail screen for that row's
 * device ID.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
 * 侧翻报警列表
 *
 */
public class TurnoverActivity extends Activity {
    /**
     * Points straight at the static RccadminActivity.rolloverList. It stays null when the intent
     * has no extras or the flag is false, and initViews treats null as "nothing to show".
     */
    private ArrayList<RequestInfo> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sos_list);
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.getBoolean("rolloverList")) {
                    arrayList = RccadminActivity.rolloverList;
                } 
            }
        }
        initViews();
    }

    /**
     * Must run after setContentView, because every findViewById here reads from the sos_list
     * layout.
     */
    private void initViews() {
        TextView tv = (TextView) findViewById(R.id.sos_title);
        tv.setText("侧翻报警");
        TextView back = (TextView) findViewById(R.id.sos_list_back);
        TextView msg = (TextView) findViewById(R.id.list_msg);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) v).setTextColor(Color.BLACK);
                // Finishing first and then overriding the transition makes the closing animation
                // slide right.
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        ListView listView = (ListView) findViewById(R.id.sos_list);
        // An empty but non-null list still gets an adapter, so the message view is shown only for
        // null.
        if (arrayList != null) {
            TurnoverlistAdapter adapter = new TurnoverlistAdapter(this, arrayList);
            listView.setAdapter(adapter);
        } else {
            listView.setVisibility(View.GONE);
            msg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads from the same list object as the activity, so changes made to that list elsewhere show
     * up on the next redraw.
     */
    class TurnoverlistAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<RequestInfo> arrayList;

        public TurnoverlistAdapter(Context context, ArrayList<RequestInfo> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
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
            // The row's position is its ID, so IDs follow list order and are not tied to a
            // particular alarm.
            return position;
        }


        /**
         * Its fields are filled and attached as the tag, but getView always looks the views up
         * again.
         */
        class ViewHolder {
            TextView carLocation;
            TextView failDetail;
            TextView userDetail;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // 每次都填入本行的文字和监听：复用的行不能留着别的行的数据
            {
                holder = new ViewHolder();
                // Inflates with a null parent, so the item layout's root layout parameters are not
                // applied.
                if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.sos_list_item, null);
                TextView text = (TextView) convertView.findViewById(R.id.device_id);
                text.setText("    设备ID：" + arrayList.get(position).getDeviceId());
                text = (TextView) convertView.findViewById(R.id.full_name);
                text.setText("    用户名：" + arrayList.get(position).getFullName());
                text = (TextView) convertView.findViewById(R.id.phone);
                text.setText("       电话：" + arrayList.get(position).getPhone());
                text = (TextView) convertView.findViewById(R.id.time);
                // The raw time value is formatted by DateUtil.convertTime before it is shown.
                text.setText("       时间：" + DateUtil.convertTime(arrayList.get(position).getTime()));
                text = (TextView) convertView.findViewById(R.id.detail);
                text.setText("当前位置：" + arrayList.get(position).getLocation());
                holder.carLocation = (TextView) convertView.findViewById(R.id.car_location);
                holder.failDetail = (TextView) convertView.findViewById(R.id.fault_detail);
                holder.userDetail = (TextView) convertView.findViewById(R.id.user_detail);
                // Rollover rows have no fault text, so that field is always hidden.
                holder.failDetail.setVisibility(View.GONE);
                holder.carLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CarPositionActivity.class);
                        // position is captured as final, so the listener opens the device of the
                        // row that was bound last.
                        intent.putExtra("device_id", arrayList.get(position).getDeviceId());
                        startActivity(intent);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                });
                holder.userDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("RCC_DEBUG", "user detail");
                        Intent intent = new Intent(context, UserDetailActivity.class);
                        // Passes false under "user_info" together with the device ID, so
                        // UserDetailActivity gets the user through the device.
                        intent.putExtra("user_info", false);
                        intent.putExtra("device_id", arrayList.get(position).getDeviceId());
                        startActivity(intent);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                });
                convertView.setTag(holder);
            }
            return convertView;
        }
    }
}
