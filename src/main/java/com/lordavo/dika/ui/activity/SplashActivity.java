/*
 * Shows a splash screen for about one second and then opens HomeActivity, but only once all four
 * runtime permissions in myPerms are held. onCreate loads the preferences file and calls
 * checkPermissions, which either starts the view at once or asks EasyPermissions for the missing
 * ones. The system's answer arrives in onRequestPermissionsResult, which EasyPermissions turns
 * into onPermissionsGranted or onPermissionsDenied. Before the timer starts, startInitView
 * replaces the layout's default picture with a cached image named in the preferences.
 */
package com.lordavo.dika.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.ImageView;

import com.lordavo.cache.CommonUtil;
import com.lordavo.dika.R;
import com.lordavo.dika.RccApplication;
import com.lordavo.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final String SPLASH_NAME = "splash_name";
    /**
     * Every one of these must be granted before startInitView runs; checkPermissions and
     * onPermissionsGranted both test the whole array.
     */
    private String[] myPerms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // startInitView reads the "fileName" key from this file to find the cached splash image.
        sharedPreferences = getSharedPreferences(SPLASH_NAME, MODE_PRIVATE);
        checkPermissions();
    }

    private void startInitView() {
        ImageView imageView = (ImageView) findViewById(R.id.img);
        // With no SD card the prefix stays empty, so the stored file name is opened as given.
        String rootPath = "";
        if (CommonUtil.hasSDCard()) {
            rootPath = RccApplication.CACHE_PIC_ROOT + "/splash/";
        }
        String fileName = sharedPreferences.getString("fileName", "");
        Log.i("rcc_debug", "SplashActivity..fileName=" + fileName);
        // An empty or invalid name skips loading, and the layout's own image stays.
        if (StringUtil.isValid(fileName)) {
            File imgFile = new File(rootPath + fileName);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(imgFile);
                Bitmap bm = BitmapFactory.decodeStream(fis);
                // decodeStream returns null for a file it cannot decode, in which case the default
                // image is kept.
                if (bm != null) {
                    imageView.setImageBitmap(bm);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Interval and total are both 1000 ms, so onTick does no work and only onFinish matters.
        CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(i);
                // Finishing the splash stops Back on HomeActivity from returning here.
                finish();
            }
        };
        countDownTimer.start();

    }

    private void checkPermissions(){
        if (EasyPermissions.hasPermissions(this, myPerms)) {//检测权限
            startInitView();
        } else {
            // Uses request code 0; the rationale text asks the user to allow some permissions.
            EasyPermissions.requestPermissions(this,"应用需要部分权限，请允许",0, myPerms);//请求权限
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.i("permission","权限被允许....");
        // The granted list may hold only part of the request, so the full set is checked again
        // before continuing.
        if (EasyPermissions.hasPermissions(this, myPerms)) {//检测权限
            startInitView();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.e("permission","权限被拒绝....");
        // After a "don't ask again" choice only the system settings screen can grant the
        // permission, so that dialog is shown instead of closing; otherwise the splash closes.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls back the two methods above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
