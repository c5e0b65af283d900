/*
 * Shows the details of one news item. onCreate inflates the layout and calls initViews, which
 * reads the newstype and newsid extras, asks apiManager for the details with this activity as
 * listener, and shows a cancelable loading dialog while the header views stay hidden. The first
 * callback to arrive, onSuccess or onFail, dismisses the dialog; onSuccess then reveals the header
 * and builds the body as views added to the content layout. The back button and the back key both
 * go through start, which opens HomeActivity and finishes this screen.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.cache.ImageLoader;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.NewsBody;
import com.lordavo.dika.pojo.NewsDetails;
import com.lordavo.dika.ui.view.LoadingDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener,IApiListener  {

	private NewsDetails newsDetails;
	
	private LinearLayout llContentLayout;
	
	private TextView tvBackBtn;
	//新闻标题
	private TextView tvNewsTitle;
	//新闻简介
	private TextView tvNewsIntro;
	//新闻时间
	private TextView tvNewsTime;
	//底线
	private View lineView;

	private ImageLoader mImageLoader;
	//判断进入的位置
	private TextView tvTitle;
	/**
	 * Set from the newstype extra; it chooses the header title and is sent back, plus one, by
	 * start.
	 */
	private int type;

	/**
	 * Non-null only while a request is pending; each path that dismisses it also clears it, so it
	 * is never dismissed twice.
	 */
	private Dialog loadingDialog =null;
	private void initViews(){
		Bundle b = new Bundle();
		b = this.getIntent().getExtras();
		// Bundle.getInt gives 0 when the key is absent.
		type = b.getInt("newstype");
		int id = b.getInt("newsid");

		Log.i("RCC_DEBUG", "详细新闻列表："+"type="+ type + ";id=" + id);
		apiManager.getNewsDetails(id, null, this);

		loadingDialog = new LoadingDialog().
				createLoadingDialog(this,"");
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		loadingDialog.show();  //显示
		llContentLayout = (LinearLayout)findViewById(R.id.content);
		lineView = findViewById(R.id.divider);
		tvBackBtn = (TextView)findViewById(R.id.backBtn);
		tvNewsTitle = (TextView)findViewById(R.id.title);
		tvNewsIntro = (TextView)findViewById(R.id.intro);
		tvNewsTime = (TextView)findViewById(R.id.time);
		tvTitle = (TextView)findViewById(R.id.titleName);
		tvNewsTitle.setVisibility(View.GONE);
		tvNewsIntro.setVisibility(View.GONE);
		tvNewsTime.setVisibility(View.GONE);
		lineView.setVisibility(View.GONE);

		// The loop does not stop at a match, so if several entries share this type, the last one's
		// title wins; with no match the layout's default title stays.
		for(int i=0;i<HomeActivity.newstype.size();i++){
			if(type==HomeActivity.newstype.get(i).getType()){
				tvTitle.setText(HomeActivity.newstype.get(i).getTitle());
			}
		}
	}
	

	
	private void addListener(){
		tvBackBtn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.news_details);
	  
		mImageLoader = new ImageLoader(NewsDetailsActivity.this);
	   initViews();
	   addListener();
	 }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backBtn:
			start(HomeActivity.class);
			break;
		}
	}


	@SuppressLint("NewApi")
	private void start(Class<?> bClass){
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("Activity", "NewsDetailsActivity");
		// Sends type + 1 rather than type itself under the newstype key.
		b.putInt("newstype", type+1);
		intent.putExtras(b);
		intent.setClass(NewsDetailsActivity.this,bClass);
		startActivity(intent);
		// Finishing keeps this screen off the back stack, so the user does not return to it from
		// HomeActivity.
		finish();
		//新建的Activity位移效果
		NewsDetailsActivity.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	} 

	@Override
	public void onSuccess(Map params, Object data) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// With null data the dialog is gone but the header stays hidden and nothing is added.
		if(data != null){
			newsDetails = (NewsDetails) data;
			tvNewsTitle.setVisibility(View.VISIBLE);
			tvNewsIntro.setVisibility(View.VISIBLE);
			tvNewsTime.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			tvNewsTitle.setText(newsDetails.getNewsTitle());
			tvNewsIntro.setText("简介:"+newsDetails.getNewsIntro());
			tvNewsTime.setText(newsDetails.getNewsTime());
			ArrayList<NewsBody> listNewsBody = new ArrayList<NewsBody>();
			// Each body entry adds its image, if it has one, and then its text, so an image sits
			// above the paragraph it belongs to.
			for(int i=0;i<newsDetails.getNewsBody().size();i++) {
                listNewsBody.add((NewsBody) newsDetails.getNewsBody().get(i));
                String strNesContent = listNewsBody.get(i).getNewsContent();
                TextView textView = new TextView(this);
                textView.setPadding(0,5,0,5);
                textView.setTextColor(Color.BLACK);
                textView.setText(strNesContent);
                textView.setTextSize(16f);
                textView.setLineSpacing(5,1.2f);
                String strNes_imgurl = listNewsBody.get(i).getNewsImgurl();
                String url = null;
                if(strNes_imgurl != null) {
                    // 在扩展名前插入 "_600-400"，加载该尺寸的图片
                    if(strNes_imgurl.length()>4) {
                        // The last four characters are taken as the extension, e.g. "pic/a.jpg"
                        // becomes "pic/a_600-400.jpg"; URLs of four characters or fewer get no
                        // image.
                        url = strNes_imgurl.substring(0, strNes_imgurl.length() - 4) + "_600-400" + strNes_imgurl.substring(strNes_imgurl.length() - 4, strNes_imgurl.length());
                    }else {
                        url = null;
                    }
                    if (url != null) {
                        ImageView imageView = new ImageView(this);
                        /**
						 * 屏幕的width
						 */
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						float mScreenWidth = (float) metrics.widthPixels;
						float mScreenHeight = (float) metrics.heightPixels;
                        // Scales a 600x400 box from a 720x1280 reference screen; on a 1080x1920
                        // screen this gives 900x600 pixels.
                        imageView.setLayoutParams(new ViewGroup.LayoutParams((int)(mScreenWidth/720.0f*600),(int)(mScreenHeight/1280.0f*400)));
                        imageView.setPadding(0,5,0,5);
                        // The placeholder shows until Picasso finishes loading into this view.
                        imageView.setImageResource(R.drawable.default_app_icon);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Picasso.with(this)
								.load(url)
								.into(imageView);
						llContentLayout.addView(imageView);
                    }
				}
				llContentLayout.addView(textView);
            }
		}
	}

	@Override
	public void onFail(Map params, ApiException e) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// The header views stay hidden, so the screen shows only the title bar.
		Toast.makeText(NewsDetailsActivity.this, "详细新闻请求失败！", Toast.LENGTH_SHORT).show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing when the activity goes away before any
		// callback.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back press, not on auto-repeats while the key is held.
		if( keyCode== KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			start(HomeActivity.class);
		}

		// Returns false for every key, so this method reports no key as handled.
		return false;
	}
}
