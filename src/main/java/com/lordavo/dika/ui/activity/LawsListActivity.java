/*
 * Lists the article titles of one law category and opens the chosen article. getdata looks up the
 * category title in doc/director.txt to fill filenames. initView shows the category name, and
 * addListener attaches LawsListAdapter, which draws one row per entry of filenames. A tapped row
 * starts LawsInfoActivity with the row's title, the category's asset folder and the row index. The
 * three calls in onCreate must stay in this order, because each one uses fields set by the call
 * before it.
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

public class LawsListActivity extends Activity implements View.OnClickListener{
	private ImageView backbtn;
	private TextView title;
	private ListView list;
	private String src;
	private String name;
	/**
	 * Article titles of the chosen category. The array stays null when no line of director.txt
	 * matches, and getCount then reports 0 rows.
	 */
	private String[] filenames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_help);
		getdata();
		initView();
		addListener();
	}

	private void getdata(){
		Intent intent = getIntent();
		name = intent.getStringExtra("title");
		// The "doc/" prefix turns src into a path inside the assets, and LawsInfoActivity adds the
		// article file name to it.
		src = "doc/"+intent.getStringExtra("src");
		String line = "";
		InputStream input = null;
		BufferedReader reader = null;
		try {
			input = this.getAssets().open("doc/director.txt");
			reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
			while (null != (line = reader.readLine())) {
				// Each line has the form "category:title，title": the part before the ASCII colon
				// is compared with the category title, and the part after it is split on the
				// full-width comma. For example, "Traffic:Rule A，Rule B" with title "Traffic"
				// gives {"Rule A", "Rule B"}. A blank line splits to a single empty string and is
				// skipped. When several lines match, the last one wins.
				String[] strs = line.split(":");
				if(strs != null && !"".equals(strs[0])){
					if(strs[0].equals(name)){
						if(strs.length > 1){
							filenames = strs[1].split("，");
						}
					}
				}
			}
			reader.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			// CLEAR_TOP removes any activities above an existing LawsActivity, so going back
			// returns to it instead of piling up screens.
			Intent intent = new Intent(LawsListActivity.this,LawsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;

		default:
			break;
		}
	}
	private void addListener(){
		backbtn.setOnClickListener(this);
		list.setAdapter(new LawsListAdapter(this));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	Intent intent = new Intent(LawsListActivity.this, LawsInfoActivity.class);
            	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            	intent.putExtra("title", filenames[position]);
            	intent.putExtra("src", src);
            	// The position passed here is 0-based; LawsInfoActivity adds 1 to pick its file.
            	intent.putExtra("position", position);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
	}
	private void initView() {
		backbtn = (ImageView) findViewById(R.id.backbtn);
		title = (TextView) findViewById(R.id.title);
		list = (ListView) findViewById(R.id.list);
		title.setText(name);
	}
	
	
	class LawsListAdapter extends BaseAdapter { 	 	
		private LayoutInflater mInflater = null; 	 	
		public LawsListAdapter(Context context) { 	
			mInflater = LayoutInflater.from(context); 	
		} 	
		public void refresh(Context context){ 	
			mInflater = LayoutInflater.from(context);	 	
		} 	
		@Override 	public int getCount() { 	
			if(filenames == null || filenames.length == 0){
				return 0 ; 	
			}else{
				return filenames.length ;
			}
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
	  		// Rows reuse the holder type declared in AccidentActivity and fill only its title and
	  		// finger fields. The holder is stored as the row's tag, so recycled rows skip
	  		// findViewById.
	  		AccidentActivity.ViewHolder holder = null; 
	  		if(convertView == null){ 
	  			holder = new AccidentActivity.ViewHolder(); 
	  			convertView = mInflater.inflate(R.layout.singletext_item,null); 
	  			holder.title = (TextView)convertView.findViewById(R.id.title);
	  			holder.finger = (ImageView)convertView.findViewById(R.id.finger);
	  			convertView.setTag(holder); 
	  		}else{ 
	  			holder = (AccidentActivity.ViewHolder)convertView.getTag();
	  		}
	  		
			holder.title.setText(filenames[position]);
			holder.finger.setImageResource(R.drawable.laws_right);
			return convertView; 
		}
	}
}
