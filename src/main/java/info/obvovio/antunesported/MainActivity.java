/*
 * Hosts the app's main screen: a bottom nav handled by NavController, a two-sided switcher that
 * toggles between Highlights and Charts, and two fragment containers filled by updateDisplay.
 * onCreate stores the activity, the FragmentManager and the switcher in static fields, so the
 * static changeSwitcher and updateDisplay work only after it has run. It also binds the Play
 * billing service and, once connected, queries one in-app product. The selected album reaches
 * DetailActivity through the static returnObject.
 */
package info.obvovio.antunesported;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import frames.BetaScreenFurther_Fragment;
import frames.BetaScreen_Fragment;
import frames.Blank_Fragment;
import frames.Charts_Fragment;
import frames.Highlights_Fragment;
import frames.Searching_Fragment;
import frames.Searchresult_Fragment;

import iTunesAPI.SearchResultObject;

import java.util.ArrayList;

import org.json.JSONObject;

import utilities.CustomEditText;
import utilities.DrawableClickListener;
import utilities.DrawableClickListener.DrawablePosition;
import utilities.NavController;

public class MainActivity extends Activity
{
	private static final String LOG = MainActivity.class.getSimpleName();
	private ImageView movies, music, tvshows,search, spend;
	private TextView txtMovies, txtMusic, txtTvshows, txtSearch, txtSpend;
	private NavController navcontroller;
	/**
	 * Static so the static updateDisplay can swap fragments; set in onCreate.
	 */
	private static FragmentManager fragmentManager;
	private static CustomEditText switcher;
	/**
	 * Set by setReturnObject and read by DetailActivity, which needs it set before it starts.
	 */
	private static SearchResultObject returnObject;
	/**
	 * Non-null only between onServiceConnected and onServiceDisconnected; onDestroy uses that to
	 * decide whether to unbind.
	 */
	public static IInAppBillingService mService;
	public static ServiceConnection mServiceConn;
	public static String posx = "";

	/**
	 * Fragment chosen by the latest updateDisplay call; because it is static, a nested call can
	 * replace it before the outer call commits.
	 */
	static Fragment fragment;
	/**
	 * Last side picked; only the LEFT and RIGHT cases write it, and MUSIC reads it to reopen that
	 * same side.
	 */
	static DrawablePosition pos;
	public static Activity a;
	public static Context c;

	/**
	 * This language code is passed to every Searcher and Featured.
	 */
	public static final String LANG = "de";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		

		c = this;
		a = this;
		
	    // onServiceConnected runs loadBilling, so the product query waits until the binding
	    // succeeds.
	    mServiceConn = new ServiceConnection() {
	       @Override
	       public void onServiceDisconnected(ComponentName name) {
	           mService = null;
	           System.out.println(">>UNCONNECTED!");
	       }

	       @Override
	       public void onServiceConnected(ComponentName name, 
	          IBinder service) {
	           mService = IInAppBillingService.Stub.asInterface(service);
	           System.out.println(">>CONNECTED!");
	           loadBilling();
	       }
	    };

	    Intent serviceIntent = 
	            new Intent("com.android.vending.billing.InAppBillingService.BIND");
	        // Setting the package limits the bind to the Play Store app's billing service.
	        serviceIntent.setPackage("com.android.vending");
	        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		
		switcher = (CustomEditText) findViewById(R.id.switcher);
		
		music = (ImageView) findViewById(R.id.imageNavMusic);
		movies = (ImageView) findViewById(R.id.imageNavMovies);
		tvshows = (ImageView) findViewById(R.id.imageNavTvshows);
		search = (ImageView) findViewById(R.id.imageNavSearch);
		spend = (ImageView) findViewById(R.id.imageNavSpend);
		txtMusic = (TextView) findViewById(R.id.textNavMusic);
		txtMovies = (TextView) findViewById(R.id.textNavMovies);
		txtTvshows = (TextView) findViewById(R.id.textNavTvshows);
		txtSearch = (TextView) findViewById(R.id.textNavSearch);
		txtSpend = (TextView) findViewById(R.id.textNavSpend);
		
		
		RelativeLayout frameContainer = (RelativeLayout) findViewById(R.id.frameContainer);

