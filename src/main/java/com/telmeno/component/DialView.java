/*
 * Draws a circular gauge over a shared panel bitmap: a title, the reading with a subtitle under
 * it, a ring of scale labels, an optional unit caption, a colored arc for the reading and a small
 * status square. Settings come from styled attributes in the constructor and from public fields
 * the caller sets, and onDraw reads them all again on every draw. One Paint is reused for text,
 * arc and indicator, so each drawing step sets its own color, size, alignment and typeface before
 * it draws. The arc and indicator are drawn after all text.
 */
package com.telmeno.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.telmeno.attrs.StyleableAttrs;
import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.util.BitmapLoader;

import java.text.DecimalFormat;

public class DialView extends ImageView {
    private Context context;
    /**
     * Angle of the first scale label in canvas degrees; 90 points straight down because screen y
     * grows downward.
     */
    public float startAngle = 90.0f;
    public int arcColor = Color.GREEN;
    public int lineWidth = 8;
    public int markSize = 32;
    public int titleColor = 0xff00fff6;
    public int subtitleColor = 0xff00fff6;
    public int valueColor = 0xfffdfc0d;
    public int unitColor = 0xff00fff6;
    public int bottomGap = 38;
    public int subtitleSize = 15;
    public int scaleSize = 60;
    public int unitSize = 15;

    public float maxValue = 360.0f;
    public float minValue = 0.0f;
    public int scaleColor = 0xff0090ff;
    public int bottomMargin = 30;
    public int tickCount = 9;
    public int labelCount = 9;

    /**
     * Together with dialSize this sets the label inset: radius * width / dialSize is taken off the
     * half-width, so width 480 gives 90 * 480 / 440 = 98 after integer division.
     */
    public int radius = 90;
    public int dialSize = 440;
    public int designWidth = 480;

    /**
     * Value the arc starts from; drawArc sweeps from this value's angle to the pending value's
     * angle, and this value is not clamped.
     */
    public float currentValue = 0.0f;

    private Paint textPaint;
    private Paint bitmapPaint;

    // 表盘外形
    public String shape = "Round";

    // 标题
    public String title = "";

    // 副标题
    public String subtitle = "";
    // 单位
    public String unit = "";

    public String caption = "";

    public String value = "";

    /**
     * Float.MIN_VALUE means no pending reading; while it is still set, drawArc targets minValue.
     */
    public float pendingValue = Float.MIN_VALUE;

    // 圆形刻度图片
    public static Bitmap panelBitmap;

    // 每个刻度表示的数值
    private float labelStep;
    // 每个刻度的相隔角度
    private double tickAngle;

    /**
     * Set once, on the first draw, to a width x width square; later size changes keep that first
     * square.
     */
    private Rect bounds = null;

    private float density;
    /**
     * Screen width over designWidth, e.g. 1080 / 480 = 2.25; only the unit caption's vertical
     * position uses it.
     */
    private float pixelScale;

    private boolean initialized = false;

    private DecimalFormat formatter;

    public DialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // One decimal place, used for the labels when the range spans less than 9.
        this.formatter = new DecimalFormat("##0.0");

