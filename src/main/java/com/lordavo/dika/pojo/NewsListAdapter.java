/*
 * Feeds a news list. When tops is non-empty, row 0 shows only the first NewsTop as an image header
 * and each later row shows news.get(position - 1). With no tops, rows map one to one onto news.
 * Both lists must be non-null. Every getView call inflates a fresh layout and has Picasso load a
 * resized variant of the stored image address.
 */
package com.lordavo.dika.pojo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavo.cache.ImageLoader;
import com.lordavo.dika.R;
import com.lordavo.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {
	Context context ;
	ArrayList<NewsList>  news = null;
	ArrayList<NewsTop>  tops = null;
	private ImageLoader mImageLoader;
	private boolean mBusy = false;
	public NewsListAdapter(Context context , ArrayList<NewsList>  news , ArrayList<NewsTop>  tops){
		this.context = context;
		this.news = news;
		this.tops = tops;
		mImageLoader = new ImageLoader(context);
	}
	
	public void setFlagBusy(boolean busy) {
        this.mBusy = busy;
    }
	
	@Override
	public int getCount() {
		// Adds a single header row; for example, 5 news items and 2 tops give 6 rows, because only
		// the first top is shown.
		if(tops.size()>0){
			return news.size()+1;
		}
		return news.size();
	}

	@Override
	public Object getItem(int position) {
		if(tops.size()>0){
			if(position == 0){
				return tops.get(0);
			}
			// Skips the header row: position 3 returns news.get(2).
			return news.get(position -1);
		}
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void showSelectedPos(int pos) {
		Log.i("RCC_DEBUG", "showSelectedPos");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Both branches ignore convertView and inflate a new view each time, so a header layout is
		// never reused as an item row, and an item row is never reused as a header.
		if(position == 0&&tops.size()>0){
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.news_list_top, null);
			
			holder = new ViewHolder();
			
			holder.tvTitle = (TextView) convertView.findViewById(R.id.textView1);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.imageView1);
			
			
			
			String imageUrl = tops.get(0).getTopImgUrl();
			holder.tvTitle.setText(tops.get(0).getTopTitle());
			
			if(StringUtil.isValid(imageUrl)){
				// Inserts a size tag before the last four characters, so a.jpg becomes
				// a_600-400.jpg; an address shorter than four characters would throw here.
				String b = imageUrl.substring(0,imageUrl.length() - 4);
				String c = imageUrl.substring(imageUrl.length() - 4,imageUrl.length());
				imageUrl = b+"_600-400"+c;
				
				Picasso.with(context).load(imageUrl).into(holder.mImageView);
			}
		
		}else{
			NewsList list;
			if(tops.size()>0){
				list = news.get(position -1);
			}else{
				list = news.get(position);
			}
			
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.news_list_item, null);

			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.newstitle);
			holder.tvIntro = (TextView) convertView
					.findViewById(R.id.intro);
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			String imageUrl = list.getImgUrl();
			
			if(imageUrl!=null){
				// Applies the same rewrite with the thumbnail tag, so a.png becomes a_153-112.png;
				// only null is screened out here, so an address shorter than four characters would
				// throw.
				String b = imageUrl.substring(0,imageUrl.length() - 4);
				String c = imageUrl.substring(imageUrl.length() - 4,imageUrl.length());
				imageUrl = b+"_153-112"+c;
				
			}
			
			
			holder.tvTitle.setText(list.getNewsTitle());
			if(list.getImgUrl()!=null){
				Picasso.with(context).load(imageUrl).into(holder.mImageView);
			}
			
			// The intro is set on every row except position 0, which is a news row only when tops
			// is empty; a null intro leaves the layout's own text in place.
			if(position!=0){
				if(list.getNewsIntro()!=null){
				holder.tvIntro.setText(list.getNewsIntro());
			}}

			
		}
		convertView.setTag(holder);

		return convertView;
	}

	/**
	 * Holds the views found in a row and is stored as that row's tag.
	 */
	static class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
		TextView tvIntro;
		ImageView mImageView;

	}
	

}
