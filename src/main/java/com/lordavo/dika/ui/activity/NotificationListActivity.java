/*
 * Lists the reminder messages of one type named in the launching intent's extras. initViews wires
 * the back button and title, then requests the reminder list with this activity as listener;
 * onSuccess fills the ListView through RemindAdapter. An empty list, a failed request or a type of
 * "-1" show the message view in place of the list.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.RemindInfo;

import java.util.ArrayList;
import java.util.Map;

public class NotificationListActivity extends Activity implements IApiListener {
    private TextView msg;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_list);
        initViews();
    }

    private void initViews() {
        TextView share_title, share_back;
        share_title = (TextView) findViewById(R.id.share_title);
        share_back = (TextView) findViewById(R.id.share_back);
        msg = (TextView) findViewById(R.id.notification_message);
        listView = (ListView) findViewById(R.id.notification_list);

        // Going back reopens MycarActivity with CLEAR_TOP, finishes this screen and plays the
        // slide animation.
        share_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NotificationListActivity.this, MycarActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                NotificationListActivity.this.finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            Log.i("RCC_DEBUG", "extras=" + extras);
            if (extras != null) {
                // The title and reminder type both come from the intent extras
                // "title_notification" and "types_notification".
                String TITLE = extras.getString("title_notification");
                String type = extras.getString("types_notification");
                share_title.setText(TITLE);
                Log.i("RCC_DEBUG", "type1=" + type + ";TITLE1=" + TITLE);
                // A type of "-1" skips the request and shows the message view straight away.
                if (!type.equals("-1")) {
                    // The strings "0" and "10" are passed along with the type; the result returns
                    // through onSuccess or onFail here.
                    BaseActivity.apiManager.getRemindList("0", "10", type, null, this);
                } else {
                    showMsg();
                }
            }
        }
    }


    @Override
    public void onSuccess(Map params, Object obj) {
        Log.i("RCC_DEBUG", "get remind list success");
        if (obj != null) {
            // A null result leaves the views as laid out; a non-empty list is shown, an empty one
            // falls to showMsg.
            ArrayList<RemindInfo> list = (ArrayList<RemindInfo>) obj;
            if (list.size() != 0) {
                listView.setAdapter(new RemindAdapter(NotificationListActivity.this, list));
                // Item clicks are accepted but trigger no action.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
            } else {
                showMsg();
            }
        }
    }

    /**
     * The message and list are swapped so only one of them is visible.
     */
    private void showMsg() {
        msg.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onFail(Map params, ApiException ex) {
        Log.i("RCC_DEBUG", "get remind list fail");
        showMsg();
    }

    /**
     * Adapts the fetched RemindInfo list to rows, using each row's position as its id.
     */
    class RemindAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<RemindInfo> arrayList;

        public RemindAdapter(Context context, ArrayList<RemindInfo> arrayList) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; it shows the content followed by the
            // signature in parentheses, with the sent time as returned.
            View notificationItemView = LayoutInflater.from(context).inflate(R.layout.list_item_notificationlist, null);
            TextView tvNotificationContent = (TextView) notificationItemView.findViewById(R.id.tvNotificationContent);
            TextView tvNotificationSendTime = (TextView) notificationItemView.findViewById(R.id.tvNotificationSendTime);
            tvNotificationContent.setText(arrayList.get(position).getContent() + "(" + arrayList.get(position).getSignature() + ")");
            tvNotificationSendTime.setText(arrayList.get(position).getSentAt());
            return notificationItemView;
        }
    }
}
