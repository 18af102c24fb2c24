package com.jn.chart.components;

import android.graphics.Color;

/**
 * Stand-in for the com.jn.chart x axis: no chart library is served here. Keeps the settings the
 * app gives; the stand-in LineChart draws the axis line and labels from them.
 */
public class XAxis {

    /** Side of the chart the axis is drawn on. */
    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private boolean enabled = true;
    private XAxisPosition position = XAxisPosition.TOP;
    private int axisLineColor = Color.GRAY;
    private int textColor = Color.BLACK;
    private float axisLineWidth = 1f;
    private boolean drawGridLines = true;
    private int spaceBetweenLabels = 1;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /** Label colour. */
    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Axis line width, in dp. */
    public void setAxisLineWidth(float width) {
        this.axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    /** Whether a vertical grid line is drawn at each label. */
    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** Label step: 1 draws every label, 2 every other one, 3 every third. */
    public void setSpaceBetweenLabels(int space) {
        this.spaceBetweenLabels = space;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}
