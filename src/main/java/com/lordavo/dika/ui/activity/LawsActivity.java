/*
 * Lists four law topics and opens LawsListActivity for the one tapped. names supplies the row
 * titles through LawsAdapter. Together with the parallel src array, it also supplies the "title"
 * and "src" extras for the chosen row. The back button returns to HomeActivity.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavo.dika.R;

public class LawsActivity extends Activity implements View.OnClickListener {

	private Button backbtn;
	private ListView listview;
	/**
	 * Indexed in step with src by list position, so the two arrays must keep the same order and
	 * length.
	 */
	private String[] names = { "交通法规", "证件申领与规定", "相关法律法规案例", "扣分标准" };
	private String[] src = { "rules", "get", "example", "score" };
	/**
	 * Every row shows this same icon.
	 */
	private int resid = R.drawable.laws_press;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laws);
		initView();
		addListener();
	}

	private void initView() {
		backbtn = (Button) this.findViewById(R.id.backbtn);
		listview = (ListView) this.findViewById(R.id.listview);
		LawsAdapter adapter = new LawsAdapter(this);
		listview.setAdapter(adapter);
	}

	private void addListener() {
		backbtn.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LawsActivity.this,
						LawsListActivity.class);
				// If a LawsListActivity already exists in the task, it is moved to the front
				// rather than created anew.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("title", names[position]);
				intent.putExtra("src", src[position]);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			Intent intent = new Intent(LawsActivity.this, HomeActivity.class);
			// CLEAR_TOP reuses HomeActivity in the task and drops the screens above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			LawsActivity.this.finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;

		default:
			break;
		}

	}

	/**
	 * Caches a row's child views in its tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView img, finger;
		TextView title;
	}

	class LawsAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		public LawsAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public void refresh(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The row count comes from names alone; src must have at least as many entries for
			// clicks to work.
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			// The item is just its position; rows read names directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Only a fresh row is inflated and given a holder; a recycled convertView reuses the
			// holder in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.selfhelp_list_item,
						null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.finger = (ImageView) convertView
						.findViewById(R.id.finger);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Background, icon and title are set on every bind, because a recycled row may have
			// shown another position.
			convertView.setBackgroundResource(R.drawable.list_item_bt_selector);
			holder.img.setImageResource(resid);
			holder.title.setText(names[position]);
			holder.finger.setImageResource(R.drawable.laws_right);
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
