/*
 * Shows a bundled service-terms text file in a scrollable view, with chosen headings and sentences
 * in bold, and returns to HomeActivity on the back button or Back key. onCreate sets the layout,
 * then settingView binds the views, and ReadTxt appends the asset into content. NotifySetting then
 * builds bold spans over a copy of content and hands the styled text to the view. ReadTxt must run
 * before NotifySetting, because every span position is found by searching content. addListener
 * runs last and wires only the back button.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ServiceActivity extends BaseActivity implements View.OnClickListener, IApiListener {

	private TextView tvBackBtn, tvServiceText;
	/**
	 * Holds the accumulated file text; it starts empty so each line is appended with +=.
	 */
	private String content = "";

	private void settingView() {
		tvBackBtn = (TextView) this.findViewById(R.id.backBtn);
		tvServiceText = (TextView) this.findViewById(R.id.view1);
		
		// Must precede NotifySetting, whose span offsets are computed by searching content.
		ReadTxt();
		
		NotifySetting();	
		// Lets the TextView scroll its own text with no enclosing ScrollView.
		tvServiceText.setMovementMethod(ScrollingMovementMethod.getInstance());   

	}

	private void ReadTxt() {
		
		BufferedReader reader = null;
        try
        {
            // The path is relative to the app's assets folder, and UTF-8 decoding keeps the
            // Chinese text intact.
            reader = new BufferedReader(new InputStreamReader(
                   getResources().getAssets().open("doc/service.txt"), "utf-8"));
             
            String line;
            while ((line = reader.readLine()) != null)
            {
                // readLine drops line terminators, so "\n" is added back, including after the last
                // line; "a\r\nb" becomes "a\nb\n".
                content += line + "\n";
            }
        } catch (UnsupportedEncodingException e)
        {
        	
            // Errors are only printed, so content keeps whatever lines were read before the
            // failure.
            e.printStackTrace();
            
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        finally{
        	try
            {
                // Closing the BufferedReader also closes the wrapped asset stream.
                reader.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
		
	 	
	}
	
	private void NotifySetting(){

		// The builder copies content, so offsets from content.indexOf map onto the same characters
		// in style.
		SpannableStringBuilder style=new SpannableStringBuilder(content);		

		
		//设置重要提示
		int fstart = content.indexOf("重要提示");
		// The end is exclusive; if the heading starts at index 10, its four characters give a span
		// over 10 to 13.
		int fend = fstart + "重要提示".length();

		// INCLUSIVE_EXCLUSIVE bolds text later inserted at the span start but not at its end;
		// indexOf finds only the first occurrence, so only that one is bolded.
		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);	

		//设置协议内容及签署:
		fstart = content.indexOf("一、协议内容及签署");
		fend = fstart + "一、协议内容及签署".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
		// Whole sentences are matched character for character, punctuation included, so the asset
		// text must contain exactly this string.
		fstart = content.indexOf("无论用户事实上是否在使用RCC平台服务之前认真阅读了本协议内容，只要用户使用RCC平台服务，则本协议即对用户产生约束，届时用户不应以未阅读本协议的内容或者未获得RCC对用户问询的解答等理由，主张本协议无效，或要求撤销本协议。");
		fend = fstart + "无论用户事实上是否在使用RCC平台服务之前认真阅读了本协议内容，只要用户使用RCC平台服务，则本协议即对用户产生约束，届时用户不应以未阅读本协议的内容或者未获得RCC对用户问询的解答等理由，主张本协议无效，或要求撤销本协议。".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
		fstart = content.indexOf("经安装、注册或使用RCC服务即视为对本服务协议的充分理解和接受，如有违反而导致任何法律后果的发生，用户将以自己的名义独立承担相应的法律责任。");
		fend = fstart + "经安装、注册或使用RCC服务即视为对本服务协议的充分理解和接受，如有违反而导致任何法律后果的发生，用户将以自己的名义独立承担相应的法律责任。".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
		fstart = content.indexOf("在本协议履行过程中，RCC有权根据需要不时地制定、修改本协议或各类规则条款。如本协议有任何变更，RCC将通过网站或APP等方式公布最新的服务协议，不再向用户作个别通知。变更后的协议和规则一经在网站公布后，立即自动生效。");
		fend = fstart + "在本协议履行过程中，RCC有权根据需要不时地制定、修改本协议或各类规则条款。如本协议有任何变更，RCC将通过网站或APP等方式公布最新的服务协议，不再向用户作个别通知。变更后的协议和规则一经在网站公布后，立即自动生效。".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		//设置用户
		fstart = content.indexOf("二、用户");
		fend = fstart + "二、用户".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);	
		
		//设置RCC平台服务:
		fstart = content.indexOf("三、RCC平台服务");
		fend = fstart + "三、RCC平台服务".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);	

		//设置隐私条款及授权条款:
		fstart = content.indexOf("四、隐私条款及授权条款");
		fend = fstart + "四、隐私条款及授权条款".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);	

		
		fstart = content.indexOf("用户同意，对于用户所提供的全部信息与资料以及用户在使用RCC提供的车联网服务的过程中RCC搜集整理后形成的有关数据，用户授予RCC及RCC关联实体独家的、全球通用的、永久的、免费的许可使用权利 (并有权在多个层面对该权利进行再授权)。");
		fend = fstart + "用户同意，对于用户所提供的全部信息与资料以及用户在使用RCC提供的车联网服务的过程中RCC搜集整理后形成的有关数据，用户授予RCC及RCC关联实体独家的、全球通用的、永久的、免费的许可使用权利 (并有权在多个层面对该权利进行再授权)。".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);		


		fstart = content.indexOf("为方便用户使用RCC及RCC相关服务或其他组织的服务（以下称其他服务），用户同意并授权RCC将用户在账户注册/激活、使用RCC服务过程中提供、形成的信息传递给向用户提供其他服务的组织，或从提供其他服务的组织获取用户在注册/激活、使用其他服务期间提供、形成的信息。用户同意不会因此追究RCC或其关联实体的责任。");
		fend = fstart + "为方便用户使用RCC及RCC相关服务或其他组织的服务（以下称其他服务），用户同意并授权RCC将用户在账户注册/激活、使用RCC服务过程中提供、形成的信息传递给向用户提供其他服务的组织，或从提供其他服务的组织获取用户在注册/激活、使用其他服务期间提供、形成的信息。用户同意不会因此追究RCC或其关联实体的责任。".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);		
		
		//设置许可范围:
		fstart = content.indexOf("五、许可范围");
		fend = fstart + "五、许可范围".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);		


		//设置知识产权的保护:
		fstart = content.indexOf("六、知识产权的保护");
		fend = fstart + "六、知识产权的保护".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);		

		
		//设置权利限制:
		fstart = content.indexOf("七、权利限制");
		fend = fstart + "七、权利限制".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);			

		//设置用户的守法义务及承诺:
		fstart = content.indexOf("八、用户的守法义务及承诺");
		fend = fstart + "八、用户的守法义务及承诺".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);			


		//设置服务中断或故障:
		fstart = content.indexOf("九、服务中断或故障");
		fend = fstart + "九、服务中断或故障".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);			
		
		//设置条款的法律适用及争端解决:
		fstart = content.indexOf("十、 条款的法律适用及争端解决");
		fend = fstart + "十、 条款的法律适用及争端解决".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);			

		fstart = content.indexOf("协商不成的，用户在此完全同意将纠纷或争议提交深圳卓泰达电子科技有限公司所在地有管辖权的人民法院诉讼解决。");
		fend = fstart + "协商不成的，用户在此完全同意将纠纷或争议提交深圳卓泰达电子科技有限公司所在地有管辖权的人民法院诉讼解决。".length();

		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);			

		
		//设置其他说明:
		fstart = content.indexOf("十一、其他说明") ;
		fend = fstart + "十一、其他说明".length();
		// Logs the computed bounds of the last heading.
		Log.i("RCC_SERVICE", "fstart + " + fstart  + " fend : " + fend);
		style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),fstart,fend,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);		
		
		
		// Set once, after all spans are attached, so the view receives the fully styled text.
		tvServiceText.setText(style);		
	}
	
	private void addListener() {
		tvBackBtn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before settingView calls findViewById.
		setContentView(R.layout.serviceterms);
		settingView();
		addListener();

	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		// Only the back button has this activity as its click listener.
		case R.id.backBtn:
			this.start(HomeActivity.class);
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void start(Class<?> activity) {
		// Opens the target screen and finishes this one so it leaves the back stack;
		// overridePendingTransition follows startActivity and finish so the custom animations
		// apply.
		Intent i = new Intent(ServiceActivity.this, activity);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means the first down event of a press, so holding Back does not
		// navigate repeatedly.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			this.start(HomeActivity.class);
			// Both branches return false, so the key event is reported as not handled.
			return false;
		}
		return false;
	}

	/**
	 * Both IApiListener callbacks have empty bodies, so any result delivered to them is ignored.
	 */
	@Override
	public void onSuccess(Map params, Object object) {

	}

	@Override
	public void onFail(Map params, ApiException e) {

	}

}
