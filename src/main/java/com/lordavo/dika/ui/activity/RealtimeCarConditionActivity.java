/*
 * Fragment that shows live vehicle readings on four dial gauges with text values and can share a
 * watermarked screenshot. onCreateView builds the views, requests data once and starts a Timer
 * whose task posts message 2 to the handler every 30 seconds, which requests again through load.
 * Each successful reply is stored in carobd and handled by updateUI, which writes the text fields
 * and converts readings to needle angles. showPoint then animates each needle from its last angle
 * to the new one. The current and target angle fields are the state shared between updateUI and
 * showPoint, and onDestroy cancels the timer.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.RccApplication;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.CarObd;
import com.lordavo.util.BMapUtil;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RealtimeCarConditionActivity extends Fragment implements OnClickListener, IApiListener {
    // 标题及返回
    private TextView rtBackBtn;
    private TextView share;
    private TextView speed;
    private TextView avageoil;
    private TextView batteryVoltage;
    private TextView engineRevs;
    private TextView engineWhater;
    private ImageView speedImageView;
    private ImageView speedpointImageView;
    private ImageView batteryImageView;
    private ImageView batterypointImageView;
    private ImageView engineImageView;
    private ImageView enginepointImageView;
    private ImageView coolImageView;
    private ImageView coolpointImageView;
    private TextView textkm;
    private TextView textkmback;
    private CarObd carobd;
    Bitmap speedBitmap;
    Bitmap speedpointBitmap;
    RotateAnimation speedrotateAnimation;
    Bitmap batteryBitmap;
    Bitmap batterypointBitmap;
    RotateAnimation batteryrotateAnimation;
    Bitmap engineBitmap;
    Bitmap enginepointBitmap;
    RotateAnimation enginerotateAnimation;
    Bitmap coolBitmap;
    Bitmap coolpointBitmap;
    RotateAnimation coolrotateAnimation;

    /**
     * Last angle each needle was animated to. Starting at -1 against targets of 0 makes the first
     * showPoint call, from initView, rotate every needle from -1° to 0°, so each needle is placed
     * before any data arrives.
     */
    private float ispeedDegree = -1.0f;
    private float iVoltageDegree = -1.0f;
    private float iEngineRevsDegree = -1.0f;
    private float iWaterTemperatureDegree = -1.0f;
    /**
     * Target angles written by updateUI and read by showPoint.
     */
    private float ispeedDegreeend = 0;
    private float iVoltageDegreeend = 0;
    private float iEngineRevsDegreeend = 0;
    private float iWaterTemperatureDegreeend = 0;

    private Timer playTimer;
    /**
     * Timer tasks run on the Timer's own thread; posting message 2 here moves the load call onto
     * this Handler's thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    load();
                    break;
            }
        }

    };

    private void initView(View view) {
        rtBackBtn = (TextView) view.findViewById(R.id.button_Titleback);
        share = (TextView) view.findViewById(R.id.share);

        speedImageView = (ImageView) view.findViewById(R.id.imagespeed);
        speedpointImageView = (ImageView) view.findViewById(R.id.imagespeedpoint);
        batteryImageView = (ImageView) view.findViewById(R.id.battery);
        batterypointImageView = (ImageView) view.findViewById(R.id.batterypoint);
        engineImageView = (ImageView) view.findViewById(R.id.engine);
        enginepointImageView = (ImageView) view.findViewById(R.id.enginepoint);
        coolImageView = (ImageView) view.findViewById(R.id.cool);
        coolpointImageView = (ImageView) view.findViewById(R.id.coolpoint);

        avageoil = (TextView) view.findViewById(R.id.textAverageOil);
        speed = (TextView) view.findViewById(R.id.textOilConsumption);
        batteryVoltage = (TextView) view.findViewById(R.id.batteryVoltage);
        engineRevs = (TextView) view.findViewById(R.id.engineRevs);
        engineWhater = (TextView) view.findViewById(R.id.engineWhater);

        Typeface Sfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ds-digi-webfont.ttf");
        textkmback = (TextView) view.findViewById(R.id.textkmback);
        textkmback.setTypeface(Sfont);
        textkm = (TextView) view.findViewById(R.id.textkm);
        textkm.setTypeface(Sfont);

        showPoint();
    }

    private void addListener() {
        rtBackBtn.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    /**
     * Reloads and resets all eight gauge bitmaps on each call, then starts a rotation only for
     * needles whose target differs from their last angle, so an unchanged reading restarts no
     * animation.
     */
    private void showPoint() {
        speedBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.speed)).getBitmap();
        speedpointBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.speedpoint)).getBitmap();
        speedImageView.setImageBitmap(speedBitmap);
        speedpointImageView.setImageBitmap(speedpointBitmap);
        batteryBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.battery)).getBitmap();
        batterypointBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.batterypoint)).getBitmap();
        batteryImageView.setImageBitmap(batteryBitmap);
        batterypointImageView.setImageBitmap(batterypointBitmap);
        engineBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.engine)).getBitmap();
        enginepointBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.enginepoint)).getBitmap();
        engineImageView.setImageBitmap(engineBitmap);
        enginepointImageView.setImageBitmap(enginepointBitmap);
        coolBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.cool)).getBitmap();
        coolpointBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.coolpoint)).getBitmap();
        coolImageView.setImageBitmap(coolBitmap);
        coolpointImageView.setImageBitmap(coolpointBitmap);

        if (ispeedDegree != ispeedDegreeend) {
            // The rotation pivots at the image centre (0.5, 0.5 relative to itself), and fillAfter
            // keeps the needle at the end angle once the animation stops.
            speedrotateAnimation = new RotateAnimation(ispeedDegree, ispeedDegreeend, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            speedrotateAnimation.setFillAfter(true);// 设置保持动画最后的状态
            // The speed and engine needles take 30000 ms, the same as the timer period, so a
            // needle reaches its angle about when the next request goes out; the battery and
            // coolant needles take 5000 ms.
            speedrotateAnimation.setDuration(30000);
            speedpointImageView.startAnimation(speedrotateAnimation);
            // Recording the target as current makes the next animation start where this one ends.
            ispeedDegree = ispeedDegreeend;
        }

        if (iVoltageDegree != iVoltageDegreeend) {
            batteryrotateAnimation = new RotateAnimation(iVoltageDegree, iVoltageDegreeend,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            batteryrotateAnimation.setFillAfter(true);// 设置保持动画最后的状态
            batteryrotateAnimation.setDuration(5000);
            batterypointImageView.startAnimation(batteryrotateAnimation);
            iVoltageDegree = iVoltageDegreeend;
        }

        if (iEngineRevsDegree != iEngineRevsDegreeend) {
            enginerotateAnimation = new RotateAnimation(iEngineRevsDegree, iEngineRevsDegreeend,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            enginerotateAnimation.setFillAfter(true);// 设置保持动画最后的状态
            enginerotateAnimation.setDuration(30000);
            enginepointImageView.startAnimation(enginerotateAnimation);
            iEngineRevsDegree = iEngineRevsDegreeend;
        }

        if (iWaterTemperatureDegree != iWaterTemperatureDegreeend) {
            coolrotateAnimation = new RotateAnimation(iWaterTemperatureDegree, iWaterTemperatureDegreeend,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            coolrotateAnimation.setFillAfter(true);// 设置保持动画最后的状态
            coolrotateAnimation.setDuration(5000);
            coolpointImageView.startAnimation(coolrotateAnimation);
            iWaterTemperatureDegree = iWaterTemperatureDegreeend;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the display metrics held statically by LoginActivity, which must already be set
        // when this view is created.
        Log.i("realtime", "屏幕分辨率为:" + LoginActivity.dm.widthPixels + " * " + LoginActivity.dm.heightPixels
                + "dpi" + LoginActivity.dm.densityDpi);
        View mLayout = inflater.inflate(R.layout.realtimecarcondition, container, false);
        initView(mLayout);
        addListener();
        // The timer's first tick has zero delay, so a second request follows this one almost at
        // once.
        load();
        creatTimer();
        return mLayout;
    }
    private void load(){
        BaseActivity.apiManager.obdInfo(null, this);
    }
    /**
     * Reuses an existing Timer if there is one; each call to schedule adds another repeating task.
     */
    private void creatTimer(){
        if (playTimer == null) {
            playTimer = new Timer();
        }
        playTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // obtainMessage takes a pooled Message; what=2 is the only code the handler acts
                // on.
                Message message = handler.obtainMessage();
                message.what = 2;
                handler.sendMessage(message);
            }
        }, 0, 30000);

    }

    private void updateUI() {
        // Replies can arrive after the fragment is detached, when its views and resources can no
        // longer be used, so they are dropped here.
        if (!isAdded()) {
            return;
        }
        // The "demo" login shows fixed readings and angles, but average oil and mileage still come
        // from the reply.
        if (LoginActivity.loginUserName.equals("demo")) {
            avageoil.setText(carobd.getAverageOil() + "L/100km");
            speed.setText("30km/h");
            batteryVoltage.setText("12V");
            engineRevs.setText("6000rpm");
            engineWhater.setText("60℃");

            ispeedDegreeend = 30;
            iVoltageDegreeend = 72;
            iEngineRevsDegreeend = 150;
            // 60 × 0.85 gives a fixed coolant angle of 51°.
            iWaterTemperatureDegreeend = 60 * 0.85f;
        } else {
            avageoil.setText(carobd.getAverageOil() + "L/100km");
            speed.setText(carobd.getSpeed() + "km/h");
            batteryVoltage.setText(carobd.getBatteryVoltage() + "V");
            engineRevs.setText(carobd.getEngineRevs() + "rpm");
            engineWhater.setText(carobd.getEngineWaterTemperature() + "℃");

            // Angle mappings: speed turns 1° per km/h, voltage 6° per volt (12 V gives 72°), revs
            // 250° across 10000 rpm (6000 rpm gives 150°), and coolant 120° across 140 ℃ (70 ℃
            // gives 60°).
            ispeedDegreeend = carobd.getSpeed() / 1.0f;
            iVoltageDegreeend = carobd.getBatteryVoltage() * 120.0f / 20.0f;
            iEngineRevsDegreeend = 250.0f * carobd.getEngineRevs() / 10000.0f;
            iWaterTemperatureDegreeend = 120.0f * carobd.getEngineWaterTemperature() / 140.0f;
        }
        Log.i("realtimecar", "km" + carobd.getCurMileage());
        textkm.setText(String.valueOf(carobd.getCurMileage()));
        showPoint();
    }

    @Override
    public void onSuccess(Map params, Object o) {
        Log.i("realtimecarcondition", "onsuccess" + o);
        // A null reply shows a toast, and only when attached to an activity; the gauges keep their
        // last values.
        if (o != null) {
            carobd = (CarObd) o;
            updateUI();
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFail(Map params, ApiException e) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap in which every pixel keeps the colour of sourceImg and gets
     * the same alpha. number is a percentage scaled to 0–255 with integer division, so 50 gives
     * 127; values from 0 to 100 keep the alpha within one byte. The source bitmap is only read.
     */
    public static Bitmap setAlpha(Bitmap sourceImg, int number) {
        int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
        sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值
        number = number * 255 / 100;
        for (int i = 0; i < argb.length; i++) {
            // Keeps the low 24 colour bits and replaces the top byte, which is the alpha channel.
            argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);// 修改最高2位的值
        }
        sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        return sourceImg;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_Titleback:
                back();
                break;
            case R.id.share:
                // The file name is fixed, so each share overwrites the previous screenshot.
                String path = RccApplication.CACHE_PIC_ROOT + "/rccScreenshot" + ".jpg";
                Bitmap bitmap = BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.watermark);
                BMapUtil.getScreenHot(getActivity().getWindow().getDecorView(),bitmap,path);
                File file = new File(path);
                // If the file is missing, a toast shows the path; otherwise the image goes to a
                // share chooser with a caption.
                if (!file.exists()) {
                    Toast.makeText(getActivity(), "文件不存在" + " path = " + path, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    intent.putExtra(Intent.EXTRA_TEXT, "汽车实时状态，一目了然！");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(intent, "选择分享"));
                }
                break;
            default:
        }
    }

    /**
     * Goes to HomeActivity and finishes the host activity instead of leaving the fragment in
     * place.
     */
    private void back() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Cancelling the Timer stops its repeating task, so no further ticks are scheduled after
        // the fragment is destroyed.
        if (playTimer != null) {
            playTimer.cancel();
        }
        super.onDestroy();
    }
}
