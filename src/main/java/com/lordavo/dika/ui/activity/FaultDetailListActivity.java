/*
 * Shows the fault codes and their texts for one device. onCreate reads the device_id extra and
 * asks the shared apiManager for that device's error details with this activity as listener, then
 * initViews binds the title, back button, message view and list. The answer arrives through
 * onSuccess, which casts it to a list of ErrInfo and gives it to the inner adapter; a null result
 * or a failure hides the list and shows the message view instead. Both callbacks use the listView
 * and msg fields that initViews fills in.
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
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.ErrInfo;

import java.util.List;
import java.util.Map;

/**
 * 故障详情界面
 */

public class FaultDetailListActivity extends Activity implements IApiListener {

    private ListView listView;
    private TextView msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sos_list);
        Intent intent = getIntent();
        // Without an intent or extras no request is sent, so neither callback runs and the layout
        // stays as inflated.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                Log.i("RCC_DEBUG", "err detail get intent");
                String deviceId = bundle.getString("device_id");
                // Passing this as listener is what makes onSuccess or onFail below receive the
                // answer.
                BaseActivity.apiManager.getErrDetail(deviceId, null, this);
            }
        }
        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.sos_title);
        title.setText("故障详情");
        TextView back = (TextView) findViewById(R.id.sos_list_back);

        msg = (TextView) findViewById(R.id.list_msg);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control is a TextView; its text turns black on tap, then the activity
                // closes with the right-slide transition.
                TextView view = (TextView) v;
                view.setTextColor(Color.BLACK);
                FaultDetailListActivity.this.finish();
                FaultDetailListActivity.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        listView = (ListView) findViewById(R.id.sos_list);
    }

    @Override
    public void onSuccess(Map params, Object result) {
        if (result != null) {
            Log.i("RCC_DEBUG", "err detail onSuccess");
            // Unchecked cast: the API manager is expected to deliver a List of ErrInfo for this
            // call. An empty list still takes this branch and shows an empty list rather than the
            // message.
            List<ErrInfo> arrayList = (List<ErrInfo>) result;
            listView.setAdapter(new FaultDetaillistAdapter(this, arrayList));
        } else {
            listView.setVisibility(View.GONE);
            msg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFail(Map params, ApiException ex) {
        // A failure is logged and the empty message is shown in place of the list.
        Log.i("RCC_DEBUG", "err detail onFail");
        listView.setVisibility(View.GONE);
        msg.setVisibility(View.VISIBLE);
    }

    class FaultDetaillistAdapter extends BaseAdapter {
        private Context context;
        private List<ErrInfo> arrayList;

        public FaultDetaillistAdapter(Context context, List<ErrInfo> arrayList) {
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
            // Row ids are simply positions, so an id changes if the list order changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view;
            // 每次都填入本行的文字：复用的行不能留着别的行的数据
            {
                holder = new ViewHolder();
                // A recycled row is reused as it is, otherwise the item layout is inflated; code
                // and content then come from the ErrInfo at this position.
                view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.fault_detail_list_item, null);
                TextView code = (TextView) view.findViewById(R.id.err_code);
                code.setText(arrayList.get(position).getCode());
                TextView errDetail = (TextView) view.findViewById(R.id.err_detail);
                errDetail.setText(arrayList.get(position).getContent());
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
