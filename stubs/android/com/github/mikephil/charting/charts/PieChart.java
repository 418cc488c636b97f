// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts): a View that draws
// one slice per PieEntry in proportion to its value, in the data set's colours, with the value
// labels through the formatter, the centre hole with its text and the description. A tap on a
// slice calls onValueSelected with that slice's entry, a tap elsewhere onNothingSelected. Legend,
// drag, rotation by touch and animation settings are kept but not drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {

    private PieData data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;

    private boolean usePercentValues;
    private final float[] extraOffsets = new float[4]; // izquierda, arriba, derecha, abajo (dp)
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean highlightPerTapEnabled = true;

    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;              // % del radio
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f; // % del radio

    private boolean drawCenterText = true;
    private CharSequence centerText;
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Typeface entryLabelTypeface;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float centerX, centerY, radius;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        centerTextPaint.setTextSize(dp(12f));
        centerTextPaint.setColor(Color.BLACK);
    }

    public void setData(PieData data) { this.data = data; }
    public Legend getLegend() { return legend; }
    public void setDescription(Description description) { this.description = description; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTapEnabled = enabled; }

    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }

    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setCenterText(CharSequence text) { centerText = text; }
    public void setCenterTextTypeface(Typeface typeface) { centerTextPaint.setTypeface(typeface); }
    /**
     * Only stored and never read; MPAndroidChart uses this typeface for the entry labels it draws
     * on the slices, and this stub draws no entry labels.
     */
    public void setEntryLabelTypeface(Typeface typeface) { entryLabelTypeface = typeface; }

    /** Sin animación: solo vuelve a dibujar. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = dp(extraOffsets[0]), top = dp(extraOffsets[1]);
        float right = getWidth() - dp(extraOffsets[2]), bottom = getHeight() - dp(extraOffsets[3]);
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
        radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f);
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        if (data != null && total() > 0f) {
            PieDataSet set = data.getDataSet();
            List<PieEntry> entries = set.getEntries();
            float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / Math.max(radius, 1f));
            float angle = rotationAngle;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = entries.get(i).getY() / total() * 360f;
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + gap / 2f, Math.max(0f, sweep - gap), true, paint);
                angle += sweep;
            }
        }
        float holeR = radius * holeRadius / 100f;
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, holeR, paint);
        }
        if (data != null && total() > 0f) drawValues(canvas, holeR);

        if (drawHole && drawCenterText && centerText != null && holeR > 0f) {
            int width = (int) (holeR * 1.4f);
            StaticLayout layout = new StaticLayout(centerText, centerTextPaint, width,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(centerX - width / 2f, centerY - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }

        paint.setColor(description.getTextColor());
        paint.setTextSize(dp(description.getTextSize()));
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - dp(extraOffsets[2]) - dp(5f), getHeight() - dp(5f), paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /** Las etiquetas van a la mitad del anillo, formateadas como porcentaje si así se pidió. */
    private void drawValues(Canvas canvas, float holeR) {
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        PercentFormatter formatter = data.getValueFormatter();
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        float labelR = drawHole ? (radius + holeR) / 2f : radius * 0.7f;
        float angle = rotationAngle;
        for (PieEntry entry : entries) {
            float sweep = entry.getY() / total() * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float value = usePercentValues ? entry.getY() / total() * 100f : entry.getY();
            String text = formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
            canvas.drawText(text, centerX + labelR * (float) Math.cos(mid),
                    centerY + labelR * (float) Math.sin(mid) + paint.getTextSize() / 3f, paint);
            angle += sweep;
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTapEnabled) return super.onTouchEvent(event);
        // Any ACTION_UP counts as a tap here, even one that ends a drag, whereas MPAndroidChart
        // picks out single taps through gesture detection.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            int index = indexAt(event.getX(), event.getY());
            if (index < 0) {
                listener.onNothingSelected();
            } else {
                PieEntry entry = data.getDataSet().getEntries().get(index);
                // Unlike MPAndroidChart, which draws the selected slice pushed outwards, this stub
                // draws nothing different for the chosen slice and only calls the listener.
                listener.onValueSelected(entry, new Highlight(index, entry.getY()));
            }
        }
        return true;
    }

    /** Índice de la porción bajo el punto, o -1 fuera del anillo o sin datos. */
    private int indexAt(float x, float y) {
        float dx = x - centerX, dy = y - centerY;
        double distance = Math.hypot(dx, dy);
        if (data == null || total() <= 0f || distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - rotationAngle) % 360f + 360f) % 360f;
        List<PieEntry> entries = data.getDataSet().getEntries();
        float end = 0f;
        for (int i = 0; i < entries.size(); i++) {
            end += entries.get(i).getY() / total() * 360f;
            if (angle < end) return i;
        }
        return entries.size() - 1;
    }

    private float total() {
        float sum = 0f;
        for (PieEntry entry : data.getDataSet().getEntries()) sum += entry.getY();
        return sum;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
