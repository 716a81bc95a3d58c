/*
 * Draws one keyboard key as a custom View: a background drawable that follows the key's state,
 * then either a text label or, when the label is empty, a centred icon. onDraw picks the
 * background state from the enabled, selected and pressed flags, and turns the label white and the
 * key unclickable while it is selected. onLayout caches the size used for positioning, and
 * updateTextPosition places the label from the bit flags in textAlign. Each setter stores its
 * value and calls invalidate so the next draw uses it.
 */
package com.fennovik.stocksearch.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fennovik.stocksearch.R;

/**
 * 键盘按键视图
 */

public class KeyboardKeyView extends View {
    private Context context;
    /**
     * Key code of this key; the initial value -519 stays until a caller assigns one.
     */
    public int codes = -519;
    /**
     * 背景图
     */
    public Drawable keyBackground;
    /**
     * 按键图标
     */
    public Drawable keyIcon;
    /**
     * 按键显示文本
     */
    public String keyLabel = "";

    public boolean roundEnable = false;
    /**
     * Value last passed to setClickEnable; onDraw reapplies it on every frame before the selected
     * state can override clickability.
     */
    private boolean oldClickEnable = true;
    /**
     * Colour restored at the start of every draw, so the white used for a selected key does not
     * remain after it is deselected.
     */
    private int oldTextColor;
    private static final int[] KEY_STATE_ENABLED = new int[]{android.R.attr.state_enabled};
    private static final int[] KEY_STATE_NORMAL = new int[]{android.R.attr.state_enabled};
    /**
     * State sets passed to keyBackground.setState, so a state-aware background such as a
     * StateListDrawable can show normal, pressed or selected art.
     */
    private static final int[] KEY_STATE_PRESSED =
            new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
    private static final int[] KEY_STATE_SELECTED =
            new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};

    /* 文本绘制 */
    private Paint.FontMetrics fontMetrics;
    private Paint paint;
    private float textBaselineY;
    private float textCenterX;
    private int textColor;

    /**
     * 文字字号
     */
    private int textSize;
    /**
     * 文字对齐方式
     */
    private int textAlign;

    /* 按键宽高 */
    private int viewWidth;
    private int viewHeight;

    /* 文本对齐方式 */
    public static final int TEXT_ALIGN_LEFT = 0x00000001;
    public static final int TEXT_ALIGN_RIGHT = 0x00000010;
    public static final int TEXT_ALIGN_CENTER_VERTICAL = 0x00000100;
    public static final int TEXT_ALIGN_CENTER_HORIZONTAL = 0x00001000;
    public static final int TEXT_ALIGN_TOP = 0x00010000;
    public static final int TEXT_ALIGN_BOTTOM = 0x00100000;

    public KeyboardKeyView(Context context) {
        this(context, null);
    }

    public KeyboardKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textSize = context.getResources().getDimensionPixelSize(R.dimen.kds_keyboard_v2_stocksearch_key_font_size);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // The default centres the label both ways; with Paint.Align.CENTER, the x passed to
        // drawText is the middle of the text.
        textAlign = TEXT_ALIGN_CENTER_HORIZONTAL | TEXT_ALIGN_CENTER_VERTICAL;
        textColor = 0xff252525;
        oldTextColor = textColor;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Size is cached for the icon and label math in onDraw; both values stay 0 until the first
        // layout.
        viewWidth = getWidth();
        viewHeight = getHeight();
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (keyBackground != null) {
            // Reapplies the clickability derived from the stored setting on every frame, so a key
            // made unclickable while selected regains it once deselected.
            setClickEnable(oldClickEnable);
            int[] states = null;
            textColor = oldTextColor;
            if (isEnabled()) {
                if (isSelected()) {
                    states = KEY_STATE_SELECTED;
                    textColor = Color.WHITE;
                    setClickable(false);
                } else if (isPressed()) {
                    states = KEY_STATE_PRESSED;
                } else {
                    states = KEY_STATE_NORMAL;
                }
            } else {
                // A disabled key that is not selected leaves states null before it is passed to
                // setState.
                if (isSelected()) {
                    states = KEY_STATE_SELECTED;
                    textColor = Color.WHITE;
                    setClickable(false);
                }
            }
            keyBackground.setState(states);
            KeyLayoutParams layoutParams = (KeyLayoutParams) getLayoutParams();
            // Bounds come from the layout params' width and height rather than the measured size,
            // and the cast requires this view to carry KeyLayoutParams.
            keyBackground.setBounds(0, 0, layoutParams.width, layoutParams.height);
            canvas.translate(0, 0);
            keyBackground.draw(canvas);
        }

        if (!TextUtils.isEmpty(keyLabel)) {
            updateTextPosition();
            canvas.drawText(keyLabel, textCenterX, textBaselineY, paint);
        } else if (keyIcon != null) {
            // The icon is scaled to 55% of the limiting side and keeps its aspect ratio: for a
            // 100x50 key and a square icon, ratio 1 is below 2, so height and width are both 27,
            // drawn at left 36, top 11.
            float ratio = (float) keyIcon.getIntrinsicWidth() / keyIcon.getIntrinsicHeight();
            float layoutRatio = (float) viewWidth / viewHeight;
            int drawWidth, drawHeight;
            if (ratio > layoutRatio) {
                drawWidth = (int) (viewWidth * 0.55f);
                drawHeight = (int) (drawWidth / ratio);
            } else {
                drawHeight = (int) (viewHeight * 0.55f);
                drawWidth = (int) (drawHeight * ratio);
            }
            int left = (viewWidth - drawWidth) / 2;
            int top = (viewHeight - drawHeight) / 2;
            // The translation is undone after drawing so that nothing drawn later is offset.
            canvas.translate(left, top);
            keyIcon.setBounds(0, 0, drawWidth, drawHeight);
            keyIcon.draw(canvas);
            canvas.translate(-left, -top);
        }
    }

    /**
     * 根据文字显示位置更新文本绘制位置
     */
    private void updateTextPosition() {
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        fontMetrics = paint.getFontMetrics();
        float labelTextWidth = paint.measureText(keyLabel);
        // Baseline that centres the text box vertically: for height 100, ascent -30 and descent
        // 10, it is 50 - 10 + 20 = 60; viewHeight / 2 uses integer division.
        float baseY = viewHeight / 2 - fontMetrics.descent +
                (fontMetrics.descent - fontMetrics.ascent) / 2;
        switch (textAlign) {
            case TEXT_ALIGN_LEFT | TEXT_ALIGN_CENTER_VERTICAL:
                textCenterX = labelTextWidth / 2;
                textBaselineY = baseY;
                break;
            case TEXT_ALIGN_RIGHT | TEXT_ALIGN_CENTER_VERTICAL:
                textCenterX = viewWidth - labelTextWidth / 2;
                textBaselineY = baseY;
                break;
            case TEXT_ALIGN_CENTER_HORIZONTAL | TEXT_ALIGN_CENTER_VERTICAL:
                textCenterX = viewWidth / 2.0f;
                textBaselineY = baseY;
                break;
            case TEXT_ALIGN_LEFT | TEXT_ALIGN_TOP:
                textCenterX = labelTextWidth / 2;
                // Top alignment puts the baseline at the ascent distance, so the tops of the
                // glyphs meet the view's top edge.
                textBaselineY = -fontMetrics.ascent;
                break;
            case TEXT_ALIGN_RIGHT | TEXT_ALIGN_TOP:
                textCenterX = viewWidth - labelTextWidth / 2;
                textBaselineY = -fontMetrics.ascent;
                break;
            case TEXT_ALIGN_CENTER_HORIZONTAL | TEXT_ALIGN_TOP:
                textCenterX = viewWidth / 2;
                textBaselineY = -fontMetrics.ascent;
                break;
            case TEXT_ALIGN_LEFT | TEXT_ALIGN_BOTTOM:
                textCenterX = labelTextWidth / 2;
                // Bottom alignment raises the baseline by fontMetrics.bottom, so the lowest glyph
                // extent meets the bottom edge.
                textBaselineY = viewHeight - fontMetrics.bottom;
                break;
            case TEXT_ALIGN_RIGHT | TEXT_ALIGN_BOTTOM:
                textCenterX = viewWidth - labelTextWidth / 2;
                textBaselineY = viewHeight - fontMetrics.bottom;
                break;
            case TEXT_ALIGN_CENTER_HORIZONTAL | TEXT_ALIGN_BOTTOM:
                textCenterX = viewWidth / 2;
                textBaselineY = viewHeight - fontMetrics.bottom;
                break;
            // Any other flag combination leaves textCenterX and textBaselineY as they were, which
            // is 0 before any match.
            default:
                break;
        }
    }

    /**
     * 设置按键点击状态
     *
     * @param enable 保存该值，并将按键的clickable设为其相反值
     */
    public void setClickEnable(boolean enable) {
        this.oldClickEnable = enable;
        setClickable(!enable);
    }

    public void setText(String text) {
        keyLabel = text;
        invalidate();
    }

    public void setLabel(String text) {
        keyLabel = text;
        invalidate();
    }

    public void setTextSize(int textSize) {
        // Sizes of zero or less are ignored and keep the previous size.
        if (textSize > 0) {
            this.textSize = textSize;
        }
        invalidate();
    }

    public void setTextAlign(int align) {
        textAlign = align;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        // Also becomes the colour that onDraw restores after the selected state ends.
        oldTextColor = textColor;
        invalidate();
    }

    public void setKeyIcon(int resId) {
        keyIcon = context.getResources().getDrawable(resId);
        invalidate();
    }

    public void setTextBold(boolean bold) {
        paint.setFakeBoldText(bold);
        invalidate();
    }
}
