/*
 * Stand-in for the store's billing service, which is not rebuilt here. It knows the app's one
 * product and always answers unpaid: no purchase goes through unless a test's own call hands it a
 * buy intent.
 */
package standin;

import android.app.PendingIntent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class BillingService extends IInAppBillingService.Stub {

	/** BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE of billing API version 3. */
	public static final int BILLING_UNAVAILABLE = 3;

	private final Map<String, String> prices = new LinkedHashMap<String, String>();
	private PendingIntent buyIntent;

	public BillingService() {
		prices.put("donateforapp", "1,99 €");
	}

	/** For tests only: the next purchases get this buy intent. */
	public void handOutBuyIntent(PendingIntent intent) {
		buyIntent = intent;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("DETAILS_LIST")) {
			if (prices.containsKey(sku)) {
				try {
					details.add(new JSONObject().put("productId", sku).put("type", type)
							.put("price", prices.get(sku)).toString());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		if (buyIntent == null || !prices.containsKey(sku)) {
			answer.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
		} else {
			answer.putInt("RESPONSE_CODE", 0);
			answer.putParcelable("BUY_INTENT", buyIntent);
		}
		return answer;
	}
}
