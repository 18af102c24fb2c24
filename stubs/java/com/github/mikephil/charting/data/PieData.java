package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MPAndroidChart pie data: no chart library is served here. Wraps one data set
 * and the value-text settings; setDrawValues here is passed on to the data set, which the app
 * may then override per set.
 */
public class PieData {
    private List<PieDataSet> dataSets = new ArrayList<PieDataSet>();
    private PercentFormatter valueFormatter;
    private float valueTextSize = 13f;
    private int valueTextColor = 0xFF000000;

    public PieData(PieDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public List<PieDataSet> getDataSets() {
        return dataSets;
    }

    /** The one data set a pie chart shows. */
    public PieDataSet getDataSet() {
        return dataSets.get(0);
    }

    public void setValueFormatter(PercentFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public PercentFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setDrawValues(boolean enabled) {
        for (PieDataSet set : dataSets) {
            set.setDrawValues(enabled);
        }
    }

    /** Value text size, in sp. */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** Default value text colour, used where the data set gives no value text colours. */
    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
