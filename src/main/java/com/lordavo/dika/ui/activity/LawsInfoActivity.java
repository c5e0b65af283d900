/*
 * Shows one law article. The article's title, asset folder and list position come from the
 * launching Intent, and the matching text file is loaded from the app assets into the screen's
 * text views. onCreate runs getData before initView because initView copies the fields getData
 * fills; addListener runs last because it needs the back button found by initView.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavo.dika.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LawsInfoActivity extends Activity implements View.OnClickListener{
    //文件命名规则，以a1为例，a1指小标题标号为1，a3指小标题标号为3
	private ImageView backbtn;
	private TextView title;
	private TextView head;
	private TextView info;
	private String title_text;
	private String head_text;
	/**
	 * Stays null when the asset file cannot be opened or holds only blank lines, and the info view
	 * then shows nothing.
	 */
	private String info_text;
	private String src;
	private int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laws_info);
        getData();
        initView();
        addListener();
    }
    private void initView() {
		backbtn = (ImageView)findViewById(R.id.backbtn);
		title = (TextView)findViewById(R.id.title);
		title.setText(title_text);
		head = (TextView)findViewById(R.id.head);
		head.setText(title_text);
		info = (TextView)findViewById(R.id.info);
		info.setText(info_text);
	}
    private void addListener(){
		backbtn.setOnClickListener(this);
	}
    private void getData() {
		Intent intent = getIntent();
		title_text = intent.getStringExtra("title");
		src = intent.getStringExtra("src");
		// The list sends a 0-based position, so 1 is added to get the file number. For example,
		// src "doc/x" with position 2 opens "doc/x/a3.txt".
		position = intent.getIntExtra("position", 0)+1;
        BufferedReader bia = null;
		try {
			bia = new BufferedReader(new InputStreamReader(getAssets().open(src+"/a"+position+".txt"), "utf-8"));
            String line;
            while ((line = bia.readLine()) != null)  
            {  
                  // Blank lines are dropped and each kept line gets its newline back, so
                  // paragraphs stay apart with no empty lines between them.
                  if(!"".equals(line)){
                	  if(info_text==null){
                		  info_text = line+"\n";
                	  }else{
                		  info_text +=line+"\n";
                	  }
                  }
            }
            

		} catch (IOException e) {
		    e.printStackTrace();
		}finally {
		    if (bia != null) {
		        try {
		            bia.close();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		    }
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			startClass(LawsListActivity.class);
			break;
		default:
			break;
		}
	}
	private void startClass(Class<?> clazz){
		Intent intent = new Intent(LawsInfoActivity.this,clazz);
		// REORDER_TO_FRONT brings an existing list screen forward instead of stacking a new one,
		// and finish then removes this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
