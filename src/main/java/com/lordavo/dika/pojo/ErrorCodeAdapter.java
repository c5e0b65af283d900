/*
 * Feeds a list of ErrorCode items to an Android list view, showing each item's code and content in
 * one inflated row; views are reused through a ViewHolder kept in the row's tag.
 */
package com.lordavo.dika.pojo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavo.dika.R;

import java.util.ArrayList;

/**
 * @Description: 故障种类Adapter
 */
public class ErrorCodeAdapter extends BaseAdapter {
	ArrayList<ErrorCode> errorCode;
	Context context;

	public ErrorCodeAdapter(Context context, ArrayList<ErrorCode> errorCode) {
		this.errorCode = errorCode;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is replaced once with an empty one, so the list shows zero rows instead of
		// failing.
		if (errorCode == null) {
			errorCode = new ArrayList<ErrorCode>();
		}
		return errorCode.size();
	}

	@Override
	public Object getItem(int position) {
		return errorCode.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// On a fresh row the two TextViews are looked up once and stored in the tag; a recycled
		// convertView reuses that holder and skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.illchecklistview, null);
			holder.tvErrCode = (TextView) view.findViewById(R.id.tvErrCode);
			holder.tvContent = (TextView) view
					.findViewById(R.id.tvErrContent);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		ErrorCode code = errorCode.get(position);
		holder.tvErrCode.setText(code.getCode());
		holder.tvContent.setText(code.getContent());
		return view;
	}

	class ViewHolder {
		private TextView tvErrCode;
		private TextView tvContent;
	}

}
