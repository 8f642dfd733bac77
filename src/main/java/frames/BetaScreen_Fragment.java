/*
 * Inflates the beta intro layout and makes its one text view a button that asks MainActivity to
 * switch to the beta display.
 */
package frames;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.obvovio.antunesported.MainActivity;
import info.obvovio.antunesported.R;

import utilities.DrawableClickListener;

/**
 * Beta intro screen. Tapping the text switches to the beta display.
 * @category Fragment
 */
public class BetaScreen_Fragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate( R.layout.beta_screen, container, false);
		
		TextView txtStartHelping = (TextView) rootView.findViewById(R.id.textBetaGivefeedback);
		
		txtStartHelping.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The switch goes through MainActivity's static updateDisplay with the BETA
				// position, so this fragment needs no reference to the screen it leads to.
				MainActivity.updateDisplay(DrawableClickListener.DrawablePosition.BETA);
			}
		});

		return rootView;
	  }


}
