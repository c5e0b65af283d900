/*
 * Lists impact alarms, each showing device ID, user name, phone, time and location, from a list
 * handed over through the static RccadminActivity.impactList. onCreate takes that list only when
 * the launching intent carries a true "impactList" extra; otherwise the list view is hidden and a
 * message is shown. The inner adapter fills each row and wires two row buttons that open
 * CarPositionActivity or UserDetailActivity, both given the row's device ID.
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
 * 撞击报警列表
 */
public class ImpactingActivity extends Activity{
    private ArrayList<RequestInfo> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sos_list);

        Intent i = getIntent();
        if(i != null){
            Bundle bundle = i.getExtras();
            if(bundle != null){
                // A missing intent, missing extras or a false flag all leave arrayList null, which
                // initViews treats as nothing to show.
                if(bundle.getBoolean("impactList")){
                    arrayList = RccadminActivity.impactList;
                }
            }
        }
        initViews();
    }

    private void initViews() {
        TextView sosTitle = (TextView) findViewById(R.id.sos_title);
        sosTitle.setText("撞击报警");
        TextView backView = (TextView) findViewById(R.id.sos_list_back);
        TextView listMsg = (TextView) findViewById(R.id.list_msg);
        backView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                ((TextView)v).setTextColor(Color.BLACK);
                ImpactingActivity.this.finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        ListView listView = (ListView) findViewById(R.id.sos_list);
        // A non-null but empty list still gets the adapter and simply shows no rows, without the
        // message.
        if(arrayList != null) {
            listView.setAdapter(new ImpactlistAdapter(this,arrayList));
        }else{
            listView.setVisibility(View.GONE);
            listMsg.setVisibility(View.VISIBLE);
        }
    }

    class ImpactlistAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<RequestInfo> arrayList;

        public ImpactlistAdapter(Context c, ArrayList<RequestInfo> a) {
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
            // Row ids are the positions themselves.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // 每次都填入本行的文字和监听：复用的行不能留着别的行的数据
            {
                holder = new ViewHolder();
                // A recycled row is reused and only its content is rewritten; a new row is
                // inflated with no parent.
                view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.sos_list_item,null);
                TextView deviceId = (TextView) view.findViewById(R.id.device_id);
                deviceId.setText("    设备ID："+arrayList.get(position).getDeviceId());
                TextView fullName = (TextView) view.findViewById(R.id.full_name);
                fullName.setText("    用户名："+arrayList.get(position).getFullName());
                TextView phone = (TextView) view.findViewById(R.id.phone);
                phone.setText("       电话："+arrayList.get(position).getPhone());
                TextView time = (TextView) view.findViewById(R.id.time);
                // The raw time value is formatted by DateUtil.convertTime before display.
                time.setText("       时间："+ DateUtil.convertTime(arrayList.get(position).getTime()));
                TextView detail = (TextView) view.findViewById(R.id.detail);
                detail.setText("当前位置："+arrayList.get(position).getLocation());

                holder.carLocation = (TextView) view.findViewById(R.id.car_location);
                holder.failDetail = (TextView) view.findViewById(R.id.fault_detail);
                holder.userDetail = (TextView) view.findViewById(R.id.user_detail);

                // The fault-detail view is hidden in every row of this list.
                holder.failDetail.setVisibility(View.GONE);
                // position is final, so each listener reads the record for the row it was attached
                // to. Because listeners are set on every call, a recycled row's buttons point to
                // its new record.
                holder.carLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CarPositionActivity.class);
                        intent.putExtra("device_id",arrayList.get(position).getDeviceId());
                        startActivity(intent);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                });
                holder.userDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("RCC_DEBUG", "user detail");
                        Intent i = new Intent(context, UserDetailActivity.class);
                        // UserDetailActivity receives user_info false together with the row's
                        // device ID.
                        i.putExtra("user_info",false);
                        i.putExtra("device_id",arrayList.get(position).getDeviceId());
                        startActivity(i);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                });
                view.setTag(holder);
            }
            return view;
        }

        /**
         * Holds the row's three action views.
         */
        class ViewHolder{
            TextView carLocation,failDetail,userDetail;
        }
    }
}
