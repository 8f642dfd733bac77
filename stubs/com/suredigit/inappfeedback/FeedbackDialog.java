/*
 * Stand-in for the in-app feedback library's dialog, which no registry here serves. It shows the
 * dialog that its settings describe and thanks the user on send. The feedback service's server is
 * not rebuilt: what would have been sent to it is logged.
 */
package com.suredigit.inappfeedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class FeedbackDialog {

	private final Activity activity;
	private final String key;
	private final FeedbackSettings settings;

	public FeedbackDialog(Activity activity, String key, FeedbackSettings settings) {
		this.activity = activity;
		this.key = key;
		this.settings = settings;
	}

	public void show() {
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(activity);
		text.setText(settings.getText());
		content.addView(text);

		final RadioGroup types = new RadioGroup(activity);
		types.setOrientation(settings.getOrientation());
		types.setGravity(settings.getGravity());
		for (String label : new String[] { settings.getBugLabel(), settings.getIdeaLabel(), settings.getQuestionLabel() }) {
			RadioButton type = new RadioButton(activity);
			type.setText(label);
			types.addView(type);
		}
		types.check(types.getChildAt(0).getId());
		content.addView(types);

		final EditText comments = new EditText(activity);
		comments.setHint(settings.getYourComments());
		content.addView(comments);

		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(settings.getTitle())
				.setView(content)
				.setNegativeButton(settings.getCancelButtonText(), null)
				.setPositiveButton(settings.getSendButtonText(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						RadioButton type = (RadioButton) types.findViewById(types.getCheckedRadioButtonId());
						Log.i("FeedbackDialog", "would send for " + key + ": [" + type.getText() + "] "
								+ comments.getText() + " / " + settings.getDeveloperMessage());
						Toast.makeText(activity, settings.getToast(), settings.getToastDuration()).show();
					}
				})
				.create();
		dialog.setCancelable(!settings.isModal());
		dialog.show();
	}
}
