/*
 * ListView adapter over a caller-owned list of sub-series; each row shows the name and the price
 * followed by 元. Positions double as item ids. The list is read live, so the caller must call
 * notifyDataSetChanged after changing it.
 */
package com.lordavo.dika.pojo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavo.dika.R;

import java.util.List;

/**
 * 车型列表Adapter: 车型名称和指导价
 */
public class CarSubSerieslAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CarSubSeries> list;

    public CarSubSerieslAdapter(Context context, List<CarSubSeries> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed in. Both text views are set on every call,
        // so a reused row never keeps old values; for example a price of 158000 shows as
        // "158000元".
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.car_subseries_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.subName)).setText(list.get(position).getSubName());
        ((TextView) convertView.findViewById(R.id.subPrice)).setText(list.get(position).getCarPrice() + "元");
        return convertView;
    }
}
