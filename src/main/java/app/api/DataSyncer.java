package app.api;

import android.content.Context;

import qou.edu.modules.notifications.tasks.CacheNotificationsTask;

/**
 * The start of the data sync: the prefetch that fills the offline history.
 */
public class DataSyncer extends CacheNotificationsTask {

    private Context context;

    public DataSyncer(Context context) {
        this.context = context;
    }

    /**
     * Runs the prefetch on Wi-Fi only, or on any connection when force is true.
     */
    public void sync(boolean force) {
        this.force = force;
        execute(context);
    }
}
