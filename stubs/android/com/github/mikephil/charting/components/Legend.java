// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components): the settings
// are kept; the stand-in PieChart does not draw a legend.
package com.github.mikephil.charting.components;

public class Legend {
    /**
     * Each enum holds one constant, while MPAndroidChart also offers others such as BOTTOM, RIGHT,
     * HORIZONTAL and SQUARE.
     */
    public enum LegendVerticalAlignment { TOP }
    public enum LegendHorizontalAlignment { LEFT }
    public enum LegendOrientation { VERTICAL }
    public enum LegendForm { CIRCLE }

    private LegendVerticalAlignment verticalAlignment;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendOrientation orientation;
    private LegendForm form;
    private boolean drawInside;
    private float xEntrySpace, yEntrySpace, yOffset, textSize;
    private int textColor;

    public void setVerticalAlignment(LegendVerticalAlignment value) { verticalAlignment = value; }
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { horizontalAlignment = value; }
    public void setOrientation(LegendOrientation value) { orientation = value; }
    public void setDrawInside(boolean value) { drawInside = value; }
    public void setXEntrySpace(float value) { xEntrySpace = value; }
    public void setYEntrySpace(float value) { yEntrySpace = value; }
    public void setYOffset(float value) { yOffset = value; }
    public void setTextSize(float value) { textSize = value; }
    public void setTextColor(int value) { textColor = value; }
    public void setForm(LegendForm value) { form = value; }
}
