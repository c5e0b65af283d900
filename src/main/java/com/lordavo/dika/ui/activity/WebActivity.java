/*
 * Opens a page whose URL and title come from the launching intent, in a web view that keeps all
 * navigation inside the app. Pages that open new windows get a fresh full-screen view stacked into
 * the same layout. The back button and the back key both finish this screen and go to
 * IllegalActivity.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.ui.view.LoadingDialog;
import com.lordavo.dika.ui.view.MyWebView;

public class WebActivity extends Activity implements View.OnClickListener {
	
	private MyWebView webview;
	private Button backbtn;
	private TextView title;
	private LinearLayout layout;
	private Dialog loadingDialog;
	/**
	 * The web view now on screen; it starts as the layout's view and is replaced by each popup
	 * view made in onCreateWindow.
	 */
	private MyWebView currentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		initView();
		addListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			start(IllegalActivity.class);
			break;
		default:
			break;
		}
	}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	 // The back key always leaves for IllegalActivity instead of stepping back through web
	 // history.
	 if(keyCode == KeyEvent.KEYCODE_BACK){
		 start(IllegalActivity.class); 
	 }
	 return super.onKeyDown(keyCode, event);
	}
	@SuppressLint("NewApi")
	private void start(Class<?> activity) {
		Intent intent = new Intent(this, activity);
		startActivity(intent);
		this.finish();
	}

	private void initView() {
		layout = (LinearLayout)findViewById(R.id.layout);
		title = (TextView)findViewById(R.id.title);
		Intent i = this.getIntent();
		// Both extras are read from the launching intent; the title is shown as given.
		String url = i.getStringExtra("url");
		String titlestr = i.getStringExtra("title");
		backbtn = (Button) findViewById(R.id.backbtn);
		title.setText(titlestr);
		webview = (MyWebView) findViewById(R.id.web);
		currentView = webview;
		init(webview);
		webview.loadUrl(url);
	}

	/**
	 * Popup views are passed back through this method, so each of them gets the same window,
	 * navigation and loading handling.
	 */
	public void init(WebView wv) {
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
					boolean isUserGesture, Message resultMsg) {
				// The current view is hidden, a new full-size view is added to the layout and
				// handed to the transport, and sending the message lets WebView load the new
				// window into it; returning true says a window was supplied.
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj; // 拿到browser端WebView的transport,此对象就是系统用来传递WebView的
				currentView.setVisibility(View.GONE); // 为了显示新的WebView,将当前WebView隐藏，使新WebView充满屏幕
				MyWebView myWebView = new MyWebView(WebActivity.this);// new一个新的WebView
				currentView = myWebView;
				LinearLayout.LayoutParams layoutParamsCW = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				myWebView.setLayoutParams(layoutParamsCW);
				layout.addView(myWebView);// 将新的webview添加到父控件中
				init(myWebView);
				transport.setWebView(myWebView);// 赋值给传递对象
				resultMsg.sendToTarget();// 让系统完成剩下工作
				return true;
			}
		});
		
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The dialog is created and shown only while the field is null, and dismissing it
				// does not clear the field, so only the first page start shows it.
				if (loadingDialog==null){
					loadingDialog = new LoadingDialog().createLoadingDialog(WebActivity.this,"");
				    loadingDialog.setCancelable(true); // 按下返回键可以取消
				    loadingDialog.show();
				}
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				if (loadingDialog!=null){
					loadingDialog.dismiss();
				}
				super.onPageFinished(view, url);
			}
		});
	}

	private void addListener() {
		backbtn.setOnClickListener(this);
		webview.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {// 销毁时关闭加载对话框
		if (loadingDialog!=null){
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}
