/*
 * Builds a detail page for the name passed in the "title" extra. It finds that name in the asset
 * doc/dmv/dmv.txt and turns the lines after it into TextViews, dividers and a call-button row, all
 * appended to one LinearLayout. After parsing, initView requests store info from
 * BaseActivity.apiManager with this activity as the listener. onSuccess keeps the service phone in
 * number and shows it in tvPhoneNum. The call button dials number when it is set, and otherwise
 * offers to request the store info again.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.CarServiceStore;
import com.lordavo.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class DMVInfoActivity extends Activity implements View.OnClickListener,IApiListener{
	private ImageView backbtn;
	private TextView title;
	private LinearLayout mLayout;
	private String titles;
	private String number;
	private TextView tvPhoneNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dmv_info);
		titles = getIntent().getStringExtra("title");
		initView(titles);
		addListener();
	}
	private void addListener() {
		backbtn.setOnClickListener(this);
	}
	private TextView createLine(){
		TextView line = new TextView(this);
		line.setBackgroundColor(Color.parseColor("#4A4A4A"));
		// A full-width divider 3 pixels tall.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
		line.setLayoutParams(params);
		return line;
	}
	private TextView createText(String str,float size,String color){
		TextView text = new TextView(this);
		text.setGravity(Gravity.LEFT);
		text.setTextSize(size);
		text.setTextColor(Color.parseColor(color));
		// Html.fromHtml turns the <Br/> separators built in initView into line breaks; the padding
		// values are in pixels.
		text.setText(Html.fromHtml(str));
		text.setPadding(20, 0,10,12);
		return text;
	}
	private View createButton(){
		View view = LayoutInflater.from(this).inflate(R.layout.dmv_btn,null);
		tvPhoneNum = (TextView) view.findViewById(R.id.serviceNum_4s);
		Button button = (Button) view.findViewById(R.id.serviceButton_4s);
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A null or empty number means onSuccess has not supplied a phone yet. The
				// dialog's positive button repeats the store-info request with this activity as
				// the listener.
				if(number!=null && !"".equals(number)){
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// requires the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+number));  
			        startActivity(intent);
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(DMVInfoActivity.this);
					builder.setTitle("提示").setMessage("4S店信息为空，是否重新获取信息？")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							BaseActivity.apiManager.storeInfo(null, DMVInfoActivity.this);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
				}
			}
		});
		return view;
	}
	private void initView(String titles) {
		title = (TextView) this.findViewById(R.id.title);
		backbtn = (ImageView) this.findViewById(R.id.backbtn);
		mLayout = (LinearLayout) this.findViewById(R.id.linearlayout);
		if (titles!=null && !"".equals(titles)) {
			title.setText(titles);
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(getAssets().open(
						"doc/dmv/dmv.txt"), "utf-8"));
				String line = "";
				outerLoop:
				while ((line = br.readLine()) != null) {
					// A match needs the raw file line to equal the trimmed title exactly. Scanning
					// continues after a section, so a later line with the same title renders
					// another section.
					if (line.equals(titles.trim())){
						line.trim();
						String str = "";
						String content;
						// Description phase: each line before one that trims to 所需资料 is appended
						// after a <Br/>. For example, lines "A" and "B" followed by the header
						// give "<Br/>A<Br/>B". Only that header adds the description, the
						// dividers, the call button and the header text. If the header never
						// appears, the file runs out here, tvPhoneNum stays null, and the leftover
						// text is added by the next loop.
						while (null!=(content=br.readLine())) {
							if (!"所需资料".equals(content.trim())) {
								str = str+"<Br/>"+content.trim();
								continue;
							}else {
								mLayout.addView(createText(str, 18, "#4A4A4A"));
								mLayout.addView(createLine());
								mLayout.addView(createButton());
								mLayout.addView(createLine());
								mLayout.addView(createText(content.trim(), 17, "#000000"));
								str = "";
								break;
							}
						}
						// Requirements phase: reads until a blank line. Any line containing the
						// header flushes the gathered text and adds the header; other lines are
						// joined into str with <Br/>.
						do {
							content = br.readLine();
							if (content == null) {
								// end of file reached before a blank line
								if (null!=str && !"".equals(str)) {
									mLayout.addView(createText(str, 17, "#4A4A4A"));
								}
								// After end of file the outer readLine also returns null, so the
								// scan stops.
								continue outerLoop;
							}
							if (content.contains("所需资料")) {
								if (null!=str && !"".equals(str)) {
									mLayout.addView(createText(str.trim(), 17, "#4A4A4A"));
									str = "";
								} 
								mLayout.addView(createText(content.trim(), 17, "#000000"));
							}else if (StringUtil.isValid(str)) {
								str = str+"<Br/>"+content.trim();
							}else {
								str = content.trim();
							}
						} while (!"".equals(content.trim()));
						// The loop exits on the blank line itself, which the else branches have
						// already folded into str before it is shown.
						mLayout.addView(createText(str, 17, "#4A4A4A"));
						Log.i("jdoe", "DMVInfoActivity.java.....initView().....str = "+str);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Runs even when no title was passed, so the phone number is fetched whether or not a
		// section was built.
		BaseActivity.apiManager.storeInfo(null, this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			Intent intent = new Intent(DMVInfoActivity.this,DMVActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onSuccess(Map params, Object result) {
		if (null!=result) {
			CarServiceStore store = (CarServiceStore) result;
			number = store.getTelService();
			// This check is needed because createButton runs only when a section reaches its 所需资料
			// header.
			if (tvPhoneNum != null) {
				tvPhoneNum.setText(number);
			}
		}
	}

	@Override
	public void onFail(Map params, ApiException e) {
		Toast.makeText(this,"4s店信息获取失败！",Toast.LENGTH_LONG).show();
	}
	
	/**按返回键*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(DMVInfoActivity.this,DMVActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
