/*
 * Shows a paged list of places near a given coordinate for one search keyword, and fetches more
 * pages from the Baidu nearby POI search as the user scrolls to the end. The first page arrives
 * through the static tmpPoi, which is set before launch. When the last row becomes visible,
 * onScroll calls doinSearch, and the result comes back in onGetPoiResult, which appends to allPoi,
 * advances page and refreshes the adapter. isFirst keeps a single search pending at a time.
 * isGetDataComplete, together with removing the loading footer, stops paging once a page returns
 * fewer than 10 places or fails. Each row can open the map screen with its block of ten places or
 * call the place's phone number.
 */
package com.lordavo.dika.ui.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lordavo.dika.R;

import java.util.ArrayList;
import java.util.List;

public class AroundListActivity extends ListActivity implements AbsListView.OnScrollListener,OnGetRoutePlanResultListener,OnGetPoiSearchResultListener{
	/**
	 * Wrap-content params, used both for the spinner and for the inner row placed in the footer.
	 */
	private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);
	/**
	 * Once true, onScroll no longer searches, and initView leaves the loading footer out.
	 */
	private boolean isGetDataComplete = false;
	private ListView listView;
	private LinearLayout loadingLayout;
	private ProgressBar progressBar;
	private AroundListAdapter adapter;
        protected PoiSearch mPoiSearch = null;
	private List<PoiInfo> allPoi = new ArrayList<PoiInfo>();
	/**
	 * Static handoff of the first result page; onCreate copies it into allPoi and clears it, so a
	 * later launch does not add it again.
	 */
	public static PoiResult tmpPoi;
	private LatLng locationPoint;
	private String keyword;
        /**
         * Search radius passed unchanged to every nearby search.
         */
        private int radius = 3000;
	/**
	 * Page number for the next nearby search; it starts at 1 and goes up only after a successful
	 * result.
	 */
	protected int  page = 1;
	/**
	 * True while no search is pending; doinSearch clears it and onGetPoiResult sets it again after
	 * a successful page.
	 */
	private boolean isFirst = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.around_list);
		Intent intent = this.getIntent();
		if(null!=intent){
			Bundle b = intent.getExtras();
			// The location comes from two doubles in the extras, under the keys location_lan and
			// location_lon.
			locationPoint = new LatLng(b.getDouble("location_lan"),b.getDouble("location_lon"));
			keyword = b.getString("key_word");
			if(tmpPoi!=null){
				allPoi.addAll(tmpPoi.getAllPoi());
				Log.i("RCC_DEBUG", "poi size: "+allPoi.size());
				tmpPoi=null;
				// A first page with fewer than 10 places is treated as the last one; for example,
				// 7 places mark the data complete, so the footer is never added.
				if(allPoi.size() < 10 )
					isGetDataComplete = true;
			}
		}
		initView();
	}
	private void initView(){
		TextView title = (TextView)this.findViewById(R.id.around_list_title);
		TextView back=(TextView)this.findViewById(R.id.around_list_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(AroundListActivity.this,AroundActivity.class));
				AroundListActivity.this.finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		});
		title.setText(keyword);
	
		// Builds the loading footer: an indeterminate spinner followed by the loading text,
		// centered in an outer layout.
		LinearLayout ll=new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		progressBar = new ProgressBar(this);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.loading_progress));
		progressBar.setPadding(0, 0, 15, 0);
		ll.addView(progressBar, mLayoutParams);
		TextView tv = new TextView(this);
		tv.setText(getString(R.string.aroundlist_loading));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		ll.addView(tv, FFlayoutParams);
		ll.setGravity(Gravity.CENTER);
		loadingLayout = new LinearLayout(this);
		loadingLayout.addView(ll, mLayoutParams);
		loadingLayout.setGravity(Gravity.CENTER);
		listView=this.getListView();
		// The footer is added only while more pages may come, and it is added before the adapter
		// is attached to the list.
		if (!isGetDataComplete) {
			listView.addFooterView(loadingLayout);
		}
		adapter=new AroundListAdapter(this);
		// count is a copy of allPoi's size rather than a live read, so it must be updated each
		// time allPoi grows.
		adapter.count=allPoi.size();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		setListAdapter(adapter);
		// 初始化搜索模块，注册事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}	
	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
		
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
		
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult arg0) {
		
	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {
		
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
		
	}
	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		
	}
	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
		
	}
	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or not-found result shows a toast and ends loading. Other error codes also
		// end loading.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			isGetDataComplete = true;
			listView.removeFooterView(loadingLayout);
			Toast.makeText(this, "未找到...", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Example: with 10 places and page 1, a full result of 10 gives 20 places and page 2, and
		// the footer stays; a next result of 4 gives 24 places, ends loading and removes the
		// footer.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			allPoi.addAll(result.getAllPoi());
			page++;
			adapter.count = allPoi.size();
			if (result.getAllPoi().size() < 10) {
				isGetDataComplete = true;
				listView.removeFooterView(loadingLayout);
			}
			adapter.notifyDataSetChanged();
			// Re-arms doinSearch so that the next scroll to the end can request the following
			// page.
			isFirst = true;
		} else {
			isGetDataComplete = true;
			listView.removeFooterView(loadingLayout);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (isGetDataComplete == false) {
			// Fires when the last visible row is the last item, footer included; for example, with
			// 10 places plus the footer, 11 items, first 3 and 8 visible gives 11. onScroll
			// repeats often, so doinSearch's isFirst gate keeps this to one request.
			if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
				doinSearch(keyword);
			}
		}
	}
	
	private void doinSearch(String keyword){
		// Only the first call until a result arrives sends a nearby search for the next page around locationPoint within radius. Later
		// calls only log the page.
		if(isFirst){
			Log.i("RCC_DEBUG", "list search first");
			isFirst = false;
			mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword).location(locationPoint).radius(radius).pageNum(page));
		}
		else{
			Log.i("RCC_DEBUG", "list search page: " + page);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Back goes to AroundActivity with the same slide animation as the title's back button,
		// then still passes the key to the superclass.
		if(paramInt ==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(AroundListActivity.this, AroundActivity.class);
			AroundListActivity.this.startActivity(intent);
			AroundListActivity.this.finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}
	/**
	 * Row data is read straight from allPoi by position, while the row count comes from the count
	 * field the activity sets.
	 */
	class AroundListAdapter extends BaseAdapter {
		/**
		 * Scratch field that hands the current position to each new map-button listener, which
		 * copies it into its own field.
		 */
		private int currentItem;
		int count = 0;
		private LayoutInflater mInflater;
		public AroundListAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return allPoi.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v ;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// The row layout is chosen by keyword at inflate time. The 停车场 layout has no phone
				// or call view, so those holder fields stay null. Recycled rows always match
				// because the keyword is fixed for the activity.
				if(keyword.equals("停车场")){
					v = mInflater.inflate(R.layout.around_list_item_park, null);
				}else{
					v = mInflater.inflate(R.layout.around_list_item, null);
					holder.phone=(TextView)v.findViewById(R.id.around_list_phone);
		                        holder.call=(Button)v.findViewById(R.id.around_item_phone);
				}
				holder.index=(TextView)v.findViewById(R.id.around_list_index);
				holder.name=(TextView)v.findViewById(R.id.around_list_name);
				holder.distance=(TextView)v.findViewById(R.id.around_list_distance);
				holder.address=(TextView)v.findViewById(R.id.around_list_address);
				holder.icon=(ImageView)v.findViewById(R.id.around_list_icon);
				holder.map=(Button)v.findViewById(R.id.around_item_map);
				v.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
				v = convertView;
			}
			currentItem = position;
			holder.map.setOnClickListener(new View.OnClickListener() {
				private int current=currentItem;
				@Override
				public void onClick(View v) {
					Log.i("RCC_DEBUG", "map.....: "+current);
					// Disables the button so a second tap cannot launch the map twice.
					v.setClickable(false);
					// Rounds down to the block of ten that holds the tapped row; for example, row
					// 23 with 24 places gives fromIndex 20, toIndex 24 and index 3.
					int fromIndex=current/10*10;
					int toIndex=fromIndex+10<=allPoi.size()? fromIndex+10:allPoi.size();
					Log.i("RCC_DEBUG", "fromIndex,toIndex: "+fromIndex+","+toIndex+" "+allPoi.size());
					// The block of places reaches AroundActivity through its static tmpPois, while
					// the row's place inside it goes as the index extra.
					AroundActivity.tmpPois=new ArrayList<PoiInfo>();
					for(int i=fromIndex;i<toIndex;i++){
						AroundActivity.tmpPois.add(allPoi.get(i));
					}
					Intent intent = new Intent(AroundListActivity.this, AroundActivity.class);
					intent.putExtra("key_word", keyword);
					intent.putExtra("index", current%10);
					AroundListActivity.this.startActivity(intent);
					AroundListActivity.this.finish();
					overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			});
			// The label is 1-based: position 0 shows "1.".
			holder.index.setText(position+1+".");
			if(allPoi.size()>0&&position<allPoi.size()){
				if(keyword.equals("加油站")){
					holder.icon.setImageResource(R.drawable.gas_station_normal);
				}else if(keyword.equals("酒店")){
					holder.icon.setImageResource(R.drawable.hotel_normal);
				}else if(keyword.equals("4S店")){
					holder.icon.setImageResource(R.drawable.car_4s);
				}else if(keyword.equals("停车场")){
					holder.icon.setImageResource(R.drawable.parking_normal);
				}else{
                                    holder.icon.setImageResource(R.drawable.other_normal);
				}
				holder.name.setText(allPoi.get(position).name);
                            // The straight-line distance from locationPoint is truncated to a
                            // whole number and followed by the meter string.
                            holder.distance.setText((int) DistanceUtil.getDistance(locationPoint,
                                allPoi.get(position).location)
                                + getString(R.string.aroundlist_meter));
				holder.address.setText(allPoi.get(position).address);
				if(!keyword.equals("停车场")){
					final String num=allPoi.get(position).phoneNum;
					holder.phone.setText(num);
					holder.call.setOnClickListener(new View.OnClickListener() {
						private String phoneNum=num;
						@Override
						public void onClick(final View v) {
							Log.i("RCC_DEBUG", "call.....:"+phoneNum);
							// A missing or empty number only shows a toast; no dialog opens.
							if(phoneNum==null||phoneNum.equals("")){
								Toast.makeText(AroundListActivity.this, getString(R.string.aroundlist_callempty), Toast.LENGTH_SHORT).show();
							}else{
								// The button stays disabled while the dialog is open. The dialog
								// cannot be cancelled, so one of its two buttons always runs and
								// enables it again.
								v.setClickable(false);
								new AlertDialog.Builder(AroundListActivity.this).setIcon(android.R.drawable.ic_dialog_info)
								.setTitle(getString(R.string.aroundlist_calltitle)).setMessage(getString(R.string.aroundlist_callmessage)).setCancelable(false).setPositiveButton(
										getString(R.string.aroundlist_callpositive),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												v.setClickable(true);
												// ACTION_CALL places the call directly instead of
												// opening the dialer.
												Intent intent = new Intent(
														Intent.ACTION_CALL, Uri
																.parse("tel:"+phoneNum));
												startActivity(intent);
											}
										})
										.setNegativeButton(getString(R.string.aroundlist_callnegative),
												new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												v.setClickable(true);
											}
										}).create().show();
							}
						}
					});
				}
			}
			return v;
		}
		/**
		 * Caches a row's views so they are looked up only once per inflated row; phone and call
		 * are null in park rows.
		 */
		class ViewHolder {
			TextView index;
			TextView name;
			TextView distance;
			TextView address;
			TextView phone;
			ImageView icon;
			Button call;
			Button map;
		}
	}

}
