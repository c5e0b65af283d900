/*
 * Loads the over-speed records for the day passed in the launching intent, lists them, and then
 * looks up street addresses for each record's start and end points one at a time. onCreate asks
 * the API for the records, and onSuccess stores them in list and posts UpdateList to the handler.
 * The handler installs the adapter and calls ReverseCode, which converts the coordinates and
 * requests the first address. After that, each reverse-geocode result posts ReverseCodeDone, and
 * the handler sends the next request, alternating start and end. The fields start, tag, ListPos
 * and addr carry this chain's state, and the adapter reads addr to fill in the address columns.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.UBIOverSpeedData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超速详细页
 */
public class UBIOverSpeedActivity extends BaseActivity implements View.OnClickListener,
        IApiListener, OnGetGeoCoderResultListener {
    private TextView txtback;
    private ListView listOverSpeed;
    private OverSpeedAdapter adapter;
    /**
     * Message codes for the handler: UpdateList installs a freshly loaded list and ReverseCodeDone
     * asks for the next address lookup.
     */
    private final int UpdateList = 1;
    // 反地理编码完成
    private final int ReverseCodeDone = 2;
    private int date;
    private GeoCoder mGeoCoder;
    private  Boolean isStart = true;
    /**
     * Start and end points already converted to Baidu coordinates, filled by ReverseCode so that
     * index i matches record i of list.
     */
    private List<LatLng> baiduSt, baiduEd;
    /**
     * Record count, set when the list is installed; the address chain stops once ListPos reaches
     * it, and a value of zero blocks the final refresh.
     */
    private int UBIOverSpeedSize = 0;
    private String StartPos, EndPos;
    /**
     * One map per fully resolved record, holding startPos and endPos, appended in list order so
     * that entry i belongs to row i.
     */
    private List<Map<String, String>> addr = new ArrayList<Map<String, String>>();
    /**
     * Index of the record whose addresses are being resolved; it only advances after both the
     * start and end address have arrived.
     */
    private int ListPos = 0;
    /**
     * Map being filled for the current record; the handler swaps in a new map before each start
     * lookup, so maps already added to addr are not overwritten.
     */
    private Map<String,String> tag = new HashMap<String, String>();
    public List<UBIOverSpeedData> list;
    /**
     * Says which address the pending lookup is for: true for a start point, false for an end
     * point; the handler flips it just before each request.
     */
    private Boolean start = true;
    // 设置适配器
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UpdateList:
                    UBIOverSpeedSize = list.size();
                    adapter = new OverSpeedAdapter(UBIOverSpeedActivity.this, list);
                    Log.i("RCC_DEBUG", "UBIOverSpeedData list size:" + list.size());
                    // 解析起止地址
                    if (!list.isEmpty()) ReverseCode();
                    listOverSpeed.setAdapter(adapter);
                    break;
                case ReverseCodeDone:
                    // The start address for ListPos has just arrived (start is true), so the end
                    // point of the same record is requested next.
                    if (start) {
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                                .location(baiduEd.get(ListPos)));
                        start = false;
                    } else {
                        // The previous record is complete and ListPos has advanced, so a new map
                        // is started before requesting the next record's start point.
                        tag = new HashMap<String, String>();
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                                .location(baiduSt.get(ListPos)));
                        start = true;
                    }
                    break;
            }
        }

		;
    };

    public UBIOverSpeedActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_overspeed);
        initView();
        AddListener();

        // A value of -1 means the intent carried no date, so the user gets a message and is sent
        // back to UBIActivity without any request.
        date = getIntent().getIntExtra("date", -1);
        if (date == -1) {
            Toast.makeText(this, "日期选择错误", Toast.LENGTH_SHORT).show();
            start(UBIActivity.class);
            return;
        }
        // The "key" entry tags this request; onSuccess and onFail only react when the map they
        // receive carries this value.
        Map m = new HashMap<String, String>();
        m.put("key", "GetOverspeedRecord");
        apiManager.GetOverspeedRecord(date, m, this);
    }

    @Override
    protected void onDestroy() {
        // Drops pending ReverseCodeDone messages so that no new lookup is sent through a destroyed
        // geocoder.
        handler.removeCallbacksAndMessages(null);
        mGeoCoder.destroy();
        super.onDestroy();
    }

    private void initView() {
        listOverSpeed = (ListView)findViewById(R.id.list_overspeed);
        txtback = (TextView) findViewById(R.id.backBtn);
    }

    private void AddListener() {
        txtback.setOnClickListener(this);
        // The geocoder is created here, before onCreate checks the date, so onDestroy can always
        // call destroy on it, even after an early return.
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                start(UBIActivity.class);
                break;
        }
    }

    @SuppressLint("NewApi")
	private void start(Class<?> cla) {
        startActivity(new Intent(this, cla));
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onSuccess(Map parm, Object data) {
        if (parm.get("key").equals("GetOverspeedRecord")) {
            Message msg = new Message();
            msg.what = UpdateList;
            // Kept in the field as well, because the handler reads list rather than msg.obj.
            list = (List<UBIOverSpeedData>) data;
            msg.obj = list;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFail(Map parm, ApiException apiException) {
        if (parm.get("key").equals("GetOverspeedRecord")) {
            Toast.makeText(this, "获取超速数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On an error the address is left empty and resolving moves on to the next point.
            String address = result.error == SearchResult.ERRORNO.NO_ERROR ? result.getAddress() : "";
            Log.i("RCC_DEBUG", "OverSpeed 地址解析:" + address);
            //起止地址都解析完后移动到下个listPos
            if (start) {
                tag.put("startPos", address);
                Log.i("RCC_DEBUG", "start"+result.getAddress());
            }
            if (!start) {
                tag.put("endPos", address);
                Log.i("RCC_DEBUG", "End"+result.getAddress());
            }
            // With two records the order is start0, end0 (ListPos becomes 1), start1, end1
            // (ListPos becomes 2); the map is filed only when both halves are present.
            if (tag.containsKey("startPos")&&tag.containsKey("endPos")) {
                addr.add(tag);
                ListPos++;
                adapter.notifyDataSetChanged();
            }
        Log.i("RCC_DEBUG", "OverSpeed addr size:"+ addr.size());
        // Once every record has both addresses, the list is refreshed one more time.
        if (addr.size()==UBIOverSpeedSize&& UBIOverSpeedSize !=0){
                adapter.notifyDataSetChanged();
            }
        // The next lookup is posted only while a record remains; in the two-record example,
        // ListPos 2 is greater than 1, so the chain stops.
        if (ListPos<=UBIOverSpeedSize-1) {
            handler.sendEmptyMessage(ReverseCodeDone);
        }
        }

    public class OverSpeedAdapter extends BaseAdapter {
        private Context content;
        private List<UBIOverSpeedData> list;

        public OverSpeedAdapter(Context content, List<UBIOverSpeedData> list) {
            this.list = list;
            this.content = content;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(content, R.layout.item_ubi_overspeed, null);
                holder = new ViewHolder();
                holder.tvStartTime = (TextView) convertView.findViewById(R.id.ubi_overspeed_starttime);
                holder.tvEndTime = (TextView) convertView.findViewById(R.id.ubi_overspeed_endtime);
                holder.tvStartPost = (TextView) convertView.findViewById(R.id.ubi_overspeed_startpos);
                holder.tvEndPos = (TextView) convertView.findViewById(R.id.ubi_overspeed_endpos);
                holder.tvSpentTime = (TextView) convertView.findViewById(R.id.ubi_overspeed_spenttime);
                holder.tvAveTime = (TextView) convertView.findViewById(R.id.ubi_overspeed_avespeed);
                holder.tvMaxSpeed = (TextView) convertView.findViewById(R.id.ubi_overspeed_maxspeed);
                holder.tvOverSpeedTime = (TextView) convertView.findViewById(R.id.ubi_overspeed_overtime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvStartTime.setText(list.get(position).getStart_time());
            holder.tvEndTime.setText(list.get(position).getEnd_time());
            // Addresses arrive in order, so only rows with an index below addr.size() have them
            // yet; later rows are filled on the next notifyDataSetChanged.
            if (position < addr.size()) {
                holder.tvStartPost.setText(addr.get(position).get("startPos").toString());
                holder.tvEndPos.setText(addr.get(position).get("endPos").toString());
            }
            holder.tvSpentTime.setText(list.get(position).getTake_time());
            // Speeds are cut, not rounded, to one decimal place: 65.78 becomes "65.7 公里/小时".
            BigDecimal b1 = new BigDecimal(list.get(position).getAveraged_speed());
            holder.tvAveTime.setText(b1.setScale(1, BigDecimal.ROUND_DOWN) +" 公里/小时");
            BigDecimal b2 = new BigDecimal(list.get(position).getMax_speed());
            holder.tvMaxSpeed.setText(b2.setScale(1, BigDecimal.ROUND_DOWN)+" 公里/小时");
            holder.tvOverSpeedTime.setText(list.get(position).getOverspeed_take_time());
            return convertView;
        }

    }

    //反地理编码
    void ReverseCode() {
        // Converts every record's start and end point from the COMMON coordinate type to Baidu
        // coordinates, keeping the same index as in list.
        int len = list.size();
        baiduSt = new ArrayList<LatLng>(); //创建百度地图坐标集合
        baiduEd = new ArrayList<LatLng>();
        CoordinateConverter converter = new CoordinateConverter();
        for (int i = 0; i < len; i++) { //整合百度地坐标 控 经纬度
            LatLng a = new LatLng(list.get(i).getStart_lat(), list.get(i).getStart_lon());
            baiduSt.add(i, converter.coord(a).from(CoordinateConverter.CoordType.COMMON).convert());
            LatLng b = new LatLng(list.get(i).getEnd_lat(), list.get(i).getEnd_lon());
            baiduEd.add(i, converter.coord(b).from(CoordinateConverter.CoordType.COMMON).convert());
        }
        // Starts the chain with the start point of ListPos, which is 0 the first time; later
        // requests come from the handler.
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(baiduSt.get(ListPos)));
    }

    class ViewHolder {
        TextView tvStartTime;
        TextView tvEndTime;
        TextView tvStartPost;
        TextView tvEndPos;
        TextView tvSpentTime;
        TextView tvAveTime;
        TextView tvMaxSpeed;
        TextView tvOverSpeedTime;
    }
}
