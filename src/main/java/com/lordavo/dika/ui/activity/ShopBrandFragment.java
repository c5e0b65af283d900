/*
 * Fragment that lists goods brands as a two-level expandable list: each group is a GoodsParent
 * shown with an icon and a name, and each child shows only a name. onCreateView inflates the
 * layout, looks up the views, creates the image loader, attaches listeners, requests the brands
 * with this fragment as listener, and then installs the adapter. The adapter reads the groups
 * field on every call, so onSuccess only has to replace that list and notify. Tapping a child
 * opens ShopListActivity with type "brand" plus the child's id and name, and the back button
 * returns to HomeActivity.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.cache.ImageLoader;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.GoodsParent;

import java.util.ArrayList;
import java.util.Map;

public class ShopBrandFragment extends Fragment implements View.OnClickListener, IApiListener {

	private View shopbrandView;
	private Button btBackHome;
	private ExpandableListView listView;
	private ExpandableListAdapter adapter;
	/**
	 * Starts empty, so the list shows zero groups until the brand response replaces it.
	 */
	private ArrayList<GoodsParent> groups = new ArrayList<GoodsParent>();
	/**
	 * Last tapped group and child positions, written by the child-click handler; -1 means nothing
	 * has been tapped yet.
	 */
	private int child_groupId = -1;
	private int child_childId = -1;
	private ImageLoader mLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shopbrandView = inflater.inflate(R.layout.shopbrand, container, false);
		initView();
		// The loader must exist before the adapter builds group rows, because getGroupView uses it
		// for every icon.
		mLoader = new ImageLoader(getActivity());
		addListener();
		// Runs asynchronously from this point; the brand list reaches the adapter through
		// onSuccess.
		BaseActivity.apiManager.getGoodsBrands(null, this);
		SetAdapter();
		return shopbrandView;
	}

	private void initView() {
		btBackHome = (Button) shopbrandView
				.findViewById(R.id.equipmentinfo_backHome);
		listView = (ExpandableListView) shopbrandView.findViewById(R.id.sc_lv);
	}

	private void addListener() {
		btBackHome.setOnClickListener(this);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				child_groupId = groupPosition;
				child_childId = childPosition;
				Intent intent = new Intent(getActivity(),ShopListActivity.class);
				intent.putExtra("type","brand");
				Log.i("shoplog","ShopBrandFragment.java.....onChildClick()....id = "+groups.get(groupPosition).getChildList().get(childPosition).getId());
				// Appending "" turns the id into a String extra; for example, id 12 is sent as
				// "12".
				intent.putExtra("id", groups.get(groupPosition).getChildList().get(childPosition).getId()+"");
				intent.putExtra("title", groups.get(groupPosition).getChildList().get(childPosition).getName());
				startActivity(intent);
				((BaseExpandableListAdapter)adapter).notifyDataSetChanged();
				// Returning false reports the click as not handled by this listener.
				return false;
			}
		});
	}
	
	private void SetAdapter() {
		// A null indicator removes the default expand arrow, so the group row layout shows only
		// the icon and title.
		listView.setGroupIndicator(null);
		adapter = new ExpandableAdapter();
		listView.setAdapter((android.widget.ExpandableListAdapter) adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.equipmentinfo_backHome) {
			start(HomeActivity.class);
			// Called right after startActivity so that this transition uses the slide animations.
			getActivity().overridePendingTransition(R.anim.right_in,
					R.anim.right_out);
		}
	}

	private void start(Class<?> clazz) {
		Intent intent = new Intent(getActivity(), clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onSuccess(Map params, Object data) {
		if (data != null) {
			// The whole list reference is replaced rather than copied into, and the notify makes
			// the adapter read the new groups.
			groups = (ArrayList<GoodsParent>) data;
			 ((BaseExpandableListAdapter)adapter).notifyDataSetChanged();
		} else if (getActivity() != null) {
			Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFail(Map params, ApiException ex) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Adapter that reads the fragment's groups list live, so its counts and rows always match the
	 * current list.
	 */
	private class ExpandableAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Returns only the group name, while getChild returns the whole child object.
			return groups.get(groupPosition).getName();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groups.get(groupPosition).getChildList().size();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groups.get(groupPosition).getChildList().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// The child id is only its index inside the group, so the first child of every group
			// has id 0.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A new row is inflated on each call instead of reusing convertView.
			convertView = View.inflate(getActivity(),R.layout.selfhelp_list_item, null);
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			mLoader.DisplayImage(groups.get(groupPosition).getIconUrl(), img,
					false);
			TextView tv = (TextView) convertView.findViewById(R.id.title);
			tv.setText(groups.get(groupPosition).getName());
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			convertView = View.inflate(getActivity(),R.layout.shopclassfication_list_item, null);
			TextView tv_title = (TextView) convertView.findViewById(R.id.sc_tv1);
			tv_title.setText(groups.get(groupPosition).getChildList().get(childPosition).getName());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children must be selectable, or the child-click listener that opens the shop list
			// would not be called.
			return true;
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
