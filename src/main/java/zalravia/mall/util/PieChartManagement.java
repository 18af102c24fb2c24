/*
 * Fills an MPAndroidChart pie chart with rebate shares. initPieChart sets the look, then setData
 * builds one slice per rebate series, picks each slice color from digits in a series name or
 * ratio, and sets the center text and the tap and rotate options. The static isEntry flag is set
 * in every branch of setData and is then read to decide whether value labels are drawn; one flag
 * serves every chart. When appConfig is null, setData leaves the chart without data.
 */
package zalravia.mall.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.model.AppConfigInfo;
import zalravia.mall.model.MidYesterday;

public class PieChartManagement {
    /**
     * True when the chart shows only placeholder slices (logged out, or every rebate is zero);
     * read at the end of setData to turn value labels off.
     */
    private static boolean isEntry=false;

    /**
     * todayReward and total_member_flowers only feed the center text; todayReward must be an
     * integer string whenever beanList is non-null, because setData parses it with
     * Integer.parseInt.
     */
    public static void initPieChart(Context context,PieChart mChart, List<MidYesterday.MidRoundBean.RebateRecordBean> beanList, String todayReward, AppConfigInfo.AppConfigbean appConfig,String total_member_flowers){


        mChart.setUsePercentValues(true); //表内部绘图区的数据是否以%来显示（默认是以实际数字显示的）
        mChart.getDescription().setEnabled(false); //设置描述部分是否可见
        mChart.setExtraOffsets(5, 5, 5, 5); //设置饼形图在布局中的位置（偏移量）

        mChart.setDragDecelerationFrictionCoef(0.95f); //设置饼形图手势拖拽时的滚动延迟效果（拖拽之后慢慢变慢直到停止）
        mChart.setDrawHoleEnabled(true); //设置是否显示饼形图中间的空心
        mChart.setHoleColor(Color.WHITE); //设置饼形图中心空心的颜色
        // With the hole at 58% and the transparent circle at 61% of the radius, a 3% translucent
        // band rings the hole.
        mChart.setHoleRadius(58f);//设置饼形图中心空心占据图表的半径的百分比
        mChart.setTransparentCircleRadius(61f);//设置空心圆（饼形图的实心部分与空心部分间的空心）占据图表半径的百分比
        mChart.setDrawCenterText(true); //设置是否在饼形图的中心显示文字

        //饼形图起始转过的角度（把饼形图按逆时针方向横置时，右侧中间位置的水平线位角度为0，向上旋转为正角度）
        mChart.setRotationAngle(0);
        setData(context,todayReward, mChart,beanList,appConfig,total_member_flowers);

        Legend l = mChart.getLegend(); //设置说明图例
        l.setEnabled(false);

    }
    /**
     * Walks appConfig's rebate series by index and reads beanList at the same index, so beanList
     * must hold at least as many records as there are series, or get(i) throws.
     */
    private static void setData(Context context,String todayReward, PieChart mChart, List<MidYesterday.MidRoundBean.RebateRecordBean> beanList, AppConfigInfo.AppConfigbean appConfig, String total_member_flowers) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        entries.clear();
        colors.clear();
        if(appConfig!=null) {
                for (int i = 0; i < appConfig.getRebateSeries().size(); i++) {
                    AppConfigInfo.AppConfigbean.RebateSeriesBean rebateSeriesBean = appConfig.getRebateSeries().get(i);
                    if(beanList!=null){
                        MidYesterday.MidRoundBean.RebateRecordBean rebateRecordBean = beanList.get(i);
                        // Rebate money is parsed as a float, and non-numeric text throws
                        // NumberFormatException. Zero-money records get no slice and no color, so
                        // slices follow only the non-zero records, in order.
                        if (Float.valueOf(rebateRecordBean.getRebate_money()) != 0) {
                            entries.add(new PieEntry(Float.valueOf(rebateRecordBean.getRebate_money()), rebateRecordBean.getMember_flowers() + "金花"));
                            // Names are checked for 88, 66, 44 and 22 in that order, so a name
                            // containing both 88 and 22 gets the 88 color. A name matching none of
                            // them adds a slice but no color.
                            if ((rebateSeriesBean.getRebate_name()).contains("88")) {
                                colors.add(Color.rgb(242, 156, 91));
                            } else if ( rebateSeriesBean.getRebate_name().contains("66")) {
                                colors.add(Color.rgb(138, 214, 57));
                            } else if (rebateSeriesBean.getRebate_name().contains("44")) {
                                colors.add(Color.rgb(255, 104, 134));
                            } else if (rebateSeriesBean.getRebate_name().contains("22")) {
                                colors.add(Color.rgb(176, 176, 236));
                            }
                        }
                    }else{
                        // Logged-out case: every series gets an equal placeholder slice of 1 with
                        // no label, colored by its ratio text instead of its name; three series,
                        // for example, show as three equal thirds.
                        entries.add(new PieEntry(Float.valueOf(1), ""));
                        if (rebateSeriesBean.getRebate_ratio().contains("88")) {
                            colors.add(Color.rgb(242, 156, 91));
                        } else if ( rebateSeriesBean.getRebate_ratio().contains("66")) {
                            colors.add(Color.rgb(138, 214, 57));
                        } else if (rebateSeriesBean.getRebate_ratio().contains("44")) {
                            colors.add(Color.rgb(255, 104, 134));
                        } else if (rebateSeriesBean.getRebate_ratio().contains("22")) {
                            colors.add(Color.rgb(176, 176, 236));
                        }
                    }
                }
            if(beanList==null){
                isEntry=true;
                // Type 0 puts today's reward heading above the login prompt; tapping and rotation
                // are off for the placeholder.
                mChart.setCenterText(generateCenterSpannableText(0,"登录后再查看"));
                mChart.setHighlightPerTapEnabled(false);//设置可否点击
                mChart.setRotationEnabled(false);//设置可否旋转
            }else {
                // Every record had zero money, or there were no series: one grey slice of value 1
                // fills the ring and replaces any colors already collected.
                if(entries.size()==0){
                    isEntry=true;
                    entries.add(new PieEntry(Float.valueOf(1), ""));
                    colors.clear();
                    colors.add(Color.rgb(240, 240, 240));
                    // A reward of zero switches the center to the flower total; any other value
                    // shows the reward itself.
                    if (Integer.parseInt(todayReward) == 0) {
                        mChart.setCenterText(generateCenterSpannableText(1,""+total_member_flowers));

                    } else {
                        mChart.setCenterText(generateCenterSpannableText(0,""+todayReward));
                    }
                    mChart.setHighlightPerTapEnabled(false);//设置可否点击
                    mChart.setRotationEnabled(true);//设置可否旋转
                }else{
                    isEntry=false;
                    if (Integer.parseInt(todayReward) == 0) {
                        mChart.setCenterText(generateCenterSpannableText(1,""+total_member_flowers));
                    } else {
                        mChart.setCenterText(generateCenterSpannableText(0,""+todayReward));
                    }
                    mChart.setHighlightPerTapEnabled(true);//设置可否点击
                    mChart.setRotationEnabled(true);//设置可否旋转
                }
            }

            PieDataSet dataSet = new PieDataSet(entries, "");//设置图表数据集合
            dataSet.setSliceSpace(3f); //设置饼形图每部分的间距
            dataSet.setSelectionShift(5f); //设置选中中的部分突出饼形图的距离
            dataSet.setColors(colors); //设置饼形图各部分颜色
            dataSet.setValueLinePart1OffsetPercentage(80.f); //设置突出出来的数据居饼形图圆心的距离（0最中心100表所在的边缘）
            dataSet.setValueLinePart1Length(0.2f); //设置突出出的数据连接值到饼形图的长度（越大越长）
            dataSet.setValueLinePart2Length(0.4f); //设置连接线第二段的长度
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);  //（曲线外）设置值（百分比）的显示位置

