/*
 * TextView that paints a filled, numbered circle on its left and then draws its own text after it.
 * onSizeChanged pads the text past the circle, and setNum redraws with a new number.
 */
package com.lordavo.dika.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 带序号圆圈的标题行：左边画一个圆圈并写上序号，右边是标题文字。
 */
public class NumCircle extends TextView {
    private int num;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumCircle(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.BLACK);
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 圆圈占行高的六成，文字从圆圈右边开始
        setPadding((int) (h * 0.9f), 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h * 0.3f;
        paint.setColor(Color.parseColor("#3A8EE6"));
        canvas.drawCircle(h * 0.45f, h / 2, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of ascent plus descent centres the digits vertically on the circle's
        // centre.
        canvas.drawText(String.valueOf(num), h * 0.45f, h / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        super.onDraw(canvas);
    }
}
