package com.jn.chart.components;

/**
 * Stand-in for the com.jn.chart y axis: no chart library is served here. Keeps whether it is
 * shown and its fixed range; an unset end (NaN) follows the data.
 */
public class YAxis {
    private boolean enabled = true;
    private float axisMinValue = Float.NaN;
    private float axisMaxValue = Float.NaN;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }

    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}
