// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data): one value of a chart.
// toString() ends with "y: <value>", which the app parses back.
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;
    private final Object data;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getY() { return y; }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
