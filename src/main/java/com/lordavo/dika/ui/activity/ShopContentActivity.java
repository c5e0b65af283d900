/*
 * Shows a shop product page in MyWebView, taking its title and address from the "title" and "url"
 * extras. The WebViewClient keeps link navigation inside the view. It shows a LoadingDialog when a
 * page starts and dismisses it when the page finishes. The back key first steps back through the
 * web history and closes the screen only when there is none left.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.ui.view.LoadingDialog;
import com.lordavo.dika.ui.view.MyWebView;

/**
 * 商品详情页: 显示商城商品的网页(extras "url", "title"), 返回到打开它的商城页面
 */
public class ShopContentActivity extends Activity implements View.OnClickListener {

	private MyWebView webview;
	private Button backbtn;
	private TextView title;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		backbtn = (Button) findViewById(R.id.backbtn);
		title = (TextView) findViewById(R.id.title);
		webview = (MyWebView) findViewById(R.id.web);
		title.setText(getIntent().getStringExtra("title"));
		backbtn.setOnClickListener(this);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this view and returning true keeps navigation inside the app
				// instead of handing links to a browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Only the first page start creates and shows the dialog; later starts find it
				// non-null and show nothing.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog().createLoadingDialog(ShopContentActivity.this, "");
					loadingDialog.setCancelable(true); // 按下返回键可以取消
					loadingDialog.show();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Dismissed on every page finish, so a page that redirects still ends with the
				// dialog closed.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				super.onPageFinished(view, url);
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backbtn) {
			back();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 网页内有上一页时先回到上一页
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				back();
			}
			// Returning true consumes the key, so the default back handling does not also finish
			// the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	protected void onDestroy() {// 销毁时关闭加载对话框
		// Dismissing here keeps the dialog from outliving the window it was shown on.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}
