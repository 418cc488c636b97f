// Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight): which slice
// (x = its index) and value (y) a tap selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
