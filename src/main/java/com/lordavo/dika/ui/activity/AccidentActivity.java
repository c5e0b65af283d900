/*
 * Accident menu screen showing a list of seven entries from names, each of which opens another
 * screen. The click handler picks the target by position. Entries 1 and 2 send a type and title to
 * CallActivity, and entries 3 to 5 send a title and a filename from the parallel files array to
 * InsuranceClaimActivity. Adding an entry means extending names, files and the switch together.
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

/**
 * 事故处理：拍照、救援电话、保险公司电话、处理指南、责任认定
 */
public class AccidentActivity extends Activity implements View.OnClickListener {
	/**
	 * names and files are indexed by the same list position and must stay the same length.
	 */
	private String[] names = {"事故拍照", "救援电话", "保险公司电话", "现场处理", "快速处理", "理赔流程", "责任认定"};
	// 处理指南的文件名，对应assets/doc/accident/下的txt
	private String[] files = {null, null, null, "scene", "quick", "claim", null};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_help);
		((TextView) findViewById(R.id.title)).setText("事故");
		((ImageView) findViewById(R.id.backbtn)).setOnClickListener(this);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new AccidentAdapter(this));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				switch (position) {
				case 0:
					intent = new Intent(AccidentActivity.this, AccidentCameraActivity.class);
					break;
				case 1:
				case 2:
					// CallActivity：type 0 救援电话，type 1 保险公司电话
					intent = new Intent(AccidentActivity.this, CallActivity.class);
					// Position 1 gives type 0 and position 2 gives type 1.
					intent.putExtra("type", position - 1);
					intent.putExtra("title", names[position]);
					break;
				case 6:
					intent = new Intent(AccidentActivity.this, LiabilityJudgmentActivity.class);
					break;
				// Positions 3, 4 and 5 land here; position 4, for example, sends title 快速处理 and
				// filename quick. files is null only at positions that the other cases handle.
				default:
					intent = new Intent(AccidentActivity.this, InsuranceClaimActivity.class);
					intent.putExtra("title", names[position]);
					intent.putExtra("filename", files[position]);
					break;
				}
				startActivity(intent);
				// The slide-in animation is set after startActivity, so it applies to the screen
				// being opened.
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backbtn) {
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}

	/**
	 * The adapter reads the outer names array, so its row count follows that array.
	 */
	class AccidentAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public AccidentAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			return names[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows cache their views in a ViewHolder tag, so reused rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.selfhelp_list_item, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.finger = (ImageView) convertView.findViewById(R.id.finger);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(names[position]);
			holder.finger.setImageResource(R.drawable.laws_right);
			return convertView;
		}
	}

	public static class ViewHolder {
		public ImageView img;
		public TextView title;
		public ImageView finger;
	}
}
