/*
 * Popup menu of task actions. The three-argument constructor finds each action text view in the
 * content layout and makes this class its click handler. Visibility setters show or hide an action
 * together with its divider line. A tap dismisses the popup, then reports a fixed integer code for
 * that action to the registered listener.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;

public class TaskMoreDetailPopupWindow extends PopupWindow implements
        View.OnClickListener {

    /**
     * Receives action codes. It may be null, in which case a tap only dismisses the popup.
     */
    private OnMoreActionListener moreListener;

    private TextView printText, evaluateText, editText, hintText, deleteText, finishText, cancelText;

    /**
     * Divider views paired with actions. Evaluate has no divider here, so setEvaluateVisible
     * toggles only its text.
     */
    private View editLine, finishLine, deleteLine, cancelLine, hintLine, printLine;

    /**
     * Leaves every action view unset, so the visibility setters can only be used on instances
     * built with a content view.
     */
    public TaskMoreDetailPopupWindow() {
        super();
    }

    /**
     * Like the no-argument form, this leaves the view fields null and wires no clicks.
     */
    public TaskMoreDetailPopupWindow(Context context) {
        super(context);
    }

    public TaskMoreDetailPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        // Each id must exist in the given content layout, or the setOnClickListener call that
        // follows throws.
        printText = (TextView) contentView.findViewById(R.id.print);
        printText.setOnClickListener(this);
        evaluateText = (TextView) contentView.findViewById(R.id.evalute);
        evaluateText.setOnClickListener(this);
        editText = (TextView) contentView.findViewById(R.id.edit);
        editText.setOnClickListener(this);
        hintText = (TextView) contentView.findViewById(R.id.hint);
        hintText.setOnClickListener(this);
        deleteText = (TextView) contentView.findViewById(R.id.delete);
        deleteText.setOnClickListener(this);
        finishText = (TextView) contentView.findViewById(R.id.finish);
        finishText.setOnClickListener(this);
        cancelText = (TextView) contentView.findViewById(R.id.cancel);
        cancelText.setOnClickListener(this);
        editLine = contentView.findViewById(R.id.edit_line);
        finishLine = contentView.findViewById(R.id.finish_line);
        deleteLine = contentView.findViewById(R.id.delete_line);
        cancelLine = contentView.findViewById(R.id.cancel_line);
        hintLine = contentView.findViewById(R.id.hint_line);
        printLine = contentView.findViewById(R.id.print_line);
        // A non-null background combined with outside-touchable lets a tap outside the popup
        // dismiss it. Focusable lets the popup take key events such as back.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    public void setMoreListener(OnMoreActionListener moreListener) {
        this.moreListener = moreListener;
    }

    public void setEvaluateVisible(boolean canEvaluate) {
        // GONE rather than INVISIBLE, so a hidden action also gives up its space in the menu.
        evaluateText.setVisibility(canEvaluate ? View.VISIBLE : View.GONE);
    }

    public void setFinishVisible(boolean canFinish) {
        finishText.setVisibility(canFinish ? View.VISIBLE : View.GONE);
        finishLine.setVisibility(canFinish ? View.VISIBLE : View.GONE);
    }

    public void setDeleteVisible(boolean canDelete) {
        deleteText.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        deleteLine.setVisibility(canDelete ? View.VISIBLE : View.GONE);
    }

    public void setHintVisible(boolean canHint) {
        hintText.setVisibility(canHint ? View.VISIBLE : View.GONE);
        hintLine.setVisibility(canHint ? View.VISIBLE : View.GONE);
    }

    public void setEditVisible(boolean canEdit) {
        editText.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        editLine.setVisibility(canEdit ? View.VISIBLE : View.GONE);
    }

    public void setCancelVisible(boolean canCancel) {
        cancelText.setVisibility(canCancel ? View.VISIBLE : View.GONE);
        cancelLine.setVisibility(canCancel ? View.VISIBLE : View.GONE);
    }

    public void setPrintVisible(boolean canPrint) {
        printText.setVisibility(canPrint ? View.VISIBLE : View.GONE);
        printLine.setVisibility(canPrint ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before dispatching, so it closes on every tap even when no
        // listener is set.
        dismiss();
        // Codes sent are edit 1, delete 3, finish 4, cancel 5, hint 6, print 7 and evaluate 16.
        // The listener must map these same numbers.
        switch (v.getId()) {
            case R.id.evalute:
                if (moreListener != null) {
                    moreListener.more(16);
                }
                break;
            case R.id.finish:
                if (moreListener != null) {
                    moreListener.more(4);
                }
                break;
            case R.id.cancel:
                if (moreListener != null) {
                    moreListener.more(5);
                }
                break;
            case R.id.delete:
                if (moreListener != null) {
                    moreListener.more(3);
                }
                break;
            case R.id.edit:
                if (moreListener != null) {
                    moreListener.more(1);
                }
                break;
            case R.id.hint:
                if (moreListener != null) {
                    moreListener.more(6);
                }
                break;
            case R.id.print:
                if (moreListener != null){
                    moreListener.more(7);
                }
                break;
            default:
                break;
        }
    }

}
