/*
 * Sets up process-wide state when the application starts and provides cache file helpers. onCreate
 * publishes the instance and context in static fields and passes the context to BeanFactory. It
 * then resolves the cache directories and initializes the map SDK. initDir turns the relative
 * cache roots into absolute directories on external storage and creates them, but only when that
 * storage is mounted. The createXTmpFile helpers read those static roots, so they give absolute
 * paths only after onCreate has run.
 */
package com.lordavo.dika;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.baidu.mapapi.SDKInitializer;
import com.lordavo.util.FileUtil;

import java.io.File;
import java.util.UUID;

public class RccApplication extends Application {
    public static final String INTENT_ACTION_LOGINED = "login";
    public static final String INTENT_ACTION_BACKGROUND = "background";
    public static final String INTENT_ACTION_EXIT_ACCOUNT = "exit_account";
    public static final String INTENT_ACTION_EXIT_APP = "exit_app";

    /**
     * Not final because initDir prefixes it with the external storage path. Every other cache root
     * is derived from it.
     */
    public static String CACHE_ROOT = ".畅联";
    /**
     * These have no trailing separator. initDir replaces them with absolute paths that end in one.
     */
    public static String CACHE_PIC_ROOT = CACHE_ROOT + "/pic";
    public static String CACHE_VIDEO_ROOT = CACHE_ROOT + "/video";
    public static String CACHE_AUDIO_ROOT = CACHE_ROOT + "/audio";

    //百度
    public static final String API_KEY = "YOUR_BAIDU_PUSH_API_KEY";//云推送apikey
    public static String APPID;
    public static String USERID;
    public static String CHANELID;

    // 微信
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static RccApplication mInstance;
    public static Context context;

    public static RccApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        mInstance = this;
        BeanFactory.setContext(this);
        initDir(this);
        initEngineManager(this);
    }

    public void initEngineManager(Context context) {
        SDKInitializer.initialize(context);
    }

    private void initDir(Context applicationContext) {
        // If storage is not mounted, all four roots keep their relative values, for example
        // ".畅联/pic", and no directory is created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // For example, an external root of X gives X + "/.畅联". The subfolders below must
                // be derived after this line so they pick up the absolute prefix.
                CACHE_ROOT = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + File.separator
                        + CACHE_ROOT;
                new File(CACHE_ROOT).mkdirs();

                // Unlike the initial values, these end with a separator, giving X/.畅联/pic/.
                CACHE_PIC_ROOT = CACHE_ROOT + File.separator + "pic" + File.separator;
                new File(CACHE_PIC_ROOT).mkdirs();

                CACHE_VIDEO_ROOT = CACHE_ROOT + File.separator + "video" + File.separator;
                new File(CACHE_VIDEO_ROOT).mkdirs();

                CACHE_AUDIO_ROOT = CACHE_ROOT + File.separator + "audio" + File.separator;
                new File(CACHE_AUDIO_ROOT).mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String createPicTmpFile() {
        // A random UUID keeps names from colliding. The .png suffix is added whatever the content
        // is.
        String tmpFileName = UUID.randomUUID().toString() + ".png";
        FileUtil.createNewFile(CACHE_PIC_ROOT, tmpFileName);

        // java.io.File joins the directory and the name, so the trailing separator set by initDir
        // does not produce a double separator.
        return new File(CACHE_PIC_ROOT, tmpFileName).getPath();
    }

    public static String createAudioTmpFile() {
        // Audio and video temp names get no extension, unlike pictures.
        String tmpFileName = "" + UUID.randomUUID().toString();
        FileUtil.createNewFile(CACHE_AUDIO_ROOT, tmpFileName);

        return new File(CACHE_AUDIO_ROOT, tmpFileName).getPath();
    }

    public static String createVideoTmpFile() {
        String tmpFileName = "" + UUID.randomUUID().toString();
        FileUtil.createNewFile(CACHE_VIDEO_ROOT, tmpFileName);

        return new File(CACHE_VIDEO_ROOT, tmpFileName).getPath();
    }

}
