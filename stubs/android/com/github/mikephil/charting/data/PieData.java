// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data): the data set a
// PieChart shows and how its values are labelled. The text settings apply to the data set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    private final PieDataSet dataSet;
    private PercentFormatter valueFormatter;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() { return dataSet; }
    public void setValueFormatter(PercentFormatter formatter) { valueFormatter = formatter; }
    public PercentFormatter getValueFormatter() { return valueFormatter; }
    public void setValueTextSize(float size) { dataSet.setValueTextSize(size); }
    public void setValueTextColor(int color) { dataSet.setValueTextColor(color); }
}
