/*
 * On any broadcast it receives, starts NotificationService through
 * NotificationPoster.ensureServiceRunning if the service is not already running.
 */
package qou.edu.modules.notifications.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import qou.edu.modules.notifications.scheduling.NotificationPoster;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationPoster.ensureServiceRunning(context);
    }
}
