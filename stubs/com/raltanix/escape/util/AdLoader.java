// Stand-in for the banner loader: the ad service is not rebuilt, so no banner is shown.
package com.raltanix.escape.util;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdLoader {
	public AdLoader(Activity activity, LinearLayout layout, int count, String key) {
	}
}
