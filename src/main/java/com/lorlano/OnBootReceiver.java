/*
 * Calls AlarmHelper.setAlarm with the receiving context on every broadcast, without checking the
 * intent's action.
 */
package com.lorlano;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctxt, Intent intent) {
        AlarmHelper.setAlarm(ctxt);
    }
}
