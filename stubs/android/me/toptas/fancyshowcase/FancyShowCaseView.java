// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase): a layer over the activity that dims
// the screen except a circle or rounded rectangle around the focused view, shows the title and
// goes away on a tap. With enableTouchOnFocusedView a tap on the focused view also reaches it.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.widget.TextViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The Builder collects the options, and the private constructor copies them and adds a full-size
 * title TextView. show attaches the view to the window's decor view. Each measure pass rebuilds
 * the focus rectangle from the focused view's window position minus this view's own. For CIRCLE it
 * becomes a square whose half-side is half the diagonal times the radius factor. onDraw fills an
 * even-odd path of the whole view plus that shape, so only the hole stays clear. A touch-down
 * posts cerrar, which detaches the view and runs alCerrar, which FancyShowCaseQueue sets to show
 * the next showcase.
 */
public class FancyShowCaseView extends FrameLayout {

    private final Activity activity;
    private final View focusView;
    private final FocusShape focusShape;
    private final int roundRectRadius;
    private final double focusCircleRadiusFactor;
    private final boolean enableTouchOnFocusedView;
    private final boolean autoTextPosition;
    private final TextView titulo;
    private final Paint fondo = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borde = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF foco = new RectF();
    private final Path path = new Path();

    /** Lo que se hace al cerrarse (la cola muestra el siguiente). */
    Runnable alCerrar;

    private FancyShowCaseView(Builder b) {
        super(b.activity);
        activity = b.activity;
        focusView = b.focusView;
        focusShape = b.focusShape;
        roundRectRadius = b.roundRectRadius;
        focusCircleRadiusFactor = b.focusCircleRadiusFactor;
        enableTouchOnFocusedView = b.enableTouchOnFocusedView;
        autoTextPosition = b.autoTextPosition;
        setWillNotDraw(false);
        setFitsSystemWindows(b.fitSystemWindows);
        fondo.setColor(0xB3000000);
        borde.setStyle(Paint.Style.STROKE);
        borde.setColor(b.focusBorderColor);
        borde.setStrokeWidth(b.focusBorderSize);

        titulo = new TextView(activity);
        titulo.setText(b.title);
        titulo.setTextColor(Color.WHITE);
        titulo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        if (b.titleStyle != 0) TextViewCompat.setTextAppearance(titulo, b.titleStyle);
        titulo.setGravity(b.titleGravity);
        int margen = (int) (24 * getResources().getDisplayMetrics().density);
        titulo.setPadding(margen, margen, margen, margen);
        addView(titulo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Attaches the layer at once with no enter animation, where the library animates the
        // showcase in by default.
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Ubica el foco sobre la vista enfocada y, si se pidió, el título en el lado con más espacio. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] vista = new int[2], propia = new int[2];
        focusView.getLocationInWindow(vista);
        getLocationInWindow(propia);
        float left = vista[0] - propia[0], top = vista[1] - propia[1];
        foco.set(left, top, left + focusView.getWidth(), top + focusView.getHeight());
        if (focusShape == FocusShape.CIRCLE) {
            float r = (float) (Math.hypot(foco.width(), foco.height()) / 2 * focusCircleRadiusFactor);
            float cx = foco.centerX(), cy = foco.centerY();
            foco.set(cx - r, cy - r, cx + r, cy + r);
        }
        if (autoTextPosition) {
            int alto = MeasureSpec.getSize(heightMeasureSpec);
            LayoutParams lp = (LayoutParams) titulo.getLayoutParams();
            boolean arriba = foco.centerY() > alto / 2f;
            lp.height = (int) Math.max(0, arriba ? foco.top : alto - foco.bottom);
            lp.gravity = arriba ? Gravity.TOP : Gravity.BOTTOM;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (focusShape == FocusShape.CIRCLE) {
            path.addOval(foco, Path.Direction.CW);
        } else {
            path.addRoundRect(foco, roundRectRadius, roundRectRadius, Path.Direction.CW);
        }
        canvas.drawPath(path, fondo);
        if (borde.getStrokeWidth() > 0) {
            if (focusShape == FocusShape.CIRCLE) canvas.drawOval(foco, borde);
            else canvas.drawRoundRect(foco, roundRectRadius, roundRectRadius, borde);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            post(this::cerrar);
            // false deja que el toque llegue a la vista enfocada
            return !(enableTouchOnFocusedView && foco.contains(event.getX(), event.getY()));
        }
        return true;
    }

    private void cerrar() {
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        if (alCerrar != null) alCerrar.run();
    }

    public static class Builder {
        private final Activity activity;
        private View focusView;
        private FocusShape focusShape = FocusShape.CIRCLE;
        private int roundRectRadius = 20;
        private int focusBorderSize;
        private int focusBorderColor = Color.WHITE;
        private double focusCircleRadiusFactor = 1;
        private boolean enableTouchOnFocusedView;
        private boolean fitSystemWindows;
        private boolean autoTextPosition;
        private String title;
        private int titleStyle;
        private int titleGravity = Gravity.CENTER;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) { focusView = view; return this; }
        public Builder focusShape(FocusShape shape) { focusShape = shape; return this; }
        public Builder roundRectRadius(int radius) { roundRectRadius = radius; return this; }
        public Builder focusBorderSize(int size) { focusBorderSize = size; return this; }
        public Builder focusBorderColor(int color) { focusBorderColor = color; return this; }
        public Builder focusCircleRadiusFactor(double factor) { focusCircleRadiusFactor = factor; return this; }
        public Builder enableTouchOnFocusedView(boolean enable) { enableTouchOnFocusedView = enable; return this; }
        public Builder fitSystemWindows(boolean fit) { fitSystemWindows = fit; return this; }
        public Builder enableAutoTextPosition() { autoTextPosition = true; return this; }
        public Builder title(String title) { this.title = title; return this; }
        public Builder titleStyle(int style, int gravity) { titleStyle = style; titleGravity = gravity; return this; }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
