/*
 * Shows a two-part menu: names read from the asset doc/dmv.txt, followed by four fixed law entries
 * in names_law with matching src keys. onCreate must call getData before initView, because the
 * adapter sizes and fills its rows from names. Tapping a name row opens DMVInfoActivity with that
 * name as the "title" extra. Tapping a law row opens LawsListActivity with "title" and "src"
 * extras. Both the back button and the back key restart HomeActivity with FLAG_ACTIVITY_CLEAR_TOP
 * and finish this screen.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class DMVActivity extends Activity implements View.OnClickListener{
	private ImageView backbtn;
	private ListView list;
	private TextView title;
	private String head;
	private String[] names;
	private int resid = R.drawable.laws_press;
	/**
	 * Entry i here pairs with src[i]. Both arrays must keep the same length and order, because a
	 * law row's offset indexes each of them.
	 */
	private String[] names_law = {"交通法规", "证件申领与规定","相关法律法规案例","扣分标准"};
	private String[] src = {"rules", "get", "example","score"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_help);
		getData();
		initView();
		addListener();
	}
	private void getData() {
		head = "车管业务";
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(getAssets().open(
					"doc/dmv.txt"), "utf-8"));
			String line = "";
			// Each line is split on commas and replaces names, so after the loop names holds the
			// fields of the last line in the file.
			while ((line = br.readLine()) != null) {
				names = line.split(",");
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
	private void initView() {
		backbtn = (ImageView) this.findViewById(R.id.backbtn);
		title = (TextView) this.findViewById(R.id.title);
		title.setText(head);
		list = (ListView) this.findViewById(R.id.list);
		list.setAdapter(new DmvAdapter(this));
	}
	private void addListener() {
		backbtn.setOnClickListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows 0 to names.length-1 are names, and the remaining rows are law entries
				// offset by names.length. With 3 names, position 5 gives offset 2, so the title is
				// names_law[2] and src is "example".
				if (position>=names.length) {
					Intent intent = new Intent(DMVActivity.this,LawsListActivity.class);
					// REORDER_TO_FRONT brings an existing LawsListActivity instance forward
					// instead of stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("title", names_law[position-names.length]);
					intent.putExtra("src", src[position-names.length]);
					startActivity(intent);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}else {
					Intent intent = new Intent(DMVActivity.this,DMVInfoActivity.class);
					intent.putExtra("title", names[position]);
					startActivity(intent);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			Intent intent = new Intent(DMVActivity.this,HomeActivity.class);
			// CLEAR_TOP removes the activities above an existing HomeActivity in the task, and
			// finish closes this screen as well.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		default:
			break;
		}
	}
	
	/**按返回键*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is redirected home; every key, back included, is still passed to the
		// superclass handler afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(DMVActivity.this,HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	class DmvAdapter extends BaseAdapter
    {
    	private LayoutInflater mInflater = null;
    	public DmvAdapter(Context context)
    	{
    		mInflater = LayoutInflater.from(context);
    	}
    	public void refresh(Context context){
    		mInflater = LayoutInflater.from(context);
    	}
    	@Override
		public int getCount()
    	{
    		// The row count is the file's names plus the four law entries, for example 3 + 4 = 7.
    		return names.length+names_law.length;
    	}

    	@Override
		public Object getItem(int position)
    	{
    		return position;
    	}

    	@Override
		public long getItemId(int position)
    	{
    		return position;
    	}

    	@Override
		public View getView(int position, View convertView, ViewGroup parent)
    	{
    		// Reuses the holder type from AccidentActivity. A recycled row's tag already holds its
    		// views, so the findViewById lookups run only when a row is first inflated.
    		AccidentActivity.ViewHolder holder = null;
    		if (convertView == null)
    		{
    			holder=new AccidentActivity.ViewHolder();  
    			convertView = mInflater.inflate(R.layout.selfhelp_list_item, null);
    			holder.img = (ImageView)convertView.findViewById(R.id.img);
    			holder.title = (TextView)convertView.findViewById(R.id.title);
    			holder.finger = (ImageView)convertView.findViewById(R.id.finger);
    			convertView.setTag(holder);
    		}else
    		{
    			holder = (AccidentActivity.ViewHolder)convertView.getTag();
    		}
    		// Uses the same split as the click handler: law rows show resid and the offset label,
    		// and name rows show the DMV icon.
    		if (position>=names.length) {
    			holder.img.setImageResource(resid);
        		holder.title.setText(names_law[position-names.length]);
        		holder.finger.setImageResource(R.drawable.laws_right);
			}else {
    			holder.img.setImageResource(R.drawable.dmv_icon);
        		holder.title.setText(names[position]);
        		holder.finger.setImageResource(R.drawable.laws_right);
			}
    		return convertView;
    	} 
    }	
}
