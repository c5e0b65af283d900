/*
 * Shows a list of Rules records as rows in an Android list view: each row inflates
 * list_item_illegal once, then getView fills its eight TextViews from the Rules at that position.
 */
package com.lordavo.dika.pojo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavo.dika.R;

import java.util.ArrayList;

/**
 * @Description: 违章信息
 */
public class IllegalAdapter extends BaseAdapter {
	ArrayList<Rules> msgs = null;
	Context context;
	int oldposition;

	public IllegalAdapter(Context context, ArrayList<Rules> msgs) {
		this.context = context;
		this.msgs = msgs;
	}

	@Override
	public int getCount() {
		// Reads msgs directly, so the list passed to the constructor must not be null.
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only writes a debug log line; the position argument is not used.
	 */
	public void showSelectedPos(int position) {
		Log.i("RCC_DEBUG", "showSelectedPos");
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_illegal, null);
		}
		// Views are looked up on every call, including for recycled rows, since no holder is kept.
		TextView tvMsgId = (TextView) view.findViewById(R.id.tvMsgId);
		TextView tvIllegalTime = (TextView) view
				.findViewById(R.id.tvIllegalTime);
		TextView tvAdressDts = (TextView) view.findViewById(R.id.tvAdressDts);
		TextView tvBehaviorDts = (TextView) view
				.findViewById(R.id.tvBehaviorDts);
		TextView tvPointsDts = (TextView) view.findViewById(R.id.tvPointsDts);
		TextView tvFineDts = (TextView) view.findViewById(R.id.tvFineDts);
		TextView tvCodeDts = (TextView) view.findViewById(R.id.tvCodeDts);
		TextView tvManageDts = (TextView) view.findViewById(R.id.tvManageDts);

		final Rules rules = msgs.get(index);
		// Left-to-right evaluation adds 1 before the string join, so index 0 shows "1", not "01".
		tvMsgId.setText(index + 1 + "");
		tvIllegalTime.setText("违章时间：" + rules.getTime());
		tvAdressDts.setText(rules.getArea());
		tvBehaviorDts.setText(rules.getAct());
		tvPointsDts.setText(rules.getFen() + "");
		tvFineDts.setText(rules.getMoney() + "");
		tvCodeDts.setText(rules.getCode());
		// Cleared on every bind so a recycled row never keeps text from an earlier item.
		tvManageDts.setText("");
		return view;
	}

}