        this.density = context.getResources().getDisplayMetrics().density;
        this.pixelScale = (float) this.getScreenWidth() / (float) this.designWidth;

        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableAttrs.Dial);

        // dial_name fills title, dial_unit fills subtitle and dial_precision fills unit; onDraw
        // later overwrites unit with its scale suffix.
        this.title = a.getString(StyleableAttrs.Dial_dial_name);
        this.subtitle = a.getString(StyleableAttrs.Dial_dial_unit);
        this.unit = a.getString(StyleableAttrs.Dial_dial_precision);

        this.minValue = a.getFloat(StyleableAttrs.Dial_dial_minData, this.minValue);
        this.maxValue = a.getFloat(StyleableAttrs.Dial_dial_maxData, this.maxValue);

        if (DialView.panelBitmap == null) {
            // R.drawable.roundpanel_bg is used when the attribute is absent.
            DialView.panelBitmap = BitmapLoader
                    .loadBitmap(this.getResources(),a.getResourceId(StyleableAttrs.Dial_dial_panel,R.drawable.roundpanel_bg));
        }
        a.recycle();

        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
    }

    /**
     * Casts the context to Activity to read the display metrics, so the view has to be created
     * with an Activity context.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        return dm.widthPixels;
    }

    private void ensureBounds(int width, int height) {
        if (this.bounds == null) {
            this.bounds = new Rect(0, 0, width, height);
        }
    }

    /**
     * Draws the reading as one-degree chords on a circle of radius 0.4 * width, from
     * currentValue's angle to the clamped target angle over the same 320-degree sweep from 90 that
     * the labels use. Example: range 0..360, currentValue 0 and pendingValue 180 give angles 90 to
     * 250, so 160 segments at radius 192 for width 480.
     */
    private void drawArc(Canvas canvas, float width) {
        this.textPaint.setColor(this.arcColor);
        this.textPaint.setStrokeCap(Cap.ROUND);
        this.textPaint.setStrokeWidth(width * 0.02f);
        double cx = width / 2;
        double cy = width / 2;
        float realRadius = width / 2 - 0.02f * width - 0.08f * width;
        float cvalue = this.minValue;
        if (this.pendingValue != Float.MIN_VALUE) {

            cvalue = this.pendingValue;
        }

        // Only the target is clamped to the range; an out-of-range currentValue still moves the
        // start of the arc.
        if (cvalue > this.maxValue) {
            cvalue = this.maxValue;
        }
        if (cvalue < this.minValue) {
            cvalue = this.minValue;
        }

        // 弧线从当前值的角度画到目标值的角度(量程320度, 起点90度)
        float minAngle = 320f * (currentValue - minValue) / (maxValue - minValue) + 90f;
        float maxAngle = (cvalue - minValue) * 320f / (maxValue - minValue) + 90f;

        float startX = (float) (cx + realRadius
                * Math.cos(Math.toRadians(minAngle)));
        float startY = (float) (cy + realRadius
                * Math.sin(Math.toRadians(minAngle)));
        // When the target angle is not past the start, the loop draws nothing, so the arc only
        // grows forward from currentValue.
        for (int i = (int) minAngle; i < maxAngle; i++) {

            float endX = (float) (cx + realRadius
                    * Math.cos(Math.toRadians(i)));
            float endY = (float) (cy + realRadius
                    * Math.sin(Math.toRadians(i)));
            canvas.drawLine(startX, startY, endX, endY, this.textPaint);
            startX = endX;
            startY = endY;
        }
    }

    /**
     * Draws a square of side 0.03 * width to the right of center, green when value parses as a
     * number and transparent otherwise, including null; for width 480 it spans x 288 to 302.4 and
     * y 206.4 to 220.8.
     */
    private void drawIndicator(Canvas canvas, int width) {
        float size = 0.07f;
        float statusWidth = 0.03f;
        float gap = 0.1f;
        float left = width / 2 + width * gap;
        float top = width / 2 - size * width;
        float right = left + width * statusWidth;
        float bottom = top + statusWidth * width;

        try {
            Float.parseFloat(this.value);
            this.textPaint.setColor(Color.GREEN);
            canvas.drawRect(left, top, right, bottom, this.textPaint);
        } catch (Exception e) {
            this.textPaint.setColor(Color.TRANSPARENT);
            canvas.drawRect(left, top, right, bottom, this.textPaint);
        }
    }

    /**
     * Estimates text width in units of the text size: each character inside the regex range, from
     * Greek capital alpha up to the full-width forms and so taking in CJK, counts 1, and any other
     * counts 0.5. Callers multiply by the text size to center text, e.g. two Latin letters and one
     * CJK character give 2.0; null or empty gives 0.
     */
    public float measureTextWidth(String text) {
        float width = 0.0f;
        if (text == null || text.equals("")) {
            return width;
        }
        for (int i = 0; i < text.length(); i++) {
            String item = text.substring(i, i + 1);
            if (item.matches("[\u0391-\uffe5]")) {
                width++;
            } else {
                width += 0.5f;
            }
        }
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Turns on anti-aliasing and bitmap filtering for every draw on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // 本View的宽度(或者Bitmap的宽度)
        int width = this.getWidth();
        // The width is passed as the height too, so the panel is drawn as a square sized by the
        // view's width.
        ensureBounds(width, width);

        // 画仪表盘图片
        canvas.drawBitmap(DialView.panelBitmap, null, this.bounds,
                this.bitmapPaint);

        // 设置Paint基本属性
        float titleSize = width * 0.07f;
        this.textPaint.setColor(this.titleColor);
        this.textPaint.setTextSize(titleSize);
        this.textPaint.setTextScaleX(1.0f);
        this.textPaint.setTextAlign(Align.LEFT);
        // 文字宽度
        float textWidth = titleSize * this.measureTextWidth(this.title);
        // 画标题
        if (this.title != null && !this.title.equals("")) {
            // Title baseline at 6/16 of the width; the integer math gives 180 for width 480.
            canvas.drawText(this.title, (width - textWidth) / 2,
                    6 * width / 16, this.textPaint);
        }
        float valueSize = width * 0.1f;
        // Base size is 15 * density + 0.5, then scaled by width / 480: density 2 and width 480
        // give 30.5.
        float subtitleSize = this.subtitleSize * this.density + 0.5f;
        subtitleSize = subtitleSize * width / 480;
        try {
            // For the titles RPM and VSS the value field itself is replaced by the rounded integer
            // string, so 12.6 becomes 13; a non-numeric value stays as it is.
            int v = Math.round(Float.parseFloat(this.value));
            if (this.title != null
                    && (this.title.equals("RPM") || this.title.equals("VSS"))) {
                this.value = v + "";
            }
        } catch (Exception e) {
            // 非数值时保持原样
        }

        float valueWidth = valueSize * this.measureTextWidth(this.value);
        float subtitleWidth = subtitleSize * this.measureTextWidth(this.subtitle);

        // 画示数值
        this.textPaint.setColor(this.valueColor);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.textPaint.setTextSize(valueSize);
        if (this.value != null && !this.value.equals("")) {
            // Value baseline at 11/16 of the width (330 for 480); the subtitle sits one
            // value-text-size lower (378).
            canvas.drawText(this.value, (width - valueWidth) / 2,
                    11 * width / 16, this.textPaint);
        }

        this.textPaint.setColor(this.subtitleColor);
        this.textPaint.setTypeface(Typeface.DEFAULT);
        this.textPaint.setTextSize(subtitleSize);
        if (this.subtitle != null && !this.subtitle.equals("")) {
            canvas.drawText(this.subtitle, (width - subtitleWidth) / 2,
                    11 * width / 16 + valueSize, this.textPaint);
        }

        // 刻度大小
        float labelSize = width * 0.07f;
        // 设置属性
        this.textPaint.setColor(this.scaleColor);
        this.textPaint.setTextSize(labelSize);
        this.textPaint.setTextScaleX(1.2f);
        this.textPaint.setTextAlign(Align.CENTER);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // 每个刻度代表的数值
        this.labelStep = (maxValue - minValue) / (this.labelCount - 1);
        // 每个刻度的相隔角度
        this.tickAngle = 360.0f / this.tickCount;
        for (int i = 0; i < this.tickCount; i++) {
            // 每个刻度代表的数值
            String labelString = "";
            // Picks a divisor from maxValue and writes the matching suffix into unit; a range of
            // 0..8000 gives step 1000, labels 0, 10, ..., 80 and unit x100.
            if(maxValue>10000){
                labelString = Math.round((minValue + i * labelStep) / 1000f)
                        + "";
                this.unit="x1000";
            }else if(maxValue > 1000) {
                // 每个刻度代表的数值
                labelString = Math.round((minValue + i * labelStep) / 100f)
                           + "";
                this.unit="x100";
            } else if(maxValue > 100) {
                // 每个刻度代表的数值
                labelString = Math.round((minValue + i * labelStep) / 10f)
                        + "";
                this.unit="x10";
            }else{
                // 每个刻度代表的数值
                labelString =  Math.round((minValue + i * labelStep) / 1)
                        + "";
                this.unit="x1";
            }

            // Ranges narrower than 9 show one-decimal labels instead, while unit keeps the suffix
            // chosen above.
            if (Math.abs(maxValue-minValue) < 9) {
                labelString = this.formatter.format(minValue + i * labelStep);
            }
            // 圆心坐标
            float cx = width / 2.0f;
            float cy = width / 2.0f;
            // 刻度半径长度
            float realRadius = cx - this.radius * width / this.dialSize
                    - 1.5f * labelSize / 2.0f;
            // 纵向的刻度半径长度
            float realRadiusY = cy - this.radius * width / this.dialSize
                    - labelSize / 2.0f;
            float rx = (float) (cx + realRadius
                    * Math.cos(Math.toRadians(this.startAngle + i
                            * this.tickAngle)));
            // Half the label size is added so the baseline sits below the point and the text looks
            // centered on it.
            float ry = (float) (cy + realRadiusY
                    * Math.sin(Math.toRadians(this.startAngle + i
                            * this.tickAngle))) + labelSize / 2.0f;
            canvas.drawText(labelString, rx, ry, this.textPaint);
        }

        // 单位
        float unitSize = this.unitSize * this.density + 0.5f;
        // Same density and width scaling as the subtitle size.
        unitSize = unitSize * width / 480;
        // 设置属性
        this.textPaint.setColor(this.unitColor);
        this.textPaint.setTextScaleX(1.0f);
        this.textPaint.setTextAlign(Align.LEFT);
        this.textPaint.setTextSize(unitSize);
        this.textPaint.setTypeface(Typeface.DEFAULT);
        float unitWidth = unitSize * this.measureTextWidth(this.unit);
        // 画单位文字
        if (this.unit != null && !this.unit.equals("")
                && this.shape.equals("SemiRound")) {
            // Baseline measured up from the bottom edge: width minus radius * pixelScale,
            // bottomMargin and half the unit size.
            canvas.drawText(this.unit, (width - unitWidth) / 2,
                    width - this.radius * this.pixelScale - this.bottomMargin
                            - unitSize / 2.0f, this.textPaint);
        }

        this.drawArc(canvas, width);
        this.drawIndicator(canvas, width);
        // The ImageView's own drawable is drawn last, on top of everything above.
        super.onDraw(canvas);
    }
}
