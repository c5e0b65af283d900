/*
 * Draws a two-bar chart of insurance status counts requested from the server when the screen
 * opens, labelled not-yet-due and due-soon. onCreate binds the views and then starts the request.
 * onSuccess copies the two counts from InsuranceState, while onFail and a null result use zeros;
 * every path ends in refreshData, which builds the dataset and renderer and adds a bar chart view
 * to the layout. The y-axis top is the largest count plus 20. The exit label closes the screen
 * with a slide animation.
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
import com.lordavo.dika.pojo.InsuranceState;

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

public class AdminInsuranceActivity extends Activity implements IApiListener,View.OnClickListener{
    /**
     * Series label and value lists. refreshData appends days1 and dayOil themselves, so index 0
     * always refers to these live arrays.
     */
    private List<String[]> x = new ArrayList<>();
    private List<float[]> y = new ArrayList<>();

    private LinearLayout layout;
    private GraphicalView v1;

    private XYMultipleSeriesDataset dataset1;

    /**
     * Two bar values and their labels; slot 0 is not-yet-due and slot 1 is due-soon in every path.
     */
    private float[] dayOil = new float[2];
    private String[] days1 = new String[2];
    /**
     * Length one, so buildDataset builds exactly one series from index 0 of x and y.
     */
    private String[] title = new String[] { "" };

    /**
     * Data maximum used for the axis top (value + 20). Its starting value of 100 gives a 0 to 120
     * axis when the data is empty or the request fails.
     */
    private float MaxYAxis = 100;

    private InsuranceState insuranceState;
    private TextView tView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_insurance_table);
        // Views are bound first, because addListener sets the click listener on tView and the
        // callbacks draw into layout.
        initView();
        addListener();
    }

    private void addListener() {
        tView.setOnClickListener(this);
        // The result comes back through onSuccess or onFail below.
        BaseActivity.apiManager.getInsuranceList(null,this);
    }

    private void initView() {
        tView = (TextView) findViewById(R.id.aiut_exit);
        layout = (LinearLayout) findViewById(R.id.aiut_chartlinear);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aiut_exit:
                ((TextView) v).setTextColor(Color.BLACK);
                start(RccadminActivity.class);
                break;
        }
    }



    /**
     * Rebuilds the chart from the current arrays and adds a new view to the container. dayOil and
     * days1 must be set before calling, since the label loop indexes days1.
     */
    private void refreshData() {
        x.add(days1);
        y.add(dayOil);
        dataset1 = buildDataset(title, x, y);
        int[] colors1 = new int[] { Color.parseColor("#0066cc") };
        PointStyle[] styles1 = new PointStyle[] { PointStyle.CIRCLE };
        // A single color gives a single series renderer, matching the one series in dataset1.
        XYMultipleSeriesRenderer renderer1 = buildRenderer(colors1, styles1, true);
        // Zero is the y-axis minimum and MaxYAxis + 20 the maximum; counts 3 and 10 give an axis
        // from 0 to 30.
        setChartSettings(renderer1, "", "", "", 0, MaxYAxis + 20, Color.RED, Color.RED);
        v1 = ChartFactory.getBarChartView(this, dataset1, renderer1, null);
        layout.addView(v1, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
    }


    /**
     * Creates one series renderer per color, in the same order, so colors[i] styles series i.
     */
    private XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles, boolean fill) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(colors[i]);
            r.setChartValuesSpacing(0.5f);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * Loops once per title, reading as many values from yValues.get(i) as xValues.get(i) has
     * labels. A shorter value array would throw. Category values land at x = 1..n after
     * conversion.
     */
    private XYMultipleSeriesDataset buildDataset(String[] titles, List<String[]> xValues, List<float[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            CategorySeries series = new CategorySeries(titles[i]);
            String[] xV = xValues.get(i);
            float[] yV = yValues.get(i);
            int seriesLength = xV.length;
            for (int k = 0; k < seriesLength; k++) {
                series.add(yV[k]);
            }
            dataset.addSeries(series.toXYSeries());
        }
        return dataset;
    }

    /**
     *
     * @param renderer
     * @param title
     *            主标题
     * @param xTitle
     *            x轴名称
     * @param yTitle
     *            y轴名称
     * @param XMax
     *            y轴最小值
     * @param YMax
     *            y轴最大值
     * @param AxesColor
     *            坐标轴颜色
     * @param LabelsColor
     *            标签颜色
     */
    private void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle,
                                    int XMax, double YMax, int AxesColor, int LabelsColor) {
        // Margin order is top, left, bottom, right.
        renderer.setMargins(new int[]{20, 35, 10, 0});
        renderer.setChartTitle(title); // 主标题
        renderer.setXTitle(xTitle);// x轴名称
        renderer.setYTitle(yTitle);// y轴名称
        // The parameter named XMax becomes the y-axis minimum; 0 is passed.
        renderer.setYAxisMin(XMax);// 设置y轴最小值
        renderer.setYAxisMax(YMax);// 设置y轴最大值
        renderer.setAxesColor(AxesColor);// 设置坐标轴颜色
        renderer.setLabelsColor(LabelsColor);// 设置标签颜色

        renderer.setLabelsTextSize(22);// 设置标签字体大小
        renderer.setLegendTextSize(18);
        renderer.setChartTitleTextSize(30);
        renderer.setAxisTitleTextSize(15);// 设置轴标题文字的大小
        renderer.setXLabels(7); // x轴上分为多少个点的刻度
        renderer.setYLabels(20);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, Color.BLACK);
        // Applied after the AxesColor argument, so the axes are drawn black.
        renderer.setAxesColor(Color.BLACK);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setPanEnabled(false, false);// 设置能否移动
        renderer.setMarginsColor(Color.WHITE);// 设置外边框颜色。
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setApplyBackgroundColor(true);
        renderer.setDisplayChartValues(true);
        renderer.setChartValuesTextSize(25);
        renderer.setZoomButtonsVisible(false); // 是否显示放大缩小
        renderer.setZoomEnabled(false);

        renderer.setBarWidth(50f);// 设置柱状图宽度
        renderer.setBarSpacing(0.2);// 设置两个柱之间的间隔占柱的比例

        renderer.setFitLegend(true);
        // The range 0 to 3 frames the two bars at x = 1 and x = 2.
        renderer.setXAxisMin(0);
        renderer.setXAxisMax(3);
        // No numeric x labels; only the text labels added by the loop are shown.
        renderer.setXLabels(0);
        renderer.setShowGrid(true);
        renderer.setGridColor(Color.parseColor("#adadad"));
        // Puts days1[i-1] at x = i: 未到期 at 1 and 将到期 at 2.
        for (int i = 1; i <x.get(0).length + 1; i++) {
            renderer.addXTextLabel(i,days1[i - 1]);
        }

    }

    private void start(Class<?> class1) {
        // Leaves by finishing this activity; the slide animation is set right after so it applies
        // to that exit.
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onSuccess(Map params, Object results) {
        Log.i("admin_dbg","Insurance onsuccess!"+results);
        if(results!=null) {
            // An unchecked cast; a result of another type throws ClassCastException.
            insuranceState = (InsuranceState) results;
            setData();
        }else {
            // A null result charts two zero bars, with MaxYAxis left at its current value.
            dayOil[0] = 0.0f;
            dayOil[1] = 0.0f;
            days1[0] = "未到期";
            days1[1] = "将到期";
            refreshData();
            Toast.makeText(this, "服务器端没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    private void setData() {
        // The before-insurance count fills bar 0 and the nearby-insurance count bar 1.
        dayOil[0] = insuranceState.getBefore_insurance();
        dayOil[1] = insuranceState.getNearby_insurance();
        days1[0] = "未到期";
        days1[1] = "将到期";
        // The largest of the two counts, for example 6 from {6, 2}, giving an axis top of 26.
        MaxYAxis = AdminMaintainActivity.getMaxData(dayOil);
        refreshData();
    }

    @Override
    public void onFail(Map params, ApiException exception) {
        Log.i("admin_dbg","Insurance onFail!");
        // On failure, the same zero chart as for a null result is drawn, followed by a failure
        // toast.
        dayOil[0] = 0.0f;
        dayOil[1] = 0.0f;
        days1[0] = "未到期";
        days1[1] = "将到期";
        refreshData();
        Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
    }
}
