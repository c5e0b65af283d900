/*
 * Lists nearby Wi-Fi networks and offers buttons to switch Wi-Fi on and off. onCreateView inflates
 * the layout, and initView creates WifiAdminUtil and lists networks at once, which also starts a
 * scan. scanReceiver is registered only between onResume and onPause, and it replaces list on each
 * scan-results broadcast and rebuilds the adapter. Tapping any row adds one fixed network
 * configuration through wifiAdmin, whichever row was chosen. The IApiListener callbacks only show
 * toasts.
 */
package com.lordavo.dika.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.util.WifiAdminUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wifi连接状态
 */
@SuppressWarnings("deprecation")
public class ConnectionStatusFragment extends Fragment implements
        View.OnClickListener, IApiListener {

    private Button btBackHome;
    private Button btWifiLink;//打开Wifi
    private Button btWifiOut;//关闭Wifi
    private View linkstatusView;
    private ListView listView;
    private ImageView imageView;

    // ListView数据集
    private ArrayList<String> groups;

    private StringBuffer sbBuffer = new StringBuffer();

    private ScanResult mScanResult;// 扫描出的网络连接

    /**
     * Shared by scanReceiver and getAllNetWorkList; setAdapter reads it each time it builds an
     * adapter.
     */
    private List<ScanResult> list;// 网络连接列表

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The application context is used to obtain the Wi-Fi system service.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> results = wifiManager.getScanResults();
            // A null result leaves the current list on screen.
            if (results != null) {
                list = results;
                setAdapter();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registered while resumed so results only update the view while the fragment is in front.
        getActivity().registerReceiver(scanReceiver,
                new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Override
    public void onPause() {
        // Mirrors the registration in onResume, so the receiver is always registered when it is
        // removed here.
        getActivity().unregisterReceiver(scanReceiver);
        super.onPause();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        linkstatusView = inflater.inflate(R.layout.linkstatus, container, false);
        initView();
        addListener();
        return linkstatusView;
    }

    private void initView() {
        // Must be created before getAllNetWorkList at the end of initView, which calls wifiAdmin.
        wifiAdmin = new WifiAdminUtil(getActivity());
        btBackHome = (Button) linkstatusView.findViewById(R.id.linkstatus_backHome);
        imageView = (ImageView) linkstatusView.findViewById(R.id.scan);
        btWifiLink = (Button) linkstatusView.findViewById(R.id.wifi_link);
        btWifiOut = (Button) linkstatusView.findViewById(R.id.wifi_out);
        listView = (ListView) linkstatusView.findViewById(R.id.lv_linkstatus);
        getAllNetWorkList();
    }

    private void addListener() {
        btBackHome.setOnClickListener(this);
        imageView.setOnClickListener(this);
        btWifiLink.setOnClickListener(this);
        btWifiOut.setOnClickListener(this);
    }

    // ListView设置适配器和点击监听
    private void setAdapter() {
        // A new adapter and listener are set on each call rather than refreshing the existing
        // adapter.
        listView.setAdapter(new GroupAdapter(getActivity(), list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // The tapped position is ignored; every row adds the same network configuration.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 一键连接：链接上Rcc系列设备
                wifiAdmin.addNetWork(wifiAdmin.CreateWifiInfo("Digiengine_Rcc", "szdnj999", 3));

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linkstatus_backHome:// 返回首页的设备界面
                start(HomeActivity.class);
                // The slide animation is applied right after HomeActivity is started.
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.scan:// 扫描网络名称SSID
                getAllNetWorkList();
                break;
            case R.id.wifi_link://打开Wifi
                // The toast reports checkState read immediately after the request.
                wifiAdmin.openWifi();
                Toast.makeText(getActivity(), "当前wifi状态为：" + wifiAdmin.checkState(), Toast.LENGTH_LONG).show();
                break;
            case R.id.wifi_out://关闭Wifi
                wifiAdmin.closeWifi();
                Toast.makeText(getActivity(), "当前wifi状态为：" + wifiAdmin.checkState(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;

        }
    }

    /**
     * Created in initView and used by the scan, row-tap and on/off handlers.
     */
    private WifiAdminUtil wifiAdmin;// 管理WifiAdmin对象

    // 得到网络列表
    private void getAllNetWorkList() {
        if (sbBuffer == null) {
            sbBuffer = new StringBuffer();
        }
        // The current list is shown at once and refreshed when the scan results arrive.
        wifiAdmin.startScan();// 开始扫描网络
        // getWifiList gives the results available now; the finished scan arrives later through
        // scanReceiver.
        list = wifiAdmin.getWifiList();
        setAdapter();
    }

    private void start(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        // CLEAR_TOP removes activities above an existing HomeActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Shows each scan result's SSID, one row per entry of the list passed in.
     */
    class GroupAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;// 布局渲染器
        private List<ScanResult> groups;

        public GroupAdapter(Context context, List<ScanResult> groups) {
            this.mContext = context;
            this.groups = groups;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // The holder caches the row's TextView so recycled rows skip the lookup.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.linkstatus_item, null);
                convertView.setTag(viewHolder);
                viewHolder.groupItemTextView = (TextView) convertView.findViewById(R.id.tv_link_item);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The SSID is wrapped in String.valueOf, so a null one shows as "null".
            viewHolder.groupItemTextView.setText(String.valueOf(groups.get(position).SSID)); // 网络名称
            return convertView;
        }

        class ViewHolder {
            TextView groupItemTextView;
        }
    }

    @Override
    public void onSuccess(Map data, Object result) {
        // Only a null result shows a toast, and only while the fragment is attached to an
        // activity.
        if (result == null && getActivity() != null) {
            Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFail(Map data, ApiException exception) {
        // The getActivity check keeps the toast from being built after the fragment is detached.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
        }
    }

}
