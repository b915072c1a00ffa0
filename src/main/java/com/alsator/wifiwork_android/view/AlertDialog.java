/*
 * The constructor builds every view hidden: message, rating bar, input box and a two-button bar.
 * The builder calls only reveal, hide or fill these views. create shows the input box and builder
 * hides both input and rating, so whichever of the two runs last wins, and enableRating must come
 * after builder. Listeners mirror the input text and rating into the statics, and show seeds them
 * from the views, so button listeners can read them through getInputText and getRating.
 */
package com.alsator.wifiwork_android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Dialog with a fluent builder: a message, an optional input box with an optional rating bar,
 * and up to two buttons.
 */
public class AlertDialog {

	/**
	 * Values of the dialog shown last; the button listeners read them before it is dismissed.
	 */
	private static String inputText = "";
	private static float rating;

	Dialog dialog;
	private final Context context;
	private final TextView messageView;
	private final EditText inputView;
	private final RatingBar ratingBar;
	private final LinearLayout buttonBar;
	private final Button positiveButton;
	private final Button negativeButton;

	public AlertDialog(Context context) {
		this.context = context;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int padding = dpToPx(16);
		// 16 dp of padding on three sides and 8 dp at the bottom, below the buttons.
		root.setPadding(padding, padding, padding, dpToPx(8));

		messageView = new TextView(context);
		messageView.setTextColor(Color.BLACK);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		messageView.setGravity(Gravity.CENTER);
		messageView.setVisibility(View.GONE);
		root.addView(messageView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ratingBar = new RatingBar(context);
		ratingBar.setNumStars(5);
		// With five stars and a step of 1, the rating is a whole number from 0 to 5.
		ratingBar.setStepSize(1);
		ratingBar.setVisibility(View.GONE);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar bar, float value, boolean fromUser) {
				// fromUser is ignored, so programmatic rating changes are mirrored too.
				rating = value;
			}
		});
		LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ratingParams.gravity = Gravity.CENTER_HORIZONTAL;
		root.addView(ratingBar, ratingParams);

		inputView = new EditText(context);
		inputView.setVisibility(View.GONE);
		inputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit overwrites the shared text, whichever dialog the edit comes from.
				inputText = s.toString();
			}
		});
		root.addView(inputView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		buttonBar = new LinearLayout(context);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		negativeButton = new Button(context);
		negativeButton.setVisibility(View.GONE);
		positiveButton = new Button(context);
		positiveButton.setVisibility(View.GONE);
		// Zero width with weight 1 splits the bar evenly between two visible buttons; a single
		// visible button takes the full width.
		buttonBar.addView(negativeButton, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttonBar.addView(positiveButton, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttonBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	private int dpToPx(int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public AlertDialog create() {
		inputView.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog builder() {
		inputView.setVisibility(View.GONE);
		ratingBar.setVisibility(View.GONE);
		return this;
	}

	public AlertDialog setContentHint(String hint) {
		inputView.setHint(hint);
		return this;
	}

	public AlertDialog setContentHintText(String hint) {
		return setContentHint(hint);
	}

	public AlertDialog setMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String message) {
		return setMessage(message);
	}

	public AlertDialog enableRating() {
		ratingBar.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setVisibility(View.VISIBLE);
		// A null listener gets a DismissOnClickListener. Otherwise the listener is wrapped in a
		// ConfirmDialogClickListener with this dialog, while the negative side uses
		// DialogClickListenerWrapper instead.
		positiveButton.setOnClickListener(listener == null ? new DismissOnClickListener(this)
				: new ConfirmDialogClickListener(this, listener));
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		negativeButton.setText(text);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(listener == null ? new DismissOnClickListener(this)
				: new DialogClickListenerWrapper(this, listener));
		return this;
	}

	public void show() {
		// Seeding from the views drops values left over from an earlier dialog, since the
		// listeners only fire on a change.
		inputText = inputView.getText().toString();
		rating = ratingBar.getRating();
		dialog.show();
	}

	public static String getInputText() {
		return inputText;
	}

	/**
	 * Always a boxed value, never null; it is 0 until a rating has been set.
	 */
	public static Float getRating() {
		return Float.valueOf(rating);
	}
}
