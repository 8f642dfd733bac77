/*
 * Stand-in for the devsmart HorizontalListView library, which no registry here serves. The
 * framework's own horizontal AdapterView, Gallery, does the work: the adapter's views side by side,
 * with item clicks. Only the members that the app calls are needed, and Gallery has them.
 */
package com.devsmart.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
