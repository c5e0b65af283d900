/*
 * Lists fault alarms, one row per RequestInfo, showing device id, user name, phone, formatted time
 * and fault codes. Nothing is fetched here: when the errList extra is true, onCreate takes the
 * static list RccadminActivity.errList, and initViews either attaches the adapter or, if no list
 * was taken, hides the list and shows the message view. Each row has three action views that open
 * the car position, user detail and fault detail screens for that row's device id, each with the
 * left-slide transition.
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
 * 故障报警界面
 */

public class FaultListActivity extends Activity {

    /**
     * Stays null unless the errList extra is true; the adapter holds this same list object, so
     * both see the same entries.
     */
    private ArrayList<RequestInfo> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sos_list);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // getBoolean yields false for a missing key, so without this extra the screen
                // falls through to the message view.
                if (bundle.getBoolean("errList")) {
                    arrayList = RccadminActivity.errList;
                }
            }
        }
        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.sos_title);
        title.setText("故障报警");
        TextView back = (TextView) findViewById(R.id.sos_list_back);

        TextView msg = (TextView) findViewById(R.id.list_msg);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView view = (TextView) v;
                view.setTextColor(Color.BLACK);
                FaultListActivity.this.finish();
                FaultListActivity.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        ListView listView = (ListView) findViewById(R.id.sos_list);
        // An empty but non-null list still gets an adapter, so the message appears only when no
        // list was taken at all.
        if (arrayList != null) {
            listView.setAdapter(new FaultlistAdapter(FaultListActivity.this, arrayList));
        } else {
            listView.setVisibility(View.GONE);
            msg.setVisibility(View.VISIBLE);
        }
    }

    class FaultlistAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<RequestInfo> arrayList;

        public FaultlistAdapter(Context context, ArrayList<RequestInfo> arrayList) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view;
            // 每次都填入本行的文字和监听：复用的行不能留着别的行的数据
            {
                holder = new ViewHolder();
                view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.sos_list_item, null);
                TextView no = (TextView) view.findViewById(R.id.device_id);
                // Each value gets a fixed label with leading spaces of differing width in front of
                // it.
                no.setText("    设备ID：" + arrayList.get(position).getDeviceId());
                TextView name = (TextView) view.findViewById(R.id.full_name);
                name.setText("    用户名：" + arrayList.get(position).getFullName());
                TextView phone = (TextView) view.findViewById(R.id.phone);
                phone.setText("       电话：" + arrayList.get(position).getPhone());
                TextView installDate = (TextView) view.findViewById(R.id.time);
                // The raw time from RequestInfo is passed through DateUtil.convertTime before it
                // is shown.
                installDate.setText("       时间：" + DateUtil.convertTime(arrayList.get(position).getTime()));
                TextView errCodes = (TextView) view.findViewById(R.id.detail);
                errCodes.setText("故障代码：" + arrayList.get(position).getErr_codes());
                // The three action views are looked up again and given new listeners on every
                // call, so a recycled row opens the screens for the item it now shows, not the one
                // it showed before.
                holder.carLocation = (TextView) view.findViewById(R.id.car_location);
                holder.failDetail = (TextView) view.findViewById(R.id.fault_detail);
                holder.userDetail = (TextView) view.findViewById(R.id.user_detail);
                holder.carLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CarPositionActivity.class);
                        // position is final and captured, so the click reads the device id from
                        // the list at click time for the row bound in this call.
                        intent.putExtra("device_id", arrayList.get(position).getDeviceId());
                        startActivity(intent);
                        FaultListActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                });
                holder.userDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("RCC_DEBUG", "user detail");
                        Intent intent = new Intent(context, UserDetailActivity.class);
                        intent.putExtra("user_info", false);
                        intent.putExtra("device_id", arrayList.get(position).getDeviceId());
                        startActivity(intent);
                        FaultListActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                });
                holder.failDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("RCC_DEBUG", "fault detail");
                        // FaultDetailListActivity reads this device_id extra and requests that
                        // device's error details.
                        Intent intent = new Intent(context, FaultDetailListActivity.class);
                        intent.putExtra("device_id", arrayList.get(position).getDeviceId());
                        startActivity(intent);
                        FaultListActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                });
                view.setTag(holder);
                convertView = view;
            }
            return convertView;
        }
        class ViewHolder {
            TextView carLocation;
            TextView userDetail;
            TextView failDetail;
        }
    }

}
