/*
 * Checks the accident camera screen reached from the manager tab's accident hub. With camera
 * permission and mounted storage, a shot waits for a location fix, the picture is saved as a
 * portrait JPEG, and a smaller copy is uploaded with the resolved address; a denied permission
 * closes the screen. The JpegCamera shadow stands in for Robolectric's camera so that takePicture
 * yields a real encoded image, and it records the last instance whose preview display was set so
 * the test can inspect the preview state.
 */
package com.lordavo.dika.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.widget.ListView;

import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import backend.BackendServer;

/** Accident photos from the hub; Robolectric's camera hands its JPEG callback an empty array, this one a picture. */
@Config(shadows = AccidentCameraTest.JpegCamera.class)
public class AccidentCameraTest extends AppTestBase {
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Set when the screen attaches its preview, which lets tests reach the camera the screen
         * opened; because it is static, it keeps an earlier test's instance until it is
         * overwritten.
         */
        static JpegCamera last;

        @Implementation
        protected void setPreviewDisplay(SurfaceHolder holder) {
            super.setPreviewDisplay(holder);
            last = this;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The blank bitmap uses the configured picture size, so the encoded bytes have the
            // dimensions the screen asked for.
            Camera.Size size = getParameters().getPictureSize();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Only the shutter and JPEG callbacks are called, both before takePicture returns; the
            // raw callback is never invoked.
            shutter.onShutter();
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    static Activity camera() {
        // Logs in and selects the manager tab, then opens the accident hub and taps its first row
        // to reach the camera screen.
        ManagerTest.manager(true);
        Activity hub = ManagerTest.open(homeController.get().getCurrentActivity(), R.id.accident);
        ((ListView) hub.findViewById(R.id.list)).performItemClick(null, 0, 0);
        return follow(hub);
    }

    @Test
    public void shutterSavesThePictureAndUploadsASmallCopyWithTheAddress() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity cam = camera();
        // The system creates the preview surface
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(cam.findViewById(R.id.previewSV))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        holder.emitSurfaceChanged(0, 480, 640);
        assertTrue(JpegCamera.last.isPreviewing());
        assertEquals(holder, JpegCamera.last.getPreviewDisplay());

        cam.findViewById(R.id.photoimg).performClick();
        // The shutter button stays disabled from the tap until a location fix is delivered and the
        // shot is handled.
        assertFalse(cam.findViewById(R.id.photoimg).isEnabled());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.541);
        fix.setLongitude(114.057);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        assertTrue(waitFor(() -> cam.findViewById(R.id.photoimg).isEnabled()));

        JSONObject upload = BackendServer.log("PostAccidentPic").get(0);
        assertEquals("广东省深圳市福田区深南大道1001号", upload.optString("addr"));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "camfiles").listFiles();
        assertEquals(1, saved.length);
        // The uploaded name is the saved name with _cache before .jpg, and img_size must be
        // smaller than the saved file, which shows that a reduced copy was sent.
        assertEquals(saved[0].getName().replace(".jpg", "_cache.jpg"), upload.optString("img_file"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), bounds);
        assertTrue(bounds.outWidth < bounds.outHeight);
        assertTrue(JpegCamera.last.isPreviewing());
        int copy = upload.optInt("img_size");
        assertTrue(copy > 0 && copy < saved[0].length());
    }

    @Test
    public void deniedCameraClosesTheScreen() {
        Activity cam = camera();
        assertEquals(Manifest.permission.CAMERA, shadowOf(cam).getLastRequestedPermission().requestedPermissions[0]);
        // A first denial, which Android may ask again
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        cam.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(cam.isFinishing());
    }
}
