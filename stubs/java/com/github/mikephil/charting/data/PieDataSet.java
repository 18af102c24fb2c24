package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MPAndroidChart pie data set: no chart library is served here. Keeps the
 * slices, their colours and the value settings the app gives; the stand-in PieChart reads them
 * when drawing.
 */
public class PieDataSet implements IDataSet {

    /** Where the slice values are written: on the slice or outside the ring. */
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    private List<PieEntry> entries;
    private String label;
    private List<Integer> colors = new ArrayList<Integer>();
    private List<Integer> valueTextColors = new ArrayList<Integer>();
    private float sliceSpace;
    private float selectionShift;
    private float valueLinePart1OffsetPercentage;
    private float valueLinePart1Length;
    private float valueLinePart2Length;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private boolean drawValues = true;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** Slice i takes colour i, repeating from the start when there are fewer colours. */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** Gap between slices, in dp. */
    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** How far a highlighted slice moves out of the ring, in dp. */
    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    /** Where the value line starts, as a percentage of the radius (0 centre, 100 edge). */
    public void setValueLinePart1OffsetPercentage(float percentage) {
        this.valueLinePart1OffsetPercentage = percentage;
    }

    public float getValueLinePart1OffsetPercentage() {
        return valueLinePart1OffsetPercentage;
    }

    /** Length of the first part of the value line, as a share of the radius. */
    public void setValueLinePart1Length(float length) {
        this.valueLinePart1Length = length;
    }

    public float getValueLinePart1Length() {
        return valueLinePart1Length;
    }

    /** Length of the second (horizontal) part of the value line, as a share of the radius. */
    public void setValueLinePart2Length(float length) {
        this.valueLinePart2Length = length;
    }

    public float getValueLinePart2Length() {
        return valueLinePart2Length;
    }

    public void setYValuePosition(ValuePosition position) {
        this.yValuePosition = position;
    }

    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }

    @Override
    public void setValueTextColors(List<Integer> colors) {
        this.valueTextColors = colors;
    }

    public List<Integer> getValueTextColors() {
        return valueTextColors;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
