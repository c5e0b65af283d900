/*
 * Collects a feedback message and a contact e-mail, checks that both are filled, asks the user to
 * confirm, then sends them through the inherited apiManager with this activity as the listener.
 * The reply arrives in onSuccess or onFail, and each shows a dialog. Success leads back to
 * HomeActivity. The back button also returns to HomeActivity, bringing an existing instance to the
 * front.
 */
package com.lordavo.dika.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class MessageBoardActivity extends BaseActivity implements OnClickListener, IApiListener {

    private Button backbtn;
    private EditText message;
    private EditText email;
    private Button commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messageboard);
        initView();
        addListener();
    }

    private void initView() {
        message = (EditText) this.findViewById(R.id.message);
        email = (EditText) this.findViewById(R.id.e_mail);
        commit = (Button) this.findViewById(R.id.commit);
        backbtn = (Button) this.findViewById(R.id.backbtn);
    }

    private void addListener() {
        commit.setOnClickListener(this);
        backbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                startClass(HomeActivity.class);
                break;
            case R.id.commit:
                // Nothing is sent unless check passes. A failing check has already shown its own
                // alert, so this branch simply ends.
                if (check())
                    commit();
                break;
            default:
                break;
        }
    }

    private boolean check() {
        // Both fields are trimmed before the test, so text of only spaces is judged by what
        // remains after trimming. Either field failing shows the same alert, which names both.
        if (StringUtil.isValid(message.getText().toString().trim()) && StringUtil.isValid(email.getText().toString().trim())) {
            return true;
        } else {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("请填入留言信息和联系人").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            }).create().show();
            return false;
        }
    }

    private void startClass(Class<?> c) {
        Intent intent = new Intent(MessageBoardActivity.this, c);
        // REORDER_TO_FRONT brings an existing HomeActivity in the task to the front instead of
        // creating another. finish then removes this screen from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    private void commit() {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("是否发送留言").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Tags the request with key "feedback". The callbacks in this class receive a Map
                // named aid but never read it.
                Map<String, String> aid = new HashMap<String, String>();
                aid.put("key", "feedback");
                // Sends the trimmed message and e-mail, a null third argument and the tag map. The
                // result is delivered to this activity's onSuccess or onFail.
                apiManager.feedBack(message.getText().toString().trim(), email.getText().toString().trim(), null, aid, MessageBoardActivity.this);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(Map aid, Object response) {
        // Skips the dialog when the activity is already finishing, for example if the user left
        // before the reply arrived. Showing a dialog on a finishing activity's window can fail.
        if (isFinishing()) return;
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("留言成功！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // Unlike the back button, this uses a plain intent without the reorder flag. The
                // right_in/right_out transition plays after finish.
                Intent intent = new Intent(MessageBoardActivity.this, HomeActivity.class);
                startActivity(intent);
                MessageBoardActivity.this.finish();
                MessageBoardActivity.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        }).create().show();
    }

    @Override
    public void onFail(Map aid, ApiException e) {
        // Same finishing guard as onSuccess. The typed text stays in the fields, so the user can
        // press commit again.
        if (isFinishing()) return;
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("提交失败！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }
}
