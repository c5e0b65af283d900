/*
 * List adapter that shows each SetInfo radius as a row and marks at most one row, the position
 * stored in selectItem, with the pressed icon. Calling setSelectItem updates that position and
 * asks the list to redraw, so the mark moves without the adapter being rebuilt.
 */
package com.lordavo.dika.pojo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavo.dika.R;

import java.util.ArrayList;

/**
 * 围栏半径列表，选中的一行显示选中图标
 */
public class SetAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SetInfo> infos;
	/**
	 * -1 matches no position, so no row is marked until setSelectItem is called.
	 */
	private int selectItem = -1;

	public SetAdapter(Context context, ArrayList<SetInfo> infos) {
		this.context = context;
		this.infos = infos;
	}

	public void setSelectItem(int position) {
		selectItem = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated without a parent and reused through convertView. Both the text and
			// the icon are rewritten every time, so a reused row never keeps an old mark; a radius
			// of 200 shows as 200米.
			convertView = LayoutInflater.from(context).inflate(R.layout.fence_set_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_radius)).setText(infos.get(position).getRadius() + "米");
		((ImageView) convertView.findViewById(R.id.iv_selected)).setImageResource(
				position == selectItem ? R.drawable.sel_press : R.drawable.sel_normal);
		return convertView;
	}
}
