/*
 * Lets the user pick a date, a start and end time and a replay speed on scroll wheels, then asks
 * the server for the GPS track in that window and opens HistoryActivity to replay it. initViews
 * fills the wheels and addListener wires them, so a year or month change rebuilds the day wheel
 * through updateDays. The confirm button shows a loading dialog and calls getHistoryData, whose
 * request answers through onSuccess or onFail; both close that dialog and re-enable the button.
 * The year wheel's index is read as an offset from curYear - 2 in several places, so its adapter
 * range and those reads must change together.
 */
package com.lordavo.dika.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.ui.view.LoadingDialog;
import com.lordavo.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Acts as its own click handler for the buttons and as the API listener for the history request.
 */
public class PlaybackFragment extends Fragment implements View.OnClickListener, IApiListener {

	/**
	 * Intent extra keys that HistoryActivity receives with the formatted window text and the
	 * chosen speed.
	 */
	public final static String PLAYBACK_DATE = "playback_date";
	public final static String PLAYBACK_SPEED = "playback_speed";

	private View playbackView;
	private TextView tvOK;
	private Dialog dialog;

	private WheelView month;
	private WheelView year;
	private WheelView day;
	private WheelView startHour;
	private WheelView startMin;
	private WheelView endHour;
	private WheelView endMin;

	private int curYear;
	private int curMonth;

	/**
	 * Speed values sent as the PLAYBACK_SPEED extra; the fast one is the default and matches the
	 * fast button's state.
	 */
	private int fast = 100;
	private int middle = 200;
	private int slow = 300;
	private int playSpeed = fast;

	private Button speedSlow, speedMiddle, speedFast;

