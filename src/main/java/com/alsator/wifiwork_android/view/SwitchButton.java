/*
 * Sizes itself to a fixed 51 by 31 dp track plus padding and draws everything in onDraw, with no
 * drawables or text. The thumb jumps between the ends without animation. Toggling comes from
 * CompoundButton: a click calls toggle, which goes through the overridden setChecked. Every state
 * change, from a tap or from code, therefore redraws the view.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch. A tap toggles the checked state; it is drawn as a rounded track with a round
 * thumb at the end of the view, green and thumb right when checked.
 */
public class SwitchButton extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With no default style CompoundButton is not clickable, and a tap would not toggle.
		setClickable(true);
		setFocusable(true);
	}

	private int dpToPx(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Redraws the thumb; the state change alone does not invalidate a view without drawables.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps this size unless the parent's spec says otherwise: EXACTLY takes the
		// spec's size, and AT_MOST caps it.
		int width = dpToPx(51) + getPaddingLeft() + getPaddingRight();
		int height = dpToPx(31) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int trackWidth = dpToPx(51);
		int trackHeight = dpToPx(31);
		// The track is anchored to the right padding edge and centred vertically, so any extra
		// width from a larger spec is left empty on the left.
		float right = getWidth() - getPaddingRight();
		float top = (getHeight() - trackHeight) / 2f;
		track.set(right - trackWidth, top, right, top + trackHeight);
		float radius = trackHeight / 2f;
		paint.setColor(isChecked() ? Color.parseColor("#4CD964") : Color.parseColor("#DDDDDD"));
		canvas.drawRoundRect(track, radius, radius, paint);
		// The thumb is 2dp smaller than the track's half-height, which leaves a rim of track
		// colour around it; e.g. at density 2 the track is 62px high, the radius is 31 and the
		// thumb radius is 31 - 4 = 27.
		float thumbRadius = radius - dpToPx(2);
		// The thumb's centre sits one radius in from the chosen end, so the circle lines up with
		// the track's rounded cap.
		float cx = isChecked() ? track.right - radius : track.left + radius;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, track.centerY(), thumbRadius, paint);
	}
}
