/*
 * Lists RccGoods items as rows with an image, a title, a price and a description, reusing row
 * views through a ViewHolder tag. The given list is kept by reference, so it must be non-null, and
 * later changes to it show up in the rows.
 */
package com.lordavo.dika.pojo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavo.cache.ImageLoader;
import com.lordavo.dika.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 服务中心服务item Adapter
 */
public class ServerCenterAdapter extends BaseAdapter {
	private List<RccGoods> data;
	private Activity acti;
	private ImageLoader loader;
	
	/**
	 * 初始化
	 */
	public ServerCenterAdapter(Activity acti, List<RccGoods> data) {
		this.acti = acti;
		this.data = data;
		loader = new ImageLoader(acti);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and tags a layout only when no recycled view is offered; otherwise the earlier
		// holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = acti.getLayoutInflater().inflate(
					R.layout.list_item_servercenter, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.good_icon);
			holder.goodName = (TextView) convertView.findViewById(R.id.good_name);
			holder.goodPrice = (TextView) convertView.findViewById(R.id.good_price);
			holder.goodDesc = (TextView) convertView.findViewById(R.id.name_two);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Picasso loads the goods image asynchronously into the row's reused ImageView.
		Picasso.with(acti).load(data.get(position).getImage_url()).into(holder.icon);
		holder.goodName.setText(data.get(position).getTitle());
		// Prefixes the price with a currency sign and a space, so a price of 99 shows as ¥ 99.
		holder.goodPrice.setText("¥ "+data.get(position).getPrice_now());
		holder.goodDesc.setText(data.get(position).getDescrition());
		
		return convertView;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}


	class ViewHolder {
		ImageView icon;
		TextView goodName;
		TextView goodPrice;
		TextView goodDesc;
	}

}
