/*
 * Stand-in for the AChartEngine charting library: the chart's settings, and the drawing of its
 * series as lines with points within the axes' ranges. Zoom and pan are not offered.
 */
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
    private final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
    /**
     * Unset axis ranges default to 0 to 10 here; the library works out an unset range from the
     * series' values.
     */
    private double xAxisMin, xAxisMax = 10, yAxisMin, yAxisMax = 10;
    private int yLabels = 5;
    private String chartTitle = "", yTitle = "";
    private float chartTitleTextSize, axisTitleTextSize = 12, labelsTextSize = 10;
    private int labelsColor, xLabelsColor, yLabelsColor, axesColor, gridColor, marginsColor, backgroundColor;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.RIGHT;
    private int[] margins = {20, 30, 10, 20};
    private boolean showGridX;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    /** Numeric x labels are not drawn here; only the text labels are. */
    public void setXLabels(int xLabels) {
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    /** No legend is drawn. */
    public void setLegendTextSize(float size) {
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    /**
     * The scale argument is ignored, so one y label color serves every scale, unlike the library,
     * which keeps a color per scale.
     */
    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    /** Top, left, bottom, right. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setShowGridX(boolean showGridX) {
        this.showGridX = showGridX;
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setPanLimits(double[] limits) {
    }

    public void setZoomLimits(double[] limits) {
    }

    /** Draws the dataset's series on a width×height canvas. */
    public void draw(Canvas canvas, XYMultipleSeriesDataset dataset, int width, int height) {
        float left = margins[1] + labelsTextSize * 2, top = margins[0] + axisTitleTextSize;
        float right = width - margins[3], bottom = height - margins[2] - labelsTextSize * 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(marginsColor);
        paint.setColor(backgroundColor);
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setTextSize(labelsTextSize);
        // Draws yLabels + 1 evenly spaced labels: 5 over 0 to 10 gives 0, 2, 4, 6, 8, 10. The
        // library instead picks rounded steps near that count.
        for (int i = 0; i <= yLabels; i++) {
            double value = yAxisMin + (yAxisMax - yAxisMin) * i / yLabels;
            float y = toY(value, top, bottom);
            if (showGridX) {
                paint.setColor(gridColor);
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(yLabelsColor);
            paint.setTextAlign(yLabelsAlign);
            canvas.drawText(String.valueOf((float) value), left - 4, y, paint);
        }
        paint.setColor(xLabelsColor);
        paint.setTextAlign(xLabelsAlign);
        for (Map.Entry<Double, String> label : xTextLabels.entrySet()) {
            if (label.getKey() >= xAxisMin && label.getKey() <= xAxisMax) {
                canvas.drawText(label.getValue(), toX(label.getKey(), left, right), bottom + labelsTextSize * 1.5f, paint);
            }
        }
        paint.setColor(axesColor);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setColor(labelsColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(axisTitleTextSize);
        canvas.drawText(yTitle, margins[1], margins[0], paint);
        if (chartTitleTextSize > 0) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(chartTitleTextSize);
            canvas.drawText(chartTitle, width / 2f, margins[0], paint);
        }
        canvas.save();
        canvas.clipRect(left, top - labelsTextSize * 2, right + labelsTextSize, bottom);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(labelsTextSize);
        paint.setStrokeWidth(3);
        for (int s = 0; s < dataset.getSeriesCount() && s < seriesRenderers.size(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = seriesRenderers.get(s);
            paint.setColor(seriesRenderer.color);
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = toX(series.getX(i), left, right), y = toY(series.getY(i), top, bottom);
                if (i > 0) {
                    canvas.drawLine(toX(series.getX(i - 1), left, right), toY(series.getY(i - 1), top, bottom), x, y, paint);
                }
                paint.setStyle(seriesRenderer.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(x, y, 6, paint);
                paint.setStyle(Paint.Style.FILL);
                if (seriesRenderer.displayChartValues) {
                    canvas.drawText(String.valueOf((float) series.getY(i)), x, y - 10, paint);
                }
            }
        }
        canvas.restore();
    }

    private float toX(double x, float left, float right) {
        return (float) (left + (x - xAxisMin) / (xAxisMax - xAxisMin) * (right - left));
    }

    private float toY(double y, float top, float bottom) {
        return (float) (bottom - (y - yAxisMin) / (yAxisMax - yAxisMin) * (bottom - top));
    }
}
