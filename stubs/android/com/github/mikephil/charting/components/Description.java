// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components): the text
// PieChart draws in its bottom right corner.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Description {
    private String text = "";
    private int textColor = Color.BLACK;
    private float textSize = 8f; // dp

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
    public void setTextColor(int color) { textColor = color; }
    public int getTextColor() { return textColor; }
    public void setTextSize(float size) { textSize = size; }
    public float getTextSize() { return textSize; }
}
