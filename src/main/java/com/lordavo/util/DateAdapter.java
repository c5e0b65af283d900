/*
 * Backs a list view of strings, binding each one into a recycled row's text view. It also lets
 * callers swap two entries in place and refreshes the view afterwards.
 */
package com.lordavo.util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.ui.activity.HomeActivity;

import java.util.ArrayList;

public class DateAdapter extends BaseAdapter {
    private Context context;     //运行上下文
    /**
     * The caller's list, held by reference, so the caller's edits show through and exchange()
     * changes the caller's list.
     */
    private ArrayList<String> lstDate;    //数据集合
    private LayoutInflater mLayoutInflater;
    public DateAdapter(Context context, ArrayList<String> lstDate) {
        this.context = context;
        this.lstDate = lstDate;
        mLayoutInflater = LayoutInflater.from(this.context);
    }


    @Override
    public int getCount() {
        return lstDate.size();
    }

    @Override
    public Object getItem(int position) {
        return lstDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they follow the slot, not the string, after an exchange.
        return position;
    }
    /**
     * Caches the row's text view in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder{
        private TextView txtAge;
    }
//交换 数据
    public void exchange(int startPosition,int endPosition){
        System.out.println(startPosition+"--"+endPosition);
        Object endObject = getItem(endPosition);
        Object startObject = getItem(startPosition);
        System.out.println(startPosition+"========"+endPosition);
        // Each add-then-remove pair overwrites one slot. For example, [a,b,c] with exchange(0,2)
        // goes to [c,a,b,c], then [c,b,c], then [c,b,a,c], then [c,b,a]. Both positions must be
        // valid indices.
        lstDate.add(startPosition,(String)endObject);
        lstDate.remove(startPosition+1);
        lstDate.add(endPosition,(String)startObject);
        lstDate.remove(endPosition+1);
     notifyDataSetChanged();
    }
    //重写getView 方法
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder  holder;
        View contentview;
        Log.i("NewsListActivity", "dateadapter:");
        if(convertView==null){
            holder = new ViewHolder();
            contentview = mLayoutInflater
                    .inflate(R.layout.item, null);
            contentview.setTag(holder);

            holder.txtAge = (TextView)contentview.findViewById(R.id.txt_userAge);
        }else{
            holder = (ViewHolder)convertView.getTag();
            contentview = convertView;
        }

        holder.txtAge.setText(lstDate.get(position));
        return contentview;
    }
}
