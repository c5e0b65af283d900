/*
 * Shows a flat list of strings as rows of three text fields, reusing row views through a
 * ViewHolder stored as each view's tag.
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

public class ObdInfoAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> obdinfos;
	

	public ObdInfoAdapter(Context context, ArrayList<String> obdinfos) {
		this.context = context;
		this.obdinfos = obdinfos;
		Log.i("obdinfoadapter", "ObdInfoAdapter");
	}

	@Override
	public int getCount() {
		// A null list is replaced with an empty one, so the count becomes 0 instead of failing.
		if (obdinfos == null) {
			obdinfos = new ArrayList<String>();
		}
		// Integer division drops an incomplete last group: 7 entries make 2 rows, and the seventh
		// entry is never shown.
		return obdinfos.size()/3;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the flat list directly by position, not by the row's group of three.
		return obdinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Log.i("obdinfoadapter", "msg111111111");
		ViewHolder holder = null;
		// Only a newly inflated view is tagged; a recycled view returns its holder, so the tag
		// must always be a ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_obd, null);		

			holder.tvContent_ObdName = (TextView) convertView.findViewById(R.id.tvContent_ObdName);
			holder.tvContent_Obdpar1 = (TextView) convertView.findViewById(R.id.tvContent_Obdpar1);
			holder.tvContent_Obdpar2 = (TextView) convertView.findViewById(R.id.tvContent_Obdpar2);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		// 每行占用三个连续的数据项
		String carname = obdinfos.get(position * 3);
		// For example, row 1 reads entries 3, 4 and 5.
		String ipadress = obdinfos.get(position * 3 + 1);
		String message = obdinfos.get(position * 3 + 2);
		Log.i("obdinfo" , "pos"+ position + "=" + obdinfos.get(position));
		
		holder.tvContent_ObdName.setText(carname);
		holder.tvContent_Obdpar1.setText(ipadress);
		holder.tvContent_Obdpar2.setText(message);

		return convertView;
	}
	
	class ViewHolder {
		private TextView tvContent_ObdName;
		private TextView tvContent_Obdpar1;
		private TextView tvContent_Obdpar2;
		
	}
	

}
