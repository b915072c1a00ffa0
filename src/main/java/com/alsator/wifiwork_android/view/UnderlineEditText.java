/*
 * Edit text that draws a gray line under each text line, then draws the normal text on top. Line
 * spacing is widened at construction, and that spacing also sets where the lines fall. Underlines
 * can be turned off with a flag.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

public class UnderlineEditText extends InnerSrollViewEditText {

    private float lineSpacingMultiplier = 1.5f;

    private float lineSpacingExtra = 2f;

    private Paint paint;

    private Rect bounds;

    private boolean showUnderline = true;

    public UnderlineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public UnderlineEditText(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        bounds = new Rect();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        // Adds 2 px and scales line height by 1.5. This also changes getLineHeight, which onDraw
        // uses to place each underline.
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Log.d("UnderlineEditText", "func [onDraw]");
        if (showUnderline) {
            int count = getLineCount();
            String text = getText().toString().trim();
            for (int i = 0; i < count; i++) {
                getLineBounds(i, bounds);
                int baseline;
                // With a line height of 40, line i is drawn at 40*(i+1)-5, for example 35 for the
                // first line. Empty or whitespace-only text (after trim) shifts every line up by
                // one line height, so the first line lands at -5.
                if (TextUtils.isEmpty(text)) {
                    baseline = i * getLineHeight();
                } else {
                    baseline = (i + 1) * getLineHeight();
                }
                canvas.drawLine(bounds.left, baseline - 5, bounds.right, baseline - 5, paint);
            }
        }
        // The superclass draws after the lines so the text paints over them.
        super.onDraw(canvas);
    }

    /**
     * The change shows on the next draw of the view.
     */
    public void setIsShowUnderLine(boolean showUnderline) {
        this.showUnderline = showUnderline;
    }
}
