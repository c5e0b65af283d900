// Stand-in for the chart library's factory of chart views.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    /** A bar chart of the dataset; the type (plain or stacked) may be null: bars stand side by side. */
    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
                                                XYMultipleSeriesRenderer renderer, Object type) {
        return new GraphicalView(context, dataset, renderer);
    }
}
