/*
 * Shows a fixed list of five self-help entries and opens EmergencyActivity for the tapped row.
 * Each row pairs an icon from res with a label from names at the same index. onCreate runs
 * initView before addListener, because the listeners are attached to the list and back button that
 * initView finds. The back button and the hardware back key both relaunch HomeActivity with
 * reorder-to-front and then finish this screen.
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

public class SelfHelpActivity extends Activity implements View.OnClickListener{
	private ListView list;
	private ImageView backbtn;
	private String[] pic = {"vilige", "change", "pushcar", "oillevel", "liquidlevel"};
    private String[] names = {"搭电","换胎","拖车","检查机油位","检查冷却液位"};    

    /**
     * Icons are matched to names by index. getView reads both arrays with the same position, so
     * they must stay as long as names, which sets getCount.
     */
    private int[] res =  {
    		R.drawable.self_help_voltage,
    		R.drawable.self_help_whell,
    		R.drawable.self_help_pull,
    		R.drawable.self_help_watertemperature,
    		R.drawable.self_help_water};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_help);
		initView();
		addListener();
	}
	
	/**
	 * 添加监听事件
	 */
	private void addListener() {
		backbtn.setOnClickListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(SelfHelpActivity.this,EmergencyActivity.class);
				// The row index travels as the "position" extra, and the title extra repeats the
				// label for that index; for example, tapping the third row sends position 2 with
				// the same text as names[2].
				intent.putExtra("position", position);
				switch (position) {
				case 0:
					intent.putExtra("title", "搭电");
					break;
				case 1:
					intent.putExtra("title", "换胎");
					break;
				case 2:
					intent.putExtra("title", "拖车");
					break;
				case 3:
					intent.putExtra("title", "检查机油位");
					break;
				case 4:
					intent.putExtra("title", "检查冷却液位");
					break;

				// Not reached with five rows, since getCount is names.length; a position outside 0
				// to 4 would send no title extra.
				default:
					break;
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化
	 */
	private void initView() {
		list = (ListView) findViewById(R.id.list);
		backbtn = (ImageView) findViewById(R.id.backbtn);
		selfhelpAdapter adapter = new selfhelpAdapter(this);
		list.setAdapter(adapter);
	}

	/**
	 * <p> 列表adapter </p>
	 */
	class selfhelpAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;

		public selfhelpAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Later getView calls inflate rows with the new inflater; rows already created are left as
		 * they are.
		 */
		public void refresh(Context context) {			
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			// No row object is exposed; getItem and getItemId both hand back the index itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder in its tag, so the three findViewById
			// lookups run once per inflated row. Every call still rebinds all three views, because
			// a reused row may be shown at a different position.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.selfhelp_list_item,
						null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.finger = (ImageView)convertView.findViewById(R.id.finger);
			
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.img.setImageResource(res[position]);
			holder.title.setText(names[position]);
			holder.finger.setImageResource(R.drawable.laws_right);
			return convertView;
		}

	}

	static class ViewHolder {
		ImageView img;
		TextView title;
		ImageView finger;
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
	protected void onDestroy() {
		super.onDestroy();
	}
	private void startClass(Class<?> class1) {
		Intent i = new Intent(SelfHelpActivity.this, class1);
		// REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
		// new one, and finish removes this screen from the back stack.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key this launches HomeActivity and finishes, then still passes the event on
		// to the default handling.
		if (keyCode == event.KEYCODE_BACK) {
			startClass(HomeActivity.class);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backbtn:
			startClass(HomeActivity.class);
			break;

		default:
			break;
		}
	}
}
