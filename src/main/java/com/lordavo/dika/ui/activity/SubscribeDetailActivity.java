/*
 * Shows one appointment passed in as the "info" extra and lets the user delete it after
 * confirming. onCreate must call getData before initView, which fills the two text fields from
 * info, and initView before addListener, which needs the button fields. The delete request is the
 * only apiManager call here, so onSuccess and onFail both treat the reply as its result. On
 * success the screen returns to Subscribe4sActivity; on failure it shows a toast and stays.
 */
package com.lordavo.dika.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.SubscribeInfo;

import java.util.Map;

public class SubscribeDetailActivity extends BaseActivity implements IApiListener, View.OnClickListener {
    private TextView tvTime, tvContent, backbtn, delbtn;
    private SubscribeInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribedetail);
        getData();
        initView();
        addListener();

    }

    private void getData() {
        // This is null when the extra is missing, and initView then hides the delete button.
        info = (SubscribeInfo) getIntent().getSerializableExtra("info");
    }

    private void addListener() {
        backbtn.setOnClickListener(this);
        delbtn.setOnClickListener(this);
    }

    private void initView() {
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvContent = (TextView) findViewById(R.id.tvContent);
        backbtn = (TextView) findViewById(R.id.backBtn);
        delbtn = (TextView) findViewById(R.id.delbtn);
        Log.i("subscribe_debug", "SubscribeDetailActivity.java.....initView().......  info= " + (info == null));
        if (info != null) {
            tvTime.setText(info.getBookAt());
            tvContent.setText(info.getContent());

        } else {
            // Hiding the delete button means getId is never called when there is no appointment.
            delbtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                Intent intent = new Intent(SubscribeDetailActivity.this, Subscribe4sActivity.class);
                // setFlags replaces any other flags; CLEAR_TOP returns to the existing list
                // screen, which fetches again in onResume.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.delbtn:
                new AlertDialog.Builder(this)
                        .setTitle("是否删除该条预约")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Tags are null because replies here need no branching.
                                apiManager.deleteSubscribeItems(info.getId(),null,SubscribeDetailActivity.this);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onFail(Map tags, ApiException e) {
        // The toast says the delete failed because the appointment does not exist or was already
        // deleted.
        Toast.makeText(this, "删除失败！该条预约不存在或已删除！", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Map tags, Object result) {
        // The list screen fetches again in onResume, so the deleted appointment no longer shows
        // there.
        Intent intent = new Intent(SubscribeDetailActivity.this, Subscribe4sActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        Toast.makeText(this, "已成功删除！", Toast.LENGTH_LONG).show();
    }

}
