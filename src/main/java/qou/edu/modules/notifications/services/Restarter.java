/*
 * Receives the restart broadcasts from NotificationService and from the repeating alarm, and
 * starts the service through ensureServiceRunning when it is not running.
 */
package qou.edu.modules.notifications.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import qou.edu.modules.notifications.scheduling.NotificationPoster;

public class Restarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationPoster.ensureServiceRunning(context);
    }

}
