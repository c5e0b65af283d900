/*
 * Shows the violation records from the last lookup and lets the user share a screenshot of them.
 * settingView takes the records from the static IllegalActivity.msgs and binds them through
 * IllegalAdapter. It also shows the plate saved in the per-user preferences file that
 * IllegalActivity writes. The share button saves a watermarked capture of the window to a cache
 * path and sends it with a text through a chooser. Back, by button or key, reopens
 * IllegalActivity, which refills its fields from those preferences.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.RccApplication;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.IllegalAdapter;
import com.lordavo.dika.pojo.Rules;
import com.lordavo.util.BMapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class IllegalInfoActivity extends InterceptKeyBackActivity implements View.OnClickListener, IApiListener {
    private static final String CITY = "city_belong";
    private TextView share;
    private TextView tvBackBtn, tvCarNum, tvNotifyMsg;
    private ListView lvInfoList;
    private ArrayList<Rules> illegalmsgs;
    private IllegalAdapter adapter;
    private String carNum;
    private String userId;
    private SharedPreferences sharedPreferences;

    /**
     * 布局的一些初始设置
     */
    private void settingView() {
        tvBackBtn = (TextView) findViewById(R.id.backBtn);
        share = (TextView) findViewById(R.id.share);
        tvCarNum = (TextView) findViewById(R.id.tvCarId);
        tvNotifyMsg = (TextView) findViewById(R.id.tvNoMsg);
        lvInfoList = (ListView) findViewById(R.id.lvIllegalMsg);
        
        sharedPreferences = getSharedPreferences("login_state", MODE_PRIVATE);
        userId= sharedPreferences.getString("user_name", "");
        sharedPreferences = getSharedPreferences(userId+CITY, MODE_PRIVATE);
        // Same file-name rule as IllegalActivity (user name plus "city_belong"), so the plate
        // shown is the one saved by the last search.
        carNum = sharedPreferences.getString("license", "");
        tvCarNum.setText(carNum);
        //获得查询回来的数据
        illegalmsgs = IllegalActivity.msgs;
        adapter = new IllegalAdapter(IllegalInfoActivity.this, illegalmsgs);
        lvInfoList.setAdapter(adapter);
        //数据的一些显示
        if (illegalmsgs.size() > 0) {
            tvNotifyMsg.setVisibility(View.GONE);            
        } else {
            tvNotifyMsg.setVisibility(View.VISIBLE);
        }         
        	
    }

    /**
     * 添加布局监听
     */
    private void addListener() {
        tvBackBtn.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.illegalmsg);
        //初始化布局和添加监听
        settingView();
        addListener();
    }

    /**
     * 点击一些事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                start(IllegalActivity.class);
                break;
            case R.id.share:
                String mFilePath = RccApplication.CACHE_PIC_ROOT + "/rccScreenshot.jpg";
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
                // The existence check below is the only sign of whether the capture was written;
                // if the file is absent, a toast shows the path and nothing is shared.
                BMapUtil.getScreenHot(this.getWindow().getDecorView(), bitmap, mFilePath);
                File file = new File(mFilePath);
                if (!file.exists()) {
					Toast.makeText(this, "文件不存在 path = "+mFilePath, Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");

                // The image is attached as a file Uri built directly from the cache path.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                intent.putExtra(Intent.EXTRA_TEXT, "爱车违章记录，记得及时处理哦！");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 

                startActivity(Intent.createChooser(intent, "选择分享"));
                break;
            default:
                break;
        }
    }

    /**
     * 封装一个跳转方法
     */
    @SuppressLint("NewApi")
    private void start(Class<?> target) {
        Intent intent = new Intent(this, target);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
      
    }

    /**
     * The listener callbacks are empty because this screen sends no request of its own.
     */
    @Override
    public void onSuccess(Map id, Object result) {
    	
    }


    @Override
    public void onFail(Map id, ApiException e) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) { //按了返回键
			// Back returns to the query screen rather than simply closing, so the user lands on
			// the form again.
			start(IllegalActivity.class);
			return false;
		}
        return false;

    }
}
