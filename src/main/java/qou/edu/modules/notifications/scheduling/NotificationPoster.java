/*
 * Starts, stops and restarts the background NotificationService, and posts single notifications.
 * Each service method scans the running services for NotificationService by class name, then
 * starts it (as a foreground service on Android O and later) or stops it, depending on the method.
 * toggleNotificationService can also reset the stored day, so the service's next tick counts as a
 * new day. A repeating alarm with request code 125 broadcasts to Restarter, which calls
 * ensureServiceRunning, so scheduleRestarterAlarm and cancelRestarterAlarm must build the same
 * code and intent to address one alarm. showNotification posts on the same channel id that the
 * service creates.
 */
package qou.edu.modules.notifications.scheduling;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.prefs.SharedPrefs;

import java.util.Calendar;
import java.util.Random;

import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.notifications.DefaultNotificationsActivity;
import qou.edu.modules.notifications.services.NotificationService;
import qou.edu.modules.notifications.services.Restarter;
import qou.edu.modules.notifications.time.RequestCodeGenerator;

public class NotificationPoster {

    /**
     * Flips the service state: it stops the service if the scan finds it running, and starts it
     * otherwise. When resetDate is true, the stored dayDate is overwritten first, whichever way
     * the switch goes.
     */
    public static void toggleNotificationService(Context context, boolean resetDate) {
        if(resetDate) {
            // Makes the service treat the next check as a new day
            SharedPrefs.putPreference(context, "dayDate", "resetDayDate");
        }
        boolean isServiceRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String serviceClassName = NotificationService.class.getName();
        // Passing Integer.MAX_VALUE asks for every entry the system will return. The match uses
        // the fully qualified class name, so a service with the same simple name in another
        // package is not counted.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClassName.equals(service.service.getClassName())) {
                isServiceRunning = true;
                break;
            }
        }
        if (isServiceRunning) {
            Intent serviceIntent = new Intent(context, NotificationService.class);
            context.stopService(serviceIntent);
        } else {
            // On Android O and later a background start must use startForegroundService, and
            // NotificationService.onCreate then calls startForeground to meet that requirement.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(context, NotificationService.class);
                context.startForegroundService(serviceIntent);
            } else {
                Intent serviceIntent = new Intent(context, NotificationService.class);
                context.startService(serviceIntent);
            }
        }
    }

    /**
     * Starts the service only when the scan does not find it, so repeated calls from Restarter or
     * BootCompleteReceiver never stop an instance that is already running.
     */
    public static void ensureServiceRunning(Context context) {
        boolean isServiceRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String serviceClassName = NotificationService.class.getName();
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClassName.equals(service.service.getClassName())) {
                isServiceRunning = true;
                break;
            }
        }
        if (!isServiceRunning) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(context, NotificationService.class);
                context.startForegroundService(serviceIntent);
            } else {
                Intent serviceIntent = new Intent(context, NotificationService.class);
                context.startService(serviceIntent);
            }
        }
    }

    /**
     * Stops the service only if the scan finds it. Stopping runs NotificationService.onDestroy,
     * which broadcasts to Restarter, and Restarter in turn calls ensureServiceRunning.
     */
    public static void stopNotificationService(Context context) {
        boolean isServiceRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String serviceClassName = NotificationService.class.getName();
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClassName.equals(service.service.getClassName())) {
                isServiceRunning = true;
                break;
            }
        }
        if (isServiceRunning) {
            Intent serviceIntent = new Intent(context, NotificationService.class);
            context.stopService(serviceIntent);
        }
    }

    /**
     * Arms a wake-up alarm that first fires about five seconds from now and then repeats every
     * 1000*60*5 = 300000 ms.
     */
    public static void scheduleRestarterAlarm(final Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.SECOND, 5);

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 125 together with the Restarter intent identifies the PendingIntent.
        // cancelRestarterAlarm rebuilds the same pair so that its cancel matches this alarm.
        int requestCode = 125;
        Intent intent = new Intent(context, Restarter.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
        // Cancelling first removes any alarm already set with this PendingIntent, so repeated
        // calls leave a single schedule.
        alarmMgr.cancel(alarmIntent);
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 1000 * 60 * 5, alarmIntent);
    }

    public static void cancelRestarterAlarm(final Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int requestCode = 125;
        Intent intent = new Intent(context, Restarter.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
        alarmMgr.cancel(alarmIntent);
    }

    /**
     * Removes the notifications this app has posted to the status bar.
     */
    public static void clearPosted(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Posts one notification with the given title and body. When contentIntent is null, tapping
     * the notification opens DefaultNotificationsActivity with the title and body passed as
     * extras.
     */
    public static void showNotification(Context context, PendingIntent contentIntent, String title, String body) {
        // The id is random in 0..99998. If it equals the id of a notification still shown, the
        // older one is replaced.
        int id = (new Random()).nextInt(99999);
        String channelId = "acad_app_channel_01";

        // The channel passed here is overridden by setChannelId on Android O and later. There the
        // channel acad_app_channel_01 is created with high importance, and creating an existing id
        // again does not duplicate it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            builder.setChannelId(channelId);
            notificationManager.createNotificationChannel(mChannel);
        }

        builder.setSmallIcon(R.drawable.qou_logo_small);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setAutoCancel(true);
        // Vibration pattern: wait 0 ms, vibrate 1000 ms, then pause 1000 ms.
        long[] pattern = {0, 1000, 1000};
        builder.setVibrate(pattern);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(alarmSound);

        if (contentIntent == null) {
            Intent tempIntent = new Intent(context, DefaultNotificationsActivity.class);
            tempIntent.putExtra("title", title);
            tempIntent.putExtra("body", body);
            // The request code comes from the current time, so each notification gets its own
            // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras if two codes ever coincide.
            contentIntent = PendingIntent.getActivity(context, RequestCodeGenerator.getTimestampInt(), tempIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
        }
        builder.setContentIntent(contentIntent);
        notificationManager.notify(id, builder.build());
        try {
            // Holds the caller's thread for two seconds after posting, so back-to-back calls on
            // one thread post at least two seconds apart. An interrupt ends the wait early and is
            // ignored.
            Thread.sleep(2000);
        } catch (Exception e) {
        }
    }
}
