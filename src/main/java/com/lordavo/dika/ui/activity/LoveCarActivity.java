/*
 * Menu screen with six feature tiles above a three-image banner that advances on its own. onClick
 * dispatches on view id. One tile opens its screen at once. The other five read the static
 * LoginActivity.loginUserName: with no user logged in, a dialog's confirm hands off to
 * HomeActivity through stepIn; with a user logged in, they open their target. The banner is built
 * once in onResume. A Timer thread posts message 1 to viewHandler every 5 s, and the handler
 * advances the ViewPager. Touching the pager, onPause and onDestroy pause the banner through the
 * shared isContinue flag, and startTimer and cancelTimer keep at most one Timer alive.
 */
package com.lordavo.dika.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavo.cache.ImageLoader;
import com.lordavo.dika.R;
import com.lordavo.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 爱车
 * 类描述：爱车菜单界面
 */
public class LoveCarActivity extends InterceptKeyBackActivity
implements View.OnClickListener {

	private LinearLayout flAiChe, flCheKuang, flBaoXian, flWeiXiu, flBaoYang, flAnQuan;
	private ImageLoader mImageLoader ;
	static boolean isFromHere;
	private ViewPager mViewPager;
	private LinearLayout lvPicIndicator;
	private ArrayList<View> mViews;
	private MyPagerAdapter adapter;
	/**
	 * Written on the UI thread by the touch listener and lifecycle methods, read on the Timer
	 * thread; while false, ticks still fire but send no message.
	 */
	private boolean isContinue = true;
	/**
	 * Both values are in milliseconds: the first advance comes 5000 ms after startTimer, then one
	 * every 5000 ms.
	 */
	private long delay = 5000;//5秒后执行
	private long period = 5 * 1000;//5秒循环一次
	private Timer timer = null;
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs there and may touch the ViewPager.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1 is the only code the timer sends; stepping past the third page still shows a page
			// because the adapter maps positions modulo the page count.
			if (msg.what == 1) {
				int index = mViewPager.getCurrentItem();
				mViewPager.setCurrentItem(index + 1);
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_car); 
		initView();
		addListener();
	}


	/**
	 * mViews starts empty here, and onResume uses that emptiness to build the banner only once.
	 */
	private void initView() {

		mImageLoader = new ImageLoader(this);

		mViews = new ArrayList<View>();

		// onClick routes by view id, so what a tile opens follows from the id: this field is
		// R.id.llbaoxian, which opens InsuranceAccountNewActivity.
		flAiChe = (LinearLayout) findViewById(R.id.llbaoxian);
		flCheKuang = (LinearLayout) findViewById(R.id.llshangcheng);
		flBaoXian = (LinearLayout) findViewById(R.id.llaiche);
		flWeiXiu = (LinearLayout) findViewById(R.id.ll4sguangjia);
		flBaoYang = (LinearLayout) findViewById(R.id.llweishi);
		flAnQuan = (LinearLayout) findViewById(R.id.llhulian);

		mViewPager = (ViewPager) findViewById(R.id.adv_pager);
		lvPicIndicator = (LinearLayout) findViewById(R.id.viewGroup);

	}

	private void addListener() {

		flAiChe.setOnClickListener(this);
		flCheKuang.setOnClickListener(this);
		flBaoXian.setOnClickListener(this);
		flWeiXiu.setOnClickListener(this);
		flBaoYang.setOnClickListener(this);
		flAnQuan.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The only tile with no login check; SINGLE_TOP keeps an instance already on top from
		// being launched again.
		case R.id.llbaoxian:
			Intent in = new Intent(this, InsuranceAccountNewActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(in);
			break;

		case R.id.llshangcheng:
			// A null name means no user; the dialog's confirm stores "login" in
			// LoginActivity.isOperateUser and the target's class name in HomeActivity.classname,
			// then brings HomeActivity forward.
			if(LoginActivity.loginUserName==null){//用户没有登录
				AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("提示").setMessage("请先登录。。。").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						LoginActivity.isOperateUser="login";
						stepIn(DigiShoppingActivity.class.toString(), HomeActivity.class);	
					}
				});
				b.create().show();
				return;
			}else{
				// Unlike the four tiles below, this path has no check on the first character of
				// the user name.
				start(DigiShoppingActivity.class);
			}
			break;

		case R.id.llaiche:
			if(LoginActivity.loginUserName==null){//用户没有登录
				AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("提示").setMessage("请先登录。。。").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						LoginActivity.isOperateUser="login";
						stepIn(MycarActivity.class.toString(), HomeActivity.class);	
						
					}
				});
				b.create().show();
				return;
			}else{
			// substring(0, 1) throws on an empty name, so it runs only after StringUtil.isValid
			// passes; a name starting with "1" sees a device-binding notice whose confirm still
			// opens MycarActivity.
			if(StringUtil.isValid(LoginActivity.loginUserName)&&LoginActivity.loginUserName.substring(0, 1).equals("1")){
				new AlertDialog.Builder(this).setTitle("提示").setMessage("此功能需要绑定设备方可使用").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						start(MycarActivity.class);
					}
				}).create().show();
				
				
			}else{
				start(MycarActivity.class);
			}}
			break;

		case R.id.ll4sguangjia:
			if(LoginActivity.loginUserName==null){//用户没有登录
				AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("提示").setMessage("请先登录。。。").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						LoginActivity.isOperateUser="login";
						stepIn(Car4sActivity.class.toString(), HomeActivity.class);	
						
					}
				});
				b.create().show();
				return;
			}else{
			// Same login and first-character gating as the car tile, with Car4sActivity as the
			// target.
			if(StringUtil.isValid(LoginActivity.loginUserName)&&LoginActivity.loginUserName.substring(0, 1).equals("1")){
				new AlertDialog.Builder(this).setTitle("提示").setMessage("此功能需要绑定设备方可使用").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						start(Car4sActivity.class);
					}
				}).create().show();
				
				
			}else{
				start(Car4sActivity.class);
			}}
			break;

		case R.id.llweishi:
			if(LoginActivity.loginUserName==null){//用户没有登录
				AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("提示").setMessage("请先登录。。。").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						LoginActivity.isOperateUser="login";
						stepIn(SecurityActivity.class.toString(), HomeActivity.class);	
						
					}
				});
				b.create().show();
				return;
			}else{
			// Same gating again, target SecurityActivity.
			if(StringUtil.isValid(LoginActivity.loginUserName)&&LoginActivity.loginUserName.substring(0, 1).equals("1")){
				new AlertDialog.Builder(this).setTitle("提示").setMessage("此功能需要绑定设备方可使用").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						start(SecurityActivity.class);
					}
				}).create().show();
				
				
			}else{
				start(SecurityActivity.class);
			}}
			break;

		case R.id.llhulian:
			if(LoginActivity.loginUserName==null){//用户没有登录
				AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("提示").setMessage("请先登录。。。").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						LoginActivity.isOperateUser="login";
						stepIn(LocationShareShowActivity.class.toString(), HomeActivity.class);	
						
					}
				});
				b.create().show();
				return;
			}else{
			// Same gating again, target LocationShareShowActivity.
			if(StringUtil.isValid(LoginActivity.loginUserName)&&LoginActivity.loginUserName.substring(0, 1).equals("1")){
				new AlertDialog.Builder(this).setTitle("提示").setMessage("此功能需要绑定设备方可使用").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						start(LocationShareShowActivity.class);
					}
				}).create().show();
				
				
			}else{
				start(LocationShareShowActivity.class);
			}}
			break;

		default:
			break;
		}
	}

	/**
	 * Class.toString() gives "class " plus the qualified name, e.g. "class
	 * com.lordavo.dika.ui.activity.MycarActivity". Stripping the prefix stores only the
	 * qualified name in HomeActivity.classname.
	 */
	private void stepIn(String subClass, Class<?> clazz) {
		Intent in = new Intent(this, clazz);
		// REORDER_TO_FRONT moves an existing HomeActivity to the top instead of stacking a new
		// one.
		in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		HomeActivity.classname = subClass.replace("class ", "");
		startActivity(in);
	}

	/**
	 * Opens clazz with REORDER_TO_FRONT, so repeated taps bring back one instance rather than
	 * creating copies.
	 */
	private void start(Class<?> clazz) {
		Intent i = new Intent(this, clazz);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume also runs on every return to this screen; without this guard each return would
		// add three more dots and pages.
		if(mViews.size()==0){//只初始化1次
			//添加小圆点及相关布局
			for(int i=0;i<3;i++){
				// These 30 by 30, weight 1 params are passed to addView below and replace the
				// WRAP_CONTENT params set on the view.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30, 1.0f);
				ImageView imgView = new ImageView(LoveCarActivity.this);
				imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				if(i==0){
					imgView.setImageResource(R.drawable.home_focused);
				}
				else
					imgView.setImageResource(R.drawable.home_normal);
				lvPicIndicator.addView(imgView,params);
				//添加要翻看的内容(图片模式)
				View viewPager = getLayoutInflater().inflate(R.layout.news_list_top, null);
				TextView tv = (TextView)viewPager.findViewById(R.id.textView1);
				// The caption is hidden, so each page shows only its picture.
				tv.setVisibility(View.GONE);
				//动态通过字符串获取到相应ID的图片
				ImageView image = (ImageView)viewPager.findViewById(R.id.imageView1);
				// Resolves drawables named toutiao1, toutiao2 and toutiao3 by name at run time; a
				// name with no matching resource gives id 0.
				image.setImageResource(getResources().getIdentifier("toutiao"+(i+1), "drawable",getPackageName())); 
				mViews.add(viewPager);
			}

			//设置Adapter
			if(mViews.size()!=0){
				adapter = new MyPagerAdapter(mViews);
				mViewPager.setAdapter(adapter);
				// 100 * 3 = 300, so the pager starts far from position 0 and can be swiped left at
				// once.
				mViewPager.setCurrentItem(100 * mViews.size());//设置ViewPager的默认项, 设置为长度的100倍，这样确保用户一开始就能往左边滑动      	
				//设置滑动监听，用来当图片改变时对应小圆点也进行切换变化
				mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
				//如果手指触及图片，则图片停止切换
				mViewPager.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						int box = event.getAction();
						switch (box) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_MOVE:
							isContinue = false;
							break;
						case MotionEvent.ACTION_UP:
							isContinue = true;
							startTimer(delay, period);
							break;
						default:
							isContinue = true;
							startTimer(delay, period);
							break;
						}
						return false;
					}
				});
			}
		}

		// Restarts the timer stopped in onPause; on the first resume this starts it.
		if(mViews.size()!=0){//有图片
			isContinue = true;
			startTimer(delay, period);//启动轮询
		}

	}


	@Override
	protected void onPause() {
		// The flag is cleared before cancelling, so a tick already running on the Timer thread
		// sends nothing.
		isContinue = false;
		cancelTimer();
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		isContinue = false;
		cancelTimer();
		super.onDestroy();
	}

	/**
	 * 启动定时器
	 */
	private void startTimer(long myDelay, long myPeriod){

		// Cancelling first keeps one timer; otherwise each touch release would add a timer and the
		// banner would advance several times per period.
		cancelTimer();
		// A cancelled Timer cannot schedule again (schedule throws IllegalStateException), so a
		// new one is made each time.
		timer = new Timer();
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
				// Runs on the Timer's own thread, so it only posts a message and leaves the page
				// change to viewHandler.
				if(isContinue==true){
					Message message = viewHandler.obtainMessage();
					message.what = 1;
					viewHandler.sendMessage(message);
				}

			}

		}, myDelay, myPeriod);
	}



	/**
	 * 停止定时器
	 */
	private void cancelTimer(){
		// Works when no timer exists; nulling the field records that none is running.
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Keeps the indicator dots in step with the page shown, whether it was swiped or
	 * auto-advanced.
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			Log.i("zj", "position="+position);
			// Maps the virtual position to a dot: position 301 gives 301 % 3 = 1, the second dot.
			int newPosition = position % lvPicIndicator.getChildCount() ;
			for(int i=0;i<lvPicIndicator.getChildCount();i++){
				if(i==newPosition){
					((ImageView)lvPicIndicator.getChildAt(i)).setImageResource(R.drawable.home_focused);
				}
				else{
					((ImageView)lvPicIndicator.getChildAt(i)).setImageResource(R.drawable.home_normal);
				}
			}
		}
	}

	/**
	 * Fakes endless paging: a huge count with each position reduced modulo the list size, so three
	 * View objects serve every position.
	 */
	public class MyPagerAdapter extends PagerAdapter{
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View paramView, int paramInt, Object paramObject)
		{
			if(paramInt>=mListViews.size()){
				int position = (paramInt%mListViews.size());
			}
		}

		@Override
		public void startUpdate(View arg0) 
		{

		}

		/**
		 * Positions such as 302 and 305 both map to view 2. addView throws if that view already
		 * has a parent, and the catch leaves it where it is, returning the same view as the page
		 * key.
		 */
		@Override
		public Object instantiateItem(View view, int position)
		{
			//关键
			try{
				((ViewPager) view).addView(mListViews.get(position%mListViews.size()), 0);
			}
			catch(Exception e){
			}
			return mListViews.get(position%mListViews.size()); 
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the key, so identity comparison is
			// enough.
			return arg0==(arg1);
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE lets the pager scroll in either direction from 300 with no
			// practical end.
			return Integer.MAX_VALUE;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it is given.
			return null;
		}

	}
}
