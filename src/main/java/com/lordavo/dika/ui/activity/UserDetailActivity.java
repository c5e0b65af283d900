/*
 * Shows a device's owner and vehicle details as label/value rows in a list. The data comes from
 * one of three places: an object kept across a configuration change, the static
 * RccadminActivity.userInfo (when the "user_info" extra is true), or an API lookup by device id
 * that answers in onSuccess. updateData flattens the object into values in the same order as the
 * keys labels, and the adapter pairs them by index. The location button opens CarPositionActivity
 * for the same device.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.CarUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 设备详情页
* @ClassName: UserDetailActivity
 */
public class UserDetailActivity extends Activity implements IApiListener{
    /**
     * The same extra key is used to read the incoming device id and to pass it on to
     * CarPositionActivity.
     */
    protected static final String DEVICE_ID = "device_id";
    private ListView listView;
    /**
     * There are fourteen labels, index-aligned with the fourteen values that updateData adds, so
     * the two must be reordered together.
     */
    private String[] keys = {"设备ID","用户名","联系方式","生日","性别","车型","车架号",
    		"发动机号","车牌号","排量","注册时间","设备安装人","车辆当前里程","车辆故障码"};
    private ArrayList<String> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_detail);
        initViews();
        setData();
    }
    private CarUserInfo userInfo;
    private void setData() {
        Intent intent = getIntent();
        if(intent != null) {
            Bundle extras = intent.getExtras();
            if(extras != null) {
                // When true, the details are already loaded in memory; otherwise they are fetched
                // from the server by device id.
                boolean flag = extras.getBoolean("user_info");
                if(flag) {
                    // The retained object is checked first, because after a configuration change
                    // the static field has already been cleared below.
                    CarUserInfo retained = (CarUserInfo) getLastNonConfigurationInstance();
                    userInfo = retained != null ? retained : RccadminActivity.userInfo;
                    // The static field is cleared after reading, so it does not keep the object
                    // once this screen owns it.
                    RccadminActivity.userInfo = null;
                    if(userInfo != null) {
                        updateData();
                        listView.setAdapter(new UserDetailAdapter(this, arrayList));
                    }
                } else {
                    String device_id = extras.getString(DEVICE_ID);
                    BaseActivity.apiManager.getUserInfoByDevice(device_id, null, this);
                }
            }
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return userInfo;
    }

    private void updateData() {
        // Values must stay in the same order as keys; the adapter later appends five blank rows to
        // this same list.
        arrayList = new ArrayList<String>();  
        arrayList.add(userInfo.getDevice_id());//设备ID
        arrayList.add(userInfo.getFull_name());//用户名
        arrayList.add(userInfo.getPhone());//联系方式
        arrayList.add(userInfo.getBirthdate());//生日
        arrayList.add(userInfo.getGender());//性别
        arrayList.add(userInfo.getBrand_series());//车型
        arrayList.add(userInfo.getCar_body_num());//车架号
        arrayList.add(userInfo.getMotor_num());//发动机号
        arrayList.add(userInfo.getLicense());//车牌号
        arrayList.add(userInfo.getCar_output());//排量
        arrayList.add(convertTime(userInfo.getLicense_at()));//车辆注册时间
        arrayList.add(userInfo.getSetup_by());//安装人
        arrayList.add(userInfo.getCur_mileage());//当前里程
        arrayList.add(userInfo.getError_code());//故障码
    }
    
    /**
     * Turns a seconds-since-epoch string into a yyyy-MM-dd date; a null or non-numeric value gives
     * an empty string instead of an exception.
     */
    private String convertTime(String time) {
    	long time2;
    	try {
    		// The input is in seconds and Date expects milliseconds, so "1500" becomes 1500000.
    		time2 =Long.valueOf(time)*1000;
    	} catch (NumberFormatException e) {
    		return "";
    	}
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return sdf.format(new Date(time2));
	}

	private void initViews() {
        ((TextView)findViewById(R.id.user_detail_back)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View arg0) {
                ((TextView)arg0).setTextColor(Color.BLACK);
                finish();
                overridePendingTransition(R.anim.right_in,R.anim.right_out);
            }
        });
        ((TextView)findViewById(R.id.user_detail_location)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				Intent intent = new Intent(UserDetailActivity.this,CarPositionActivity.class);
				// Without loaded info, the position screen is opened with no device id extra.
				if(userInfo != null) {
					intent.putExtra(DEVICE_ID, userInfo.getDevice_id());
				}
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
        listView = (ListView) findViewById(R.id.user_detail_list);
    }
    
    class UserDetailAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<String> arrayList;
        public UserDetailAdapter(Context context, ArrayList<String> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
            // Appends five blank entries to the caller's list itself, so fourteen values become
            // nineteen rows.
            for (int i = 0; i < 5 ; i++) {
                this.arrayList.add(" ");
            }
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arrayList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            if(arg1 == null) {
                ViewHolder holder = new ViewHolder();
                View view = LayoutInflater.from(context).inflate(R.layout.user_detail_table_item, null);
                holder.key = (TextView) view.findViewById(R.id.user_item_key);
                holder.value = (TextView) view.findViewById(R.id.user_item_value);
                // Rows past the last label (index 14 and up) show an empty label and value.
                if(arg0<keys.length) {
                    holder.key.setText(keys[arg0]);
                    holder.value.setText(arrayList.get(arg0));
                    view.setTag(holder);
                } else {
                    holder.key.setText("");
                    holder.value.setText("");
                    view.setTag(holder);
                }
                return view;
            } else {
                ViewHolder holder = (ViewHolder) arg1.getTag();
                if(arg0<keys.length) {
                    holder.key.setText(keys[arg0]);
                    holder.value.setText(arrayList.get(arg0));
                } else {
                    holder.key.setText("");
                    holder.value.setText("");
                }
            }
            // A recycled view is refilled through its holder and returned as is.
            return arg1;
        }

        class ViewHolder {
            TextView key;
            TextView value;
        }
    }

    @Override
    public void onSuccess(Map parm, Object result) {
        // A null result leaves the list without an adapter, and failures are ignored in onFail.
        if(result != null) {
            userInfo = (CarUserInfo)result;
            updateData();
            listView.setAdapter(new UserDetailAdapter(this, arrayList));
        }
    }

    @Override
    public void onFail(Map parm, ApiException e) {
        
    }
}
