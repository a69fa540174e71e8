/*
 * Timer task whose run method does nothing.
 */
package com.raltanix.escape.main;

import java.util.TimerTask;

final class IdleTimerTask extends TimerTask {
    @Override
    public final void run() {
    }
}
