/*
 * Builds an achartengine line chart of daily heat use from a list of RoomData_DayModel records,
 * one point per record. execute() sets fixed styling and axis ranges on a renderer. It then walks
 * the list once, using each record's index as its x position, its getGetTime() text as that
 * position's label and its parsed getDayHeatCnp() value as y. The inherited buildRenderer and
 * buildDataset helpers and ChartFactory turn this into the View that is returned.
 */
package com.ixdavex.zhrw.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.ixdavex.zhrw.yh.model.RoomData_DayModel;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChartView extends AbstractChart {
    private Context context;
    /**
     * Read only when execute() runs, so it must be filled by then; its size sets both the point
     * count and the upper x limit for panning and zooming.
     */
    private List<RoomData_DayModel> list;

    public LineChartView(Context context, List<RoomData_DayModel> list) {
        this.context = context;
        this.list = list;
    }

    public View execute() {
        String[] Titles = new String[] { "每日耗热" };
        int[] LineColors = new int[] { Color.rgb(255, 102, 0) };
        PointStyle[] LineStyles = new PointStyle[] { PointStyle.CIRCLE };
        XYMultipleSeriesRenderer renderer = buildRenderer(LineColors,
                LineStyles);
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setDisplayChartValues(true);
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
        }
        //设置坐标轴刻度的数量
        renderer.setXAxisMin(-0.1);//设置x轴最小值
        renderer.setXAxisMax(5);//设置x轴最大值
        renderer.setXLabels(5);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(50);
        renderer.setYLabels(25);

        renderer.setChartTitle("每日耗热");//设置图表的标题
        renderer.setYTitle("kW·h");

        renderer.setChartTitleTextSize(0);//设置图表标题的文字大小
        renderer.setAxisTitleTextSize(20);//设置坐标轴标题的文字大小
        renderer.setLabelsTextSize(20);//设置标签的文字大小
        renderer.setLegendTextSize(20);//设置图例说明的文字大小

        renderer.setLabelsColor(LineColors[0]);
        renderer.setXLabelsColor(Color.rgb(52,57,60));
        renderer.setYLabelsColor(0, Color.rgb(52,57,60));
        renderer.setAxesColor(Color.rgb(20,98,241));
        renderer.setGridColor(Color.argb(96,20,98,241));
        renderer.setMarginsColor(Color.WHITE);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setXLabelsAlign(Paint.Align.LEFT);//设置刻度显示的位置
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setMargins(new int[]{20, 40, 40, 20});
        renderer.setShowGridX(true);//显示网格
        renderer.setZoomButtonsVisible(true);//设置是否显示放大缩小按钮
        // This later call replaces the count of 5 set above with 0, so no numeric x labels are
        // drawn and only the text labels added per record in the loop below appear.
        renderer.setXLabels(0);
        // The limits are read as {minX, maxX, minY, maxY}: with 7 records, x can be panned from -1
        // to 7 around points at 0..6, and y from -1 to 200, although the starting y range is 0 to
        // 50.
        renderer.setPanLimits(new double[] { -1, list.size(), -1,
                200 });
        renderer.setZoomLimits(new double[] { -1, list.size(), -1,
                200 });

        List<double[]> xValues = new ArrayList<double[]>();
        List<double[]> yValues = new ArrayList<double[]>();
        // The three arrays share the list's indices, and xValueKey and yValue_SW are the same
        // objects already added to xValues and yValues, so filling them in the loop fills the
        // dataset.
        double[] xValueKey = new double[list.size()];
        String[] xValueValue = new String[list.size()];
        double[] yValue_SW = new double[list.size()];
        xValues.add(xValueKey);
        yValues.add(yValue_SW);
        for (int i = 0; i < list.size(); i++) {
            xValueKey[i] = i;
            xValueValue[i] = list.get(i).getGetTime();
            renderer.addXTextLabel(xValueKey[i], xValueValue[i]);

            // A value that cannot be parsed, including null, is plotted as 10 so the chart is
            // still built.
            try{
                yValue_SW[i]=Double.valueOf(list.get(i).getDayHeatCnp());
            }catch (Exception e){
                yValue_SW[i]=10;
            }
        }

        return ChartFactory.getLineChartView(context, buildDataset(Titles,
                xValues, yValues), renderer);
    }
}
