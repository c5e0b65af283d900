/*
 * Shows a paged list of goods for either a category or a brand, picked by the "type" extra, and
 * opens a detail screen for the tapped item. onCreate reads the extras, sets up the views and asks
 * for the first ten items, tagged "load". Scrolling to the bottom asks for ten more from curIndex,
 * tagged "loadMore". Both requests report back to onSuccess or onFail here, and the tag decides
 * whether showGroups is replaced or only gets items whose ids are not yet shown. The inner adapter
 * reads the outer showGroups field directly, so a replaced list shows up on the next
 * notifyDataSetChanged.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.cache.ImageLoader;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.GoodsShowcaseList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopListActivity extends Activity implements View.OnClickListener,
        IApiListener {
    private ListView mListView;
    private TextView title;
    private Button back;
    private GroupAdapter adapter;
    /**
     * Backing data for the adapter, shared by the scroll listener, onSuccess and the item click
     * handler; onSuccess may replace this reference on "load".
     */
    private List<GoodsShowcaseList> showGroups = new ArrayList<GoodsShowcaseList>();
    private String name;
    private String type;//分类/品牌
    private String id;//具体的品牌ID或者分类ID
    private ImageLoader mLoader;
    /**
     * Offset for the next "loadMore" request, kept equal to showGroups.size() after each
     * successful response.
     */
    private int curIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoplist);
        mLoader = new ImageLoader(this);
        adapter = new GroupAdapter(this, showGroups);
        Intent intent = getIntent();
        // The launching intent must carry "type", "title" and "id" extras, because trim() is
        // called on each value straight away.
        type = intent.getStringExtra("type").trim();//分类还是品牌
        name = intent.getStringExtra("title").trim();
        id = intent.getStringExtra("id").trim();

        initView();
        addListener();

        Log.i("jzhou","ShopListActivity.java...onCreate().....type = "+type+" and  id = "+id);
        // The "key" entry in extra comes back unchanged in onSuccess and tells it whether this is
        // a first page or a further page.
        if("classfication".equals(type)){
            Map<String,String> extra = new HashMap<String, String>();
            extra.put("key","load");
            BaseActivity.apiManager.goodsCategorySearch(id, 0, 10,extra, this);
        }else if("brand".equals(type)){
            Map<String,String> extra = new HashMap<String, String>();
            extra.put("key","load");
            BaseActivity.apiManager.goodsBrandSearch(id, 0, 10,extra, this);
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv2_shop);
        title = (TextView) findViewById(R.id.title);
        back = (Button) findViewById(R.id.backbtn);
        title.setText(name);
    }

    private void addListener() {
        back.setOnClickListener(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent = new Intent(ShopListActivity.this,
                        ShopContentActivity.class);

                // position indexes showGroups directly, so the click must use the same list the
                // adapter is showing.
                intent.putExtra("url", showGroups.get(position).getDetailUrl()
                        );

                intent.putExtra("title", showGroups.get(position).getTitle());
                startActivity(intent);
            }

        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动到底部时加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Fires only once scrolling stops with the final row visible. Each such stop
                    // sends another request from the same curIndex until a response moves it on,
                    // which is why onSuccess filters out ids already shown.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            if("classfication".equals(type)){
                                Map<String,String> extra = new HashMap<String, String>();
                                extra.put("key","loadMore");
                                BaseActivity.apiManager.goodsCategorySearch(id, curIndex, 10,extra, ShopListActivity.this);
                            }else if("brand".equals(type)){
                                Map<String,String> extra = new HashMap<String, String>();
                                extra.put("key","loadMore");
                                BaseActivity.apiManager.goodsBrandSearch(id, curIndex, 10,extra, ShopListActivity.this);
                            }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }

        });
    }

    /**
     * Reads showGroups from the enclosing activity instead of the list passed to the constructor,
     * so it always follows the activity's current list.
     */
    class GroupAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public GroupAdapter(Context context, List<GoodsShowcaseList> mShowCaseList) {
            this.mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);

        }

        @Override
        public int getCount() {
            return showGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return showGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the id; no stable ids are given.
            return position;
        }

        /**
         * Caches the row's child views in the row's tag so a recycled row skips the findViewById
         * lookups.
         */
        class ViewHolder {
            TextView smTextView1;
            TextView smTextView2;
            TextView smTextView3;
            ImageView smImageView1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // A null convertView means there is no recycled row to reuse, so a new row is inflated
            // and its holder is filled in.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mLayoutInflater
                        .inflate(R.layout.shopmail_list_item, null);
                convertView.setTag(mViewHolder);

                mViewHolder.smTextView1 = (TextView) convertView
                        .findViewById(R.id.sm_tv1);
                mViewHolder.smTextView2 = (TextView) convertView
                        .findViewById(R.id.sm_tv2);
                mViewHolder.smTextView3 = (TextView) convertView
                        .findViewById(R.id.sm_tv3);
                mViewHolder.smImageView1 = (ImageView) convertView
                        .findViewById(R.id.sm_iv1);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();

            }

            mViewHolder.smTextView1.setText(showGroups.get(position).getTitle());
            mViewHolder.smTextView2.setText(showGroups.get(position)
                    .getDescription());
            mViewHolder.smTextView3.setText(showGroups.get(position).getPrice());
            // Every ".jpg" in the URL becomes "_153-112.jpg". For example "x/a.jpg" turns into
            // "x/a_153-112.jpg", and a URL without ".jpg" is passed on unchanged.
            String imagePath = showGroups.get(position).getThumbUrl()
                    .replace(".jpg", "_153-112.jpg");
            mLoader.DisplayImage(imagePath, mViewHolder.smImageView1, false);

            return convertView;
        }
    }

    /**
     * A null obj counts as "no data" whatever the key, and a key other than "load" or "loadMore"
     * changes nothing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Map extra, Object obj) {
         if (obj != null) {
             List<GoodsShowcaseList> list = new ArrayList<GoodsShowcaseList>();
             // A first page replaces the whole list and does not merge with it, so any earlier
             // rows are dropped.
             if("load".equals(extra.get("key"))){
                 showGroups = (List<GoodsShowcaseList>) obj;
                 curIndex = showGroups.size();
                 adapter.notifyDataSetChanged();
             }else if("loadMore".equals(extra.get("key"))){
                 list =  (List<GoodsShowcaseList>) obj;
                 // 只保留尚未显示的商品
                 List<GoodsShowcaseList> newlist = new ArrayList<GoodsShowcaseList>();
                 // Each new item is compared with every shown item, and it is kept only when no
                 // shown item has the same getId() value.
                 for (int i = 0; i < list.size(); i++) {
                     int count = 0;
                     for (int j = 0; j < showGroups.size(); j++) {
                         if (list.get(i).getId() == showGroups.get(j).getId()) {
                             count++;
                         }
                     }
                     if (count == 0) {
                         newlist.add(list.get(i));
                     }
                 }
                 if (newlist.size() != 0) {
                     // New items go to the end of the list. Example: 10 shown, the
                     // next page brings 10 of which 3 are already shown, so 7 are appended at the
                     // bottom and curIndex becomes 17.
                     showGroups.addAll(newlist);
                 }
                  // The adapter is notified even when nothing was added, and curIndex is set again
                  // from the list size. With no new items it stays where it was, so the next
                  // scroll to the bottom asks for the same page.
                  adapter.notifyDataSetChanged();
                  curIndex = showGroups.size();
             }
         } else {
             // Shows a short toast saying the server has no data.
             Toast.makeText(this, "服务器端没有数据", Toast.LENGTH_SHORT).show();
         }
    }

    /**
     * Any API failure, on the first page or a later one, only shows the same "no data" toast and
     * leaves the list and curIndex unchanged.
     */
    @Override
    public void onFail(Map extra, ApiException e) {
        Toast.makeText(this, "服务器端没有数据", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backbtn:
                finish();
                // Called right after finish() so that this closing of the screen plays the
                // right_in and right_out animations.
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            default:
                break;
        }
    }

}
