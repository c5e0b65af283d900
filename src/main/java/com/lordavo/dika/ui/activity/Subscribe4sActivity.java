/*
 * Lists the user's appointments and leads either to one appointment's details or to the booking
 * form. Each onResume asks apiManager for the items with this activity as listener. onSuccess
 * stores the returned list in the outer field and binds a fresh SubscribeAdapter, which reads that
 * outer field and not its own. Tapping a row passes that row's SubscribeInfo to
 * SubscribeDetailActivity as the "info" extra.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.SubscribeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class Subscribe4sActivity extends Activity implements View.OnClickListener, IApiListener {

	private ListView appointmentList;
	private Button backBtn, createOrder;
	/**
	 * Set only in onSuccess and null until the first successful fetch; the adapter counts a null
	 * list as zero rows.
	 */
	private ArrayList<SubscribeInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_4s);
		initView();
		addListener();
	}

	private void initView() {
		backBtn = (Button) super.findViewById(R.id.backHome_4s);
		createOrder = (Button) super.findViewById(R.id.createorder);
		appointmentList = (ListView) super.findViewById(R.id.appointments);

	}

	private void addListener() {
		backBtn.setOnClickListener(this);
		createOrder.setOnClickListener(this);
		appointmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView,
									View view, int i, long l) {
				Intent intent = new Intent(Subscribe4sActivity.this, SubscribeDetailActivity.class);
				// Rows appear only after onSuccess has filled list, so position i indexes the same
				// list the adapter shows.
				intent.putExtra("info", (Serializable) list.get(i));
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onResume() {
		// Fetches again each time the screen returns, so bookings made or deleted on other screens
		// show up; tags are null because onSuccess does not read them.
		BaseActivity.apiManager.getSubscribeItems(null,this);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backHome_4s:
				Intent back = new Intent(Subscribe4sActivity.this, Car4sActivity.class);
				// CLEAR_TOP reuses an existing Car4sActivity in the task and drops the screens
				// above it.
				back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(back);
				break;
			case R.id.createorder:
				Intent i = new Intent(Subscribe4sActivity.this, SubscribeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				break;
		}

	}

	/**
	 * Works like the button cases, but also finishes this screen.
	 */
	private void start(Class<?> activity){
		Intent i = new Intent(Subscribe4sActivity.this, activity);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
	
	class SubscribeAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<SubscribeInfo> mlist;

		public SubscribeAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		/**
		 * Re-creates the inflater from the given context and redraws every row from list.
		 */
		public void refush(Context context) {
			this.mInflater = LayoutInflater.from(context);
			notifyDataSetChanged();
		}

		public int getCount() {
			if(list!=null){
				return list.size();
			}
			return 0;
		}

		public Object getItem(int i) {
			if(list!=null){
				return list.get(i);
			}
			return null;
		}

		public long getItemId(int i) {
			return i;
		}

		/**
		 * Row views are recycled: one is inflated only when convertView is null, and its Holder
		 * rides in the view's tag so reused rows skip findViewById.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (null == convertView) {
				holder = new Holder();
				convertView = mInflater.inflate(R.layout.subscribe_item, null);
				holder.bookAt = (TextView) convertView.findViewById(R.id.bookat);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.bookAt.setText(list.get(position).getBookAt());
			holder.content.setText(list.get(position).getContent());
			return convertView;
		}
	}

	static class Holder {
		TextView bookAt, content;
	}

	@Override
	public void onSuccess(Map tags, Object result) {
		if (result != null) {
			// Replaces the previous list wholesale; a null result keeps the old list and its rows.
			list = (ArrayList<SubscribeInfo>) result;
			SubscribeAdapter adapter = new SubscribeAdapter(this);
			appointmentList.setAdapter(adapter);
			adapter.refush(this);
		}
	}

	/**
	 * A failed fetch changes nothing, and the screen keeps what it already showed.
	 */
	@Override
	public void onFail(Map tags, ApiException e) {

	}
}
