// Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting.data): the slices with
// their colours (cycled), the space between slices and the value text style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private int[] colors = {Color.rgb(140, 234, 255)};
    private float sliceSpace;      // dp
    private float valueTextSize = 17f; // dp
    private int valueTextColor = Color.BLACK;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() { return entries; }
    public void setColors(int... colors) { this.colors = colors; }
    public int getColor(int index) { return colors[index % colors.length]; }
    /**
     * Stored as given, unlike MPAndroidChart, which clamps the slice space to between 0 and 20 dp.
     */
    public void setSliceSpace(float space) { sliceSpace = space; }
    public float getSliceSpace() { return sliceSpace; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
}
