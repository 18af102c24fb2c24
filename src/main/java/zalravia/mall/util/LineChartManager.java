/*
 * Configures a LineChart to draw one filled line from the caller's x labels and entries, in fixed
 * colors set once in the static initializer. initDoubleLineChart applies the shared styling
 * through initDataStyle first. It then builds the data set, assigns it to the chart and
 * invalidates the chart so it redraws.
 */
package zalravia.mall.util;

import android.content.Context;
import android.graphics.Color;

import com.jn.chart.charts.LineChart;
import com.jn.chart.components.XAxis;
import com.jn.chart.components.YAxis;
import com.jn.chart.data.Entry;
import com.jn.chart.data.LineData;
import com.jn.chart.data.LineDataSet;
import com.jn.chart.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

import zalravia.mall.R;
import zalravia.mall.view.MyMakerView;

public class LineChartManager {
    private static int colorTitalAxes;
    private static int colorLine;
    private static int colorFocus;
    /**
     * Never assigned in this class, so the data set is created with a null label; the legend that
     * would show it is disabled.
     */
    private static String lineName = null;
    static {
        colorTitalAxes = Color.rgb(217,172,95);
        colorLine = Color.rgb(191,152,103);
        colorFocus = Color.rgb(249,165,91);
    }

    /**
     * 曲线
     */
    public static void initDoubleLineChart(Context context, LineChart mLineChart, ArrayList<String> xValues, ArrayList<Entry> yValue) {
        //初始化配置
        initDataStyle(context,mLineChart);
        // The line uses colorFocus, the point circles use colorTitalAxes, and the fill comes from
        // the colorArea resource.
        LineDataSet lineDataSet = new LineDataSet(yValue,lineName);
        lineDataSet.setColor(colorFocus);
        lineDataSet.setCircleColor(colorTitalAxes);
        lineDataSet.setFillColor(context.getResources().getColor(R.color.colorArea));
        lineDataSet.setDrawValues(false);//不显示数值
        lineDataSet.setDrawFilled(true);//显示区域
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(lineDataSet);

        LineData lineData = new LineData(xValues,dataSets);
        mLineChart.setData(lineData);

        // invalidate forces a redraw so the new data appears at once.
        mLineChart.invalidate();
    }


    private static void initDataStyle(Context context,LineChart mLineChart)
    {
        //隐藏右下角描述
        mLineChart.setDescription("");
        //隐藏图例说明
        mLineChart.getLegend().setEnabled(false);
        //设置手势
        mLineChart.setTouchEnabled(true);
        //设置缩放功能
        mLineChart.setScaleEnabled(false);
        //添加Marker标记
        MyMakerView mv = new MyMakerView(context,R.layout.custom_marker_view);
        // Tapping a point shows the MyMakerView inflated from custom_marker_view; touch stays on
        // for this while scaling is off.
        mLineChart.setMarkerView(mv);
        //x轴设置
        XAxis xAxis = mLineChart.getXAxis();
        //设置位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(colorLine);
        xAxis.setTextColor(colorTitalAxes);
        //设置轴线宽度
        xAxis.setAxisLineWidth(1.0f);
        //设置是否绘制网格
        xAxis.setDrawGridLines(false);
        //设置x轴坐标可用
        xAxis.setEnabled(true);
        //设置x轴可见坐标点(1：全部，2：每隔一个，3：每隔两个)
        xAxis.setSpaceBetweenLabels(1);
        //左边设置数据轴
        YAxis yAxisLeft = mLineChart.getAxisLeft();
        //设置数值不可使用
        yAxisLeft.setEnabled(false);
        //设置最小值
        yAxisLeft.setAxisMinValue(0f);
        //设置最大值
        yAxisLeft.setAxisMaxValue(5f);
        //右边设置数据轴
        YAxis yAxisRight = mLineChart.getAxisRight();
        // Both y axes are hidden; the left one still carries the fixed 0 to 5 range set above.
        yAxisRight.setEnabled(false);
    }
}
