package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart chart description: no chart library is served here. Keeps
 * only the on/off switch the app sets (PieChart.getDescription().setEnabled).
 */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
