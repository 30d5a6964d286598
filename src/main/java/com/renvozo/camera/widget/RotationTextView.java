/*
 * A text view that draws its text turned -90 degrees, reading upward, and reports swapped
 * dimensions so the layout reserves a column as tall as the text is wide. onMeasure computes the
 * text width, line height and baseline offset from the current paint, and onDraw depends on those
 * values; on one device model it draws character by character, placing characters above 127 at a
 * separate vertical position.
 */
package com.renvozo.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotationTextView extends TextView {

    private Paint textPaint;

    private int textHeight = 0;

    private int textWidth = 0;

    private int baselineOffset = 0;

    private boolean isHtcWildfire = false;

    private int ascentOffset = 0;
    private boolean checked = false;

    public RotationTextView (Context context) {
        this(context, null);
    }

    public RotationTextView (Context context, AttributeSet attrset) {
        this(context, attrset, android.R.attr.textViewStyle);
    }

    public RotationTextView (Context context, AttributeSet attrset, int defStyle) {
        super(context, attrset, defStyle);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // HTC Wildfire 使用逐字绘制的 hack 方法
        if (Build.MODEL.equals("HTC Wildfire")) {
            isHtcWildfire = true;
        }
    }

    protected boolean getCheckedFlag() {
        return checked;
    }

    protected void setCheckedFlag(boolean value) {
        checked = value;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Layout is requested only when the trimmed text length changes; otherwise the text is
        // just redrawn within the existing measured size.
        boolean willTrigMeasure = getText().toString().trim().length() != (text == null ? "" : text)
                .toString().trim().length();
        super.setText(text, type);
        if (willTrigMeasure) {
            this.requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onDraw (Canvas canvas) {
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        canvas.rotate(-90f);
        // After rotating, shifting by -textWidth brings text drawn from x 0 to textWidth into the
        // view's height.
        canvas.translate(-textWidth, 0f);
        if (isHtcWildfire) {
            String mText = getText().toString();
            int length = mText.toCharArray().length;
            int x = 0;
            for (int i = 0; i < length; i++) {
                char[] temp = getText().toString().substring(i, (i + 1)).toCharArray();
                int iWidth = (int) textPaint.measureText(temp, 0, 1);
                // 全角
                if (temp[0] > 127) {
                    // These characters are placed by their ascent offset plus 1, all others on the
                    // shared baseline.
                    canvas.drawText(temp, 0, temp.length, x,
                            (float) (ascentOffset + 1), textPaint);
                } else {
                    canvas.drawText(temp, 0, temp.length, x, getMeasuredWidth() - baselineOffset,
                            textPaint);
                }
                x += iWidth;
            }
        } else {
            // The baseline sits baselineOffset short of the measured width, which the rotation
            // turns into the view's horizontal extent.
            canvas.drawText(getText().toString(), 0, getText().length(), 0.0f, getMeasuredWidth()
                    - baselineOffset, textPaint);
        }
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textWidth = (int) Math.ceil(textPaint.measureText(getText(), 0, getText().length()));
        // Full font extent from top to bottom: top -28 and bottom 7 give 35.
        textHeight = (int) Math.ceil(fm.bottom - fm.top);
        if (isHtcWildfire) {
            ascentOffset = (int) Math.ceil(fm.ascent - fm.top);
        }
        baselineOffset = (int) Math.ceil(fm.bottom - getBaseline());
        // Swapped on purpose: the measured width is the line height and the measured height is the
        // text width.
        setMeasuredDimension(textHeight, textWidth);
    }
}