		float density = getResources().getDisplayMetrics().density;
		System.out.println(">>density:"+density);
		// On screens of density 1.5 or more, such as 2.0, the margins are set in raw pixels: the
		// container moves 56 px left and 75 px down, and the switcher 70 px down.
		if (density >= 1.5 )
		{
			ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) frameContainer.getLayoutParams();
			param.setMargins(-56, 75, 0, 0); 
			frameContainer.requestLayout();

			ViewGroup.MarginLayoutParams paramSwitcher = (ViewGroup.MarginLayoutParams) switcher.getLayoutParams();
			paramSwitcher.setMargins(0, 70, 0, 0); 
			switcher.requestLayout();
		}


		fragmentManager = getFragmentManager();
		navcontroller = new NavController(a, music, movies, tvshows, search, spend,txtMusic, txtMovies, txtTvshows, txtSearch, txtSpend);

		try {
			Intent intent = getIntent();
			// The "start" extra must name a DrawablePosition constant. A missing extra or an
			// unknown name makes valueOf throw, and the catch shows Highlights instead.
			DrawablePosition pos  = DrawablePosition.valueOf(intent.getStringExtra("start"));
			System.out.println("Pos>>"+ pos + " t:"+ fragmentManager);
			updateDisplay(pos);
		} catch (Exception e) {
			System.out.println("Which intent do you mean bro?");
			// Going through changeSwitcher also sets the switcher's Highlights images, which
			// updateDisplay alone would not.
			changeSwitcher(DrawablePosition.LEFT);
		}

		switcher.setDrawableClickListener(new DrawableClickListener() {

			public void onClick(DrawablePosition target) {
				changeSwitcher(target);
			}
		});

		// On finger lift, picks the end that was tapped. With a right edge at 600 and a 100 px
		// right image, x of 500 or more picks RIGHT. Index 2 is the right compound image and index
		// 0 the left.
		switcher.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					if(event.getRawX() >= (switcher.getRight() - switcher.getCompoundDrawables()[2].getIntrinsicWidth())) {
						// your action for drawable click event
						changeSwitcher(DrawablePosition.RIGHT);

						return true;
					}
					else if(event.getRawX() <= (switcher.getLeft() + switcher.getCompoundDrawables()[0].getIntrinsicWidth())) {
						// your action for drawable click event
						changeSwitcher(DrawablePosition.LEFT);

						return true;
					}
				}
				// Returning false leaves the event to the view's own handling.
				return false;
			}
		});
	}
	
	/**
	 * Asks billing API version 3 for details of the single in-app product. On RESPONSE_CODE 0 each
	 * JSON entry's productId and price are logged, and any other code is logged as it is. It needs
	 * mService set, which calling it from onServiceConnected ensures.
	 */
	protected void loadBilling()
	{
		System.out.println(">>LOAD BILLING");
		ArrayList<String> skuList = new ArrayList<String> ();
		skuList.add("donateforapp");
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("DETAILS_LIST", skuList);

		try {
			Bundle skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", querySkus);

			int response = skuDetails.getInt("RESPONSE_CODE");
			if (response == 0) {
			   ArrayList<String> responseList
			      = skuDetails.getStringArrayList("DETAILS_LIST");

			
			   for (String thisResponse : responseList) {
			      JSONObject object = new JSONObject(thisResponse);
			      String sku = object.getString("productId");
			      String price = object.getString("price");
			      System.out.println(">>"+sku+" : "+price);
			      
			   }
			}
			else
			{
				System.out.println(">>Res: "+response);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For LEFT or RIGHT, sets the switcher's background and side images; for INVISIBLE, hides it.
	 * Each then shows the matching content through updateDisplay, and any other value does
	 * nothing.
	 */
	@SuppressWarnings("deprecation")
	public static void changeSwitcher(DrawableClickListener.DrawablePosition pos) {
		if(pos == DrawableClickListener.DrawablePosition.LEFT)
		{
			switcher.setVisibility(View.VISIBLE);
			switcher.setBackgroundDrawable(a.getResources().getDrawable(R.drawable.switcher_s_highlights));
			switcher.setCompoundDrawablesWithIntrinsicBounds(a.getResources().getDrawable(R.drawable.switcher_sj_highlights), null, a.getResources().getDrawable(R.drawable.switcher_j_charts), null);
			updateDisplay(pos);
		}
		if(pos == DrawableClickListener.DrawablePosition.RIGHT)
		{
			switcher.setVisibility(View.VISIBLE);
			switcher.setBackgroundDrawable(a.getResources().getDrawable(R.drawable.switcher_s_charts));
			switcher.setCompoundDrawablesWithIntrinsicBounds(a.getResources().getDrawable(R.drawable.switcher_j_highlights), null, a.getResources().getDrawable(R.drawable.switcher_sj_charts), null);
			updateDisplay(pos);
		}
		if(pos == DrawableClickListener.DrawablePosition.INVISIBLE)
		{
			switcher.setVisibility(View.INVISIBLE);
			updateDisplay(pos);
		}

	}

	/**
	 * Maps a DrawablePosition to a fragment and to the container it fills. LEFT, RIGHT, MUSIC,
	 * BETA and unlisted values clear the top container and put the fragment in the main one.
	 * INVISIBLE fills only the top, and SEARCHRESULT only the main.
	 */
	public static void updateDisplay(DrawablePosition position) {
		switch (position)
		{
		case LEFT:
			switcher.setVisibility(View.VISIBLE);
			fragment = new Highlights_Fragment();
			pos = DrawablePosition.LEFT;
			break;
		case RIGHT:
			switcher.setVisibility(View.VISIBLE);
			fragment = new Charts_Fragment();
			pos = DrawablePosition.RIGHT;
			break;
		case MUSIC:
			switcher.setVisibility(View.VISIBLE);
			if (pos == DrawablePosition.RIGHT)
				fragment = new Charts_Fragment();
			else
				fragment = new Highlights_Fragment();
			break;
		case SEARCH:
			switcher.setVisibility(View.VISIBLE);
			fragment = new Blank_Fragment();
			// Nested call: changeSwitcher(INVISIBLE) hides the switcher and runs
			// updateDisplay(INVISIBLE), which puts Searching_Fragment in the top container. Back
			// here the main container is then blanked, so SEARCH ends with search on top and an
			// empty fragment below.
			changeSwitcher(DrawablePosition.INVISIBLE);
			break;
		case INVISIBLE:
			fragment = new Searching_Fragment();
			break;
		case SEARCHRESULT:
			fragment = new Searchresult_Fragment();
			break;
		case BETA:
			fragment = new BetaScreenFurther_Fragment();
			break;
		default:
			// Any constant without its own case shows the beta screen with the switcher hidden.
			switcher.setVisibility(View.INVISIBLE);
			fragment = new BetaScreen_Fragment();
		}

		if (fragment != null && position != DrawablePosition.INVISIBLE && position != DrawablePosition.SEARCH && position != DrawablePosition.SEARCHRESULT) {
			// Two separate transactions: the top container is cleared first, then the main one is
			// replaced.
			fragmentManager.beginTransaction().replace(R.id.frameContainerTop, new Blank_Fragment()).commit();
			fragmentManager.beginTransaction().replace(R.id.frameContainer, fragment).commit();
		}
		else if (fragment != null && position == DrawablePosition.INVISIBLE)
		{
			// commitAllowingStateLoss lets the swap run even after the activity's state was saved,
			// at the cost of the change not surviving a restore.
			fragmentManager.beginTransaction().replace(R.id.frameContainerTop, fragment).commitAllowingStateLoss();
		}
		else if (fragment != null && position == DrawablePosition.SEARCH) 
		{
			fragmentManager.beginTransaction().replace(R.id.frameContainer, new Blank_Fragment()).commitAllowingStateLoss();
		}
		else if (fragment != null && position == DrawablePosition.SEARCHRESULT)
		{
			fragmentManager.beginTransaction().replace(R.id.frameContainer, fragment).commitAllowingStateLoss();
		}
		else {
			// error in creating fragment
			Log.e(LOG, "Error in creating fragment");
		}
	}
	
	public static SearchResultObject getReturnObject() {
		return returnObject;
	}

	public static void setReturnObject(SearchResultObject returnObject) {
		MainActivity.returnObject = returnObject;
	}

	public void onClickNavElement(View v) {
		// Hands the tapped nav view to NavController, which decides what it selects.
		navcontroller.NavElementClick(v);
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Unbinds only while a connection is held.
	    if (mService != null) {
	        unbindService(mServiceConn);
	    }
	}
}
