/*
 * Shows a list of rescue and insurance hotlines and dials one after the user confirms. onCreate
 * reads "type" and "title" from the launching Intent and copies a slice of the parallel arrays
 * into the lists that PhoneAdapter renders. It then requests store info, and a successful reply
 * prepends the store's help number as the top row. Confirming a call sets a flag that onResume
 * checks on return, and for type 1 the dialed number is reported to the API.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.CarServiceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 救援及保险电话列表
 */
public class CallActivity extends Activity implements View.OnClickListener,
		IApiListener {
	private ImageView backbtn;
	private TextView title;
	private String title_text;
	private ListView list;
	private int type;
	// api
	private CarServiceStore storeInfo;

	private PhoneAdapter adapter;

	/**
	 * names, nums and info are read in parallel by index, so names[i] is dialed with nums[i]; only
	 * the first six entries have a matching description in info.
	 */
	private String[] names = { "易车会", "大陆汽车俱乐部救援中心", "米其林随你行", "中石化", "太平洋保险",
			"平安保险", "平安汽车保险", "中国人保汽车保险", "太平洋汽车保险", "太平汽车保险",
			"中华联合汽车保险", "大地汽车保险", "天安汽车保险", "永安汽车保险", "阳光汽车保险", "安邦汽车保险",
			"都邦汽车保险", "永诚汽车保险", "华泰汽车保险", "渤海汽车保险", "大众汽车保险", "天平汽车保险",
			"民安汽车保险", "华安汽车保险", "安诚汽车保险", "中国人寿", "中银保险", "长安责任保险",
			"鼎和财险", "紫金财险", "信达财险", "锦泰财产", "中煤财险", "英大泰和保险", "中意财险", "三星车险",
			"利宝车险" };
	private String[] nums = { "400-889-8898", "400-818-1010", "400-889-0088",
			"4008-898-898", "95500", "4009-000-000", "95512", "95518", "95500",
			"95589", "95585", "95590", "95505", "95502", "95510", "95569",
			"4008895586", "95552", "4006095509", "4006116666", "95507",
			"95550", "95506", "95556", "4000500000", "95519", "4006995566",
			"95592", "4008666777", "4008888136", "4008280018", "4008557788",
			"4008666555", "4008895598", "4006002700", "4008333000",
			"4008882008" };
	// 前6项的说明
	private String[] info = { "全国汽车救援服务网站，24小时", "中国第一家汽车俱乐部",
			"针对\"随你行\"会员，24小时", "针对记名加油卡用户，24小时", "针对车险用户，24小时",
			"针对车险用户，24小时" };

	/**
	 * These lists back both the adapter and item clicks; getData fills them once and onSuccess may
	 * insert one head entry, so they must shift together to keep rows aligned.
	 */
	private List<String> nameList = new ArrayList<String>();
	private List<String> numList = new ArrayList<String>();
	private List<String> infoList = new ArrayList<String>();

	// 当前拨打电话的号码
	private String curNumber;
	// 拨打电话标志
	private boolean isCalled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_help);
		// 获取类型
		Intent intent = this.getIntent();
		type = intent.getIntExtra("type", 0);
		// 设置标题的文字
		title_text = intent.getStringExtra("title");
		// getData must run before initView, because the adapter built there takes its row count
		// from nameList.
		getData(type);
		initView();
		addListener();
		
		// Passing null params means this request carries no key, which is how onFail tells it
		// apart from the number report.
		BaseActivity.apiManager.storeInfo(null, this);
		
	}

	/**
	 * 获取数据
	 * 
	 * @param type
	 */
	private void getData(int type) {
		// 类型为0时取前6项及说明
		if (type == 0) {
			// For type 0 the lists get exactly entries 0 to 5 with their descriptions, giving six
			// rows before any store entry.
			for (int i = 0; i < 6; i++) {
				nameList.add(names[i]);
				numList.add(nums[i]);
				infoList.add(info[i]);
			}
		}
		// 其他类型取其余各项，无说明
		else {
			// Any other type copies entries 6 through the end, 31 rows for the 37 names, and
			// leaves infoList empty.
			for (int i = 6; i < names.length; i++) {
				Log.i("calllist",
						"CallActivity.java....getData()....enter  names.size = "
								+ names.length);
				nameList.add(names[i]);
				numList.add(nums[i]);
			}
		}

	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		backbtn = (ImageView) findViewById(R.id.backbtn);
		title = (TextView) findViewById(R.id.title);
		title.setText(title_text);
		list = (ListView) findViewById(R.id.list);
		adapter = new PhoneAdapter(this);
		list.setAdapter(adapter);
	}

	/**
	 * 事件监听
	 */
	private void addListener() {
		backbtn.setOnClickListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked position indexes numList directly; this stays correct after
				// onSuccess because the store entry is inserted at index 0 of each list together.
				final String telphone = numList.get(position);
				new AlertDialog.Builder(CallActivity.this)
						.setTitle("是否拨打" + telphone + "？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 设置拨打电话标志为true
										isCalled = true;
										Intent intent = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:"
																+ telphone));
										// curNumber is kept so onResume can report it once control
										// returns from the call screen.
										curNumber = telphone;
										startActivity(intent);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();

			}

		});
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			startClass(AccidentActivity.class);
			break;
		}
	}

	/**
	 * 显示类
	 * 
	 */
	class PhoneAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		public PhoneAdapter(Context context) {
			// 根据context上下文加载布局
			this.mInflater = LayoutInflater.from(context);
		}

		// 重新获取布局加载器
		public void refresh(Context context) {
			// refresh only swaps in an inflater from another context; it does not reload any list.
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return nameList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position rather than row data; the click handler reads numList
			// itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse their ViewHolder through the view tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.call, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.info = (TextView) convertView.findViewById(R.id.info);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				holder.call = (ImageView) convertView.findViewById(R.id.call);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView
					.setBackgroundResource(R.drawable.list_item_bt_selector);
			// Type 1 rows leave the info text untouched because infoList is empty for that type;
			// other types read infoList at the same position.
			if (type == 1) {
				holder.name.setText(nameList.get(position));
				holder.num.setText(numList.get(position));
			} else {
				holder.name.setText(nameList.get(position));
				holder.num.setText(numList.get(position));
				holder.info.setText(infoList.get(position));
			}
			return convertView;
		}
	}

	static class ViewHolder {
		TextView name;
		TextView info;
		TextView num;
		ImageView call;
	}

	// 跳转界面
	private void startClass(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		// REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
		// new one, and finish then removes this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	protected void onResume() {

		// 拨打电话后返回时，类型为1则上报所拨号码
		if (isCalled) {
			// type is boxed before comparing, so this holds only when type equals 1; the flag is
			// cleared only inside this branch, after the report is sent.
			if (Integer.valueOf(1).equals(type)) {
				// The "report" key in the params map is what onFail checks to choose its message.
				BaseActivity.apiManager.CallInsurancePhone(curNumber, Collections.singletonMap("key", "report"), this);
				isCalled = false;
			}
		}
		super.onResume();
	}

	/**
	 * api接口回调
	 */
	@Override
	public void onFail(Map params, ApiException e) {
		// Only the report request sends key "report"; everything else, including the null-param
		// store request, falls through to the store failure message.
		if (params != null && "report".equals(params.get("key"))) {
			Toast.makeText(this, "拨打号码上报失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this, "4S店信息请求失败！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Map params, Object result) {

		if (result != null) {
			// For type 0 with six rows, a successful reply makes seven: "RCC" with the store's
			// help number at row 0, and the former first entry at row 1.
			storeInfo = (CarServiceStore) result;

			nameList.add(0, "RCC");
			numList.add(0, storeInfo.getTelHelp());
			// 类型为0时同时补充4S店的说明
			if (type == 0) {
				infoList.add(0, "4S店救援电话，24小时");
			}
			// notifyDataSetChanged makes the ListView query getCount again and rebuild rows at the
			// shifted positions.
			adapter.notifyDataSetChanged();
		}

	}
}
