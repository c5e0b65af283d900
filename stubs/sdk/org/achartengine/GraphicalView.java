// Stand-in for the chart library's chart view: draws the bars of its dataset with the renderer's
// axes, grid and labels, and reports the bar under the last touch.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX = -1, touchY = -1;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** The bar at the last touch (within the renderer's selectable buffer) when clicks are enabled, or null. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        if (!renderer.isClickEnabled()) {
            return null;
        }
        int buffer = renderer.getSelectableBuffer();
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                RectF bar = barRect(s, i);
                bar.inset(-buffer, -buffer);
                if (bar.contains(touchX, touchY)) {
                    // Only the x and the value are kept here, while the library's selection also
                    // carries the series index and the point index.
                    return new SeriesSelection(series.getX(i), series.getY(i));
                }
            }
        }
        return null;
    }

    /**
     * This invalidates directly, so in this stub it must be called on the UI thread, while the
     * library's repaint posts the redraw through a handler.
     */
    public void repaint() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    private RectF plot() {
        int[] m = renderer.getMargins();
        return new RectF(m[1], m[0], getWidth() - m[3], getHeight() - m[2]);
    }

    private float xToPx(double x) {
        RectF p = plot();
        double range = renderer.getXAxisMax() - renderer.getXAxisMin();
        return (float) (p.left + (x - renderer.getXAxisMin()) / (range == 0 ? 1 : range) * p.width());
    }

    private float yToPx(double y) {
        RectF p = plot();
        double range = renderer.getYAxisMax() - renderer.getYAxisMin();
        double clipped = Math.max(renderer.getYAxisMin(), Math.min(renderer.getYAxisMax(), y));
        return (float) (p.bottom - (clipped - renderer.getYAxisMin()) / (range == 0 ? 1 : range) * p.height());
    }

    /** Series stand side by side around their x; the spacing is a share of a bar's width. */
    private RectF barRect(int s, int i) {
        int n = dataset.getSeriesCount();
        XYSeries series = dataset.getSeriesAt(s);
        float step = xToPx(1) - xToPx(0);
        float width = renderer.getBarWidth() > 0 ? renderer.getBarWidth()
                : (float) (step / (n * (1 + renderer.getBarSpacing())));
        float center = xToPx(series.getX(i)) + (s - (n - 1) / 2f) * width * (float) (1 + renderer.getBarSpacing());
        return new RectF(center - width / 2, yToPx(series.getY(i)), center + width / 2, yToPx(0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF p = plot();
        canvas.drawColor(renderer.getMarginsColor());
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(p, paint);
        }
        // Grid and y labels
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setTextAlign(renderer.getYLabelsAlign());
        int yLabels = Math.max(1, renderer.getYLabels());
        for (int k = 0; k <= yLabels; k++) {
            // Labels here are evenly spaced and rounded to whole numbers, not the rounded steps
            // the library picks for its labels.
            double y = renderer.getYAxisMin() + (renderer.getYAxisMax() - renderer.getYAxisMin()) * k / yLabels;
            float py = yToPx(y);
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(p.left, py, p.right, py, paint);
            }
            paint.setColor(renderer.getYLabelsColor());
            canvas.drawText(String.valueOf(Math.round(y)), p.left - 4, py, paint);
        }
        // Axes and x labels
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(p.left, p.bottom, p.right, p.bottom, paint);
        canvas.drawLine(p.left, p.top, p.left, p.bottom, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(renderer.getXLabelsColor());
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            float px = xToPx(label.getKey());
            if (px >= p.left && px <= p.right) {
                canvas.drawText(label.getValue(), px, p.bottom + renderer.getLabelsTextSize(), paint);
            }
        }
        // Bars, clipped to the plot
        canvas.save();
        canvas.clipRect(p);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            int color = renderer.getSeriesRendererAt(Math.min(s, renderer.getSeriesRendererCount() - 1)).getColor();
            for (int i = 0; i < series.getItemCount(); i++) {
                RectF bar = barRect(s, i);
                paint.setColor(color);
                canvas.drawRect(bar, paint);
                if (renderer.isDisplayChartValues()) {
                    paint.setTextSize(renderer.getChartValuesTextSize());
                    float spacing = renderer.getSeriesRendererAt(Math.min(s, renderer.getSeriesRendererCount() - 1))
                            .getChartValuesSpacing();
                    canvas.drawText(String.valueOf(Math.round(series.getY(i))), bar.centerX(), bar.top - spacing, paint);
                }
            }
        }
        canvas.restore();
        // Legend: the series titles, top right
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(renderer.getLegendTextSize());
        // The legend here is the series titles as text at the plot's top right, while the library
        // draws its legend below the chart.
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            paint.setColor(renderer.getSeriesRendererAt(Math.min(s, renderer.getSeriesRendererCount() - 1)).getColor());
            canvas.drawText(dataset.getSeriesAt(s).getTitle(), p.right, p.top + renderer.getLegendTextSize() * (s + 1), paint);
        }
        // Titles
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(renderer.getLabelsColor());
        paint.setTextSize(renderer.getChartTitleTextSize());
        canvas.drawText(renderer.getChartTitle(), getWidth() / 2f, renderer.getChartTitleTextSize(), paint);
        paint.setTextSize(renderer.getAxisTitleTextSize());
        canvas.drawText(renderer.getXTitle(), p.centerX(), getHeight() - 2, paint);
        canvas.save();
        canvas.rotate(-90, renderer.getAxisTitleTextSize(), p.centerY());
        canvas.drawText(renderer.getYTitle(), renderer.getAxisTitleTextSize(), p.centerY(), paint);
        canvas.restore();
    }
}
