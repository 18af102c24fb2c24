package com.github.mikephil.charting.data;

/**
 * Stand-in for the MPAndroidChart pie entry: no chart library is served here. One slice: its
 * value (the slice's weight) and its label.
 */
public class PieEntry {
    private float value;
    private String label;

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
