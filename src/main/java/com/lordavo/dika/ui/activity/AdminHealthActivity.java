/*
 * Shows a bar chart of a six-band health-score breakdown, from below 60 up to a full 100.
 * addListener requests the data from the shared API manager. onSuccess fills the six values from
 * the HealthState response, while a null response or onFail charts six zeros with a toast. Each
 * path sets the band labels and calls refreshData, which builds a one-series dataset and renderer
 * and adds the chart view to the layout.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.HealthState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 
 * 类说明  ：  健康分
 */
public class AdminHealthActivity extends Activity  implements
        IApiListener, View.OnClickListener{
	
	private GraphicalView chartView;
	private LinearLayout layout;
	private TextView tView;
	/**
	 * Each refreshData call appends the label and value arrays again. Because title has one entry,
	 * buildDataset reads only the first pair, which are the same array objects, so their current
	 * contents are charted.
	 */
	private List<String[]> x = new ArrayList<>();
	private List<float[]> y = new ArrayList<>();
	/**
	 * One value per score band in label order; index 5 is the full-score band.
	 */
	private float[] dayOil = new float[6];
	private String[] dayLabels = new String[6];
	private String[] title = { "" };//图注：下面为：x,y
	/**
	 * The y axis is drawn up to this value plus 20. It stays 100 unless setData replaces it with
	 * getMaxData's result.
	 */
	private float MaxYAxis = 100;
	private HealthState healthState;
	private XYMultipleSeriesDataset dataset;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_health_table);
		initView();
		addListener();
	}

	private void addListener() {
		tView.setOnClickListener(this);
		// The answer arrives later at onSuccess or onFail of this activity.
		BaseActivity.apiManager.getHealthList(null, this);
	}

	private void initView() {
		this.tView = (TextView) this.findViewById(R.id.aht_exit);
		this.layout = (LinearLayout) this.findViewById(R.id.aht_chartlinear);
	}

	private void refreshData() {

		x.add(dayLabels);
		y.add(dayOil);
		
		dataset = buildDataset(title, x, y);
		int colors[] = new int[] { Color.parseColor("#0066cc") };
		PointStyle styles[] = new PointStyle[] { PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles, true);
		// The xMin and xMax arguments set the y range: 0 to MaxYAxis + 20, for example 0 to 120
		// when no data arrived.
		setChartSettings(renderer, "", "", "", 0, MaxYAxis + 20, Color.RED,
				Color.RED);
		
		chartView = ChartFactory.getBarChartView(this, dataset, renderer,
				null);
		WindowManager.LayoutParams r = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		// Each call adds one more chart view to the layout.
		layout.addView(chartView, r);
	}
	
	private XYMultipleSeriesRenderer buildRenderer(int[] colors,
			PointStyle[] styles, boolean fill) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// One renderer per color; refreshData passes a single color to match the single series.
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(colors[i]);
			r.setChartValuesSpacing((float) 0.5);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	private XYMultipleSeriesDataset buildDataset(String[] titles,
			List<String[]> xValues, List<float[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			CategorySeries series = new CategorySeries(titles[i]);
			String[] xV = xValues.get(i);
			float[] yV = yValues.get(i);
			// The series length comes from the label array, so yV must be at least as long; both
			// have six entries here.
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(yV[k]);
			}
			// toXYSeries places the values at x = 1 to n, which lines up with the text labels
			// added at 1 to 6 in setChartSettings.
			dataset.addSeries(series.toXYSeries());
		}
		return dataset;
	}

	private void setChartSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, int xMin, double xMax,
			int axesColor, int labelsColor) {
		/**
		 * 设置图表边界大小
		 */
		renderer.setMargins(new int[] { 20, 35, 10, 0 });
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		// These bounds come from the xMin and xMax parameters but apply to the y axis.
		renderer.setYAxisMin(xMin);
		renderer.setYAxisMax(xMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		renderer.setLabelsTextSize(22f);
		renderer.setLegendTextSize(18f);
		renderer.setChartTitleTextSize(30f);
		renderer.setAxisTitleTextSize(15f);
		renderer.setXLabelsAngle(-25f);

		// Overridden below by setXLabels(0), which hides the numeric x labels so only the text
		// labels show.
		renderer.setXLabels(7);
		renderer.setYLabels(20);
		
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		
		// Overrides the axesColor argument, so the axes end up black.
		renderer.setAxesColor(Color.BLACK);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 放大後图标不可左右滑动
		renderer.setPanEnabled(false, false);

		renderer.setMarginsColor(Color.WHITE);
		
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setApplyBackgroundColor(true);

		// 是否显示柱间y值
		renderer.setDisplayChartValues(true);
		renderer.setChartValuesTextSize(25.0f);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false);// 禁止 动态图框放大缩小
		// Custom barWidth
		renderer.setBarWidth(50);
		renderer.setBarSpacing(0.2);
		renderer.setFitLegend(true);
		
		// An x range of 0 to 7 leaves one empty unit on each side of the bars at 1 to 6.
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(7);
		renderer.setXLabels(0);
		
		renderer.setShowGrid(true);// 显示 网格
		renderer.setGridColor(Color.parseColor("#adadad"));
		// 自己填充 x 轴 值
		for (int i = 1; i < 7; i++) {
			// Label i goes at x = i, so dayLabels must be filled before this runs, which every
			// caller does.
			renderer.addXTextLabel(i, dayLabels[i - 1]);
		}
	}

	@Override
	public void onSuccess(Map params, Object response) {
		Log.i("admin_dbg", "Health onsuccess!"+response);
		if (response != null) {
		// The cast assumes getHealthList answers with a HealthState.
		healthState=(HealthState) response;
			setData();
		}else {
			// Zeros with MaxYAxis still at its default give empty bars under a 0 to 120 axis.
			dayOil[0] = 0;

			dayOil[1] = 0;
		
			dayOil[2] = 0;

			dayOil[3] = 0;
			
			dayOil[4] = 0;
	
			dayOil[5] = 0;
			
			dayLabels[0] = "60分以下";
			dayLabels[1] = "60-69分";
			dayLabels[2] = "70-79分";
			dayLabels[3] = "80-89分";
			dayLabels[4] = "90-99分";
			dayLabels[5] = "100分";
			refreshData();
			Toast.makeText(this, "服务器端没有数据", Toast.LENGTH_SHORT).show();
		}
	}
	private void setData() {
		dayOil[0] = healthState.getBelow_sixty();

		dayOil[1] = healthState.getBelow_seventy();
	
		dayOil[2] = healthState.getBelow_eighty();

		dayOil[3] = healthState.getBelow_ninety();
		
		dayOil[4] = healthState.getBelow_full();

		dayOil[5] = healthState.getFull_score();
		
		dayLabels[0] = "60分以下";
		dayLabels[1] = "60-69分";
		dayLabels[2] = "70-79分";
		dayLabels[3] = "80-89分";
		dayLabels[4] = "90-99分";
		dayLabels[5] = "100分";

		// The y-axis top becomes getMaxData's result plus 20 once refreshData runs.
		MaxYAxis = AdminMaintainActivity.getMaxData(dayOil);
		refreshData();
	}
	@Override
	public void onFail(Map params, ApiException e) {
		Log.i("admin_dbg", "Health onFail!");
		// A failed request charts the same zero bars as a null response, so the screen still shows
		// the six bands.
		dayOil[0] = 0;

		dayOil[1] = 0;
	
		dayOil[2] = 0;

		dayOil[3] = 0;
		
		dayOil[4] = 0;

		dayOil[5] = 0;
		
		dayLabels[0] = "60分以下";
		dayLabels[1] = "60-69分";
		dayLabels[2] = "70-79分";
		dayLabels[3] = "80-89分";
		dayLabels[4] = "90-99分";
		dayLabels[5] = "100分";
		refreshData();
		Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.aht_exit:
				TextView tipView = (TextView) v;
				tipView.setTextColor(Color.BLACK);
				// start ignores the class it is given and only finishes this screen with the slide
				// animation.
				start(RccadminActivity.class);
				break;
		}
	}
	
	/**
	 * The class argument is not read; the activity finishes and plays the right-in and right-out
	 * animation.
	 */
	private void start(Class<?> cls) {
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

}
