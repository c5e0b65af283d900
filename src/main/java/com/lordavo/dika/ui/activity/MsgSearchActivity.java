/*
 * Lists stored messages, then merges in new ones from the server. settingView loads messages from
 * MessageDao into msgs and an adapter, and addListener starts an untagged messages request.
 * onSuccess inserts server messages whose ids are not already in msgs, reloads from the database
 * and rebuilds the adapter. Tapping a row opens MsgDetailActivity with that message, clears
 * notifications if the message was unread and saves it as read. Both callbacks also handle
 * requests tagged "deleteMessage"; a null aid means the message fetch.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.MessageAdapter;
import com.lordavo.dika.pojo.MessageDao;
import com.lordavo.dika.pojo.RccMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class MsgSearchActivity extends InterceptKeyBackActivity implements OnClickListener, IApiListener {

    private ListView lvMsgList = null;
    private TextView tvWaitMsg = null;
    private TextView tvBackBtn = null;
    private MessageAdapter adapter = null;
    private ArrayList<RccMessage> msgs;

    private void settingView() {
        tvBackBtn = (TextView) findViewById(R.id.backBtn);
        tvWaitMsg = (TextView) findViewById(R.id.tvWait_Message);
        lvMsgList = (ListView) findViewById(R.id.lvMsgList);

        MessageDao dao = new MessageDao(this);
        msgs = dao.getDBMessages();
        adapter = new MessageAdapter(this, msgs);
        lvMsgList.setAdapter(adapter);
        // The placeholder shows only when the database holds no messages. A later non-empty fetch
        // hides it.
        if (msgs.size() > 0) {
            tvWaitMsg.setVisibility(View.GONE);
        } else {
            tvWaitMsg.setVisibility(View.VISIBLE);
            tvWaitMsg.setText("暂无新消息，请稍候查询!");
        }
    }

    private void addListener() {
        tvBackBtn.setOnClickListener(this);
        // The null tag map is how onSuccess and onFail recognise this reply as the message list
        // rather than a delete.
        apiManager.messages(null, this);

        lvMsgList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageDao dao = new MessageDao(MsgSearchActivity.this);
                Bundle bundle = new Bundle();
                // The message goes into the extras under "msg", the key MsgDetailActivity reads.
                bundle.putSerializable("msg", (Serializable) msgs.get(position));
                Intent intent = new Intent(MsgSearchActivity.this, MsgDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                startActivity(intent);
                // This screen is finished before the read flag is saved. The lines below still run
                // within this click.
                MsgSearchActivity.this.finish();
                MsgSearchActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                boolean isReaded = msgs.get(position).isReaded();
                if (!isReaded) {
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // cancelAll removes every notification this app has posted, not only the one
                    // for this message.
                    mNotificationManager.cancelAll();
                }
                Log.i("selected", "设置短息为已读");
                msgs.get(position).setReaded(true);
                // Persists the read flag so the next database load shows the message as read.
                dao.update(msgs.get(position));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);
        settingView();
        addListener();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn)
            start(HomeActivity.class);
    }

    @SuppressLint("NewApi")
    private void start(Class<?> c) {
        Intent intent = new Intent(MsgSearchActivity.this, c);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }

    @Override
    public void onSuccess(Map aid, Object response) {
        if (null != aid) {

            Object key = aid.get("key");
            if ("deleteMessage".equals(key)) {
                // "index" holds the list position of the deleted row. Unboxing it to int makes
                // remove delete by position, not by object.
                int index = (Integer) aid.get("index");
                msgs.remove(index);
                adapter.notifyDataSetChanged();
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            }

        } else {
            MessageDao messageDao = new MessageDao(this);
            ArrayList<RccMessage> list = (ArrayList<RccMessage>) response;
            // String.valueOf gives "null" when the extra is absent. The value is only logged.
            String msgContent = String.valueOf(getIntent().getStringArrayListExtra("msgContentString"));
            Log.i("RCC_DEBUG", "msgContentString =" + msgContent + "response = " + response);
            if (null != response) {
                if (list.size() > 0) {
                    for (RccMessage msg : list) {
                        // 消息第一次从服务器拿下来需要存入数据库
                        if (msgs.size() == 0) {
                            messageDao.insert(msg);
                        }
                        // 非第一次，判断msgId是否已存在，不存在则存入数据库
                        else {
                            boolean isContainted = false;
                            int i = 0;
                            for (RccMessage msgtemp : msgs) {
                                i++;
                                if (msg.getMsgid() == msgtemp.getMsgid()) {
                                    isContainted = true;
                                }
                                // A message is inserted only after the last stored message has
                                // been compared. Example: stored ids 5 and 7, server ids 7 and 9.
                                // For 7, the match at i = 2 blocks the insert. For 9, i reaches 2
                                // with no match, so 9 is inserted as unread.
                                if (i == msgs.size() && !isContainted) {
                                    msg.setReaded(false);
                                    messageDao.insert(msg);
                                }
                            }
                        }

                    }
                    tvWaitMsg.setVisibility(View.GONE);
                    // Reloads from the database so the new rows appear, then builds a fresh
                    // adapter on the new list, passing this activity as the third argument.
                    msgs = messageDao.getDBMessages();
                    adapter.notifyDataSetChanged();
                    adapter = new MessageAdapter(MsgSearchActivity.this, msgs, MsgSearchActivity.this);
                    lvMsgList.setAdapter(adapter);
                } else {
                    // An empty server list hides nothing. The placeholder appears only if the
                    // table is empty too.
                    if (messageDao.getCount() <= 0) {
                        tvWaitMsg.setVisibility(View.VISIBLE);
                        tvWaitMsg.setText("暂无新消息，请稍候查询!");
                    }

                }
            }
        }
    }

    @Override
    public void onFail(Map aid, ApiException e) {
        if (null != aid) {

            Object key = aid.get("key");
            if ("deleteMessage".equals(key)) {
                // Only a toast is shown; the row stays in the list.
                Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
            }

        } else if (!isFinishing()) {

            // Only the untagged fetch reports failure in a dialog, and only while the screen is
            // open; tagged requests other than "deleteMessage" fail silently.
            new AlertDialog.Builder(MsgSearchActivity.this).setMessage("网络异常,查询失败!").setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info)).setTitle("提示")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).show();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            start(HomeActivity.class);
        }
        return false;
    }
}
