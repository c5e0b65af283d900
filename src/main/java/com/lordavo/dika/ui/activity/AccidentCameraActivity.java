/*
 * Shows a full-screen portrait camera preview for recording an accident. Once camera permission is
 * held, it turns each shot, or an image picked from the gallery, into a full JPEG plus a
 * downsampled copy, and uploads the copy with the current street address. The SurfaceHolder
 * callbacks open, configure and release the camera. The photo button's click takes a picture, and
 * the JPEG callback rotates and saves it; saveJpeg then writes both files and starts a location
 * request whose first fix with a usable address posts the upload. The photo button stays disabled
 * while a shot is in flight, and is re-enabled by the API result callbacks or, after five seconds,
 * by a Timer task routed through the UI-thread Handler.
 */
package com.lordavo.dika.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AccidentCameraActivity extends Activity implements SurfaceHolder.Callback,
        View.OnClickListener, IApiListener, EasyPermissions.PermissionCallbacks {
    /**
     * True between a startPreview and the matching stopPreview; initCamera reads it to stop a
     * running preview before it changes the parameters.
     */
    private boolean isPreview = false;
    private SurfaceView mPreviewSV = null;
    private SurfaceHolder mySurfaceHolder = null;
    private Camera myCamera = null;
    /**
     * Holds the last decoded camera frame before rotation; only the JPEG callback writes and reads
     * it.
     */
    private Bitmap mBitmap = null;
    private Camera.AutoFocusCallback myAutoFocusCallback = null;
    private ImageView mPhotoImg = null;
    private ImageView cancel;
    private ImageView directory;
    private TextView tipView;
    private String[] cameraPerms = {Manifest.permission.CAMERA};
    /**
     * Created in initView on the main thread, so messages sent from the Timer thread are handled
     * on the UI thread, where views may be touched.
     */
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.camera);
        // View setup and listeners run here only when the permission is already held; otherwise
        // they wait for onPermissionsGranted.
        checkPermission();
    }

    /**
     * 检查是否有相机权限
     * 首先检查是否授权，如果没有则请求授权
     */
    private void checkPermission() {
        boolean granted = EasyPermissions.hasPermissions(this, cameraPerms);
        if (granted) {
            initView();
            addListener();
        } else {
            // 没有相机权限，现在进行权限请求
            EasyPermissions.requestPermissions(this,
                    "应用需要相机权限，请允许", 0,
                    cameraPerms);
        }
    }


    /**
     * 创建添加监听事件
     */
    private void addListener() {
        // The focus result is ignored; initCamera passes this callback to autoFocus once after
        // each preview start.
        myAutoFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {

            }
        };
        // initView normally sets mPhotoImg already, so this lookup only covers a null field.
        if (mPhotoImg == null)
            mPhotoImg = (ImageView) super.findViewById(R.id.photoimg);
        mPhotoImg.setOnClickListener(new PhotoOnClickListener());
        // The touch listener returns false, so touches are not consumed and the click listener
        // still fires.
        mPhotoImg.setOnTouchListener(new MyOnTouchListener());
        this.cancel.setOnClickListener(this);
        this.directory.setOnClickListener(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        mPreviewSV = (SurfaceView) this.findViewById(R.id.previewSV);
        mySurfaceHolder = mPreviewSV.getHolder();// holder理解为控件的外观
        mySurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);// translucent半透明transparent透明
        // The callback is registered only here, after the permission check, so the camera is
        // opened only through it or through onPermissionsGranted, both after the permission is
        // held.
        mySurfaceHolder.addCallback(this);
        // This type is needed for a camera preview surface on older Android versions; newer
        // versions ignore it and set it automatically.
        mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mHandler = new CameraHandler();
        mPhotoImg = (ImageView) super.findViewById(R.id.photoimg);
        this.cancel = (ImageView) this.findViewById(R.id.cancel);
        this.directory = (ImageView) this.findViewById(R.id.directory);
        this.tipView = (TextView) this.findViewById(R.id.tv);
        this.tipView.setText(Html.fromHtml("<li>对方车牌号</li><br/><li>事故现场</li><br/><li>部位特写</li>"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                Intent intent = new Intent(this, AccidentActivity.class);
                // CLEAR_TOP returns to an existing AccidentActivity by clearing the activities
                // above it, instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.directory:
                // Request code 2 ties the picker's answer to onActivityResult. The crop and
                // return-data extras are only hints to the picking app, because the image is read
                // back from the returned URI.
                Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.setType("image/*");// 相片类型
                intent2.putExtra("crop", true);
                intent2.putExtra("return-data", true);
                startActivityForResult(intent2, 2);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results that carry a content URI are handled; a cancelled pick or a result
        // without a URI does nothing.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null when the content is not a decodable image, and then
                // nothing is saved.
                Bitmap picked = BitmapFactory.decodeStream(in);
                in.close();
                if (picked != null) {
                    // Gallery images are saved as they are, without the 90-degree rotation applied
                    // to camera shots, and the photo button is not disabled on this path.
                    saveJpeg(picked);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a directory path ending in a slash, so callers append a file name directly. It uses
     * "camfiles/" under external storage when that is mounted, else under the download cache
     * directory. mkdir creates only the last level, so the parent must already exist.
     */
    private String createPath() {
        String path = Environment.getExternalStorageDirectory().getPath();
        String sdpath = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            sdpath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "camfiles/";
        } else {
            sdpath = Environment.getDownloadCacheDirectory().getAbsolutePath()
                    + File.separator + "camfiles/";
        }
        File file = new File(sdpath);
        if (!file.exists()) {
            file.mkdir();
        }
        return sdpath;
    }

    /**
     * Camera.open() without an argument opens the first back-facing camera. If attaching the
     * preview display fails, the camera is released and left null, so initCamera and
     * surfaceDestroyed skip it.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        myCamera = Camera.open();
        try {
            myCamera.setPreviewDisplay(mySurfaceHolder);
        } catch (IOException e) {
            if (myCamera != null) {
                myCamera.release();
                myCamera = null;
            }
            e.printStackTrace();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Runs on every surface size or format change, restarting the preview with fresh
        // parameters.
        initCamera();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (myCamera != null) {
            // The preview callback is cleared before stopping so no frame arrives during release,
            // and the field is nulled so later code sees no camera.
            myCamera.setPreviewCallback(null);
            myCamera.stopPreview();
            isPreview = false;
            myCamera.release();
            myCamera = null;
        }

    }

    Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
        }
    };
    Camera.PictureCallback myRawCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };
    /**
     * Receives the JPEG bytes after takePicture, then decodes, rotates and saves them, and
     * restarts the preview.
     */
    Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.i("liwen", "AccidentCameraActivity.java.....onPictureTaken()....enter");
            if (data != null) {
                Log.i("liwen", "AccidentCameraActivity.java.....data is not null ");
                mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                myCamera.stopPreview();
                isPreview = false;
            }
            Matrix matrix = new Matrix();
            // Rotating by 90 matches the display orientation set in initCamera, so the saved image
            // is upright in portrait. createBitmap with this matrix swaps the sides, so 640x480
            // becomes 480x640.
            matrix.postRotate((float) 90.0);
            Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);
            if (bitmap != null) {
                saveJpeg(bitmap);
            }
            // takePicture stops the preview, so it must be restarted here before the next shot can
            // be taken.
            myCamera.startPreview();
            isPreview = true;
        }
    };

    public void initCamera() {
        if (isPreview)
            myCamera.stopPreview();
        if (myCamera != null) {
            Camera.Parameters parameters = myCamera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);

            int imageHeight = 480;
            int imageWidth = 640;
            List<Camera.Size> imageSizes = parameters
                    .getSupportedPreviewSizes();
            Boolean isOK = false;
            // 只看第一个不小于640x480的尺寸，宽度超过1000时改用第一个支持的尺寸
            if (imageSizes.size() > 1) {
                for (Camera.Size siz : imageSizes) {
                    if (siz.width >= 640 && siz.height >= 480) {
                        if (siz.width > 1000)
                            break;
                        imageHeight = siz.height;
                        imageWidth = siz.width;
                        isOK = true;
                        break;
                    }
                }
            }
            // For sizes [1920x1080, 1280x720, 640x480], the first size of at least 640x480 is
            // 1920x1080, which is wider than 1000, so the loop breaks and the first listed size,
            // 1920x1080, is used. For [800x600, 640x480] the result is 800x600. A single-entry
            // list skips the loop and takes that entry.
            if (!isOK) {
                imageWidth = imageSizes.get(0).width;
                imageHeight = imageSizes.get(0).height;
            }

            // Camera.Size.equals compares width and height, which lets the contains check below
            // match a newly built Size.
            parameters.setPreviewSize(imageWidth, imageHeight);
            // The picture size is set to the chosen preview size when the camera supports it, so
            // the saved JPEG has the same dimensions as the preview.
            if (parameters.getSupportedPictureSizes().contains(myCamera.new Size(imageWidth, imageHeight)))
                parameters.setPictureSize(imageWidth, imageHeight);
            // Rotates only the on-screen preview for portrait display; setDisplayOrientation does
            // not affect the captured JPEG, which is why the JPEG callback rotates it itself.
            myCamera.setDisplayOrientation(90);
            myCamera.setParameters(parameters);
            myCamera.startPreview();
            // autoFocus needs an active preview, so it comes after startPreview.
            myCamera.autoFocus(myAutoFocusCallback);
            isPreview = true;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.i("permission", "权限被允许....");
        boolean granted = EasyPermissions.hasPermissions(this, cameraPerms);
        if (granted) {
            initView();
            addListener();
            // The surface callback was only just added in initView, so a surface that already
            // exists will not report surfaceCreated; in that case the camera is opened and
            // configured here directly.
            if (mySurfaceHolder.getSurface() != null && mySurfaceHolder.getSurface().isValid()) {
                surfaceCreated(mySurfaceHolder);
                initCamera();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.e("permission", "权限被拒绝....");
        // After a "never ask again" denial the system shows no prompt, so the settings dialog lets
        // the user grant the permission by hand; a plain denial closes the screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build()
                    .show();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    class CameraHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // What 1 is sent by the five-second Timer task scheduled in PhotoOnClickListener.
            if (msg.what == 1) {
                if (!mPhotoImg.isEnabled()) mPhotoImg.setEnabled(true);
            }
            super.handleMessage(msg);
        }
    }

    public class MyOnTouchListener implements View.OnTouchListener {
        public final float BT_SELECTED[] = new float[]{2, 0, 0, 0, 2, 0, 2,
                0, 0, 2, 0, 0, 2, 0, 2, 0, 0, 0, 1, 0};
        public final float BT_NOT_SELECTED[] = new float[]{1, 0, 0, 0, 0, 0,
                1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the event unconsumed, so the click listener still runs.
            return false;
        }
    }

    public class PhotoOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Disabling blocks a second takePicture while one is in progress. The button comes
            // back after 5000 ms, or earlier when onSuccess or onFail runs.
            mPhotoImg.setEnabled(false);
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so the re-enable is posted
                    // through mHandler instead of touching the view here.
                    mHandler.sendEmptyMessage(1);
                }
            }, 5000);
            Log.i("liwen", "AccidentCameraActivity.java.....PhotoOnClickListener.onClick().....enter");
            // No raw callback is requested; the compressed JPEG bytes go to myJpegCallback.
            myCamera.takePicture(myShutterCallback, null,
                    myJpegCallback);
        }
    }

    /**
     * One Timer serves the activity's whole lifetime; onDestroy cancels it and nulls the field.
     */
    private Timer mTimer = new Timer();
    /**
     * Last address received; the location listener sets it and checks it before the upload.
     */
    private String mLocation = null;

    /**
     * The parameter shadows the mBitmap field. The full-quality JPEG is written first, and then a
     * smaller copy is decoded from that file.
     */
    public void saveJpeg(Bitmap mBitmap) {
        Log.i("liwen", "AccidentCameraActivity.java....saveJpeg().....enter");
        String path = createPath();
        String jepgname = path + System.currentTimeMillis() + ".jpg";
        try {
            Log.i("liwen", "AccidentCameraActivity.java.....saveJpeg().....enter....jepgname = " + jepgname);
            FileOutputStream outStream = new FileOutputStream(jepgname);
            BufferedOutputStream bos = new BufferedOutputStream(outStream);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

            if (mBitmap != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
                // allocates no pixels.
                BitmapFactory.decodeFile(jepgname, options);

                int width = 320;
                int height = 320;
                int ow = options.outWidth;
                int oh = options.outHeight;

                int minsamplesize = 1;
                if (ow > width || oh > height) {
                    int oh2 = Math.round((float) oh / height);
                    int ow2 = Math.round((float) ow / width);
                    // For a 480x640 shot, both ratios round to 2 (480/320 = 1.5, 640/320 = 2), so
                    // the copy decodes at 240x320. For 400x300, round(1.25) and round(0.9375) both
                    // give 1, so there is no downsampling. The smaller ratio wins, so one side may
                    // stay above 320, and the decoder rounds inSampleSize down to a power of two.
                    minsamplesize = oh2 < ow2 ? oh2 : ow2;
                }

                options.inSampleSize = minsamplesize;
                options.inJustDecodeBounds = false;

                Bitmap bt = BitmapFactory.decodeFile(jepgname, options);
                // The copy is written beside the original with "_cache" before the extension; the
                // full-size file stays on disk, and only the copy is uploaded.
                jepgname = jepgname.replace(".jpg", "_cache.jpg");
                FileOutputStream outstream = new FileOutputStream(jepgname);
                BufferedOutputStream bos1 = new BufferedOutputStream(outstream);
                bt.compress(Bitmap.CompressFormat.JPEG, 100, bos1);
                bos1.flush();
                bos1.close();
                getLocation(jepgname);
            }
        } catch (IOException e) {
            Log.i("liwen", "AccidentCameraActivity.java.....saveJpeg().....error");
            e.printStackTrace();
        }
    }

    /**
     * Client of the most recent getLocation call; the listener, onSuccess and onDestroy stop it.
     */
    private LocationClient mLocationClient;

    public void getLocation(final String jepgname) {
        Log.i("liwen", "AccidentCameraActivity.java...getLocation()...enter");
        final LocationClient client = new LocationClient(this);
        mLocationClient = client;
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        // With a 2000 ms scan span, the client keeps reporting fixes until it is stopped. "bd09ll"
        // selects Baidu latitude/longitude coordinates, and "all" asks for the street address.
        option.setScanSpan(2000);

        mLocationClient.setLocOption(option);
        mLocationClient
                .registerLocationListener(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        Log.i("liwen", "AccidentCameraActivity.java...getLocation()....onReceiveLocation...enter");
                        if (location == null)
                            return;
                        mLocation = location.getAddrStr();
                        Log.i("liwen", "AccidentCameraActivity.java.....getLocation()...success....mLocation = " + mLocation);
                        // A fix without a valid address is skipped, and the next fix two seconds
                        // later is awaited. The existence check only logs, so the upload is posted
                        // either way, and its result comes back to onSuccess or onFail here.
                        if (StringUtil.isValid(mLocation)) {
                            File f = new File(jepgname);
                            if (f.exists()) {
                                Log.i("liwen", "AccidentCameraActivity.java.....getLocation()...success....file has found");
                            }
                            BaseActivity.apiManager.postAccidentPic(mLocation, f,
                                    null, AccidentCameraActivity.this);
                            // Stopping after the first upload keeps later fixes from posting the
                            // same picture again.
                            if (client.isStarted()) {
                                client.stop();
                            }
                            // Clears the field only if no later getLocation call has replaced it,
                            // so a newer client stays reachable for stopping.
                            if (mLocationClient == client) {
                                mLocationClient = null;
                            }
                        }
                    }

                    public void onReceivePoi(BDLocation arg0) {
                        Log.i("liwen", "AccidentCameraActivity.java...getLocation()...6");
                    }

                });
        if (!mLocationClient.isStarted())
            mLocationClient.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onFail(Map params, ApiException e) {
        // A failed upload re-enables the photo button, even if the five-second task is still
        // pending.
        mPhotoImg.setEnabled(true);
        Log.i("liwen", "AccidentCameraActivity.java.....onFail().....enter");
    }

    @Override
    public void onSuccess(Map params, Object obj) {
        Log.i("liwen", "AccidentCameraActivity.java.....onSuccess().....enter");
        if (obj != null) {
            Log.i("liwen", "AccidentCameraActivity.java.....onSuccess().....response is not null");
        }
        // Stops whatever client is still recorded and running, then re-enables the button for the
        // next shot.
        if (mLocationClient != null) {
            if (mLocationClient.isStarted()) {
                Log.i("liwen", "AccidentCameraActivity.java.....onSuccess().....response is null");
                mLocationClient.stop();
                mLocationClient = null;
            }
        }
        mPhotoImg.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates so no listener can post an upload after the activity is gone.
        if (mLocationClient != null) {
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
                mLocationClient = null;
            }
        }
        if (mTimer != null) {
            // Cancelling drops a pending re-enable task, so it cannot message mHandler after
            // destruction.
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }
}
