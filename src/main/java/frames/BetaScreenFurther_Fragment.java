/*
 * Builds the further beta screen and turns three text views into buttons. One opens an in-app
 * feedback dialog set up from string resources, one opens the app's store listing, and one shows a
 * donation-type dialog. Each handler uses the shared activity reference MainActivity.a for
 * context, package name and package manager. No state is kept between taps: every tap builds its
 * settings, intent or dialog anew.
 */
package frames;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.suredigit.inappfeedback.FeedbackDialog;
import com.suredigit.inappfeedback.FeedbackSettings;

import info.obvovio.antunesported.MainActivity;
import info.obvovio.antunesported.R;

import payment.DialogChooseDonationType;

/**
 * Further beta screen with options to give feedback, rate the app and donate.
 * @category Fragment
 */
public class BetaScreenFurther_Fragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The layout is inflated without attaching it to container (false), because the fragment
		// framework adds the returned view itself.
		View rootView = inflater.inflate( R.layout.betafurther_screen, container, false);
		
		TextView txtGiveFeedback = (TextView) rootView.findViewById(R.id.textBetaGivefeedback);
		TextView txtpostFeedback = (TextView) rootView.findViewById(R.id.textBetaPostFeedback);
		TextView txtdonate = (TextView) rootView.findViewById(R.id.textBetaDonate);
		
		txtGiveFeedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh settings object is made on each tap, and its labels and texts are read
				// from resources at tap time.
				FeedbackSettings settings = new FeedbackSettings();

		        settings.setCancelButtonText(getString(R.string.cancel));
		        settings.setSendButtonText(getString(R.string.submit));

		        settings.setText(getString(R.string.feedbackquestion));
		        settings.setYourComments(getString(R.string.texthint));
		        settings.setTitle(getString(R.string.feedback));
		        settings.setToast(getString(R.string.thxmsg));
		        settings.setToastDuration(Toast.LENGTH_LONG);
		        String bug = getString(R.string.bug);
		        String idea = getString(R.string.idea);
		        // The question category reuses the feedback string, which is also the dialog
		        // title.
		        String question = getString(R.string.feedback);
		        settings.setBugLabel(bug);
		        settings.setIdeaLabel(idea);
		        settings.setQuestionLabel(question);

		        settings.setOrientation(LinearLayout.HORIZONTAL);
		        settings.setOrientation(LinearLayout.VERTICAL);
		        settings.setGravity(Gravity.RIGHT);
		        settings.setGravity(Gravity.LEFT);
		        settings.setGravity(Gravity.CENTER);

		        settings.setModal(true);

		        // To customize the reply dialog
		        settings.setReplyTitle("Message from the Developer");
		        settings.setReplyCloseButtonText("Close");
		        settings.setReplyRateButtonText("RATE!");

		        settings.setDeveloperMessage("This is a custom message that will only be seen by the developer!");

		        // The dialog gets its context from MainActivity.a, not from this fragment, along
		        // with a key string and the settings built above.
		        FeedbackDialog feedBack = new FeedbackDialog(MainActivity.a, "AF-PLACEHOLDER-KEY", settings);

				feedBack.show();
			}
		});
		
		txtpostFeedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The market: scheme targets an installed store app. The package name comes from
				// the application context, so the link points at this app's own listing.
				Uri uri = Uri.parse("market://details?id=" + MainActivity.a.getApplicationContext().getPackageName());
				Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
				// Starting an intent that no activity can handle throws ActivityNotFoundException.
				// The handlers are therefore queried first, and the web link is the fallback.
				if (MainActivity.a.getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0)
				{
					startActivity(rateAppIntent);
				}
				else { //if Play store not installed, then open the link in your browser
					Uri url = Uri.parse("https://play.google.com/store/apps/details?id="+MainActivity.a.getApplicationContext().getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, url);
					startActivity(intent);
				}
			}
		});
		
		txtdonate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog comes from a static factory that takes the activity. Because it is
				// made not cancelable, the back key and outside touches do not dismiss it.
				Dialog d = DialogChooseDonationType.onCreateDialogSingleChoice(MainActivity.a);
				d.setCancelable(false);
				d.show();
			}
		});

		return rootView;
	  }


}
