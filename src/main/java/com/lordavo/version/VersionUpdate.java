/*
 * Fetches version data from the server and, when it is newer than the installed build, offers to
 * download and install an APK. init sends the request through BaseActivity.apiManager with this
 * object as the listener; onSuccess compares the version codes and shows either the update dialog
 * or, from the settings screen, an up-to-date notice. Accepting the dialog calls downLoadApk,
 * which streams the file on a worker thread into external storage or app-private storage while
 * updating a progress dialog. The file is installed only if its package name and signatures match
 * the running app, and download failures reach the Handler, which shows a toast. The volatile
 * isCancel flag is shared between the dialog callbacks and the download thread.
 */
package com.lordavo.version;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.ui.activity.BaseActivity;
import com.lordavo.dika.ui.activity.PersonalCenterActivity;
import com.lordavo.dika.ui.activity.SettingActivity;
import com.lordavo.dika.ui.view.LoadingDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

/**
 * 点击设置里面软件版本更新，这里点击后弹出一个对话框
 * 从服务器获取版本信息，若有新版本，则下载新版本，否则就是
 * 最新版本
 */
public class VersionUpdate implements IApiListener {

    /**
     * Used for dialogs, the package manager and storage; its exact class decides which dialogs
     * appear.
     */
    private Context context;
    private Dialog dialog;
    /**
     * Created only when the check starts from PersonalCenterActivity; cancelled and cleared in
     * both onSuccess and onFail.
     */
    private Dialog loadingDialog = null;
    /**
     * Filled by onSuccess; downLoadApk and showUpdataDialog read its URL and text, so they need it
     * set first.
     */
    private UpdataInfo updataInfo;
    private Thread thread = null;
    protected static final int	DOWN_ERROR = 0;
    /**
     * Written by the progress dialog's cancel listener on the UI thread and read by the download
     * thread, hence volatile.
     */
    private volatile boolean isCancel = false;

    public VersionUpdate(Context context) {

        this.context = context;
    }

