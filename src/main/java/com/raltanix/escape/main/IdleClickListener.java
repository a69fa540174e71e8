/*
 * Click listener whose onClick does nothing.
 */
package com.raltanix.escape.main;

import android.view.View;
import android.view.View.OnClickListener;

final class IdleClickListener implements OnClickListener {
    @Override
    public final void onClick(View v) {
    }
}
