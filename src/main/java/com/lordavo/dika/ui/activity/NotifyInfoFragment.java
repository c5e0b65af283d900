/*
 * Builds a list of vehicle notification categories and opens a per-category screen when a row is
 * tapped. onCreateView picks one of two sets of parallel arrays (titles, type codes, icons) from
 * the first character of LoginActivity.loginUserName. It then attaches NotificationAdapter, which
 * draws each row from those arrays by index, and a click listener that passes the row's title and
 * type code to NotificationListActivity. onSuccess rebuilds the same adapter and listener on the
 * view kept from onCreateView, so onCreateView must have run first. The back button returns to
 * HomeActivity.
 */
package com.lordavo.dika.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.util.StringUtil;

import java.util.Map;

public class NotifyInfoFragment extends Fragment implements OnClickListener,
		IApiListener {
	protected final static String TITLE = "title";
	protected final static String TYPES = "types";
	private ListView mListView;
	private Toast toast;
	private View notifyinfoView;
	/**
	 * Sized 18 here, but onCreateView replaces it with an array matching the chosen category set
	 * (9 or 11 entries) and then sets every element to true.
	 */
	private boolean[] isTurnOn = new boolean[18];
	/**
	 * Both 32-char buffers are reset to all '0' each time onCreateView runs.
	 */
	private char[] bState = new char[32];
	private char[] stringArr = new char[32];
	private String[] titles;
	private String[] types;
	private int[] imgs;
	private boolean isFirstIn = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without attaching it to the container, so later lookups search
		// the layout itself.
		notifyinfoView = inflater.inflate(R.layout.notification_service,
				container, false);
		// Set to true on every view creation, not only the first one.
		isFirstIn = true;
		Log.i("OM_DBG", "onCreate---------->>>");
		// A valid user name starting with "1" gets the bare layout. No arrays, adapter, row click
		// listener or back-button listener are set up for it.
		if (StringUtil.isValid(LoginActivity.loginUserName)) {
			if (LoginActivity.loginUserName.substring(0, 1).equals("1")) {
				return notifyinfoView;
			}
		}
		
		// Names starting with "5" get the 9-entry set, which leaves out the start and towing
		// entries (types "10" and "21"). Every other name, including an invalid one, falls through
		// to the 11-entry set.
		if (StringUtil.isValid(LoginActivity.loginUserName) && LoginActivity.loginUserName.substring(0, 1).equals("5") && !LoginActivity.loginUserName.equals("demo")) {
			isTurnOn = new boolean[9];
			titles = new String[] { "车辆保养提醒", "严重撞击提醒", "车辆保险提醒", "车辆侧翻提醒",
					"车辆出围栏报警", "车辆年审提醒", "车辆超速提醒", "设备拆除报警", "低电压报警" };

			// titles, types and imgs are parallel: index i in each describes the same row, so all
			// three must keep the same length and order. getCount uses titles.length, getView
			// indexes imgs and titles, and the click handler indexes types.
			types = new String[] { "50", "12", "51", "13", "19", "53", "23",
					"17", "16" };
			imgs = new int[] { R.drawable.notification_maintain_icon,
					R.drawable.notification_impact_icon,
					R.drawable.notification_insurance_icon,
					R.drawable.notification_rollover_icon,
					R.drawable.notification_fence_icon,
					R.drawable.notification_inspect_icon,
					R.drawable.notification_speed_icon,
					R.drawable.notification_remove_icon,
					R.drawable.notification_voltage_icon };
		} else {
			isTurnOn = new boolean[11];
			titles = new String[] { "车辆启动提醒", "车辆拖吊提醒", "车辆保养提醒", "严重撞击提醒",
					"车辆保险提醒", "车辆侧翻提醒", "车辆出围栏报警", "车辆年审提醒", "车辆超速提醒", "设备拆除报警",
					"低电压报警" };

			// The two sets give the same index different codes. Tapping row 2 sends type "50"
			// here, while in the 9-entry set row 2 sends "51".
			types = new String[] { "10", "21", "50", "12", "51", "13", "19",
					"53", "23", "17", "16" };
			imgs = new int[] { R.drawable.notification_moving_icon,
					R.drawable.notification_trail_icon,
					R.drawable.notification_maintain_icon,
					R.drawable.notification_impact_icon,
					R.drawable.notification_insurance_icon,
					R.drawable.notification_rollover_icon,
					R.drawable.notification_fence_icon,
					R.drawable.notification_inspect_icon,
					R.drawable.notification_speed_icon,
					R.drawable.notification_remove_icon,
					R.drawable.notification_voltage_icon };
		}

		for (int i = 0; i < isTurnOn.length; i++)
			isTurnOn[i] = true;
		for (int j = 0; j < bState.length; j++)
			bState[j] = '0';
		for (int n = 0; n < stringArr.length; n++) {
			stringArr[n] = '0';
		}
		TextView mBack = (TextView) notifyinfoView.findViewById(R.id.notification_back);
		mBack.setOnClickListener(this);
		mListView = (ListView) notifyinfoView.findViewById(R.id.notification_list);
		// The adapter inflates its rows with the hosting activity as context.
		mListView.setAdapter(new NotificationAdapter(getActivity()));
		mListView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),NotificationListActivity.class);
				intent.putExtra("title_notification", titles[position]);
				intent.putExtra("types_notification", types[position]);
				startActivity(intent);
				// The transition override comes right after startActivity so that it applies to
				// this launch.
				getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
			}
		});
	return notifyinfoView;

	}

	/**
	 * Reads the enclosing fragment's titles and imgs arrays, so it only works once onCreateView
	 * has filled them.
	 */
	class NotificationAdapter extends BaseAdapter {
		private Context context;

		public NotificationAdapter(Context c) {
			this.context = c;
		}

		/**
		 * Only swaps the context used for later inflation. The list is not notified, so rows
		 * already shown stay as they are until they are redrawn.
		 */
		public void refresh(Context c) {
			this.context = c;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// convertView is ignored and a fresh row is inflated on every call, so rows are never
			// recycled. Inflating with a null parent means the root layout params from the XML are
			// not applied.
			convertView = inflater.inflate(R.layout.notification_list_item, null);
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon_left);
			TextView text = (TextView) convertView.findViewById(R.id.text);
			// For example, position 3 with user name "5abc" yields "switch_state35abc".
			String switch_state = "switch_state" + position
					+ LoginActivity.loginUserName;
			((ImageView) convertView.findViewById(R.id.turn_on_off_btn))
					.setImageResource(R.drawable.notification_arrow);

			icon.setImageResource(imgs[position]);
			text.setText(titles[position]);

			return convertView;
		}

		private String reverse(final String str) {
			return new StringBuffer(str).reverse().toString();
		}

		/**
		 * Inverse encoding: true maps to '0' and false to '1'. charToBoolean maps back and treats
		 * any char other than '0' as false.
		 */
		private char booleanToChar(final boolean boo) {
			if (boo) {
				return '0';
			} else {
				return '1';
			}
		}

		private boolean charToBoolean(final char cha) {
			if (cha == '0') {
				return true;
			}
			return false;
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notification_back:
			Intent intent = new Intent(getActivity(), HomeActivity.class);
			// CLEAR_TOP brings an existing HomeActivity forward and finishes the activities above
			// it, instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			onStop();
			getActivity().overridePendingTransition(R.anim.right_in,
					R.anim.right_out);
			break;
		}

	}

	@Override
	public void onSuccess(Map params, Object data) {
		// A null response leaves the list as it is. Any non-null data rebuilds the adapter and
		// click listener, but the rows still come from the arrays, not from data.
		if(data!=null){
		mListView = (ListView)notifyinfoView.findViewById(R.id.notification_list);
		mListView.setAdapter(new NotificationAdapter(getActivity()));
		mListView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),NotificationListActivity.class);
				intent.putExtra("title_notification", titles[position]);
				intent.putExtra("types_notification", types[position]);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
			}
		});
		}

	}

	@Override
	public void onFail(Map params, ApiException e) {
		// Failures are only logged, and the list keeps whatever it was showing.
		Log.i("OM_DBG", "pushconfig:onFail;");

	}

	private void showToast(String text) {
		// Each call creates a new centered toast and overwrites the field with it.
		toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
