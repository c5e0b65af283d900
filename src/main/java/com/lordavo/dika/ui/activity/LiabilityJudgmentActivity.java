/*
 * Lists the liability rulings in doc/judgment.txt and opens the one tapped. getdata parses each
 * non-empty line into a title and a text, and appends to the text a "#aN" marker that names the
 * row's picture. JudgmentAdapter splits the marker off again, shows the text and uses the marker
 * to look up the drawable. Tapping a row passes the title and the full marked text to
 * JudgmentInfoActivity. getdata must run before initView, because setting the adapter makes the
 * list read titles.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavo.dika.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LiabilityJudgmentActivity extends Activity implements View.OnClickListener {
	private ListView list;
	private ImageView backbtn;
	private TextView title;
	private ArrayList<String> titles;
	/**
	 * Each entry has the form "text#aN", where N counts the non-empty lines from 1, so entry i
	 * refers to drawable a(i+1).
	 */
	private ArrayList<String> info;
	private ArrayList<String> content;
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.self_help);
		getdata();
		initView();
		addListener();
		
	}
    private void getdata() {
    	String line = "";
    	content = new ArrayList<String>();
    	titles = new ArrayList<String>();
    	// The lists are created before the try, so they are never null: an unreadable file gives
    	// an empty list, and getCount returns 0.
    	info = new ArrayList<String>();
		InputStream input = null;
		BufferedReader reader = null;
		try {
			input = this.getAssets().open("doc/judgment.txt");
			reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
			while (null != (line = reader.readLine())) {
				content.add(line);
			}
			reader.close();
			input.close();
			int j = 0;
			for (int i = 0; i < content.size(); i++) {
				if(content.get(i) != null && !"".equals(content.get(i))){
					// Precondition: each non-empty line holds a full-width closing parenthesis,
					// and after it a full-width colon. Otherwise index [1] throws
					// ArrayIndexOutOfBoundsException, which the IOException handler does not
					// catch. For example, "1）Rear-end：Rear car liable" gives the title "Rear-end"
					// and, as the first such line, the info "Rear car liable#a1". The limit of 2
					// keeps any later colons inside the text.
					String[] strs = content.get(i).split("）",2)[1].split("\\：",2);
					titles.add(strs[0]);
					// j goes up only for kept lines, so after each add it equals titles.size(),
					// and the marker number matches the 1-based row.
					j++;
					info.add(strs[1]+"#a"+j);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	private void initView() {
		backbtn = (ImageView)findViewById(R.id.backbtn);
		list = (ListView)findViewById(R.id.list);
		JudgmentAdapter adapter = new JudgmentAdapter(this);
		list.setAdapter(adapter);
		title = (TextView)findViewById(R.id.title);
		title.setText("责任判定");
	}
	private void addListener() {
		backbtn.setOnClickListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	Intent intent = new Intent(LiabilityJudgmentActivity.this, JudgmentInfoActivity.class);  
            	intent.putExtra("title", titles.get(position));
            	// The info passed on still carries its "#aN" suffix.
            	intent.putExtra("info", info.get(position));
				startActivity(intent);
            }
        });
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			startClass(AccidentActivity.class);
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
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	private void startClass(Class<?> clazz){
		Intent intent = new Intent(LiabilityJudgmentActivity.this,clazz);
		// REORDER_TO_FRONT reuses an existing AccidentActivity. The right-slide transition is set
		// before finish closes this list.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		finish();
	}
	class JudgmentAdapter extends BaseAdapter { 	  	
		private LayoutInflater mInflater = null; 
		public JudgmentAdapter(Context context) { 	
			mInflater = LayoutInflater.from(context); 	
		} 	
		public void refresh(Context context){ 	
			mInflater = LayoutInflater.from(context);	 	
		} 	
		@Override
		public int getCount() { 	
			return titles.size(); 	
		} 	
	  	public Object getItem(int position) { 	
	  		return position; 	
	  	} 	
		@Override 
	  	public long getItemId(int position) { 
			return position; 
		} 
		@Override 
		public View getView(int position, View convertView, ViewGroup parent) { 
	  		ViewHolder holder = null; 
	  		if(convertView == null){ 
	  			holder = new ViewHolder(); 
	  			convertView = mInflater.inflate(R.layout.liability_judgment_item,null); 
	  			holder.img = (ImageView)convertView.findViewById(R.id.img);
	  			holder.title = (TextView)convertView.findViewById(R.id.title);
	  			holder.info = (TextView)convertView.findViewById(R.id.info);
	  			holder.finger = (ImageView)convertView.findViewById(R.id.finger);
	  			convertView.setTag(holder); 
	  		}else{ 
	  			holder = (ViewHolder)convertView.getTag();
	  		}
	  		
			holder.title.setText(titles.get(position));
			// Splitting on "#" gives the text before the marker and, at index 1, the name "aN".
			// getIdentifier looks that name up among the app's drawables and returns 0 when no
			// drawable has it.
			holder.info.setText(info.get(position).split("#")[0]);
			int resId;  
			resId = getResources().getIdentifier(info.get(position).split("#")[1], "drawable", getPackageName());  
			holder.img.setImageResource(resId); 
			holder.finger.setImageResource(R.drawable.laws_right);
			return convertView; 
		}
	}
    /**
     * Caches the four child views of one row; the holder is kept as the row view's tag.
     */
    static class ViewHolder {
	  	ImageView img;
	  	ImageView finger;
	  	TextView title;
	  	TextView info;
	}
}
