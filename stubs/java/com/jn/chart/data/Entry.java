package com.jn.chart.data;

/**
 * Stand-in for the com.jn.chart line-chart entry: no chart library is served here. One point:
 * its value and the index of its x label.
 */
public class Entry {
    private float val;
    private int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
