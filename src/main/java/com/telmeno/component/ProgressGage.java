/*
 * Draws a gauge in layers, in this order: a background bitmap, a gradient bar track, a white fill
 * whose length follows barValue against maxValue, and a panel bitmap on top. Then it draws value
 * at the top left and barValue large and centered. The constructor fixes a scale from the screen
 * width over a 480 px base and stores the bitmaps' scaled sizes. onDraw derives every position
 * from these and the view's size, and it builds the rectangles and the gradient only on the first
 * draw.
 */
package com.telmeno.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.util.BitmapLoader;

public class ProgressGage extends View {

    public float value = 0, barValue = 0, maxValue = 6500, padding = 25;
    public float strokeWidth = 25;
    public int frontColor = 0xFF00FFF6, textColor = 0xFF88FE01, whiteColor = 0xFFFFFFff;

    public int valueColor = 0xFF88FE01, pointerColor = 0xFFFFFFFF;
    public int smallTextSize = 20, textSize = 30, bigTextSize = 48, gap = 10, tinyTextSize = 12;
    public String title = "", unit = "", label = "";
    private float density;
    public Bitmap backgroundBitmap;
    public Bitmap panelBitmap;

    private RectF backgroundRect, barRect, panelRect;
    private Context context;
    private Paint barPaint, textPaint;
    private Typeface typeface;
    private Shader gradientShader;
    private float scale, inset, scaledHeight, scaledWidth, panelScaledWidth, panelScaledHeight;

    public ProgressGage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        float screenWidth = getScreenWidth();
        // On a 720 px screen the scale is 1.5, so a 320 px wide bitmap counts as 480 px wide, and
        // its scaled height keeps the bitmap's aspect ratio.
        scale = screenWidth / 480f;
        backgroundBitmap = BitmapLoader.loadBitmap(getResources(), R.drawable.speed_rpm_panel_fg);
        panelBitmap = BitmapLoader.loadBitmap(getResources(), R.drawable.speed_rpm_panel_fg);

        scaledWidth = backgroundBitmap.getWidth() * scale;
        scaledHeight = scaledWidth * backgroundBitmap.getHeight() / backgroundBitmap.getWidth();

        panelScaledWidth = panelBitmap.getWidth() * scale;
        panelScaledHeight = panelScaledWidth * panelBitmap.getHeight() / panelBitmap.getWidth();
        // inset is half the gap between the two scaled widths, so the panel sits centered within
        // the background.
        inset = (scaledWidth - panelScaledWidth) / 2f;
        barPaint = new Paint();
        textPaint = new Paint();

    }

    /**
     * Estimates text width in units of the text size: one per character inside the class's range
     * and half for any other, so "3250" gives 2; null or empty gives 0.
     */
    private float measureText(String str) {
        float len = 0;
        if (str == null || str.equals(""))
            return 0;
        for (int i = 0; i < str.length(); i++) {
            String s = str.substring(i, i + 1);
            if (s.matches("[Α-￥]"))
                len++;
            else
                len = (float) (len + 0.5);
        }
        return len;
    }

    /**
     * The context must be an Activity, since it is cast to one to read the display metrics.
     */
    private int getScreenWidth() {
        @SuppressWarnings("deprecation")
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float vWidth = this.getWidth();
        // The height is the view's height times the background's height-to-width ratio; it is not
        // derived from the width.
        float actualHeight = this.getHeight() * scaledHeight / scaledWidth;

        // Built once on the first draw and then reused, so a later change of view size does not
        // move the background, bar or panel rectangles.
        if (backgroundRect == null)
            backgroundRect = new RectF(0, 0, vWidth, actualHeight);
        canvas.drawBitmap(backgroundBitmap, null, backgroundRect, null);

        float actualPanelWidth = vWidth - 2 * inset;
        float actualPanelHeight = panelScaledHeight * actualPanelWidth / panelScaledWidth;

        float rectLeft = padding * scale + inset;
        float rectTop = inset + padding * scale;

        // Fills the bar in proportion to barValue / maxValue. For example, a 400 px bar with
        // barValue 3250 of 6500 fills 200 px. Values above maxValue fill the whole bar.
        float frontRight = (actualPanelWidth - 2 * padding) * barValue / maxValue + rectLeft;
        // The track's right end sits one pixel past the point where a full fill stops.
        float rectRight = 1 + (actualPanelWidth - 2 * padding + rectLeft);
        if (barValue > maxValue) {
            frontRight = actualPanelWidth - 2 * padding + rectLeft;
        }
        float rectBottom = inset + actualPanelHeight - inset - padding;

        // 绘制仪表盘进度条背景
        if (barRect == null)
            barRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);

        // With four colors and no positions, the stops fall at 0, 1/3, 2/3 and 1, so the track
        // stays grey for two thirds and shades to red over the last third. The shader keeps the
        // bounds from the first draw.
        if (gradientShader == null) {
            int color1 = 0xFF52555A;
            int color2 = 0xFF52555A;
            int color3 = 0xFF52555A;
            int color4 = 0xFFD61516;
            gradientShader = new LinearGradient(rectLeft, 0, rectRight, 0, new int[]{color1, color2, color3, color4}, null, Shader.TileMode.REPEAT);
            barPaint.setShader(gradientShader);
        }

        canvas.drawRect(barRect, barPaint);

        //画仪表可用值进度条

        textPaint.setColor(0xFFFFFFFF);
        // The fill uses the text paint, which carries no shader, so it is drawn solid white over
        // the gradient track.
        canvas.drawRect(rectLeft, rectTop, frontRight, rectBottom, textPaint);

        // 绘制仪表盘基本背景图
        if (panelRect == null) {
            panelRect = new RectF(inset, inset, actualPanelWidth, actualPanelHeight);
        }
        canvas.drawBitmap(panelBitmap, null, panelRect, null);

        typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);

        textPaint.setTypeface(typeface);
        // 绘制仪表盘左上值(以数值表示)
        textPaint.setColor(textColor);
        // Sizes are multiplied by density, so 30 gives 60 px at density 2.
        textPaint.setTextSize(textSize * density);

        // A negative value shows "N/A"; any other value is rounded to the nearest integer.
        if (value < 0) {
            canvas.drawText("N/A", inset + padding / 2 + 20, 28 + inset + padding + textSize * density / 2, textPaint);
        } else {
            canvas.drawText("" + Math.round(value), inset + padding / 2 + 20, 28 + inset + padding + textSize * density / 2, textPaint);
        }

        // 绘制仪表盘中间值
        textPaint.setColor(valueColor);
        textPaint.setTextSize(bigTextSize * density);
        // Centers the number by its estimated width: at density 2, "3250" is estimated as 2 × 96 =
        // 192 px, so on a 480 px view it starts at x 144. The baseline is then raised by a fifth
        // of the view height.
        float bigTextX = (vWidth - bigTextSize * density * measureText(Math.round(barValue) + "")) / 2;
        float bigTextLift = getHeight() * 0.20f;
        if (barValue < 0) {
            canvas.drawText("N/A", bigTextX, actualPanelHeight - bigTextSize * density / 2 - bigTextLift, textPaint);

        } else {
            canvas.drawText(Math.round(barValue) + "", bigTextX, actualPanelHeight - bigTextSize * density / 2 - bigTextLift, textPaint);

        }

        super.onDraw(canvas);
    }
}
