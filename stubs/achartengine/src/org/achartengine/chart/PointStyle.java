/*
 * Stand-in for the AChartEngine charting library: the point styles this app uses.
 */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
