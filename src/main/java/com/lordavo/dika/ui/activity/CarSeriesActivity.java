/*
 * Shows the car series of one brand as a list grouped under sticky headers, with the brand coming
 * from the "brandId" and "brand" intent extras. onCreate reads the extras, sets the title and asks
 * apiManager for the series list, with this activity as listener. onSuccess hides the loading view
 * and builds one header label per series: its type name, or the brand when StringUtil rejects the
 * type name. It then installs SeriesBaseAdapter. SourceDateList and dataList stay index-aligned,
 * so row n shows series n under label n. A row tap passes brand and series name to
 * InsuranceAccountNewActivity; back returns to CarBrandActivity.
 */
package com.lordavo.dika.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.CarSeries;
import com.lordavo.util.StringUtil;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车系
 */
public class CarSeriesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IApiListener {

    /**
     * Read from the "brandId" extra and used only as the argument of the series request.
     */
    private int brandId;//上接口数据
    private String brand;
    private TextView tvback;
    private TextView tvtitle;
    /**
     * Series returned by the API. Row positions index straight into this list, so it must stay
     * aligned with dataList.
     */
    private List<CarSeries> SourceDateList;
    private StickyListHeadersListView mStickyList;
    /**
     * One header label per row, built in onSuccess in the same order as SourceDateList.
     */
    private ArrayList<String> dataList;
    /**
     * Loading indicator, hidden by both onSuccess and onFail.
     */
    private View ProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_series);

        initView();
        addListener();
        Bundle bundle = new Bundle();
        // The empty Bundle is replaced by the intent's extras. The activity must be launched with
        // extras that carry brandId and brand.
        bundle = this.getIntent().getExtras();
        brandId = bundle.getInt("brandId");
        brand = bundle.getString("brand");
        tvtitle.setText(brand);
        // The list arrives later through onSuccess, or the failure through onFail, both on this
        // activity.
        apiManager.GetCarSeriesList(brandId, null, this);
    }

    private void initView() {
        tvback = (TextView) findViewById(R.id.backBtn);
        tvtitle = (TextView) findViewById(R.id.title);
        mStickyList = (StickyListHeadersListView) findViewById(R.id.brandlist);
        ProgressBar = findViewById(R.id.loading);
    }

    private void addListener() {
        tvback.setOnClickListener(this);
        mStickyList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                start(CarBrandActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this, InsuranceAccountNewActivity.class);
        intent.putExtra("brand", brand);
        // The position indexes SourceDateList directly because each adapter row maps one-to-one to
        // a series.
        intent.putExtra("seriesName", SourceDateList.get(position).getSeriesName());
        // REORDER_TO_FRONT brings an already running InsuranceAccountNewActivity forward rather
        // than stacking a second instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        // Finishing drops this screen from the back stack once the series has been picked.
        finish();

    }

    private void start(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
        // The slide animation is applied after finish so it covers the switch back.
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

    @Override
    public void onSuccess(Map data, Object result) {
        ProgressBar.setVisibility(View.GONE);
        if (result != null) {
            // The cast expects the listener result for this request to be an ArrayList of
            // CarSeries.
            SourceDateList = (ArrayList<CarSeries>) result;
            // An empty result leaves the list without an adapter, so the screen stays blank with
            // the loading view hidden.
            if (SourceDateList.size() > 0) {
                dataList = new ArrayList<String>();
                for (int i = 0; i < SourceDateList.size(); i++) {
                    // For example, a series with an invalid type name is labelled with the brand,
                    // so all such rows share one header.
                    if (StringUtil.isInvalid(SourceDateList.get(i).getTypeName())) {
                        dataList.add(brand);
                    } else {
                        dataList.add(SourceDateList.get(i).getTypeName());
                    }
                }
                SeriesBaseAdapter adapter = new SeriesBaseAdapter(this, dataList, SourceDateList);
                mStickyList.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onFail(Map data, ApiException exception) {
        ProgressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts to the first press only, so holding the key does not start
        // navigation several times.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            start(CarBrandActivity.class);
            return false;
        }
        return false;
    }

    /**
     * Serves rows from list and header labels from dataList. As a SectionIndexer it treats every
     * row as its own section, because sectionIndices maps section i to row i.
     */
    public class SeriesBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

        private int[] sectionIndices;
        private List<CarSeries> list = null;
        private Character[] sectionsLetters;
        private LayoutInflater inflater;
        ArrayList<String> dataList;

        public SeriesBaseAdapter(Context context, ArrayList<String> dataList,
                                 List<CarSeries> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
            this.dataList = dataList;
            // Order matters here, because getStartingLetters reads the sectionIndices just built.
            sectionIndices = getSectionIndices();
            sectionsLetters = getStartingLetters();
        }

        @Override
        public int getCount() {
            // The count comes from dataList, while getView reads list at the same position, so
            // list must hold at least as many entries.
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.car_brand_item, parent, false);
            }
            getPositionForSection(getSectionForPosition(position));
            ((TextView) convertView.findViewById(R.id.text)).setText(list.get(position).getSeriesName());
            return convertView;
        }


        private int[] getSectionIndices() {
            // Identity mapping: for three rows this gives {0, 1, 2}, so each row starts a section.
            int[] sectionIndices = new int[dataList.size()];
            for (int i = 0; i < dataList.size(); i++) {
                sectionIndices[i] = i;
            }
            return sectionIndices;
        }

        private Character[] getStartingLetters() {
            Character[] letters = new Character[sectionIndices.length];
            for (int i = 0; i < sectionIndices.length; i++) {
                // The section letter is the first character of that row's header label.
                letters[i] = dataList.get(sectionIndices[i]).charAt(0);
            }
            return letters;
        }

        @Override
        public Object[] getSections() {
            return sectionsLetters;
        }

        /**
         * With identity indices this returns the position clamped into range; for example, 5 with
         * three rows gives getSectionForPosition 2, then row 2.
         */
        public int getSectionStart(int section) {
            int sectionStart = getPositionForSection(getSectionForPosition(section));
            return sectionStart;
        }

        @Override
        public long getHeaderId(int position) {
            // The header id is the first row of the run of equal labels containing this position.
            // For example, labels "SUV" and "Sedan" give different ids and separate headers.
            int start = position;
            // Trace with labels [SUV, SUV, Sedan]: position 1 steps back to 0 and returns 0, while
            // position 2 stops at once and returns 2.
            while (start > 0 && dataList.get(start - 1).equals(dataList.get(position))) {
                start--;
            }
            return start;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the last section whose start is not past the position. With identity indices
            // an in-range position maps to itself, and a negative one gives -1.
            for (int i = 0; i < sectionIndices.length; i++) {
                if (position < sectionIndices[i]) {
                    return i - 1;
                }
            }
            return sectionIndices.length - 1;
        }

        @Override
        public int getPositionForSection(int section) {
            // Out-of-range sections are clamped to the first or last section before indexing.
            if (section >= sectionIndices.length) {
                section = sectionIndices.length - 1;
            } else if (section < 0) {
                section = 0;
            }
            return sectionIndices[section];
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.header, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.text1)).setText(dataList.get(position));
            return convertView;
        }

        /**
         * Empties labels and section data but leaves list as it was, so the row count drops to
         * zero.
         */
        public void clear() {
            this.dataList = new ArrayList<String>();
            this.sectionIndices = new int[0];
            this.sectionsLetters = new Character[0];
            notifyDataSetChanged();
        }

        /**
         * Replaces the labels and rebuilds both section arrays from them before the list is
         * refreshed.
         */
        public void restore(ArrayList<String> dataList) {
            this.dataList = dataList;
            this.sectionIndices = getSectionIndices();
            this.sectionsLetters = getStartingLetters();
            notifyDataSetChanged();
        }
    }
}
