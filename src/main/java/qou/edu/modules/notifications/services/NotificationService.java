/*
 * Long-running service that, while the user is logged in, runs NotificationPushTask on a timer and
 * runs CacheNotificationsTask once per calendar day. onCreate puts the service in the foreground
 * on Android O and later, onStartCommand starts the timer, and onDestroy stops it. Both onDestroy
 * and onTaskRemoved broadcast to Restarter, which starts the service again if it is not running.
 * The day check shares the dayDate preference with NotificationPoster, which can overwrite it to
 * force a new-day result.
 */
package qou.edu.modules.notifications.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.util.date.DateFormatter;
import app.prefs.SharedPrefs;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.notifications.tasks.CacheNotificationsTask;
import qou.edu.modules.notifications.tasks.NotificationPushTask;

public class NotificationService extends Service {

    private Timer timer;
    private TimerTask timerTask;

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and later, startForeground must follow startForegroundService. Notification
        // id 1 is used for this persistent status notification, and the channel id matches the one
        // NotificationPoster posts on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "acad_app_channel_01";
            CharSequence channelName = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            builder.setContentTitle(getString(R.string.notification_service_title));
            builder.setContentText(getString(R.string.notification_service_desc));
            builder.setSmallIcon(R.drawable.qou_logo_small);
            startForeground(1, builder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        // Sends an explicit broadcast to Restarter. The action string is set, but Restarter does
        // not read it.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("restartservice");
        broadcastIntent.setClass(this, Restarter.class);
        this.sendBroadcast(broadcastIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        startTimer();
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and restarts the timer.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Runs when the user removes the app's task. The broadcast makes Restarter check the
        // service and start it if it is gone.
        Intent restartServiceIntent = new Intent();
        restartServiceIntent.setAction("restartservice");
        restartServiceIntent.setClass(this, Restarter.class);
        this.sendBroadcast(restartServiceIntent);
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Each call creates a new Timer. Its task runs on the timer's background thread, not on the
     * main thread.
     */
    public void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if(SharedPrefs.isLoggedIn(NotificationService.this)) {
                    try {
                        new NotificationPushTask().execute(NotificationService.this);
                        // CacheNotificationsTask runs only on the first tick that sees a new date,
                        // because hasDayChanged stores today's date at the same time it reports
                        // the change.
                        if(hasDayChanged()){
                            new CacheNotificationsTask().execute(NotificationService.this);
                        }
                    } catch (Exception e) {
                        // Exceptions are caught so that a failing tick does not end the Timer
                        // thread; an uncaught exception would stop all later ticks.
                        System.err.println("Error in NotificationService.run" + e);
                    }
                }
            }
        };
        // The first run comes 5000 ms after start, then every 600000 ms.
        timer.schedule(timerTask, 5000, 1000 * 60 * 10); //10 minutes long
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Nulling the field lets a later call, such as the one in onDestroy after an earlier
            // stop, skip the cancel.
            timer = null;
        }
    }

    // Stores today's date and reports whether it differs from the stored one
    private boolean hasDayChanged(){
        // A missing key reads as the empty string, which differs from today's formatted date, so
        // the very first check reports a new day.
        String currentDayDate = SharedPrefs.getPreference(this, "dayDate", "");
        String today = DateFormatter.formatDate(new Date());
        boolean isNewDay;
        if(currentDayDate.equals(today)){
            isNewDay = false;
        } else {
            isNewDay = true;
            // Writing today's date here makes later ticks on the same date return false. Example:
            // with yesterday stored, ticks at 00:05 and 00:15 give true, then false.
            SharedPrefs.putPreference(this, "dayDate", today);
        }
        return isNewDay;
    }

}