	/**
	 * Display text for the chosen window, built in getHistoryData and passed on in onSuccess.
	 */
	private String playbackDate;
	private TextView backHome;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		if ((540 == metric.widthPixels && 960 == metric.heightPixels) || (720 == metric.widthPixels && 1280 == metric.heightPixels)) {
			playbackView = inflater.inflate(R.layout.playback, container, false);
		} else {
			playbackView = inflater.inflate(R.layout.playback, container, false);
		}
		initViews(playbackView);
		addListener();
		return playbackView;
	}

	/**
	 * Listeners are added only after this runs, so the setCurrentItem calls here do not fire
	 * updateDays.
	 */
	public void initViews(View view) {
		tvOK = (TextView) view.findViewById(R.id.tracking_confirm);
		month = (WheelView) view.findViewById(R.id.month);
		year = (WheelView) view.findViewById(R.id.year);
		day = (WheelView) view.findViewById(R.id.day);
		startHour = (WheelView) view.findViewById(R.id.start_hour);
		startMin = (WheelView) view.findViewById(R.id.start_min);
		endHour = (WheelView) view.findViewById(R.id.end_hour);
		endMin = (WheelView) view.findViewById(R.id.end_min);
		speedSlow = (Button) view.findViewById(R.id.speed_slow);
		speedMiddle = (Button) view.findViewById(R.id.speed_middle);
		speedFast = (Button) view.findViewById(R.id.speed_fast);
		backHome = (TextView) view.findViewById(R.id.back_home);

		Calendar calendar = Calendar.getInstance();
		// Hour and minute wheels start at 0, so an item index equals the hour or minute it shows;
		// the default window runs from 00:00 to 23:59.
		startHour.setViewAdapter(new TimeNumericAdapter(getActivity(), 0, 23, 0, "%02d"));
		startMin.setViewAdapter(new TimeNumericAdapter(getActivity(), 0, 59, 0, "%02d"));
		startHour.setCurrentItem(0);
		startHour.setCyclic(true);
		startMin.setCurrentItem(0);
		startMin.setCyclic(true);

		endHour.setViewAdapter(new TimeNumericAdapter(getActivity(), 0, 23, 0, "%02d"));
		endMin.setViewAdapter(new TimeNumericAdapter(getActivity(), 0, 59, 0, "%02d"));
		endHour.setCurrentItem(23);
		endHour.setCyclic(true);
		endMin.setCurrentItem(59);
		endMin.setCyclic(true);

		// Calendar.MONTH is zero-based while the wheel shows 1 to 12, so index i shows month i +
		// 1; for March, MONTH is 2, index 2 is selected and it reads "03".
		curMonth = calendar.get(Calendar.MONTH);
		Log.i("RCC_DEBUG", "curmonth:" + curMonth);
		month.setViewAdapter(new DateNumericAdapter(getActivity(), 1, 12, curMonth, "%02d"));
		month.setCurrentItem(curMonth);
		month.setCyclic(true);
		// the year wheel starts two years before the current year
		curYear = calendar.get(Calendar.YEAR);
		Log.i("RCC_DEBUG", "curYear:" + curYear);
		year.setViewAdapter(new DateNumericAdapter(getActivity(), curYear - 2, curYear + 10, 0, null));
		// Index 2 is the current year, since index 0 is curYear - 2.
		year.setCurrentItem(2);
		year.setCyclic(true);
		// The day wheel has to be sized for the chosen month before today's day index can be
		// selected on it.
		updateDays(year, month, day);
		day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		day.setCyclic(true);

	}

	public void addListener() {
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Rebuilds the day wheel from the wheels' current positions; the arguments here
				// are the fragment's fields, not the changed wheel.
				PlaybackFragment.this.updateDays(year, month, day);
			}
		};

		OnWheelClickedListener clickListener = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// Tapping an item scrolls to it with animation; a scroll that changes year or
				// month then goes through the changing listener.
				wheel.setCurrentItem(itemIndex, true);
			}
		};

		tvOK.setOnClickListener(this);
		backHome.setOnClickListener(this);
		speedFast.setOnClickListener(this);
		speedSlow.setOnClickListener(this);
		speedMiddle.setOnClickListener(this);
		startHour.addClickingListener(clickListener);
		startMin.addClickingListener(clickListener);
		endHour.addClickingListener(clickListener);
		endMin.addClickingListener(clickListener);
		year.addClickingListener(clickListener);
		month.addClickingListener(clickListener);
		day.addClickingListener(clickListener);

		year.addChangingListener(listener);
		month.addChangingListener(listener);
	}

	/**
	 * Finds the length of the chosen month and keeps the selected day within it, for example day
	 * 31 in a 28-day month becomes day 28, index 27.
	 */
	void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// avoid rolling into the next month when today's day does not exist in the chosen month
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// The year is taken from the current calendar year, not from curYear, so it matches the
		// wheel as long as the year has not changed since initViews.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 2 + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new DateNumericAdapter(getActivity(), 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1, "%02d"));
		// The index is read before it is clamped: a stored index of 30 (day 31) gives min(28, 31)
		// = 28.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	/**
	 * Adapter for numeric date wheels.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		/**
		 * Recorded by getItem and the constructor; getItemText works only from minValue, the index
		 * and format.
		 */
		int currentItem; // Index of current item
		int currentValue; // Current value
		private String format;
		private int minValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue, int current, String format) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			this.format = format;
			this.minValue = minValue;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setPadding(0, 5, 15, 5);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public CharSequence getItemText(int index) {
			// Text is minValue plus index, padded by format when one is given; an index out of
			// range gives null.
			if (index >= 0 && index < getItemsCount()) {
				int value = minValue + index;
				return format != null ? String.format(format, value) : Integer.toString(value);
			}
			return null;
		}
	}

	/**
	 * Same as DateNumericAdapter except for the even padding used on the hour and minute wheels.
	 */
	private class TimeNumericAdapter extends NumericWheelAdapter {
		int currentItem; // Index of current item
		int currentValue; // Current value
		private String format;
		private int minValue;

		public TimeNumericAdapter(Context context, int minValue, int maxValue, int current, String format) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			this.format = format;
			this.minValue = minValue;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setPadding(5, 5, 5, 5);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public CharSequence getItemText(int index) {
			if (index >= 0 && index < getItemsCount()) {
				int value = minValue + index;
				return format != null ? String.format(format, value) : Integer.toString(value);
			}
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tracking_confirm:
			// The button stays disabled until onSuccess, onFail or the unbound-device path turns
			// it back on, so only one request runs at a time.
			tvOK.setClickable(false);
			// An earlier loading dialog is closed before its reference is replaced.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			dialog = new LoadingDialog().createLoadingDialog(getActivity(), getString(R.string.playback_searching));
			dialog.setCancelable(true);
			dialog.show();
			getHistoryData();
			break;

		case R.id.back_home:
			Intent intent = new Intent(getActivity(), HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		case R.id.speed_slow:
			playSpeed = slow;
			speedFast.setBackgroundResource(R.drawable.tab_speed_normal);
			speedMiddle.setBackgroundResource(R.drawable.tab_speed_normal);
			speedSlow.setBackgroundResource(R.drawable.tab_speed_click);
			break;
		case R.id.speed_middle:
			playSpeed = middle;
			speedFast.setBackgroundResource(R.drawable.tab_speed_normal);
			speedMiddle.setBackgroundResource(R.drawable.tab_speed_click);
			speedSlow.setBackgroundResource(R.drawable.tab_speed_normal);
			break;
		case R.id.speed_fast:
			playSpeed = fast;
			speedFast.setBackgroundResource(R.drawable.tab_speed_click);
			speedMiddle.setBackgroundResource(R.drawable.tab_speed_normal);
			speedSlow.setBackgroundResource(R.drawable.tab_speed_normal);
			break;

		default:
			break;
		}
	}

	/**
	 * A login name starting with "1" gets an unbound-device alert and no request; otherwise the
	 * wheels are read into a display string and a begin and end time and sent to gpsHistory.
	 */
	private void getHistoryData() {
		if (StringUtil.isValid(LoginActivity.loginUserName) && LoginActivity.loginUserName.substring(0, 1).equals("1")) {
			dialog.dismiss();
			tvOK.setClickable(true);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示");
			builder.setMessage("未绑定设备");
			builder.setPositiveButton("确定", null);
			builder.create().show();
		} else {
			// Month and day indices are zero-based, so both add 1; hour and minute indices are
			// used as they are.
			int curyear = curYear - 2 + year.getCurrentItem();
			int curmonth = month.getCurrentItem() + 1;
			int curday = day.getCurrentItem() + 1;
			int startH = startHour.getCurrentItem();
			int startM = startMin.getCurrentItem();
			int endH = endHour.getCurrentItem();
			int endM = endMin.getCurrentItem();
			// For example year index 2, month index 0, day index 4, 08:05 to 09:30 gives a display
			// string of curYear + "/01/05 08:05-09:30" and a begin time of curYear + "-01-05
			// 08:05:00".
			playbackDate = curyear + "/" + numberToString(curmonth) + "/" + numberToString(curday) + " " + numberToString(startH) + ":"
					+ numberToString(startM) + "-" + numberToString(endH) + ":" + numberToString(endM);
			String beginTime = curyear + "-" + numberToString(curmonth) + "-" + numberToString(curday) + " " + numberToString(startH) + ":"
					+ numberToString(startM) + ":00";
			String endTime = curyear + "-" + numberToString(curmonth) + "-" + numberToString(curday) + " " + numberToString(endH) + ":"
					+ numberToString(endM) + ":00";
			BaseActivity.apiManager.gpsHistory(beginTime, endTime, null, PlaybackFragment.this);
		}

	}

	/**
	 * Pads values under 10 to two digits, so 7 becomes "07" and 12 stays "12".
	 */
	private String numberToString(int number) {
		String str = "" + number;
		if (number < 10)
			str = "0" + number;
		return str;
	}

	@Override
	public void onSuccess(Map params, Object data) {
		Log.i("RCC_DEBUG", "get history sucess");
		dialog.dismiss();
		tvOK.setClickable(true);
		// getActivity() is null once the fragment is detached, and the result is then dropped
		// without any message.
		if (data != null && getActivity() != null) {
			// The track list goes through HistoryActivity's static field, and only the date and
			// speed go in the intent.
			HistoryActivity.autoGpsInfos = (ArrayList) data;
			if (HistoryActivity.autoGpsInfos.size() > 0) {
				Intent intent = new Intent(getActivity(), HistoryActivity.class);
				intent.putExtra(PLAYBACK_DATE, playbackDate);
				intent.putExtra(PLAYBACK_SPEED, playSpeed);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} else {
				Log.i("RCC_DEBUG", "no data list");
				Toast.makeText(getActivity(), getString(R.string.playback_nodata), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFail(Map params, ApiException e) {
		Log.i("RCC_DEBUG", "get history fail");
		dialog.dismiss();
		tvOK.setClickable(true);
		if (getActivity() != null) {
			Toast.makeText(getActivity(), getString(R.string.playback_searchfail), Toast.LENGTH_SHORT).show();
		}
	}

}
