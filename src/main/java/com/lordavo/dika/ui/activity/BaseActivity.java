/*
 * Base activity that gives each subclass an image fetcher and a receiver that finishes the
 * activity on the "exit_app" or "background" broadcast. The caches and the API manager are static,
 * taken from BeanFactory once when the class loads and shared by every subclass. onCreate creates
 * the fetcher and registers the receiver; onDestroy dismisses any open dialog, destroys the
 * fetcher and unregisters the receiver, so subclasses must call through to both. The default fetch
 * listener reads its target views from the userData map and shows either the downloaded image or
 * an error resource.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordavo.cache.ImageCache;
import com.lordavo.cache.ObjectCache;
import com.lordavo.dika.BeanFactory;
import com.lordavo.dika.R;
import com.lordavo.dika.RccApplication;
import com.lordavo.dika.api.IApiManager;
import com.lordavo.dika.api.impl.ApiManagerImpl;
import com.lordavo.nft.FetchException;
import com.lordavo.nft.HttpFileFetcher;
import com.lordavo.nft.IFileFetchListener;

import java.util.Map;

/**
 * 基类Activity，所有Activity继承它
 *
 */
public abstract class BaseActivity extends Activity {
	protected static ImageCache imageCache = (ImageCache) BeanFactory.getBean("imageCache");
	protected static ObjectCache objectCache = (ObjectCache) BeanFactory.getBean("objectCache");
	public static IApiManager apiManager =(ApiManagerImpl)BeanFactory.getBean("apiManager");
	/**
	 * Holds only the dialog from the latest showDialog call, which onDestroy dismisses if it is
	 * still showing.
	 */
	private Dialog dialog;
	protected HttpFileFetcher httpImageFetcher;
	//所有activity都注册了这个广播，只要发出该广播即可一次性关闭所有的Activity
	protected BroadcastReceiver broadcastReceiver = new ExitAppBroadcastReceiver();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化httpImageFetcher
		httpImageFetcher = new HttpFileFetcher(RccApplication.CACHE_PIC_ROOT);
		// Every fetch by this fetcher reports to DefaultFileFetchListener, which uses the userData
		// keys imageView, error_resource, scaleType and progressBar.
		httpImageFetcher.addFileFetchListener(new DefaultFileFetchListener());

		IntentFilter filter = new IntentFilter();
		filter.addAction("exit_app");
		filter.addAction("background");
		registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * 默认的图片抓取器接口
	 *
	 */
	static class DefaultFileFetchListener implements IFileFetchListener {

		@Override
		public void onFail(Map userData, String url,
						   FetchException exception) {
			// Nothing changes unless userData holds both an Integer error_resource and an
			// imageView.
			if (userData == null)
				return;

			// 类型为Integer类型的资源id
			Integer resourceId = (Integer) userData.get("error_resource");
			if (resourceId == null)
				return;

			// 类型为imageview类型的view
			ImageView view = (ImageView) userData.get("imageView");
			if (view != null)
				view.setImageResource(resourceId);
		}

		@Override
		public void onSuccess(Map userData, String url,
							  String filename) {
			if (userData == null)
				return;

			// 从userData获取view，view是要显示图片对应的view，它是一个ImageView的实例
			ImageView view = (ImageView) userData.get("imageView");
			if (view != null) {
				// 从cache取得图片，对view应用到图片上
				view.setImageBitmap(imageCache.get(url));
				// 尝试从userData中获取scaleType属性的ScaleType值，如果存在，为view设置scaleType属性
				// scaleType 属性的ScaleType用于指定图片的缩放方式
				ImageView.ScaleType scaleType = (ImageView.ScaleType) userData.get("scaleType");
				if (scaleType != null)
					view.setScaleType(scaleType);

				// 设置图片可见
				view.setVisibility(View.VISIBLE);
			}

			// 隐藏进度条
			ProgressBar progressBar = (ProgressBar) userData.get("progressBar");
			// The progress bar is hidden even when no imageView was given.
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
		}

	}

	/**
	 * 异常对话框
	 *
	 * @param title
	 *            对话框标题
	 * @param content
	 *            对话框内容
	 */
	public void showDialog(String title, String content,
			final Activity activity, final Boolean finishActivity) {
		// current keeps this dialog, so the confirm button dismisses it even if a later call
		// replaces the dialog field.
		final Dialog current = dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.prompts_dialog);
		TextView tishi_title = (TextView) dialog.findViewById(R.id.tishi_title);
		TextView tishi_content = (TextView) dialog.findViewById(R.id.tishi_content);
		TextView confirm = (TextView) dialog.findViewById(R.id.confirm_bt);
		TextView cancel = (TextView) dialog.findViewById(R.id.cancel_bt);
		tishi_title.setText(title);
		tishi_content.setText(content);
		// Only the confirm button is shown, so the dialog works as a single-button notice.
		cancel.setVisibility(View.GONE);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The given activity is finished only when one was passed and finishActivity is
				// true; the dialog is dismissed either way.
				if (activity != null && finishActivity) {
					activity.finish();
				}
				current.dismiss();
			}
		});

		dialog.show();

	}

	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();

		// 关闭HttpFileFetcher
		httpImageFetcher.destroy();

		// 消除广播注册
		unregisterReceiver(broadcastReceiver);
	}

	protected String getLocaldeviceId(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// 如果获取不到手机终端的IMEI码则使用系统的当前时间作为终端IMEI码
		if (deviceId == null || deviceId.trim().length() == 0) {
			// Without an IMEI, the current time in milliseconds stands in, so the value differs
			// from call to call.
			deviceId = String.valueOf(System.currentTimeMillis());
		}
		return deviceId;
	}

	/**
	 * 退出应用广播接收器
	 */
	class ExitAppBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, Intent intent) {
			// Both registered actions finish this activity instance; because every subclass
			// registers in onCreate, one broadcast closes all open activities.
			BaseActivity.this.finish();
		}

	}
}
