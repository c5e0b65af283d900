/*
 * Lets the user type a mileage and shows the maintenance items due. Confirm with text shows a
 * cancelable loading dialog and calls the inherited apiManager.getMaintainCycle with this activity
 * as listener. onSuccess or onFail closes that dialog. On success a header row is put in front of
 * the items and MtnCycleAdapter shows them, painting the header red. The back button and back key
 * return to HomeActivity and finish this screen.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.MaintainCycle;
import com.lordavo.dika.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Map;

/**
 * 查看保养：
 * 1、根据输入的当前公里数，列出本次需要的保养项目；
 * 2、逐条显示保养项目；
 */
public class MaintainCycleActivity extends BaseActivity 
implements View.OnClickListener, IApiListener{
	
	private TextView tvBackBtn;
	private EditText etMileage;
	private Button ConfirmButton;
	private ListView lvMaintain;
	//-----
	private MtnCycleAdapter adapter;
	/**
	 * loadingDialog is non-null only while a request is pending; it is nulled on success, failure
	 * or a back press.
	 */
	private Dialog loadingDialog,dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintain_cycle);
		
		settingView();
		addListener();
	}

	/**
	 * 组件设置
	 */
	private void settingView(){
		tvBackBtn = (TextView)findViewById(R.id.backBtn);
		etMileage = (EditText)findViewById(R.id.etmileage);
		ConfirmButton = (Button)findViewById(R.id.confirm);
		lvMaintain = (ListView)findViewById(R.id.maintain_list);
	}
	
	/**监听器添加*/
	private void addListener(){
		tvBackBtn.setOnClickListener(this);
		ConfirmButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.backBtn:
				start(HomeActivity.class);
				break;
			case R.id.confirm:
				maintainItem();
				break;
		}
	}

	/**
	 * 需要保养的事项
	 */
	private void maintainItem() {		
		String mileage = etMileage.getText().toString();
		// Only emptiness is checked; any other text, such as spaces, is sent to the API as typed.
		if(mileage!=null&&mileage.length()>0){//查询保养项目
			loadingDialog = new LoadingDialog().createLoadingDialog(this, "");
			// Cancelable, so it can close before the reply; onSuccess and onFail check for null
			// before dismissing.
			loadingDialog.setCancelable(true);
			loadingDialog.show();
			/*调用相应接口*/
			apiManager.getMaintainCycle(mileage, null, this);
		}
		else{//输入为空时，提示
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.prompts_dialog);
			TextView tishiContent = (TextView)dialog.findViewById(R.id.tishi_content);
			TextView confirmBt = (TextView)dialog.findViewById(R.id.confirm_bt);
			TextView cancelBt = (TextView)dialog.findViewById(R.id.cancel_bt);
			tishiContent.setText("行驶里程不能为空！");
			// The cancel button is hidden, so the prompt has only the confirm button, which
			// dismisses it.
			cancelBt.setVisibility(View.GONE);
			confirmBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();//关闭对话弹框
				}
			});//点击事件
			dialog.show();
		}
	}
	
	@SuppressLint("NewApi") 
	private void start(Class<?> clazz)
	{
		// finish removes this screen from the stack, and overridePendingTransition right after
		// startActivity and finish sets the right_in and right_out animation.
		Intent i = new Intent(this, clazz);
		startActivity(i);	
		finish();//结束自己
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	/**
	 * 返回前要做什么操作：例如按返回按钮先执行什么
	 **/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press dismisses a pending loading dialog; a later press, or one with no
		// dialog, goes to HomeActivity. Key repeats are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if(loadingDialog!=null&&loadingDialog.isShowing()){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			else
				start(HomeActivity.class);
		}
		return false;
	}

	@Override
	public void onSuccess(Map params, Object result) {
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// A null result shows nothing, not even the no-data toast.
		if(result!=null){
			ArrayList<MaintainCycle> mtnList = new ArrayList<MaintainCycle>();
			// The header row is always row 0, so size > 1 means the server sent at least one item;
			// 3 items give 4 rows.
			MaintainCycle m = new MaintainCycle();
			m.setName("保养项目");
			mtnList.add(m);
			// result is cast to ArrayList<MaintainCycle>; any other type throws ClassCastException
			// here.
			mtnList.addAll((ArrayList<MaintainCycle>)result);
			
			Log.i("rcc_mtnCycle","保养周期："+mtnList.size());
			if(mtnList.size()>1){//有保养
				// 创建一个适配器
				adapter = new MtnCycleAdapter(this, mtnList);
				lvMaintain.setAdapter(adapter);
			}
			else{
				Toast.makeText(MaintainCycleActivity.this, "没有保养数据！", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	@Override
	public void onFail(Map params, ApiException e) {
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		Toast.makeText(MaintainCycleActivity.this, "数据更新失败！", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示保养项目类
	 */
	private class MtnCycleAdapter extends BaseAdapter{
		// 填充数据的list
		ArrayList<MaintainCycle> items = null;
		// 上下文
		Context context;

		// 构造器
		public MtnCycleAdapter(Context context, ArrayList<MaintainCycle> data) {
			this.context = context;
			items = data;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				//通过LayoutInflater实例化布局
				convertView = LayoutInflater.from(context).inflate(R.layout.maintain_items, null);
				// Saves the layout's own text colors when a row is first inflated, so a recycled
				// row that showed the red header gets its normal color back.
				convertView.setTag(((TextView) convertView.findViewById(R.id.name)).getTextColors());
			}
			TextView tv = (TextView) convertView.findViewById(R.id.name);
			//第一行为标题，显示为红色
			if(position<1)
				tv.setTextColor(Color.RED);
			else
				tv.setTextColor((ColorStateList) convertView.getTag());
			tv.setText(items.get(position).getName());
			return convertView;
		}
	}
}
