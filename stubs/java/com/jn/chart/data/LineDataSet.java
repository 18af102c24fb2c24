package com.jn.chart.data;

import android.graphics.Color;

import com.jn.chart.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for the com.jn.chart line data set: no chart library is served here. Keeps the points,
 * label and colours the app gives; the stand-in LineChart reads them when drawing.
 */
public class LineDataSet implements ILineDataSet {
    private List<Entry> entries;
    private String label;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    private int fillColor = Color.rgb(140, 234, 255);
    private boolean drawValues = true;
    private boolean drawFilled = false;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /** Line colour. */
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    /** Colour of the dot drawn on each point. */
    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    /** Colour of the area under the line, used when filling is on. */
    public void setFillColor(int color) {
        this.fillColor = color;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    /** Whether each point's value is written above it. */
    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** Whether the area under the line is filled. */
    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }
}
