/*
 * Drawn on/off switch: a rounded track coloured by state, with a round knob at the matching end. A
 * release after a drag sets the state from the side where the finger stopped, while a short tap
 * toggles it through performClick. Only actual changes call the OnChangedListener, and
 * setNowChoose changes the state without calling it.
 */
package com.lordavo.dika.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：点击或拨动切换开/关并回调 OnChangedListener；setNowChoose 只设置状态，不回调。
 */
public class SlipButton extends View {
    private boolean nowChoose;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * x position of the last touch-down, compared on release to tell a drag from a tap.
     */
    private float downX;

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNowChoose(boolean choose) {
        nowChoose = choose;
        invalidate();
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52 × 28 dp, for example 104 × 56 px at density 2, adjusted to the
        // parent's limits by resolveSize.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 拨到哪边就是哪个状态；原地点一下则切换
            if (Math.abs(event.getX() - downX) > getWidth() / 4f) {
                change(event.getX() > getWidth() / 2f);
            } else {
                // Taps go through performClick, so any click listener and the click sound also
                // run.
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        if (!isEnabled()) {
            return false;
        }
        super.performClick();
        change(!nowChoose);
        return true;
    }

    private void change(boolean choose) {
        // Setting the same state sends no callback, so dragging to the side the switch is already
        // on is silent.
        if (choose != nowChoose) {
            setNowChoose(choose);
            if (listener != null) {
                listener.OnChanged(choose);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(nowChoose ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(isEnabled() ? Color.WHITE : Color.parseColor("#EEEEEE"));
        // The knob sits at the right end when on and the left end when off; its radius of h/2 - 2
        // keeps it inside the track.
        float cx = nowChoose ? getWidth() - h / 2 : h / 2;
        canvas.drawCircle(cx, h / 2, h / 2 - 2, paint);
    }
}
