package com.jn.chart.data;

import com.jn.chart.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for the com.jn.chart line data: no chart library is served here. The x labels and
 * the lines drawn against them; an entry's x index points into the labels.
 */
public class LineData {
    private List<String> xVals;
    private List<ILineDataSet> dataSets;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}
