// Stand-in for the banner ad SDK's banner view: a plain placeholder that shows, with no ad
// network and no refresh thread behind it.
package com.adsmogo.adview;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class AdsMogoLayout extends TextView {

	public AdsMogoLayout(Activity activity, String appKey) {
		super(activity);
		setText("Banner ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0, 90, 180));
		setPadding(40, 20, 40, 20);
	}

	public void clearThread() {
	}

	public static void clear() {
	}
}
