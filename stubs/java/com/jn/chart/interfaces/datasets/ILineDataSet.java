package com.jn.chart.interfaces.datasets;

import com.jn.chart.data.Entry;

import java.util.List;

/**
 * Stand-in for the com.jn.chart line data-set interface: no chart library is served here. What
 * the stand-in LineChart reads to draw one line.
 */
public interface ILineDataSet {

    List<Entry> getEntries();

    String getLabel();

    int getColor();

    int getCircleColor();

    int getFillColor();

    boolean isDrawValuesEnabled();

    boolean isDrawFilledEnabled();
}
