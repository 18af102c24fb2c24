package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart legend: no chart library is served here. Keeps only the
 * on/off switch the app sets; the stand-in PieChart draws no legend either way.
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
