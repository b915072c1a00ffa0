/*
 * Shows a loading dialog whose hint text is passed in through the fragment arguments by
 * newInstance and read back in onCreate. Touching outside the dialog does not dismiss it.
 * onCreateDialog builds a LoadDialog with that hint, and onActivityCreated then resizes the dialog
 * window into a square.
 */
package com.alsator.wifiwork_android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.LoadDialog;

public class LoadingDialogFragment extends DialogFragment {
	private String hint;

	public static LoadingDialogFragment newInstance(String hint) {
		LoadingDialogFragment fragment = new LoadingDialogFragment();
		Bundle args = new Bundle();
		args.putString("hint", hint);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		
		// The quarter-width value goes through dpToPx and is used for both height and width. For
		// example, a 1080-pixel-wide screen gives w = 270, which is then converted before being
		// applied.
		int w = UiUtils.getScreenWidth(getActivity()) / 4;  
		params.height = params.width = UiUtils.dpToPx(getActivity(), w);
		window.setAttributes(params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (null != args) {
			hint = args.getString("hint");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The hint can be null if the fragment was created without arguments, because onCreate
		// only reads it when arguments exist.
		LoadDialog dialog = new LoadDialog(getActivity(), R.style.LoadingDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(hint);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.loading, container);
		return layout;
	}

}
