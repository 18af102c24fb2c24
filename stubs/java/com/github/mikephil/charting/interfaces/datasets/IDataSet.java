package com.github.mikephil.charting.interfaces.datasets;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart data-set interface: no chart library is served here. Holds the
 * per-set value settings the app overrides after the data is attached.
 */
public interface IDataSet {

    /** Colours for the value texts, used in slice order and repeated when there are fewer. */
    void setValueTextColors(List<Integer> colors);

    /** Whether the values of this set are drawn. */
    void setDrawValues(boolean enabled);
}
