/*
 * Shows the user's product orders as a list. Creating the screen requests the order list, and the
 * success callback builds an adapter over the returned list. Each row shows the shop, status,
 * product, prices and image. Tapping a row opens the detail screen with that order's id, and a
 * row's delete control sends a delete request whose response removes the order and refreshes the
 * list. The field data is shared by the adapter, the click handlers and both callbacks. A failure
 * of either request shows its error message as a toast.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.cache.ImageLoader;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.RccOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品订单列表Activity
 */
public class GoodOrderListActivity extends BaseActivity implements IApiListener{

	/**
	 * Has no adapter until the order-list response arrives, so nothing is drawn before then.
	 */
	private ListView list;
	private OrderItemAdapter adapter;
	/**
	 * Null until the GetOrderList response, then changed in place by delete responses; row
	 * positions index straight into it.
	 */
	private List<RccOrder> data;
	private ImageLoader mImageLoader;
	private TextView back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_order_list);
		initView();
		addlistener();
		mImageLoader = new ImageLoader(GoodOrderListActivity.this);
		Map<Object, Object> extra = new HashMap<Object, Object>();
		// The "key" entry comes back in the callback's extra map, which is how onSuccess tells
		// this response from delete responses sent to the same listener.
		extra.put("key", "GetOrderList");
		apiManager.GetOrderList(extra, this);
	}
	
	private void initView(){
		list = (ListView) findViewById(R.id.order_list);
		back = (TextView) findViewById(R.id.backBtn);
	}
	
	private void addlistener(){
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The position indexes data directly, as getItem does; the detail screen reads
				// this under "orderID" and finishes when it is missing.
				intent.putExtra("orderID", data.get(position).getId());
				intent.setClass(GoodOrderListActivity.this, GoodOrderdetailActivity.class);
				startActivity(intent);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSuccess(Map extra, Object obj) {
		if("GetOrderList".equals(extra.get("key"))){
			data = (List<RccOrder>) obj;
			// The adapter reads data live, so later removals only need notifyDataSetChanged rather
			// than a new adapter.
			adapter = new OrderItemAdapter();
			list.setAdapter(adapter);
		}
		if("DelOrder".equals(extra.get("key"))){
			// Removes the order that was carried with this request, so each response removes its
			// own row.
			data.remove(extra.get("order"));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFail(Map extra, ApiException e) {
		Toast.makeText(GoodOrderListActivity.this, e.GetErrMsg(), Toast.LENGTH_SHORT).show();
	}
	
	class OrderItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id, so ids shift when an earlier order is
			// removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Child views are looked up only when a row is first inflated; recycled rows reuse the
			// holder kept in the view's tag.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.sc_orderlist_item, null);
				holder = new ViewHolder();
				holder.order_name = (TextView) convertView.findViewById(R.id.sc_orderitem_name);
				holder.order_status = (TextView) convertView.findViewById(R.id.sc_orderitem_status);
				holder.order_del = (TextView) convertView.findViewById(R.id.sc_orderitem_del);
				holder.order_good_name = (TextView) convertView.findViewById(R.id.sc_orderitem_good_name);
				holder.order_good_price = (TextView) convertView.findViewById(R.id.sc_orderitem_good_price);
				holder.order_price = (TextView) convertView.findViewById(R.id.sc_orderitem_price);
				holder.order_good_icon = (ImageView) convertView.findViewById(R.id.sc_orderitem_icon);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.order_name.setText(data.get(position).getShop_name());
			holder.order_status.setText(getStatus(data.get(position).getStatus()));
			holder.order_good_price.setText("¥  " + data.get(position).getUnit_price());
			holder.order_good_name.setText(data.get(position).getGood_name());
			holder.order_price.setText("共" + data.get(position).getAmout() + "件商品,合计" + data.get(position).getTotal_price() + "元");
			// The listener is set on every bind, so a recycled row's delete control acts on the
			// order now shown at this position, not the one it showed before.
			holder.order_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Map<Object,Object> extra = new HashMap<Object,Object>();
					extra.put("key", "DelOrder");
					// The order object itself goes into extra because positions shift as other
					// rows are deleted.
					extra.put("order", data.get(position));
					apiManager.DelOrder(data.get(position).getId(), "", extra, GoodOrderListActivity.this);
				}
			});
			if(data.get(position).getGood_image() != null){
				mImageLoader.DisplayImage(data.get(position).getGood_image(), holder.order_good_icon, false);
			} else {
				// Clears the icon for an order without an image, so a recycled row does not keep
				// the previous order's picture.
				holder.order_good_icon.setImageDrawable(null);
			}
			return convertView;
		}
		
	}
	
	class ViewHolder{
		TextView order_name;
		TextView order_status;
		TextView order_del;
		TextView order_good_name;
		TextView order_good_price;
		TextView order_price;
		ImageView order_good_icon;
	}
	
	/**
	 * Maps status codes 0–4 and 9 to labels for awaiting payment, awaiting shipment, shipped,
	 * completed, expired and payment failed; any other code gives null.
	 */
	private String getStatus(int status){
		switch(status){
		case 0:
			return "待付款";
		case 1:
			return "待发货";
		case 2:
			return "已发货";
		case 3:
			return "已完成";
		case 4:
			return "已过期";
		case 9:
			return "支付失败";
		}
		return null;
	}
}
