package payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import info.obvovio.antunesported.MainActivity;
import info.obvovio.antunesported.R;

/**
 * Lets the user choose a donation and buys it through the billing service that MainActivity
 * bound.
 */
public class DialogChooseDonationType {

	/**
	 * The in-app products on offer, in the order of the dialog's choices.
	 */
	private static final String[] SKUS = { "donateforapp" };

	public static Dialog onCreateDialogSingleChoice(final Activity activity) {
		String[] choices = { activity.getString(R.string.donate_forapp) };

		return new AlertDialog.Builder(activity)
				.setTitle(R.string.donate_title)
				.setSingleChoiceItems(choices, 0, null)
				.setPositiveButton(R.string.donate_confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ListView list = ((AlertDialog) dialog).getListView();
						buy(activity, SKUS[list.getCheckedItemPosition()]);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}

	/**
	 * Billing API version 3 with type "inapp", as in MainActivity.loadBilling: RESPONSE_CODE 0
	 * comes with a BUY_INTENT that starts the purchase.
	 */
	protected static void buy(Activity activity, String sku) {
		try {
			Bundle buyIntentBundle = MainActivity.mService.getBuyIntent(3, activity.getPackageName(), sku, "inapp", "");
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response == 0) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
				return;
			}
			System.out.println(">>Res: " + response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Toast.makeText(activity, R.string.donate_none, Toast.LENGTH_SHORT).show();
	}
}
