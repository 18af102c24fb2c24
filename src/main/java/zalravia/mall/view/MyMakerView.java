package zalravia.mall.view;

import android.content.Context;
import android.widget.TextView;

import com.jn.chart.components.MarkerView;
import com.jn.chart.data.Entry;

import java.text.DecimalFormat;

import zalravia.mall.R;

/**
 * 类描述: 折线图点击数据点时显示的数值标记
 */
public class MyMakerView extends MarkerView {
    private TextView tvContent;
    /**
     * Whole values show without decimals ("3"), others with at most two ("2.5").
     */
    private DecimalFormat format = new DecimalFormat("0.##");

    /**
     * @param layoutResource the marker layout; it must hold a TextView with id tvContent
     */
    public MyMakerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e) {
        tvContent.setText(format.format(e.getVal()));
    }
}
