// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation): only the easing
// name the app passes to PieChart.animateY.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { EaseInOutQuad }
}
