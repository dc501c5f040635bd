package com.ixdavex.zhrw.util;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

/**
 * Base of the app's charts: builds the renderer and the dataset of line series.
 */
public abstract class AbstractChart {

    /** One series renderer for each colour, with the point style of the same index. */
    protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        for (int i = 0; i < colors.length; i++) {
            XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
            seriesRenderer.setColor(colors[i]);
            seriesRenderer.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(seriesRenderer);
        }
        return renderer;
    }

    /** One series for each title, its points the x and y values of the same index. */
    protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues,
                                                   List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        for (int i = 0; i < titles.length; i++) {
            XYSeries series = new XYSeries(titles[i]);
            double[] xs = xValues.get(i);
            double[] ys = yValues.get(i);
            for (int k = 0; k < xs.length; k++) {
                series.add(xs[k], ys[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }
}
