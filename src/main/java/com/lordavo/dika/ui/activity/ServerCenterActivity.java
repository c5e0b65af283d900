/*
 * Shows a four-tab goods catalogue in which a radio group and a view pager stay in step, and each
 * page is a pull-to-refresh list. On create it requests type 1 goods. Each success in onSuccess
 * stores that list, messages the handler to build the page's adapter, and requests the next type
 * in the order 1, 2, 3, 4. Pull-down and pull-up go through MyListener, which tags each request
 * map with a key. onSuccess and onFail dispatch on that key to replace or extend the matching list
 * and end the layout's refresh or load state. Tapping an item opens the detail screen with that
 * item's id and image URL.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.RccGoods;
import com.lordavo.dika.pojo.ServerCenterAdapter;
import com.lordavo.dika.pojo.ViewPagerAdapter;
import com.lordavo.view.PullToRefreshLayout;
import com.lordavo.view.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own API listener: every request passes this, and the request map comes back as
 * param, so its "key" entry lets one callback tell the requests apart.
 */
public class ServerCenterActivity extends BaseActivity implements IApiListener {
	private TextView order,back;
	private RadioGroup rgSc;
	private ViewPager mViewpager;
	private PullToRefreshLayout renewRTRL,rccRTRL,flowRTRL,delayRTRL;
	private PullableListView listview_renew,listview_rcc,listview_flow,listview_delay;
	/**
	 * Each adapter stays null until the handler first builds it; the refresh branches test it and
	 * the load-more branches use it.
	 */
	private ServerCenterAdapter renewAdapter, rccAdapter,flowAdapter,delayAdapter;
	private PagerAdapter pageAdapter;
	private ArrayList<View> mViews;
	private RadioButton rb_renew,rb_Rcc,rb_flow,rb_delay;    //内容区域的RadioButton
	/**
	 * Page lists by tab; sub holds the last page returned by any refresh or load-more call.
	 */
	private List<RccGoods> data_renew,data_rcc,data_flow,data_delay,sub;
	/**
	 * Status texts handed to the renew page's layout through setString.
	 */
	private int[] mStr = { R.string.pull_to_refresh,
			R.string.release_to_load, R.string.loading,
			R.string.load_succeed, R.string.load_fail ,R.string.pull_to_loadmore,
			R.string.release_to_load, R.string.loading, R.string.load_succeed, R.string.load_fail };
	private Boolean IsRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servercenter);
		initViews();
		addListener();
		GetData();
	}

	/**
	 * Starts the chained initial load; the key "GetGoods" and type "1" come back in param and
	 * select the first branch of onSuccess.
	 */
	private void GetData(){
		Map<String, String> data = new HashMap<String, String>();
		data.put("key", "GetGoods");
		data.put("type","1");  //租车换电
		// The first argument matches the type tag in the map. The second is 0 for a first page and
		// the last shown item's id on load-more, and 10 is third on every call.
		apiManager.GetGoods(1,0,10,0,data,this);
	}

	private void initViews() {
		rgSc = (RadioGroup) findViewById(R.id.sc_topRg);
		order=(TextView) findViewById(R.id.shoporder);
		back=(TextView) findViewById(R.id.backBtn);
		rb_renew = (RadioButton) findViewById(R.id.sc_renew);
		rb_Rcc = (RadioButton) findViewById(R.id.sc_rccinsurance);
		rb_flow = (RadioButton) findViewById(R.id.sc_flowcard);
		rb_delay = (RadioButton) findViewById(R.id.sc_delayguarantee);
		mViewpager = (ViewPager) findViewById(R.id.scv_pager);

		//租车换电
		renewRTRL = (PullToRefreshLayout) getLayoutInflater().inflate(R.layout.sc_listview_renew, null);
		listview_renew = (PullableListView) renewRTRL.findViewById(R.id.sc_listview_renew);
		renewRTRL.setString(mStr);

		//RCC保险
		rccRTRL = (PullToRefreshLayout) getLayoutInflater().inflate(R.layout.sc_listview_rcc, null);
		listview_rcc = (PullableListView) rccRTRL.findViewById(R.id.sc_listview_rcc);

		//流量卡
		flowRTRL = (PullToRefreshLayout) getLayoutInflater().inflate(R.layout.sc_listview_flow, null);
		listview_flow = (PullableListView) flowRTRL.findViewById(R.id.sc_listview_flow);

		//延期服务
		delayRTRL = (PullToRefreshLayout) getLayoutInflater().inflate(R.layout.sc_listview_delay, null);
		listview_delay = (PullableListView) delayRTRL.findViewById(R.id.sc_listview_delay);

		// The order added here fixes page indices 0 to 3, which both listeners below rely on.
		mViews = new ArrayList<View>();
		mViews.add(renewRTRL);
		mViews.add(rccRTRL);
		mViews.add(flowRTRL);
		mViews.add(delayRTRL);

		pageAdapter = new ViewPagerAdapter(mViews);
		mViewpager.setAdapter(pageAdapter);
	}

	private void addListener() {
		renewRTRL.setOnRefreshListener(new MyListener());
		rccRTRL.setOnRefreshListener(new MyListener());
		flowRTRL.setOnRefreshListener(new MyListener());
		delayRTRL.setOnRefreshListener(new MyListener());
		// Tapping a tab moves the pager to that tab's page.
		rgSc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.sc_renew:
						mViewpager.setCurrentItem(0);
						break;
					case R.id.sc_rccinsurance:
						mViewpager.setCurrentItem(1);
						break;
					case R.id.sc_flowcard:
						mViewpager.setCurrentItem(2);
						break;
					case R.id.sc_delayguarantee:
						mViewpager.setCurrentItem(3);
						break;
					default:
						break;
				}
			}
		});

		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageSelected(int position) {
				// All four buttons are cleared first and then the page's button is checked, so
				// swiping keeps the tabs matching. Checking a button also fires the group listener
				// above, which sets the pager to the index it already shows.
				rb_delay.setChecked(false);
				rb_flow.setChecked(false);
				rb_Rcc.setChecked(false);
				rb_renew.setChecked(false);
				switch (position) {
					case 0:
						rb_renew.setChecked(true);
						break;
					case 1:
						rb_Rcc.setChecked(true);
						break;
					case 2:
						rb_flow.setChecked(true);
						break;
					case 3:
						rb_delay.setChecked(true);
						break;
					default:
						break;
				}
			}

		});

		listview_renew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list that was given to this page's adapter.
				start(GoodDetailActivity.class, data_renew.get(position).getId(),data_renew.get(position).getImage_url());
			}
		});
		listview_rcc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				start(GoodDetailActivity.class, data_rcc.get(position).getId(),data_rcc.get(position).getImage_url());
			}
		});
		listview_flow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				start(GoodDetailActivity.class, data_flow.get(position).getId(),data_flow.get(position).getImage_url());
			}
		});
		listview_delay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				start(GoodDetailActivity.class, data_delay.get(position).getId(),data_delay.get(position).getImage_url());
			}
		});

		//订单列表按钮
		order.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// The order list is opened with goodId 0 and no image URL.
				start(GoodOrderListActivity.class,0,null);
			}
		});
		//返回按钮
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				finish();
			}
		});
	}

	@Override
	public void onSuccess(Map param, Object obj) {
		// Only one type branch matches per callback, so msg is sent once. Each branch then
		// requests the next type in the order renew (1), RCC (2), delay (3), flow (4), so the
		// pages fill one after another.
		if("GetGoods".equals(param.get("key"))){
			Message msg = new Message();
			//租车换电
			if("1".equals(param.get("type"))){
				// The list is stored before the message is sent, so the handler finds it when it
				// builds the adapter.
				data_renew = (List<RccGoods>)obj;
				msg.what = 1;
				handle.sendMessage(msg);

				//拿取RCC保险数据
				Map<String, String> data = new HashMap<String, String>();
				data.put("key", "GetGoods");
				data.put("type","2");
				// If this request fails, onFail only shows a toast, because "GetGoods" is neither
				// a refresh nor a load-more key, and the later types are then never requested.
				apiManager.GetGoods(2,0,10,0,data,this);
			}

			//拿取RCC保险数据
			if("2".equals(param.get("type"))){
				data_rcc = (List<RccGoods>)obj;
				msg.what = 2;
				handle.sendMessage(msg);

				//拿取延期服务数据
				Map<String, String> data = new HashMap<String, String>();
				data.put("key", "GetGoods");
				data.put("type","3");
				apiManager.GetGoods(3,0,10,0,data,this);
			}
			//拿取延期服务数据
			if("3".equals(param.get("type"))){
				data_delay = (List<RccGoods>)obj;
				msg.what = 3;
				handle.sendMessage(msg);

				//拿取流量卡数据
				Map<String, String> data = new HashMap<String, String>();
				data.put("key", "GetGoods");
				data.put("type","4");
				apiManager.GetGoods(4,0,10,0,data,this);
			}
			//拿取流量卡数据
			if("4".equals(param.get("type"))){
				data_flow = (List<RccGoods>)obj;
				msg.what = 4;
				handle.sendMessage(msg);
			}
		}

		//下拉刷新租车换电
		if("Refresh_Renew".equals(param.get("key"))){
			// Every load-more branch assumes the matching list came from an earlier load. A refresh
			// that arrives before its page is shown hands the list to the handler instead.
			sub = (List<RccGoods>)obj;
			// Each refresh replaces its list with the fresh page.
			if(renewAdapter == null){
				// First list for this page: the handler builds the adapter around it.
				data_renew = sub;
				handle.sendEmptyMessage(1);
			}else{
				// Emptying and refilling keeps the list object the adapter was built with. addAll
				// at index 0 of an empty list appends, so the page order is kept.
				data_renew.clear();
				data_renew.addAll(0,sub);
				renewAdapter.notifyDataSetChanged();
			}
			// 0 ends the pull-down state as a success; onFail passes 1 instead.
			renewRTRL.refreshFinish(0);
		}
		//下拉刷新RCC保险
		if("Refresh_rcc".equals(param.get("key"))){
			sub = (List<RccGoods>)obj;
			if(rccAdapter == null){
				data_rcc = sub;
				handle.sendEmptyMessage(2);
			}else{
				data_rcc.clear();
				data_rcc.addAll(0, sub);
				rccAdapter.notifyDataSetChanged();
			}
			rccRTRL.refreshFinish(0);
		}
		//下拉刷新延期服务
		if("Refresh_delay".equals(param.get("key"))){
			sub = (List<RccGoods>)obj;
			if(delayAdapter == null){
				data_delay = sub;
				handle.sendEmptyMessage(3);
			}else{
				data_delay.clear();
				data_delay.addAll(0, sub);
				delayAdapter.notifyDataSetChanged();
			}
			delayRTRL.refreshFinish(0);
		}
		//下拉刷新流量卡
		if("Refresh_flow".equals(param.get("key"))){
			sub = (List<RccGoods>)obj;
			if(flowAdapter == null){
				data_flow = sub;
				handle.sendEmptyMessage(4);
			}else{
				data_flow.clear();
				data_flow.addAll(0, sub);
				flowAdapter.notifyDataSetChanged();
			}
			flowRTRL.refreshFinish(0);
		}

		//上拉加载租车换电
		if("LoadMore_Renew".equals(param.get("key"))){
			sub = (List<RccGoods>)obj;
			// Appends the next page after the current items, so the new last item's id becomes the
			// cursor for the following load.
			data_renew.addAll(sub);
			renewAdapter.notifyDataSetChanged();
			renewRTRL.loadmoreFinish(0);
		}
		//上拉加载RCC保险
		if("LoadMore_rcc".equals(param.get("key"))){
			sub = (List<RccGoods>)obj;
			data_rcc.addAll(sub);
			rccAdapter.notifyDataSetChanged();
			rccRTRL.loadmoreFinish(0);
		}
		//上拉加载延期服务
		if("LoadMore_delay".equals(param.get("key"))){
			sub = (List<RccGoods>)obj;
			data_delay.addAll(sub);
			delayAdapter.notifyDataSetChanged();
			delayRTRL.loadmoreFinish(0);
		}
		//上拉加载流量卡
		if("LoadMore_flow".equals(param.get("key"))){
			sub = (List<RccGoods>)obj;
			data_flow.addAll(sub);
			flowAdapter.notifyDataSetChanged();
			flowRTRL.loadmoreFinish(0);
		}

	}

	@Override
	public void onFail(Map param, ApiException e) {
		// Every failure shows the error text; the branches below only end the matching layout's
		// refresh or load state.
		Toast.makeText(this, e.GetErrMsg(), Toast.LENGTH_SHORT).show();
		if("Refresh_Renew".equals(param.get("key"))){
			renewRTRL.refreshFinish(1);
		}
		if("Refresh_rcc".equals(param.get("key"))){
			rccRTRL.refreshFinish(1);
		}
		if("Refresh_delay".equals(param.get("key"))){
			delayRTRL.refreshFinish(1);
		}
		if("Refresh_flow".equals(param.get("key"))){
			flowRTRL.refreshFinish(1);
		}

		if("LoadMore_Renew".equals(param.get("key"))){
			renewRTRL.loadmoreFinish(1);
		}
		if("LoadMore_rcc".equals(param.get("key"))){
			rccRTRL.loadmoreFinish(1);
		}
		if("LoadMore_delay".equals(param.get("key"))){
			delayRTRL.loadmoreFinish(1);
		}
		if("LoadMore_flow".equals(param.get("key"))){
			flowRTRL.loadmoreFinish(1);
		}
	}

	/**
	 * Passes the good's id and image URL as extras. REORDER_TO_FRONT brings an existing instance
	 * of the target activity forward instead of stacking a new one, and the slide animation
	 * replaces the default transition.
	 */
	private void start(Class<?> activity, int goodId, String head_url) {
		Intent intent = new Intent(this, activity);
		intent.putExtra("goodId", goodId);
		intent.putExtra("head_url", head_url);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * The handler is created along with the activity on the main thread, so adapter creation and
	 * setAdapter run there. msg.what 1 to 4 is the goods type, not the page index: type 4 (flow)
	 * is page 2.
	 */
	private Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					renewAdapter = new ServerCenterAdapter(ServerCenterActivity.this,data_renew);
					listview_renew.setAdapter(renewAdapter);
					Log.i("RCC_DEBUG"," set renewAdapter"+data_renew.size());
					break;
				case 2:
					rccAdapter = new ServerCenterAdapter(ServerCenterActivity.this,data_rcc);
					listview_rcc.setAdapter(rccAdapter);
					Log.i("RCC_DEBUG"," set rccAdapter"+data_rcc.size());
					break;
				case 3:
					delayAdapter = new ServerCenterAdapter(ServerCenterActivity.this,data_delay);
					listview_delay.setAdapter(delayAdapter);
					Log.i("RCC_DEBUG"," set delayAdapter"+data_delay.size());
					break;
				case 4:
					flowAdapter = new ServerCenterAdapter(ServerCenterActivity.this,data_flow);
					listview_flow.setAdapter(flowAdapter);
					Log.i("RCC_DEBUG"," set flowAdapter"+data_flow.size());
					break;
				default:
					break;
			}
		}
	};

	/**
	 * One instance serves each layout; both methods compare the layout argument by reference to
	 * find which page raised the event.
	 */
	private class MyListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			if(pullToRefreshLayout == renewRTRL){
				Map<String, String> data = new HashMap<String, String>();
				data.put("key", "Refresh_Renew");
				// A refresh makes the same first-page request as the initial chain, with 0 as the
				// second argument, but under a refresh key.
				apiManager.GetGoods(1,0,10,0,data,ServerCenterActivity.this);
			}
			if(pullToRefreshLayout == rccRTRL){
				Map<String, String> data = new HashMap<String, String>();
				data.put("key", "Refresh_rcc");
				apiManager.GetGoods(2,0,10,0,data,ServerCenterActivity.this);
			}
			if(pullToRefreshLayout == delayRTRL){
				Map<String, String> data = new HashMap<String, String>();
				data.put("key", "Refresh_delay");
				apiManager.GetGoods(3,0,10,0,data,ServerCenterActivity.this);
			}
			if(pullToRefreshLayout == flowRTRL){
				Map<String, String> data = new HashMap<String, String>();
				data.put("key", "Refresh_flow");
				apiManager.GetGoods(4,0,10,0,data,ServerCenterActivity.this);
			}
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			if(pullToRefreshLayout == renewRTRL){
				Map<String, String> data = new HashMap<String, String>();
				data.put("key", "LoadMore_Renew");
				// With nothing loaded there is no last id to page from, so the pull-up state ends
				// at once as a success and no request is sent.
				if(data_renew == null || data_renew.isEmpty()){
					renewRTRL.loadmoreFinish(0);
				}else{
					// Example: if the list ends with an item of id 57, this asks for type 1 with
					// 57 as the cursor, and onSuccess appends the result.
					apiManager.GetGoods(1,data_renew.get(data_renew.size()-1).getId(),10, 0, data,ServerCenterActivity.this);
				}
			}
			if(pullToRefreshLayout == rccRTRL){
				Map<String, String> data = new HashMap<String, String>();
				data.put("key", "LoadMore_rcc");
				if(data_rcc == null || data_rcc.isEmpty()){
					rccRTRL.loadmoreFinish(0);
				}else{
					apiManager.GetGoods(2,data_rcc.get(data_rcc.size()-1).getId(),10, 0, data,ServerCenterActivity.this);
				}
			}
			if(pullToRefreshLayout == delayRTRL){
				Map<String, String> data = new HashMap<String, String>();
				data.put("key", "LoadMore_delay");
				if(data_delay == null || data_delay.isEmpty()){
					delayRTRL.loadmoreFinish(0);
				}else{
					apiManager.GetGoods(3,data_delay.get(data_delay.size()-1).getId(),10, 0, data,ServerCenterActivity.this);
				}
			}
			if(pullToRefreshLayout == flowRTRL){
				Map<String, String> data = new HashMap<String, String>();
				data.put("key", "LoadMore_flow");
				if(data_flow == null || data_flow.isEmpty()){
					flowRTRL.loadmoreFinish(0);
				}else{
					apiManager.GetGoods(4,data_flow.get(data_flow.size()-1).getId(),10, 0, data,ServerCenterActivity.this);
				}
			}
		}
	}
}
