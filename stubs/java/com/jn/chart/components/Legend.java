package com.jn.chart.components;

/**
 * Stand-in for the com.jn.chart legend: no chart library is served here. Keeps only the on/off
 * switch the app sets; the stand-in LineChart draws no legend either way.
 */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
