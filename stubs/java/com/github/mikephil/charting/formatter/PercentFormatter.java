package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Stand-in for the MPAndroidChart percent formatter: no chart library is served here. Writes a
 * value with one decimal and a percent sign, e.g. 12.5f gives "12.5 %".
 */
public class PercentFormatter {
    private DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
