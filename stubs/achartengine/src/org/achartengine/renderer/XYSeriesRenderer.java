/*
 * Stand-in for the AChartEngine charting library: how one series is drawn.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    int color;
    PointStyle pointStyle;
    boolean displayChartValues;
    boolean fillPoints;

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Stored but never read by this stub's renderer, which draws every point as a circle, unlike
     * the library, which draws points in the chosen style.
     */
    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public void setDisplayChartValues(boolean displayChartValues) {
        this.displayChartValues = displayChartValues;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }
}
