/*
 * Creates and shows simple progress and alert dialogs bound to an Activity.
 */
package common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class DialogUtils{

	public static DialogUtils dailogUtils;
	private Activity context;

	public DialogUtils(Activity context) {
		this.context = context;
		
	}

	/**
	 * Each call replaces the static instance with a new one bound to the Activity passed in, so
	 * the last caller's Activity is the one held.
	 */
	public static DialogUtils getInstance(Activity context) {
			dailogUtils = new DialogUtils(context);
		return dailogUtils;
	}

	/**
	 * The dialog is shown at once, and the caller keeps the returned object to dismiss it. The ""
	 * + message concatenation turns a null message into "null".
	 */
	public ProgressDialog showProgressDialog(String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(""+message);
		progressDialog.show();
		return progressDialog;

	}

	public void showDailog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle(title);
		// The listener adds nothing; tapping an AlertDialog button dismisses the dialog by
		// default.
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

}
