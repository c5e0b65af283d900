/*
 * Shows a list of car brands, fetched once when the screen is created, grouped under sticky letter
 * headers, with a side bar of letters for jumping through the list. onCreate looks up the views
 * and sets the listeners, then requests the brands with this activity as listener. onSuccess hides
 * the loading view and fills SourceDateList and a parallel dataList of first letters; the adapter
 * and alphaIndexer both read these two lists. Tapping a row passes that brand's name and id to
 * CarSeriesActivity and closes this screen, while the back button goes to
 * InsuranceAccountNewActivity.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.BrandBaseAdapter;
import com.lordavo.dika.pojo.CarBrand;
import com.lordavo.dika.ui.view.SideBar;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 汽车品牌数据
 */
public class CarBrandActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,SideBar.OnTouchingLetterChangedListener,IApiListener {
	
	private TextView tvback;
	private StickyListHeadersListView mStickyList;
	private SideBar sideBar;
	private BrandBaseAdapter mAdapter;
	private TextView show;
	/**
	 * First letter of each brand, at the same index as SourceDateList; it stays null until a
	 * non-empty result arrives.
	 */
	private ArrayList<String> dataList;
	private List<CarBrand> SourceDateList;
	private View ProgressBar;
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_brand);
		
		initView();
		addListener();
		// The request has no parameters; its answer comes back through onSuccess or onFail of this
		// listener, and both hide the loading view.
		apiManager.GetCarBrandList(null, this);
	}
	
	private void initView(){
		tvback = (TextView)findViewById(R.id.backBtn);
		mStickyList = (StickyListHeadersListView)findViewById(R.id.brandlist);
		sideBar = (SideBar)findViewById(R.id.sidrbar);
		show = (TextView) findViewById(R.id.letter);
		ProgressBar = (View)findViewById(R.id.loading);
	}
	
	private void addListener(){
		tvback.setOnClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(this);
		mStickyList.setOnItemClickListener(this);
	}
	
	public void onClick(View view) {
		if (view.getId()==R.id.backBtn) {
			start(InsuranceAccountNewActivity.class);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle b = new Bundle();  
        // The click position is used directly as an index into SourceDateList, the same list, in
        // the same order, that the adapter was given.
        b.putString("brand", SourceDateList.get(position).getBrandName());  
        b.putInt("brandId", SourceDateList.get(position).getBrandId());
        Intent intent = new Intent(this, CarSeriesActivity.class);
        intent.putExtras(b);  
        startActivity(intent);  
        // Finishing here removes the brand list from the back stack, so leaving the series screen
        // does not return to it.
        finish(); 
		
	}
	
	public void onTouchingLetterChanged(String s) {
		// The "".equals test also accepts null, so null and empty letters are both ignored before
		// s is used below.
		if("".equals(s)||s==null){
			return;
		}
		show.setVisibility(View.VISIBLE);
		show.setText(s);
		// Each touch schedules its own hide 1500 ms later, and earlier pending hides are not
		// cancelled.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				show.setVisibility(View.GONE);
			}
		}, 1500);
		
		int p = alphaIndexer(s);
		// A match on row 0 also returns 0, which is the no-match value, so row 0 is checked
		// directly; with no match the list stays where it is.
		if (p > 0 || (dataList != null && !dataList.isEmpty()
				&& s.equals(dataList.get(0).toString().trim()))) {
			mStickyList.setSelection(p);
		}
	}

	/**
	 * Returns the first index whose trimmed letter equals s exactly (case-sensitive), skipping
	 * blank entries, or 0 when nothing matches or no data has arrived; for letters A, A, B, the
	 * letter B gives 2 and C gives 0.
	 */
	public int alphaIndexer(String s) {
		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				String sortStr = dataList.get(i).toString().trim();
				if("".equals(sortStr)||sortStr==null){
					continue;
				}
				else{
					if (sortStr.equals(s)) {
						return i;
					} 
				}
			}
		}
		return 0;
	}
	
	private void start(Class<?> c) {
		final Intent intent = new Intent(this, c);
		// REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
		// stacking a new one; this screen is then finished and slides out.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void onSuccess(Map requestMap, Object result) {
		ProgressBar.setVisibility(View.GONE);
		if(result != null){
			// An empty list leaves dataList and the adapter unset, so the list stays blank and
			// letter touches do nothing: alphaIndexer returns 0 and the row-0 test fails on the
			// null dataList.
			SourceDateList = (ArrayList<CarBrand>)result;
			if(SourceDateList.size() > 0){
				dataList = new ArrayList<String>();
				for(int i = 0;i < SourceDateList.size();i++){
					dataList.add(SourceDateList.get(i).getBeginLetter());
				}
				mAdapter = new BrandBaseAdapter(this, dataList , SourceDateList);
				mStickyList.setAdapter(mAdapter);
			}
		}
	}

	public void onFail(Map requestMap, ApiException ex) {
		// On failure only the loading view is hidden; the list stays empty and no message is
		// shown.
		ProgressBar.setVisibility(View.GONE);
	}

}