    public void init(){
        // Exact class comparison, so a subclass of PersonalCenterActivity gets no loading dialog.
        if (context.getClass() == PersonalCenterActivity.class){
            loadingDialog = new LoadingDialog().createLoadingDialog(context, "");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
        // Asynchronous request; the result arrives in onSuccess or onFail.
        BaseActivity.apiManager.getAppVersion("1",null,this);
    }

    @Override
    public void onSuccess(Map requestParams, Object data) {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (data!=null)
        {
            updataInfo = new UpdataInfo();
            // The cast requires the API result to be an UpdataInfo.
            updataInfo = (UpdataInfo) data;
            Log.i("RCC_DEBUG", "updatainfo: " + updataInfo.getVersionCode() + " " + updataInfo.getVersionUrl());
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                Log.i("RCC_DEBUG", "version code: " + info.versionCode + " " + updataInfo.getVersionCode());

                // The server code is parsed as an int: with 12 installed, "13" shows the update
                // dialog, while "12" or lower goes to the else branch.
                if (info.versionCode < Integer.valueOf(updataInfo.getVersionCode()))
                {
                    showUpdataDialog();
                } else {
                    // The up-to-date notice only appears from SettingActivity; other screens stay
                    // silent.
                    if (context.getClass() == SettingActivity.class){
                        dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.prompts_dialog);

                        TextView tv_content = (TextView) dialog.findViewById(R.id.tishi_content);
                        TextView tv_confirm = (TextView) dialog.findViewById(R.id.confirm_bt);
                        TextView tv_cancel = (TextView) dialog.findViewById(R.id.cancel_bt);

                        tv_content.setText("已是最新版,无需更新!");
                        // The notice has only a confirm button, which just closes it.
                        tv_cancel.setVisibility(View.GONE);
                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFail(Map requestParams, ApiException e) {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Reuses the prompts_dialog layout with the release notes; confirm starts the download and
     * cancel only closes the dialog.
     */
    private void showUpdataDialog() {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.prompts_dialog);

        TextView tv_content = (TextView) dialog.findViewById(R.id.tishi_content);
        TextView tv_confirm = (TextView) dialog.findViewById(R.id.confirm_bt);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.cancel_bt);

        tv_content.setText("更新内容：\n"+updataInfo.getVersionIntroduction());
        tv_confirm.setText("下载更新");



        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The prompt is closed before the download so that the progress dialog replaces
                // it.
                dialog.dismiss();
                downLoadApk();
            }
        });

        dialog.show();
    }
    protected void downLoadApk() {

        final ProgressDialog pd;
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setCancelable(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.i("RCC_DEBUG", "download progress cancel");
                isCancel = true;
            }

        });
        // setCancelable(false) blocks the usual cancel by back key or outside touch, so this
        // listener calls cancel itself on back, which runs the cancel listener and sets isCancel.
        pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    Log.i("RCC_DEBUG", "dialog cancel");
                    dialog.cancel();
                }
                return false;
            }
        });

        pd.show();
        thread = new Thread() {
            @Override
            public void run() {
                // Reset at thread start so that a cancel from an earlier download does not stop
                // this one.
                isCancel = false;
                File file = getFileFromServer(updataInfo.getVersionUrl(), pd);
                // With file null (internal storage), the path is rebuilt to getFilesDir()/Rcc.apk,
                // where openFileOutput wrote the data.
                String apkPath = (file != null) ? file.getPath()
                        : context.getFilesDir().getPath() + "/Rcc.apk";
                try {
                    sleep(1000);
                    // After a cancel the dialog is already closed and nothing is installed.
                    if(!isCancel){
                        pd.dismiss();
                        // A file from another package or with a different signature is not
                        // installed, and the same failure toast is shown.
                        if (isUpdateOfThisApp(apkPath)) {
                            installApk(file);
                        } else {
                            // The toast is posted through handler because this code runs on the
                            // worker thread.
                            Message message = new Message();
                            message.what = DOWN_ERROR;
                            handler.sendMessage(message);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Returns true only when the archive parses, declares this app's package name, and has a
     * non-empty signature array equal, element by element and in order, to the installed one; any
     * exception gives false.
     */
    private boolean isUpdateOfThisApp(String apkPath) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo archive = manager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSignatures = archive.signatures;
            return archiveSignatures != null && archiveSignatures.length > 0
                    && Arrays.equals(archiveSignatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the same storage-state test as getFileFromServer, so the URI points where the file was
     * written; the internal-storage branch ignores file, which is null there.
     */
    protected void installApk(File file) {
        Log.i("RCC_DEBUG", "install rcc");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {

            String newApkPath = context.getFilesDir().getPath() + "/Rcc.apk";
            intent.setDataAndType(Uri.fromFile(new File(newApkPath)), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }

    /**
     * Returns the external-storage file, or null when writing to internal storage; after a cancel
     * or an error the file may hold only part of the data.
     */
    protected File getFileFromServer(String path, ProgressDialog pd) {

        URL url;
        HttpURLConnection conn;
        InputStream is = null;
        BufferedInputStream bis = null;

        File file = null;
        FileOutputStream fos = null; //android有提供openFileOutput方法来指定存储模式
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = new File(Environment.getExternalStorageDirectory(), "Rcc.apk");
                fos = new FileOutputStream(file);
                Log.i("RCC_DEBUG", "external storage");
            }else{
                // Writes under the app's files directory with the name that installApk and the
                // download thread rebuild.
                fos = context.openFileOutput("Rcc.apk", Context.MODE_WORLD_READABLE);
                Log.i("RCC_DEBUG", "internal storage");
            }

            url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            // The 5000 ms limit covers only connecting.
            conn.setConnectTimeout(5000);
            // getContentLength gives -1 when the server sends no length.
            pd.setMax(conn.getContentLength());

            is = conn.getInputStream();

            bis = new BufferedInputStream(is);


            byte[] buffer = new byte[1024];
            int len,total;
            total = 0;
            while ((len = bis.read(buffer)) != -1) {

                // The flag is checked after each read, so a cancel stops the transfer within one
                // chunk of at most 1024 bytes.
                if (isCancel)
                    break;

                fos.write(buffer, 0, len);

                total += len;
                // Progress is cumulative: three full reads report 3072.
                pd.setProgress(total);
            }
        } catch (Exception e) {
            // The error is reported through handler, and the method still returns the file.
            Message message = new Message();
            message.what = DOWN_ERROR;
            handler.sendMessage(message);
            e.printStackTrace();
        } finally {
            try {
                fos.close();
                bis.close();
                is.close();
            }
            catch (Exception e){
            }
        }
        return file;
    }

    /**
     * Created with the looper of the thread that constructs this object; DOWN_ERROR shows a short
     * download-failed toast.
     */
    protected Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWN_ERROR:
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

}
