/*
 * Checks the server for new notifications and posts each one to the status bar, with a tap action
 * chosen from its type. It needs an internet connection, the master notifications switch and a
 * logged-in user. The per-category switches are passed on to
 * NotificationDataService.checkNewNotifications. Every preference counts as enabled when it is
 * unset. The task returns false when a guard fails and true otherwise, even after an exception.
 */
package qou.edu.modules.notifications.tasks;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import app.api.NotificationDataService;
import app.net.NetworkUtils;
import app.prefs.SharedPrefs;
import qou.edu.modules.login.model.UserInfo;
import qou.edu.modules.mailBox.ViewInboxMessageActivity;
import qou.edu.modules.notifications.scheduling.NotificationPoster;
import qou.edu.modules.notifications.time.RequestCodeGenerator;
import qou.edu.modules.notifications.model.NotificationItem;

import java.util.List;

public class NotificationPushTask extends AsyncTask<Context, Void, Boolean> {

    @Override
    protected Boolean doInBackground(Context... params) {
        // The caller must pass a context as the first execute argument.
        Context context = params[0];
        try {

            boolean allNotificationsEnabled = SharedPrefs.getBooleanPreference(context, "propertyKey_all_notifications", true);
            boolean newMessageNotificationsEnabled = SharedPrefs.getBooleanPreference(context, "propertyKey_notificationsNewMessage", true);
            boolean newsNotificationsEnabled = SharedPrefs.getBooleanPreference(context, "propertyKey_notificationsUniNews", true);
            boolean universityAdvNotificationsEnabled = SharedPrefs.getBooleanPreference(context, "propertyKey_notificationsUniAdv", true);
            boolean internetConnected = NetworkUtils.hasInternetConnection(context);

            if(!internetConnected)
                return false;

            if(!allNotificationsEnabled)
                return false;

            if(!SharedPrefs.isLoggedIn(context))
                return false;

            UserInfo user = SharedPrefs.getUserInfo(context);
            // Only roles "1" and "2" read the center adverts switch; every other role sends false
            // for that category.
            boolean collegeAdvNotificationsEnabled = false;

            switch(user.getUserRoleId())
            {
                case "1":
                case "2":
                    collegeAdvNotificationsEnabled = SharedPrefs.getBooleanPreference(context, "propertyKey_notificationsCenterAdv", true);
                    break;
            }

            List<NotificationItem> result = new NotificationDataService().checkNewNotifications(user, newMessageNotificationsEnabled, collegeAdvNotificationsEnabled, universityAdvNotificationsEnabled, newsNotificationsEnabled);

            PendingIntent contentIntent = null;
            String msgTitle;
            String msgBody;
            int count = 0;
            Intent intent = null;

            for (NotificationItem item : result) {
                // A new request code is taken for each item. PendingIntents that match on request
                // code and intent are shared, and FLAG_UPDATE_CURRENT would then replace the
                // earlier one's extras.
                int requestCode = RequestCodeGenerator.getTimestampInt();

                // The check runs before count is incremented, so at most 16 items are posted:
                // after the sixteenth item count is 16, and the seventeenth item breaks out.
                if(count > 15) {
                    // limit number of pushed notifications.
                    break;
                }
                count++;
                int notificationType = -1;

                // Any string other than "0" to "3" keeps -1 and goes to the default branch below.
                switch (item.getValue(1).toString()) { // notificationType
                    case "0":
                        notificationType = 0;
                        break;
                    case "1":
                        notificationType = 1;
                        break;
                    case "2":
                        notificationType = 2;
                        break;
                    case "3":
                        notificationType = 3;
                        break;
                }
                switch (notificationType) {
                    case 0:
                        // Type 0 opens the inbox message screen with value 2 as the message id;
                        // every branch takes the title from value 3 and the body from value 4.
                        intent = new Intent(context, ViewInboxMessageActivity.class);
                        intent.putExtra("msgId", item.getValue(2).toString()); // url i.e. msg id.
                        msgTitle = item.getValue(3).toString();
                        msgBody = item.getValue(4).toString();
                        contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // Post to the status bar
                        NotificationPoster.showNotification(context, contentIntent, msgTitle, msgBody);
                        break;
                    case 1:
                        // Types 1, 2 and 3 pass value 2 to ACTION_VIEW as a URI, so a tap opens
                        // whichever app handles that URI.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + item.getValue(2)));
                        msgTitle = item.getValue(3).toString();
                        msgBody = item.getValue(4).toString();
                        contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationPoster.showNotification(context, contentIntent, msgTitle, msgBody);
                        break;
                    case 2:
                    case 3:
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + item.getValue(2)));
                        msgTitle = item.getValue(3).toString();
                        msgBody = item.getValue(4).toString();
                        contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // Post to the status bar
                        NotificationPoster.showNotification(context, contentIntent, msgTitle, msgBody);
                        break;
                    default:
                        // post only
                        msgTitle = item.getValue(3).toString();
                        msgBody = item.getValue(4).toString();
                        NotificationPoster.showNotification(context, null, msgTitle, msgBody);
                        break;
                }
            }

        } catch (Exception e) {
            // An exception, such as a missing value on one item, stops the loop; notifications
            // already posted stay, and the task still returns true.
            System.err.println("Error in NotificationPushTask.doInBackground:" + e);
        }
        return true;
    }
}
