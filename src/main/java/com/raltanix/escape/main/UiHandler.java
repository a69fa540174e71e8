/*
 * Message handler whose handleMessage does nothing.
 */
package com.raltanix.escape.main;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
	}
}
