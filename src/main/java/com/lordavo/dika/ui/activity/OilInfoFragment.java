/*
 * Shows a month-long driving and fuel summary. On each resume it asks the API manager for drive
 * records, and the success callback fills the text views from the last record and redraws a bar
 * chart of litres per day. Per-day values live in 31-slot arrays indexed by day minus one:
 * updateUI fills sumDistance and sumAverageOil, copies the fuel totals into dayOil, and
 * refreshData turns dayOil into an achartengine bar chart added to the chart layout. Tapping a bar
 * opens a dialog with that day's distance and fuel.
 */
package com.lordavo.dika.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.Drives;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class OilInfoFragment extends Fragment implements View.OnClickListener,IApiListener {

	private View oilinfoView;
	private static final String TAG = "RCC_Oil";

	private Button btBackHome;

	private TextView tvBeginAT;
	private TextView tvEndAT;
	private TextView tvDistance;
	private TextView tvOil;
	private TextView tvAverageOil;

	private TextView tvDayDistance;
	private TextView tvDayOil;

	/**
	 * Distance total per day of month at index day-1. The Integer elements start as null, and both
	 * branches of updateUI set all 31 to zero before summing.
	 */
	private Integer[] sumDistance=new Integer[31];
	/**
	 * Litres per day at index day-1, summed as average_oil * distance / 100 for each drive created
	 * on that day; it holds fuel amounts, not averages.
	 */
	private float[] sumAverageOil=new float[31];

	/**
	 * The array the chart plots. refreshData adds this same array object to y, so values written
	 * here appear the next time a dataset is built.
	 */
	private float[] dayOil=new float[31];
	/**
	 * Today's day of month as a two-digit string such as "07"; every use parses it with
	 * Integer.parseInt.
	 */
	private String  CurrOsTime;

	/**
	 * Size of the last received list; it is static, so every instance of this fragment shares it.
	 */
	public static int drivesLength;
	private ArrayList<Drives> drivesList;

	/**
	 * A one-element title array; its length makes buildDataset build exactly one series.
	 */
	private String[] CurryearTime = new String[1];
	/**
	 * x and y gain one entry on each refreshData call, but buildDataset reads only index 0. Every
	 * entry is the same days1 or dayOil array, so index 0 still carries the latest values.
	 */
	private List<String[]> x = new ArrayList<String[]>();
	private List<float[]> y = new ArrayList<float[]>();
	String[] title = new String[] { "日期（日）"};

	private XYMultipleSeriesDataset dataset1;
	private XYMultipleSeriesRenderer renderer;
	private CategorySeries series;
	private LinearLayout layout;
	private GraphicalView v1;
	private SeriesSelection  seriesSelection;
	private int selectionValue;
	private Dialog searchDialog;
	/**
	 * Bar labels "1 " to "31 ", written by refreshData and read by setChartSettings when it adds X
	 * text labels.
	 */
	private String[] days1 = new String[31];


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		oilinfoView=inflater.inflate(R.layout.oilinfo,container,false);

		initView();
		addListener();
		return oilinfoView;
	}

	private void addListener() {
		btBackHome.setOnClickListener(this);
	}

	private void initView() {

		tvBeginAT=(TextView)oilinfoView.findViewById(R.id.tv_begin_at_oilinfo);
		tvEndAT=(TextView)oilinfoView.findViewById(R.id.tv_end_at_oilinfo);
		tvDistance=(TextView)oilinfoView.findViewById(R.id.tv_distance_oilinfo);
		tvOil=(TextView)oilinfoView.findViewById(R.id.tv_oil_oilinfo);
		tvAverageOil=(TextView)oilinfoView.findViewById(R.id.tv_averageoil_oilinfo);

		tvDayDistance=(TextView)oilinfoView.findViewById(R.id.tv_daydistance_oilinfo);
		tvDayOil=(TextView)oilinfoView.findViewById(R.id.tv_dayoil_oilinfo);

		btBackHome=(Button)oilinfoView.findViewById(R.id.oilinfo_backHome);
		layout=(LinearLayout)oilinfoView.findViewById(R.id.chartlinear);

		// The digital font is loaded from the app assets each time the view is created and applied
		// to all seven value fields.
		Typeface mtype = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ds-digi-webfont.ttf");
	    tvBeginAT.setTypeface(mtype);
	    tvEndAT.setTypeface(mtype);

	    tvAverageOil.setTypeface(mtype);
	    tvDayDistance.setTypeface(mtype);
	    tvDayOil.setTypeface(mtype);
	    tvDistance.setTypeface(mtype);
	    tvOil.setTypeface(mtype);

		// CurrOsTime must be set before refreshData, because setChartSettings parses it to place
		// the X window.
		SimpleDateFormat formatterOsTime = new SimpleDateFormat("dd", Locale.CHINA);
        Date curOsTime = new Date(System.currentTimeMillis());
        CurrOsTime = formatterOsTime.format(curOsTime);
		Log.i(TAG,"CurrOsTime =" +CurrOsTime );


		// All days start at zero, so the first refreshData draws an empty chart until server data
		// arrives.
		for(int i=1;i<32;i++){
			dayOil[i-1]=0;
		}

		refreshData();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("rcc_oil", "请求油耗信息·····");
		// Drive records are requested again on every resume; the result returns through onSuccess
		// or onFail on this fragment.
		BaseActivity.apiManager.oilAnalyze(null,this);
	}

	@Override
	public void onSuccess(Map intent, Object data) {
		// A null payload only produces a toast; the existing chart and text stay as they are.
		// isAdded guards getActivity, which has no activity once the fragment is detached.
		if(data==null){
			if(isAdded())
				Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
		}
		else {
			// The unchecked cast assumes the oilAnalyze result is an ArrayList of Drives.
			drivesList=(ArrayList<Drives>)data;
			// The old chart is removed first, because refreshData always adds another chart view.
			layout.removeAllViews();
			updateUI();
		}
	}

	private void updateUI() {

		// The callback can arrive after the fragment is detached, and the chart built in
		// refreshData needs getActivity as its context.
		if(!isAdded())
			return;

		  drivesLength=drivesList.size();
		  if(drivesLength>0){
			  // The top fields come from the last element of the list. Its timestamps are in
			  // seconds, hence the multiplication by 1000 before formatting.
			  long beginTime=drivesList.get(drivesLength-1).getBegin_at();
			  long endtime=drivesList.get(drivesLength-1).getEnd_at();
			  long currTime=drivesList.get(drivesLength-1).getCreate_at();
			  SimpleDateFormat formatterRecentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			  SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm", Locale.CHINA);
			  SimpleDateFormat formatterOsTime = new SimpleDateFormat("dd", Locale.CHINA);

			  String beginAt=formatterTime.format(beginTime * 1000L);
			  String endAt=formatterTime.format(endtime * 1000L);
			  String currAt=formatterRecentTime.format(currTime * 1000L);
			  String recordOsTime=formatterOsTime.format(currTime * 1000L);


			  Integer distance=drivesList.get(drivesLength-1).getDistance();
			  float averageOil=drivesList.get(drivesLength-1).getAverage_oil();
			  // average_oil is scaled per 100 distance units. Example: 8.0 over a distance of 250
			  // gives (8.0/100)*250 = 20.0 litres.
			  float oil=(averageOil/100)*distance;

			  tvBeginAT.setText(beginAt);
			  tvEndAT.setText(endAt);

			  tvDistance.setText(String.valueOf(distance));
			  tvOil.setText(String.valueOf(round(oil, 2, BigDecimal.ROUND_HALF_UP)));
			  // A zero-distance record shows 0 as its average instead of the stored value.
			  if(distance==0){
				  tvAverageOil.setText("0");
			  }else {
				  tvAverageOil.setText(String.valueOf(averageOil));
			  }

			  // Totals are cleared before summing, because each success callback recomputes the
			  // whole month from the full list.
			  for(int i=0;i<31;i++){
				  sumAverageOil[i]=0;
				  sumDistance[i]=0;
				  dayOil[i]=0;
			  }
			  for(int i=0;i<drivesLength;i++){
				  String strdayTime = formatterOsTime.format(drivesList.get(i).getCreate_at() * 1000L);
				  Log.i(TAG,"strdayTime："+Integer.parseInt(strdayTime)+";getDistance="+drivesList.get(i).getDistance());

				  // Each drive is bucketed by the day of month of its create_at, and case N adds
				  // to index N-1. Only the day number is compared, so a drive created on the 5th
				  // of any month goes to index 4.
				  switch(Integer.parseInt(strdayTime)){
				  	case 1:
				  		sumDistance[0]+=drivesList.get(i).getDistance();
			  			// Example: average_oil 6.5 and distance 40 add 6.5*40/100 = 2.6 litres to
			  			// day 1.
			  			sumAverageOil[0]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 2:
				  		sumDistance[1]+=drivesList.get(i).getDistance();
				  		sumAverageOil[1]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 3:
				  		sumDistance[2]+=drivesList.get(i).getDistance();
				  		sumAverageOil[2]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 4:
				  		sumDistance[3]+=drivesList.get(i).getDistance();
				  		sumAverageOil[3]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 5:
				  		sumDistance[4]+=drivesList.get(i).getDistance();
				  		sumAverageOil[4]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 6:
				  		sumDistance[5]+=drivesList.get(i).getDistance();
				  		sumAverageOil[5]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 7:
				  		sumDistance[6]+=drivesList.get(i).getDistance();
				  		sumAverageOil[6]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 8:
				  		sumDistance[7]+=drivesList.get(i).getDistance();
				  		sumAverageOil[7]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 9:
				  		sumDistance[8]+=drivesList.get(i).getDistance();
				  		sumAverageOil[8]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 10:
				  		sumDistance[9]+=drivesList.get(i).getDistance();
				  		sumAverageOil[9]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 11:
				  		sumDistance[10]+=drivesList.get(i).getDistance();
				  		sumAverageOil[10]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 12:
				  		sumDistance[11]+=drivesList.get(i).getDistance();
				  		sumAverageOil[11]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 13:
				  		sumDistance[12]+=drivesList.get(i).getDistance();
				  		sumAverageOil[12]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	 case 14:
					 	sumDistance[13]+=drivesList.get(i).getDistance();
					  	sumAverageOil[13]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
					 	break;
				  	case 15:
				  		sumDistance[14]+=drivesList.get(i).getDistance();
				  		sumAverageOil[14]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 16:
				  		sumDistance[15]+=drivesList.get(i).getDistance();
				  		sumAverageOil[15]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 17:
				  		sumDistance[16]+=drivesList.get(i).getDistance();
				  		sumAverageOil[16]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 18:
				  		sumDistance[17]+=drivesList.get(i).getDistance();
				  		sumAverageOil[17]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 19:
				  		sumDistance[18]+=drivesList.get(i).getDistance();
				  		sumAverageOil[18]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 20:
				  		sumDistance[19]+=drivesList.get(i).getDistance();
				  		sumAverageOil[19]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 21:
				  		sumDistance[20]+=drivesList.get(i).getDistance();
				  		sumAverageOil[20]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 22:
				  		sumDistance[21]+=drivesList.get(i).getDistance();
				  		sumAverageOil[21]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 23:
				  		sumDistance[22]+=drivesList.get(i).getDistance();
				  		sumAverageOil[22]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 24:
				  		sumDistance[23]+=drivesList.get(i).getDistance();
				  		sumAverageOil[23]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 25:
				  		sumDistance[24]+=drivesList.get(i).getDistance();
				  		sumAverageOil[24]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 26:
				  		sumDistance[25]+=drivesList.get(i).getDistance();
				  		sumAverageOil[25]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 27:
				  		sumDistance[26]+=drivesList.get(i).getDistance();
				  		sumAverageOil[26]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 28:
				  		sumDistance[27]+=drivesList.get(i).getDistance();
				  		sumAverageOil[27]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 29:
				  		sumDistance[28]+=drivesList.get(i).getDistance();
				  		sumAverageOil[28]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 30:
				  		sumDistance[29]+=drivesList.get(i).getDistance();
				  		sumAverageOil[29]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				  	case 31:
				  		sumDistance[30]+=drivesList.get(i).getDistance();
				  		sumAverageOil[30]+=(drivesList.get(i).getAverage_oil()*drivesList.get(i).getDistance())/100;
				  		break;
				}
			}
			// The day fields show totals for the day on which the last record was created, which
			// need not be today.
			int dayTime=Integer.parseInt(recordOsTime);
			Log.i(TAG, "记录日期（日） = "+dayTime);
			tvDayDistance.setText(String.valueOf(sumDistance[dayTime-1]));
			tvDayOil.setText(String.valueOf(round(sumAverageOil[dayTime-1], 2, BigDecimal.ROUND_HALF_UP)));

			// Values are copied element by element rather than replacing the array, so the
			// reference held in y stays the one that gets plotted.
			for(int i=0;i<31;i++){
				dayOil[i]=sumAverageOil[i];
			}
			// Builds a new chart view; onSuccess has already removed the previous one from the
			// layout.
			refreshData();

		}else{
			// With an empty list the text fields keep their values; only the chart data is reset.
			for(int i=0;i<31;i++){
				sumDistance[i]=0;
			}
			// For the user named demo, days 1 to today get random values from 0 to 49. Distances
			// stay zero, so the dialog for such a bar shows 0 km.
			if(LoginActivity.loginUserName.equals("demo")){
				Random r = new Random();
				for(int i=1;i<Integer.parseInt(CurrOsTime)+1;i++){
					  dayOil[i-1]=r.nextInt(50);
				}
			}else {
				for(int i=1;i<32;i++){
					dayOil[i-1]=0;
				}
			}

			refreshData();
		}
	}

	private void refreshData() {
		  // Labels are rewritten on each call. setChartSettings below reads them, so this loop
		  // must run first.
		  for(int i=1;i<32;i++){
				 days1[i-1]=i+" ";
			}

			 x.add(days1);
			 y.add(dayOil);

			 SimpleDateFormat formatteryearTime = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
		     Date curyearTime = new Date(System.currentTimeMillis());
		     CurryearTime[0] = formatteryearTime.format(curyearTime);
		     Log.i(TAG,"CurryearTime[0]="+CurryearTime[0]);

			 // buildDataset turns dayOil into a single bar series titled with the current year and
			 // month.
			 dataset1 = buildDataset(CurryearTime,x,y);//加入得到的数据生成dataset1 数据集
		     renderer= buildRenderer(new int[] { Color.parseColor("#0066cc")
		    		      },new PointStyle[] { PointStyle.CIRCLE
		    	    		       }, true);
			 // The Y range is fixed at 0 to 63, and panning is enabled only along X.
			 setChartSettings(renderer, "", "", "每天耗油量:(L)", 0, 63, Color.RED, Color.RED);
		     // Each call creates a fresh GraphicalView. The click listener is attached to this new
		     // view, and v1 always refers to the latest chart.
		     v1 = (GraphicalView)ChartFactory.getBarChartView(getActivity(), dataset1, renderer, null);
		     graphicalViewAddListener();
		     layout.addView(v1, new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));

	}
	//为每种颜色生成一个系列渲染器
	 private XYMultipleSeriesRenderer buildRenderer(int[] RColor, PointStyle[] styles, boolean fill) {
		     XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		     int length = RColor.length;
		     for (int i = 0; i < length; i++) {
				SimpleSeriesRenderer r = new SimpleSeriesRenderer();
				r.setColor(RColor[i]);
				r.setChartValuesSpacing(0.5f);
		     	 renderer.addSeriesRenderer(r);
		    }
		    return renderer;
	 }

	 private XYMultipleSeriesDataset buildDataset(String[] title, List<String[]> xValues, List<float[]> yValues) {
		     XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		     int length = title.length;
		     for (int i = 0; i < length; i++) {
		     	 // The series is also kept in a field, so the click handler can log its item
		     	 // count.
		     	 series = new CategorySeries(title[i]);
			     String[] xV = xValues.get(i);
			     float[] yV = yValues.get(i);
			     int seriesLength = xV.length;
			     // One y value is added per x label, 31 here. CategorySeries.toXYSeries then
			     // places value k at x = k+1, so day d sits at x = d.
			     for(int k=0; k<seriesLength; k++)
			    	    series.add(yV[k]);
		    	 dataset.addSeries(series.toXYSeries());
		     }
		     return dataset;
	 }

		private void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle,
						int yMin, double yMax, int axesColor, int labelsColor) {
				renderer.setMargins(new int[] { 20, 50, 10, 20 });//图到上左下右的距离，单位像素
				renderer.setChartTitle(title);//图表的名称
				renderer.setXTitle(xTitle);//x轴的名称
				renderer.setYTitle(yTitle);//y轴的名称
				renderer.setYAxisMin(yMin);//y轴坐标的最小值
				renderer.setYAxisMax(yMax);//y轴坐标的最大值
				renderer.setAxesColor(axesColor);//轴的颜色
				renderer.setLabelsColor(labelsColor);//轴标签颜色
				renderer.setLabelsTextSize(18);// 设置标签的文字大小
				renderer.setLegendTextSize(20);//比例尺的文字大小
				renderer.setChartTitleTextSize(30);
				renderer.setAxisTitleTextSize(25);
				renderer.setXLabels(7);//x轴标签的个数
				renderer.setYLabels(10);//y轴标签的个数
				renderer.setXLabelsColor(Color.BLACK);//x轴标签颜色
				renderer.setYLabelsColor(0,Color.BLACK);//y轴坐标颜色
				renderer.setAxesColor(Color.BLACK);// 轴的颜色
				renderer.setYLabelsAlign(Paint.Align.RIGHT);//相比轴线的y轴坐标位置,中间还是其他
				renderer.setPanEnabled(true, false);//图表是否可以拖动，x轴可以，y轴不可以.最好将y轴Max和Min设固定值
				renderer.setMarginsColor(Color.WHITE);//margin颜色，也就是背景色
				renderer.setBackgroundColor(Color.WHITE);
				renderer.setApplyBackgroundColor(true);//是否设置背景色
		        renderer.setZoomButtonsVisible(true);//缩放按钮是否显示

		        renderer.setBarSpacing(0.2);
		        renderer.setFitLegend(true);

		        // Shows about ten days around today. Example: on the 20th the window is 15.4 to
		        // 25.4. On the 29th, 29+5 is not below 32, so it is 24.4 to 31.4. On the 3rd it is
		        // 0.0 to 10.4.
		        if(Integer.parseInt(CurrOsTime)>5){
		        	renderer.setXAxisMin(Integer.parseInt(CurrOsTime)-5+0.4);//x轴坐标的最小值
				    if(Integer.parseInt(CurrOsTime)+5<32){
				    	renderer.setXAxisMax(Integer.parseInt(CurrOsTime)+5+0.4);//x轴坐标的最大值
				    }else {
				    	renderer.setXAxisMax(31.4);
					}
		        }else{
		        	renderer.setXAxisMin(0.0);
		        	renderer.setXAxisMax(10.4);
		        }

			    // Zero numeric X labels overrides the 7 set above, so only the day text labels
			    // added below are drawn.
			    renderer.setXLabels(0);

			    renderer.setShowGrid(true);
			    renderer.setGridColor(Color.parseColor("#3c3c3c"));
				renderer.setClickEnabled(true);
				renderer.setSelectableBuffer(10);
				// Day i is labelled at x = i, matching the x positions of the category series.
				for(int i=1;i<32;i++){
				    renderer.addXTextLabel(i, days1[i-1]);
				}
		  }
		//对GraphicalView生成一个监听器
		 private void graphicalViewAddListener() {
		     //设置点击事件监听
			 v1.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
				      // getCurrentSeriesAndPoint returns null when the tap is not on a bar, and
				      // then no dialog opens.
				      seriesSelection = v1.getCurrentSeriesAndPoint();
				      if (seriesSelection == null) {
				    	    return;
				      }
				      // The X value is the day of month, because bar d is drawn at x = d.
				      // searchUser uses selectionValue-1 as the array index.
				      selectionValue=(int)seriesSelection.getXValue();

				      Log.i(TAG,"seriesSelection.getXValue()="+selectionValue+";series.getItemCount()="+series.getItemCount());
				      v1.repaint();
				      // searchUser reads selectionValue and seriesSelection, so both must be set
				      // before this call.
				      searchUser();
				    }
				  });
		 }

		@Override
		public void onFail(Map intent, ApiException e) {

			// The same detached-fragment guard as in updateUI, since the toast needs the activity.
			if(!isAdded())
				return;
			Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.oilinfo_backHome:
				start(HomeActivity.class);
				getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
				break;

			default:
				break;
			}
		}

		private void start(Class<?> cls) {
			Intent intent = new Intent(getActivity(), cls);
			// If HomeActivity is already in the task, the activities above it are closed instead
			// of a new copy being stacked on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		//把浮点数保留几位小数
		private float round(float nums, int places, int newmode) {
			// new BigDecimal(float) takes the exact binary value, then setScale rounds it. With
			// places 2 and HALF_UP, 3.456 becomes 3.46, and the result is converted back to float.
			BigDecimal b = new BigDecimal(nums);
		    b = b.setScale(places,newmode);

		    return b.floatValue();
		 }
		  //显示所选日期的行驶里程和油耗的提示框
		private void searchUser() {
			searchDialog = new Dialog(getActivity());
			searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			searchDialog.setContentView(R.layout.prompts_dialog);
		    TextView tishi_content=(TextView)searchDialog.findViewById(R.id.tishi_content); // 内容区域的文本框
		    TextView tishi_title=(TextView)searchDialog.findViewById(R.id.tishi_title); // 标题区域的文本框
		    View divider=(View)searchDialog.findViewById(R.id.divider); // dialog的水平分割线
		    TextView confirm_bt=(TextView)searchDialog.findViewById(R.id.confirm_bt);
		    TextView cancel_bt=(TextView)searchDialog.findViewById(R.id.cancel_bt);

			divider.setVisibility(View.GONE);//隐藏分割线
			cancel_bt.setVisibility(View.GONE);

			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams
						(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
			   //标题靠左显示
		    params.gravity=Gravity.LEFT;
			tishi_title.setLayoutParams(params);
		    tishi_title.setTextSize(16);
			tishi_content.setTextSize(16);
			// Distance comes from sumDistance and fuel from the tapped bar's value, so both
			// describe day selectionValue.
			tishi_title.setText("本月"+selectionValue+"号的行驶里程："+sumDistance[selectionValue-1]+" km");
			DecimalFormat dfs = new DecimalFormat("#0.0");
			// Fuel is shown with one decimal place; for example, 2.64 is shown as 2.6.
			tishi_content.setText("总油耗量："+dfs.format(seriesSelection.getValue())+" L");

			confirm_bt.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					  Log.i("RCC_DEBUG","cancel button");
					  // The confirm button only closes the dialog; a new dialog is built on every
					  // bar tap.
					  searchDialog.dismiss();
				}
			});
			searchDialog.show();
		}

}
