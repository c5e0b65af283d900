/*
 * Shows a shop screen with an auto-scrolling banner pager, a timeline goods list, and a keyword
 * search list that takes their place while searching. Each server request carries a map whose
 * "key" entry names its purpose, and onSuccess dispatches on that key: the plain keys replace a
 * whole list, and the "_loadMore" keys merge new items in and stop the pull indicator.
 * Pull-to-refresh and load-more choose the timeline or the search request by which list is
 * visible, and use the current list size as the paging offset. A Timer drives the banner by
 * posting to viewHandler; onResume starts it, and onPause and onDestroy cancel it.
 */
package com.lordavo.dika.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.cache.ImageLoader;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.GoodsShowcaseList;
import com.lordavo.dika.ui.view.XListView;
import com.lordavo.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ShopMailFragment extends Fragment implements View.OnClickListener, IApiListener,XListView.IXListViewListener  {
	private View shopMailView;
    private EditText address;
	private TextView tv2_shop;
    private XListView tejiListView;
	private XListView searchlist;
	private Button btBackHome;
	private ViewPager fabuListView;
	private ImageView search;
	private LinearLayout layout_search;
	private TextView cancel;
	private ArrayList<View> mViews;
	private MyPagerAdapter pageadapter;
    private LinearLayout lvPicIndicator;
    private SearchAdapter searchAdapter;
	/**
	 * Paging offset for the next timeline load-more. It is kept equal to showGroups.size(), so
	 * with 10 items shown the next request asks for offset 10.
	 */
	private int curIndex = 0;
	/**
	 * Same paging offset as curIndex, but for the search list; it tracks searchGroups.size().
	 */
	private int cursearchIndex = 0;
	private ImageLoader mLoader;
	private GroupAdapter adapter;
	/**
	 * GroupAdapter reads this field directly rather than a copy, so when onSuccess assigns a new
	 * list here, the next notifyDataSetChanged shows it.
	 */
	private List<GoodsShowcaseList> showGroups=new ArrayList<GoodsShowcaseList>();
	private Handler mHandler;
	private List<GoodsShowcaseList> searchGroups=new ArrayList<GoodsShowcaseList>();
	/**
	 * Last text typed in the search box. onRefresh and onLoadMore reuse it to repeat or extend the
	 * search.
	 */
	private String keyword;
    /**
     * Read by the timer task on each tick. When false, the tick is skipped, so the banner holds
     * still while a finger is on it.
     */
    private boolean isContinue = true;
    /**
     * Milliseconds before the first automatic page turn: 5 * 1000 = 5000.
     */
    private long delay = 5 * 1000l;
    /**
     * Milliseconds between later automatic page turns, also 5000.
     */
    private long period = 5 * 1000l;
    private Timer timer = null;
	private FrameLayout page;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("shopMail" , "onCreate");
		// The views looked up in initView come from this layout, so the inflate must happen before
		// initView and addListener run.
		shopMailView = inflater.inflate(R.layout.shopmail, container, false);
		mLoader = new ImageLoader(getActivity());
		// Both adapters are built before addListener, which attaches them to their lists.
		adapter = new GroupAdapter(getActivity(), showGroups);
		searchAdapter = new SearchAdapter(getActivity(), searchGroups);
		mHandler=new Handler();
		initView();
        addListener();
        Map<String,Object> map = new HashMap<String,Object>();
		map.put("key","TimeLine");
        // First page of the timeline: offset 0, 10 items. It is tagged "TimeLine", so its response
        // replaces showGroups as a whole instead of being merged.
        BaseActivity.apiManager.getGoodsTimeLineList(0, 10, map, this);
		return shopMailView;
	}
	
	private void initView(){
		Log.i("shopMail" , "initView");
        btBackHome = (Button) shopMailView.findViewById(R.id.equipmentinfo_backHome);
        fabuListView = (ViewPager) shopMailView.findViewById(R.id.lv1_shop);
        tejiListView = (XListView) shopMailView.findViewById(R.id.lv2_shop);
        // Turns on the pull-up footer, so scrolling to the end calls onLoadMore on this fragment.
        tejiListView.setPullLoadEnable(true);
        searchlist = (XListView) shopMailView.findViewById(R.id.lv2_search);
        searchlist.setPullLoadEnable(true);
		search = (ImageView) shopMailView.findViewById(R.id.search);
		cancel = (TextView) shopMailView.findViewById(R.id.cancel);
		layout_search = (LinearLayout) shopMailView.findViewById(R.id.layout_search);
		page = (FrameLayout) shopMailView.findViewById(R.id.page);
        lvPicIndicator = (LinearLayout) shopMailView.findViewById(R.id.viewGroup);
        mViews = new ArrayList<View>();
        tv2_shop = (TextView) shopMailView.findViewById(R.id.tv2_shop);
        address = (EditText) shopMailView.findViewById(R.id.search_address);
    }
	
	private void addListener(){
        Log.i("shopMail" , "addListener");
		// Both lists share this fragment as their pull listener. onRefresh and onLoadMore tell
		// them apart by checking which one is visible.
		tejiListView.setXListViewListener(this);
        searchlist.setXListViewListener(this);
        btBackHome.setOnClickListener(this);
		search.setOnClickListener(this);
		cancel.setOnClickListener(this);
		address.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged( CharSequence s, int arg1, int arg2,  int arg3) {

            }
			@Override
			public void beforeTextChanged( CharSequence s, int arg1, int arg2,  int arg3) {

            }
			@Override
			public void afterTextChanged( Editable s) {
				keyword = s.toString();
				if (StringUtil.isValid(keyword)){
                    Map<String,Object> map = new HashMap<String,Object>();
					map.put("key","keyword");
					BaseActivity.apiManager.goodsKeywordSearch(keyword, 0, 10,map,ShopMailFragment.this);
				}
			}
		});
		tejiListView.setAdapter(adapter);
		tejiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
                Log.i("dengchen" , "SHopMainFragment.java.....onItemClick()...position = " + position);
				if (showGroups == null || showGroups.size() == 0) {
					return;
				}
				// the list's header occupies position 0
				int temp = position - 1;
				Intent intent = new Intent(ShopMailFragment.this.getActivity(), ShopContentActivity.class);
				intent.putExtra("class", ShopMailFragment.class.toString());
				// For example, a tap at position 3 opens showGroups.get(2), so the detail page
				// gets that item's URL and title.
				intent.putExtra("url", showGroups.get(temp).getDetailUrl());
				intent.putExtra("title", showGroups.get(temp).getTitle());
				startActivity(intent);
			}
		});
		searchlist.setAdapter(searchAdapter);
		searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				if (searchGroups == null || searchGroups.size() == 0) {
					return;
				}
				// The search list has the same one-row header offset as the timeline list.
				int temp = position - 1;
				Intent intent = new Intent(getActivity(), ShopContentActivity.class);
				intent.putExtra("class", ShopMailFragment.class.toString());
				intent.putExtra("url", searchGroups.get(temp).getDetailUrl());
				intent.putExtra("title", searchGroups.get(temp).getTitle());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
        Log.i("shopMail" , "onClick");
		switch (v.getId()) {
		case R.id.search:
			// Shows the search box and search list, and hides the banner and the timeline.
			showView(true);
            Log.i("shopMail" , "search");
			break;
		case R.id.cancel:
			showView(false);
            Log.i("shopMail" , "cancel");
			break;
        case R.id.equipmentinfo_backHome:
            // For overridePendingTransition to apply its slide animation to this switch, it has to
            // be called right after startActivity, which happens inside start.
            start(HomeActivity.class);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
            break;
		}
	}
	
	/**
	 * Switches between two modes. The visibility of tejiListView set here is what onRefresh,
	 * onLoadMore and onLoad later read to decide which list they act on.
	 */
	private void showView(boolean visible){
        Log.i("shopMail" , "showView " + visible);
		if (visible) {
            layout_search.setVisibility(View.VISIBLE);
            searchlist.setVisibility(View.VISIBLE);
            page.setVisibility(View.GONE);
            tv2_shop.setVisibility(View.GONE);
            tejiListView.setVisibility(View.GONE);
        } else {
            layout_search.setVisibility(View.GONE);
            searchlist.setVisibility(View.GONE);
            // Emptying the box fires the TextWatcher, which also sets keyword to the empty string.
            address.setText("");
            page.setVisibility(View.VISIBLE);
            tv2_shop.setVisibility(View.VISIBLE);
            tejiListView.setVisibility(View.VISIBLE);
        }
	}

	 private void start(Class<?> t) {
	    	Intent i = new Intent(getActivity(), t);
	    	// With CLEAR_TOP, an existing instance of the target activity in the back stack is
	    	// brought forward, and the activities above it are finished.
	    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(i);
	    }

	@Override
	public void onSuccess(Map request, Object data) {
		if (data != null) {
            Log.i("shopMail" , "onSuccess.." + request.get("key"));
			List<GoodsShowcaseList> temp = new ArrayList<GoodsShowcaseList>();
            if ("TimeLine".equals(request.get("key"))) {
                // The full load replaces the list reference instead of copying into it, and then
                // resets the offset to the new size.
                showGroups = (List<GoodsShowcaseList>) data;
                curIndex = showGroups.size();
                adapter.notifyDataSetChanged();
            } else if ("keyword".equals(request.get("key"))) {
                searchGroups = (List<GoodsShowcaseList>) data;
                cursearchIndex = searchGroups.size();
                searchAdapter.notifyDataSetChanged();
            } else if ("TimeLine_loadMore".equals(request.get("key"))) {
                // A new item is kept only if no shown item has the same id. New items are not
                // compared with each other. On refresh the survivors go to the top of the list,
                // on load-more to the bottom.
                List<GoodsShowcaseList> list = (List<GoodsShowcaseList>) data;
                // keep only the items whose id is not shown yet
                List<GoodsShowcaseList> result = new ArrayList<GoodsShowcaseList>();
                for (int i = 0; i < list.size(); i++) {
                    int temp_i = 0;
                    for (int j = 0; j < showGroups.size(); j++) {
                        // For example, if the shown ids are 1, 2, 3 and the response ids are 3, 4,
                        // 4, then result holds 4 and 4. A refresh gives 4, 4, 1, 2, 3, and a
                        // load-more gives 1, 2, 3, 4, 4.
                        if (list.get(i).getId() == showGroups.get(j).getId()) {
                            temp_i++;
                        }
                    }
                    if (temp_i == 0) {
                        result.add(list.get(i));
                    }
                }
                if (result.size() != 0) {
                    showGroups.addAll(request.containsKey("refresh") ? 0 : showGroups.size(), result);
                }
                adapter.notifyDataSetChanged();
                // The offset is updated after the merge, so the next load-more starts past every
                // item now shown, refreshed ones included.
                curIndex = showGroups.size();
                Log.i("dengchen" , "ShopMailFragment.java....onSuccess()....out");
                // Stops the pull header and footer of the list that is visible now.
                onLoad();
            } else if ("keyword_loadMore".equals(request.get("key"))) {
                // Same merge as the timeline branch, applied to searchGroups and cursearchIndex.
                List<GoodsShowcaseList> temp1 = (List<GoodsShowcaseList>) data;
                List<GoodsShowcaseList> result1 = new ArrayList<GoodsShowcaseList>();
                for (int i = 0; i < temp1.size(); i++) {
                    Log.i("dengchen" , "ShopMailFragment.java...onSuccess()....." +
                            "group.id = " + temp1.get(i).getId());
                    int temp_i = 0;
                    for (int j = 0; j < searchGroups.size(); j++) {
                        if (temp1.get(i).getId() == searchGroups.get(j).getId()) {
                            Log.i("dengchen" , "ShopMailFragment.java...onSuccess()....." +
                                    "group.id = " + searchGroups.get(j).getId());
                            temp_i++;
                        }
                    }
                    if (temp_i == 0) {
                        result1.add(temp1.get(i));
                    }
                }
                if (result1.size() != 0) {
                    searchGroups.addAll(request.containsKey("refresh") ? 0 : searchGroups.size(), result1);
                }
                cursearchIndex = searchGroups.size();
                searchAdapter.notifyDataSetChanged();
                Log.i("dengchen" , "ShopMailFragment.java....onSuccess()....out");
                onLoad();
            }
		} else {
            // With no data, only the load-more tags need the indicator stopped, because the
            // first-load tags never started it. Every tag still shows the no-data toast.
            if ("TimeLine_loadMore".equals(request.get("key"))) {
                Log.i("dengchen" , "ShopMailFragment.java....onSuccess()....out");
                onLoad();
            } else if ("keyword_loadMore".equals(request.get("key"))) {
                Log.i("dengchen" , "ShopMailFragment.java....onSuccess()....out");
                onLoad();
            }
			// The response can arrive after the fragment has left its activity. In that case
			// getActivity() is null and the toast is skipped.
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFail(Map request, ApiException e) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
		}
		// This stops the indicator for every failed request, whatever its tag.
		onLoad();
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // The banner pages and indicator dots are built only on the first resume. After that, each
        // resume only restarts the timer.
        if (mViews.size() == 0) {
            int numofimg = 3;
            for (int i = 0; i < numofimg; i++) {
                // These 30-by-30 weighted params, passed to addView, are the ones the dot ends up
                // with; they replace the wrap-content params set just before.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30,
                        30, 1.0f);
                ImageView imageView = new ImageView(this.getActivity());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // The first dot starts focused, to match page 300, which the pager starts on (300
                // % 3 = 0).
                if (i == 0) {
                    imageView.setImageResource(R.drawable.home_focused);
                } else {
                    imageView.setImageResource(R.drawable.home_normal);
                }
                lvPicIndicator.addView(imageView, layoutParams);

                View temp2 = new View(this.getActivity());

                LayoutInflater inflater = this.getActivity().getLayoutInflater();

                // Each banner page is inflated from news_list_top, and only its image is shown.
                temp2 = inflater.inflate(R.layout.news_list_top, null);

                TextView tv = new TextView(this.getActivity());

                tv = (TextView) temp2.findViewById(R.id.textView1);
                tv.setVisibility(View.GONE);

                ImageView iv = new ImageView(this.getActivity());

                iv = (ImageView) temp2.findViewById(R.id.imageView1);

                Resources res = getResources();

				// This looks up drawables toutiao1 to toutiao3 by name. getIdentifier returns 0
				// when no such drawable exists.
				int picID = res.getIdentifier("toutiao" + (i + 1), "drawable",
						getActivity().getPackageName());
				iv.setImageResource(picID);

				mViews.add(temp2);
			}

			if (mViews.size() == 0) {

			} else {
				pageadapter = new MyPagerAdapter(mViews);
				fabuListView.setAdapter(pageadapter);
				// start far from position 0 so the pager can scroll both ways
				fabuListView.setCurrentItem(100 * mViews.size());
				fabuListView.setOnPageChangeListener(new MyPagerOnPageChangeListener());
				// Touching the pager pauses the automatic turns. Releasing it restarts the timer,
				// so the next turn comes a full delay after the finger lifts. Returning false lets
				// the pager still handle the swipe.
				fabuListView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_MOVE: {
							isContinue = false;
							break;
						}
						case MotionEvent.ACTION_UP: {
							isContinue = true;
							startTimer(delay, period);
							break;
						}
						default: {
							isContinue = true;
							startTimer(delay, period);
							break;
						}
						}
						return false;
					}
				});
			}
		}
		// This runs on every resume, because onPause cancels the timer.
		if (mViews.size() != 0) {
			this.isContinue = true;
			startTimer(this.delay, this.period);
		}

	}

    @Override
    public void onPause() {
        // The flag is cleared before the timer is cancelled, so a task that is already running
        // skips its page turn.
        isContinue = false;
        cancelTimer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        isContinue = false;
        cancelTimer();
        super.onDestroy();
    }

	private void startTimer(long delay, long period) {
		// Cancelling first keeps at most one timer alive, even when the touch listener restarts it
		// many times.
		cancelTimer();
		this.timer = new Timer();
		this.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// This runs on the timer's own thread, so the page turn is handed to viewHandler
				// as message 1 instead of touching the pager here.
				if (isContinue) {
					Message msg = viewHandler.obtainMessage();
					msg.what = 1;
					viewHandler.sendMessage(msg);
				}
			}
		}, delay, period);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Handles message 1 by moving the pager forward one page. Because the adapter's count is huge,
	 * position + 1 never runs out, and the modulo in the adapter wraps the content.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage( Message msg) {
			switch (msg.what) {
			case 1: {
				int position = fabuListView.getCurrentItem();
				fabuListView.setCurrentItem(position + 1);
			}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Turns three views into an endless carousel by reporting a huge count and mapping each
	 * position onto the list with a modulo.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;

		}

		@Override
		public void destroyItem( View arg0,  int arg1,  Object arg2) {
			if (arg1 >= mListViews.size()) {
				int k = arg1 % mListViews.size();
				return;
			}
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE pages make the carousel look endless in both directions from the
			// middle starting page.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem( View arg0,  int arg1) {
			try {
				((ViewPager) arg0).addView(mListViews.get(arg1 % mListViews.size()), 0);

			} catch (Exception e) {
			}
			// For example, position 301 maps to 301 % 3 = 1, the second banner view.
			return mListViews.get(arg1 % mListViews.size());

		}

		@Override
		public boolean isViewFromObject( View arg0,  Object arg1) {
			// instantiateItem returns the view itself as the key, so comparing identities is
			// enough here.
			return arg0 == arg1;
		}

		@Override
		public void restoreState( Parcelable arg0,  ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across recreation.
			return null;
		}

		@Override
		public void startUpdate( View arg0) {
		}
	}

	/**
	 * Keeps the indicator dots in step with the carousel by focusing the dot at the page position
	 * modulo the number of dots.
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected( int position) {
            // For example, with 3 dots, page 301 gives 301 % 3 = 1, so only the second dot is
            // drawn as focused.
            int selectItems = position % lvPicIndicator.getChildCount();
            Log.i("zj", "position=" + position);
            for (int i = 0; i < lvPicIndicator.getChildCount(); i++) {
                if (i == selectItems) {
                    ((ImageView) lvPicIndicator.getChildAt(i)).setImageResource(R.drawable.home_focused);
                } else {
                    ((ImageView) lvPicIndicator.getChildAt(i)).setImageResource(R.drawable.home_normal);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged( int arg0) {
        }

        @Override
        public void onPageScrolled( int arg0,  float arg1,  int arg2) {
        }
    }
	
	/**
	 * Binds showGroups to the timeline list. It always reads the fragment field, so it follows any
	 * reassignment made in onSuccess.
	 */
	class GroupAdapter extends BaseAdapter {
		private Context mContext;

		private LayoutInflater mLayoutInflater;
		public GroupAdapter(Context context, List<GoodsShowcaseList> groups) {
			mContext = context;
			mLayoutInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			return showGroups.size();
		}

		public Object getItem( int i) {
			return showGroups.get(i);
		}

		/**
		 * Row ids are just positions, because the list rows are not tracked by item id.
		 */
		public long getItemId( int position) {
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent) {
            Log.i("shopMail" , "getView showGroups");
            Log.i("shopMail" , "position = " + position);
			ViewHolder viewHolder  = null;
		    LayoutInflater inflater = mLayoutInflater;
			// A new row view gets its child views looked up once and kept in its tag. A recycled
			// row reuses that holder, which saves the findViewById calls.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.shopmail_list_item, null);
				convertView.setTag(viewHolder);
	
				viewHolder.smTextView1 = (TextView) convertView.findViewById(R.id.sm_tv1);
                viewHolder.smTextView2 = (TextView) convertView.findViewById(R.id.sm_tv2);
				viewHolder.smTextView3 = (TextView) convertView.findViewById(R.id.sm_tv3);
				viewHolder.smImageView1 = (ImageView) convertView.findViewById(R.id.sm_iv1);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.smTextView1.setText(Html.fromHtml(showGroups.get(position).getTitle()));
			viewHolder.smTextView2.setText(showGroups.get(position).getDescription());
			// The description is set but then hidden, so each row shows title, price and
			// thumbnail.
			viewHolder.smTextView2.setVisibility(View.GONE);
			viewHolder.smTextView3.setText(showGroups.get(position).getPrice());
			String imageUrl = showGroups.get(position).getThumbUrl();
			// This asks for a resized thumbnail by inserting a size suffix before the extension,
			// for example "a.jpg" becomes "a_153-112.jpg". replace changes every ".jpg" in the
			// URL.
			imageUrl = imageUrl.replace(".jpg", "_153-112.jpg");
            // The final false is passed through to ImageLoader unchanged.
            mLoader.DisplayImage(imageUrl, viewHolder.smImageView1, false);
			
			return convertView;
		}

		class ViewHolder
		{
		    TextView smTextView1;
		    TextView smTextView2;
            TextView smTextView3;
		    ImageView smImageView1;
		}
	}
	
	/**
	 * The same row binding as GroupAdapter, but reading searchGroups and cursearchIndex's list, so
	 * search results look like timeline rows.
	 */
	class SearchAdapter extends BaseAdapter{

		private Context mContext;
        private LayoutInflater mLayoutInflater;
        
        public SearchAdapter(Context context, List<GoodsShowcaseList> groups) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        
        @Override
        public int getCount() {
            return searchGroups.size();
        }

        @Override
        public Object getItem( int i) {
            return searchGroups.get(i);
        }

        @Override
        public long getItemId( int i) {
            return i;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent) {
            Log.i("shopMail" , "position = " + position);
            Log.i("shopMail" , "getView searchGroups");
            ViewHolder viewHolder  = null;
            LayoutInflater inflater = mLayoutInflater;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.shopmail_list_item, null);
                convertView.setTag(viewHolder);
                viewHolder.smTextView1 = (TextView) convertView.findViewById(R.id.sm_tv1);
                viewHolder.smTextView2 = (TextView) convertView.findViewById(R.id.sm_tv2);
                viewHolder.smTextView3 = (TextView) convertView.findViewById(R.id.sm_tv3);
                viewHolder.smImageView1 = (ImageView) convertView.findViewById(R.id.sm_iv1);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Titles are parsed as HTML, so markup in the title shows as styled text instead of
            // raw tags.
            viewHolder.smTextView1.setText(Html.fromHtml(searchGroups.get(position).getTitle()));
            viewHolder.smTextView2.setText(searchGroups.get(position).getDescription());
            viewHolder.smTextView2.setVisibility(View.GONE);
            viewHolder.smTextView3.setText(searchGroups.get(position).getPrice());
            String imageUrl = searchGroups.get(position).getThumbUrl();
            imageUrl = imageUrl.replace(".jpg", "_153-112.jpg");
            mLoader.DisplayImage(imageUrl , viewHolder.smImageView1, false);

            return convertView;
        }

        class ViewHolder
        {
            TextView smTextView1;
            TextView smTextView2;
            TextView smTextView3;
            ImageView smImageView1;
        }
	}

	/**
	 * A pull-down refresh. It asks again for offset 0 with a "refresh" flag, so onSuccess places
	 * unseen items at the top instead of replacing the list.
	 */
	@Override
	public void onRefresh() {
		// A zero delay still posts the work to mHandler's queue. It runs after the list's current
		// callback returns, not inside it.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(tejiListView.getVisibility() == View.VISIBLE){
                    Map<String,Object> map = new HashMap<String,Object>();
					map.put("key","TimeLine_loadMore");
					map.put("refresh", true);
					BaseActivity.apiManager.getGoodsTimeLineList(0, 10,map, ShopMailFragment.this);
				}else{
					if (StringUtil.isValid(keyword)){
                        Map<String,Object> map = new HashMap<String,Object>();
						map.put("key","keyword_loadMore");
						map.put("refresh", true);
						BaseActivity.apiManager.goodsKeywordSearch(keyword, 0, 10,map,ShopMailFragment.this);
					}else{
						// With no search text there is nothing to request, so the indicator is
						// stopped at once.
						onLoad();
					}
					
				}
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(tejiListView.getVisibility() == View.VISIBLE){
                    Map<String,Object> map = new HashMap<String,Object>();
					map.put("key","TimeLine_loadMore");
					BaseActivity.apiManager.getGoodsTimeLineList(curIndex, 10,map, ShopMailFragment.this);
				}else{
					if (StringUtil.isValid(keyword)){
                    Map<String, Object> map = new HashMap<String, Object>();
					map.put("key","keyword_loadMore");
                    BaseActivity.apiManager.goodsKeywordSearch(keyword, cursearchIndex, 10, map, ShopMailFragment.this);
					}else{
						onLoad();
					}
				}
			}
		}, 0);
	}
	
	/**
	 * Stops both the refresh and the load-more indicators, because one method serves both
	 * gestures. The list is chosen by its visibility when this runs, not when the request was
	 * sent.
	 */
	private void onLoad(){
		if(tejiListView.getVisibility() == View.VISIBLE){
			tejiListView.stopRefresh();
			tejiListView.stopLoadMore();
			// Sets the refresh-time label on the pull header to a fixed "just now" text.
			tejiListView.setRefreshTime("刚刚");	
		}else{
			searchlist.stopRefresh();
			searchlist.stopLoadMore();
			searchlist.setRefreshTime("刚刚");
		}
	}
	
	@Override
	public void showUpdateTime() {
		
	}

}