            PieData data = new PieData(dataSet);  //创建饼形图数据
            // With percent values on, slices show their share; money of 30 and 10, for example,
            // displays as 75% and 25%.
            data.setValueFormatter(new PercentFormatter()); //设置饼形图数据值以百分比表示
            if (beanList!=null){
                data.setDrawValues(true); //设置是否突出数据
            }else{
                data.setDrawValues(false); //设置是否突出数据
            }
            data.setValueTextSize(11f); //设置百分比字体大小
            data.setValueTextColor(Color.BLACK); //设置百分比字体颜色

            mChart.setData(data);//设置饼形图数据
            mChart.highlightValues(null); //撤销之前所有的高亮
            // Each data set's value labels follow isEntry, overriding setDrawValues above, so
            // labels appear only when real non-zero slices exist; label text colors reuse the
            // slice colors in order.
            for (IDataSet set:((PieChart) mChart).getData().getDataSets()){
                set.setValueTextColors(colors);
                if(isEntry){
                    set.setDrawValues(false);
                }else{
                    set.setDrawValues(true);
                }
            }

            mChart.invalidate(); //刷新饼形图显示
        }
    }

    /**
     * Builds two-line center text. Type 1 heads it with the flower-count label and any other type
     * with today's reward label, and the given text goes on the second line. The first span covers
     * the heading (6 or 4 characters) and the second runs from the newline to the end, so both
     * lines are scaled 1.2 times.
     */
    private static SpannableString generateCenterSpannableText(int type,String text) {
        SpannableString s;
        if(type==1){
            s = new SpannableString("金花数(个)\n"+text);
            s.setSpan(new RelativeSizeSpan(1.2f), 0, 6, 0);
            s.setSpan(new RelativeSizeSpan(1.2f), 6, s.length(), 0);
        }else{
            s = new SpannableString("今日奖励\n"+text);
            s.setSpan(new RelativeSizeSpan(1.2f), 0, 4, 0);
            s.setSpan(new RelativeSizeSpan(1.2f), 4, s.length(), 0);
        }
        return s;
    }

}
