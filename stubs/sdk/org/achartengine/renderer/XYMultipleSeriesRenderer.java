// Stand-in for the chart library's look of a chart: axes, labels, grid, bars and series looks.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
    private int[] margins = { 20, 30, 10, 20 };
    private String chartTitle = "", xTitle = "", yTitle = "";
    /**
     * Axis ranges start at 0 to 10 here and are never fitted to the data, unlike the library,
     * which fits any unset range to the series.
     */
    private double xMin, xMax = 10, yMin, yMax = 10;
    private int axesColor = Color.LTGRAY, labelsColor = Color.LTGRAY, xLabelsColor = Color.LTGRAY, yLabelsColor = Color.LTGRAY;
    private int marginsColor = Color.TRANSPARENT, backgroundColor = Color.BLACK, gridColor = Color.GRAY;
    private boolean applyBackgroundColor, showGrid, displayChartValues, clickEnabled;
    private float labelsTextSize = 10, legendTextSize = 12, chartTitleTextSize = 15, axisTitleTextSize = 12, chartValuesTextSize = 10;
    private int yLabels = 5, selectableBuffer = 15;
    private float barWidth = -1;
    private double barSpacing;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { renderers.add(renderer); }
    public SimpleSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }
    public int getSeriesRendererCount() { return renderers.size(); }

    public void setMargins(int[] margins) { this.margins = margins; }
    public int[] getMargins() { return margins; }
    public void setChartTitle(String title) { chartTitle = title; }
    public String getChartTitle() { return chartTitle; }
    public void setXTitle(String title) { xTitle = title; }
    public String getXTitle() { return xTitle; }
    public void setYTitle(String title) { yTitle = title; }
    public String getYTitle() { return yTitle; }
    public void setXAxisMin(double min) { xMin = min; }
    public double getXAxisMin() { return xMin; }
    public void setXAxisMax(double max) { xMax = max; }
    public double getXAxisMax() { return xMax; }
    public void setYAxisMin(double min) { yMin = min; }
    public double getYAxisMin() { return yMin; }
    public void setYAxisMax(double max) { yMax = max; }
    public double getYAxisMax() { return yMax; }
    public void setAxesColor(int color) { axesColor = color; }
    public int getAxesColor() { return axesColor; }
    public void setLabelsColor(int color) { labelsColor = color; }
    public int getLabelsColor() { return labelsColor; }
    public void setXLabelsColor(int color) { xLabelsColor = color; }
    public int getXLabelsColor() { return xLabelsColor; }
    /** One y axis here, so the scale index is not used. */
    public void setYLabelsColor(int scale, int color) { yLabelsColor = color; }
    public int getYLabelsColor() { return yLabelsColor; }
    public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
    public Paint.Align getYLabelsAlign() { return yLabelsAlign; }
    public void setMarginsColor(int color) { marginsColor = color; }
    public int getMarginsColor() { return marginsColor; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
    public void setShowGrid(boolean show) { showGrid = show; }
    public boolean isShowGrid() { return showGrid; }
    public void setGridColor(int color) { gridColor = color; }
    public int getGridColor() { return gridColor; }
    public void setDisplayChartValues(boolean display) { displayChartValues = display; }
    public boolean isDisplayChartValues() { return displayChartValues; }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
    public float getChartTitleTextSize() { return chartTitleTextSize; }
    public void setLegendTextSize(float size) { legendTextSize = size; }
    public float getLegendTextSize() { return legendTextSize; }
    public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
    public float getAxisTitleTextSize() { return axisTitleTextSize; }
    public void setChartValuesTextSize(float size) { chartValuesTextSize = size; }
    public float getChartValuesTextSize() { return chartValuesTextSize; }
    public void setYLabels(int count) { yLabels = count; }
    public int getYLabels() { return yLabels; }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public TreeMap<Double, String> getXTextLabels() { return xTextLabels; }
    public void setBarWidth(float width) { barWidth = width; }
    public float getBarWidth() { return barWidth; }
    public void setBarSpacing(double spacing) { barSpacing = spacing; }
    public double getBarSpacing() { return barSpacing; }
    public void setClickEnabled(boolean enabled) { clickEnabled = enabled; }
    public boolean isClickEnabled() { return clickEnabled; }
    public void setSelectableBuffer(int buffer) { selectableBuffer = buffer; }
    public int getSelectableBuffer() { return selectableBuffer; }

    // This chart is drawn fixed, with the text labels only on x: pan, zoom, legend fitting,
    // numeric x labels and label angle are taken and have no effect.
    public void setXLabels(int count) { }
    public void setPanEnabled(boolean x, boolean y) { }
    public void setZoomEnabled(boolean enabled) { }
    public void setZoomButtonsVisible(boolean visible) { }
    public void setFitLegend(boolean fit) { }
    public void setXLabelsAngle(float angle) { }
}
