/*
 * Shows a two-bar chart of inspection status counts fetched from the server, labelled not-yet-due
 * and already-due. onCreate binds the exit label and chart container, then starts the request with
 * this activity as listener. onSuccess, onFail and the null-result branch each fill the shared
 * dayOil values and days1 labels and then call refreshData, which builds the dataset, renderer and
 * GraphicalView and adds the chart to the layout. MaxYAxis follows the largest count and sets the
 * y-axis top with 20 units of headroom. Tapping exit returns to RccadminActivity.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.lordavo.dika.pojo.InspectionState;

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

public class AdminInspectionActivity extends Activity implements IApiListener,View.OnClickListener{
    /**
     * Per-series label and value arrays. refreshData appends days1 and dayOil by reference, so
     * entry 0 is always those same arrays, and later writes to them show through.
     */
    private List<String[]> x = new ArrayList<>();
    private List<float[]> y = new ArrayList<>();

    private LinearLayout layout;
    private GraphicalView v1;

    private XYMultipleSeriesDataset dataset1;

    /**
     * Bar heights and their category labels, two slots each; index k of one pairs with index k of
     * the other.
     */
    private float[] dayOil = new float[2];
    private String[] days1 = new String[2];
    /**
     * A single empty series title. Its length decides how many series buildDataset reads, so only
     * x.get(0) and y.get(0) are charted.
     */
    private String[] title = new String[] { "" };

    /**
     * Top of the data range; the y-axis maximum is this plus 20. It stays 100 when no counts
     * arrive, giving an axis from 0 to 120.
     */
    private float MaxYAxis = 100;

    private InspectionState inspectionState;
    private TextView tView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_inspection_table);
        // initView must run before addListener so that tView and layout are bound before the click
        // listener is set and before any callback reaches refreshData.
        initView();
        addListener();
    }

    private void addListener() {
        tView.setOnClickListener(this);
        // The response comes back through onSuccess or onFail on this activity.
        BaseActivity.apiManager.getInspectionList(null,this);
    }

    private void initView() {
        tView = (TextView) findViewById(R.id.ait_exit);
        layout = (LinearLayout) findViewById(R.id.ait_chartlinear);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ait_exit:
                ((TextView) v).setTextColor(Color.BLACK);
                start(RccadminActivity.class);
                break;
        }
    }


    /**
     * Builds a new bar chart from the current dayOil and days1 and adds it to the container. Both
     * arrays must be filled before this call, because the label loop in setChartSettings reads
     * days1 entries directly.
     */
    private void refreshData() {
        x.add(days1);
        y.add(dayOil);
        dataset1 = buildDataset(title, x, y);
        int[] colors1 = new int[] { Color.parseColor("#0066cc") };
        PointStyle[] styles1 = new PointStyle[] { PointStyle.CIRCLE };
        // One color yields one series renderer, which matches the single series in dataset1.
        XYMultipleSeriesRenderer renderer1 = buildRenderer(colors1, styles1, true);
        // The y axis runs from 0 to MaxYAxis + 20. For example, counts 5 and 12 give a maximum of
        // 12 and an axis top of 32. The empty strings leave the chart and axis titles blank.
        setChartSettings(renderer1, "", "", "", 0, MaxYAxis + 20, Color.RED, Color.RED);
        v1 = ChartFactory.getBarChartView(this, dataset1, renderer1, null);
        layout.addView(v1, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
    }


    /**
     * Adds one SimpleSeriesRenderer per color, in order, so colors[i] paints series i. The
     * renderer count has to match the dataset's series count.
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
     * For each title i, adds yValues.get(i) as a category series converted to XY. The point count
     * comes from xValues.get(i).length, so the value array must be at least that long or indexing
     * throws. Converted category values sit at x = 1, 2, …, which is where the text labels are
     * placed.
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
        // Margins are given in the order top, left, bottom, right.
        renderer.setMargins(new int[]{20, 35, 10, 0});
        renderer.setChartTitle(title); // 主标题
        renderer.setXTitle(xTitle);// x轴名称
        renderer.setYTitle(yTitle);// y轴名称
        // XMax is used as the y-axis minimum. Callers pass 0, so the bars start at the baseline.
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
        // This call comes after setAxesColor(AxesColor), so the axes end up black whatever
        // AxesColor was passed.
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
        // An x range of 0 to 3 leaves one unit of space around the two bars at x = 1 and x = 2.
        renderer.setXAxisMin(0);
        renderer.setXAxisMax(3);
        // With zero numeric x labels, only the category text labels added below appear under the
        // bars.
        renderer.setXLabels(0);
        renderer.setShowGrid(true);
        renderer.setGridColor(Color.parseColor("#adadad"));
        // Places days1[i-1] at x = i, so 未到期 sits at 1 and 已到期 at 2. x.get(0) is days1 itself, so
        // the loop runs days1.length times.
        for (int i = 1; i <x.get(0).length + 1; i++) {
            renderer.addXTextLabel(i,days1[i - 1]);
        }

    }
    private void start(Class<?> class1) {
        // CLEAR_TOP brings an existing instance of the target to the front and closes the
        // activities above it in the task.
        Intent intent = new Intent(this, class1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        // Called after finish so that the slide animation applies to this exit.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onSuccess(Map params, Object results) {
        Log.i("admin_dbg","Inspectiong onsuccess!"+results);
        if(results!=null) {
            // The cast is unchecked; any result that is not an InspectionState throws
            // ClassCastException here.
            inspectionState = (InspectionState) results;
            setData();
        }else {
            // No data: both bars are set to zero, and MaxYAxis is left untouched, so the axis
            // keeps its previous top.
            dayOil[0] = 0.0f;
            dayOil[1] = 0.0f;
            days1[0] = "未到期";
            days1[1] = "已到期";
            refreshData();
            Toast.makeText(this, "服务器端没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    private void setData() {
        // The before-inspection count goes to bar 0 and the nearby-inspection count to bar 1.
        dayOil[0] = inspectionState.getBefore_inspection();
        dayOil[1] = inspectionState.getNearby_inspection();
        days1[0] = "未到期";
        days1[1] = "已到期";
        // Uses the maximum helper from AdminMaintainActivity. Counts 4 and 9 give 9, so the axis
        // tops out at 29.
        MaxYAxis = AdminMaintainActivity.getMaxData(dayOil);
        refreshData();
    }

    @Override
    public void onFail(Map params, ApiException exception) {
        Log.i("admin_dbg","Inspectiong onFail!");
        // Failure draws the same zero-height two-bar chart as a null result, then tells the user
        // the request failed.
        dayOil[0] = 0.0f;
        dayOil[1] = 0.0f;
        days1[0] = "未到期";
        days1[1] = "已到期";
        refreshData();
        Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
    }
}
