/*
 * Covers notifications end to end: the received list and what a tap opens, NotificationPushTask
 * deciding whether to post, and NotificationService posting and storing history for offline use.
 * It also covers NotificationPoster's fallback screen and the boot and Restarter broadcasts that
 * start the service. Posted notifications are found in the shadow NotificationManager by their
 * text. List rows are found by column 2 of their DataEntity, which holds a message id or a link.
 * Each test sets user and preferences before running the task or service, then reads back what
 * they wrote.
 */
package qou.edu.modules.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.MailService;
import app.db.DataAccessObject;
import app.model.DataEntity;
import app.prefs.SharedPrefs;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.mailBox.ViewInboxMessageActivity;
import qou.edu.modules.notifications.model.NotificationItem;
import qou.edu.modules.notifications.scheduling.NotificationPoster;
import qou.edu.modules.notifications.services.NotificationService;
import qou.edu.modules.notifications.services.Restarter;
import qou.edu.modules.notifications.tasks.NotificationPushTask;
import testsupport.Screens;
import testsupport.StandIns;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private static final String REPLY = "رد: جدول مناوبة الفحص";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read by posted to search every notification the app has posted.
     */
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Its shadow lets a test install a connected Wi-Fi network before the service runs.
     */
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Before
    public void up() {
        StandIns.ensureUp();
    }

    private ListView open() {
        return Screens.list(Screens.start(ReceivedNotificationsActivity.class));
    }

    /**
     * Returns the first row whose column 2 equals the value. The loop has no upper bound, so the
     * value must be in the list.
     */
    private int row(ListView list, String arg0) {
        for (int i = 0; ; i++) {
            if (arg0.equals(((DataEntity) list.getAdapter().getItem(i)).getValue(2))) return i;
        }
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Notification posted(String text) {
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // String.valueOf gives "null" for a notification without text, so such a notification
            // never matches a real text.
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return n;
        }
        return null;
    }

    @Test
    public void listShowsTitleSubjectDateAndATapOpensTheMessageOrTheLink() {
        // User 2019002 has message 1002, which shows up in the list as a new-message row.
        SharedPrefs.saveUserInfo(app, "2019002", "B3M8Z1", "1", "");
        ListView list = open();
        int msg = row(list, "1002");
        View view = list.getAdapter().getView(msg, null, list);
        assertEquals("رسالة جديدة", text(view, R.id.titleTextView));
        assertEquals("تعديل موعد الامتحان النصفي", text(view, R.id.subjectTextView));
        assertEquals("2024-03-05 11:41", text(view, R.id.dateTextView));
        // Tapping a message row starts ViewInboxMessageActivity with the row's column 2 value as
        // msgId.
        list.performItemClick(view, msg, msg);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewInboxMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1002", open.getStringExtra("msgId"));

        // A news row holds a link in column 2; tapping it opens that link with ACTION_VIEW instead
        // of an app screen.
        int news = row(list, "https://www.university.example/news/1201");
        list.performItemClick(null, news, news);
        open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.university.example/news/1201", open.getDataString());
    }

    @Test
    public void timerPostsNewOnesOfEnabledCategoriesAndOnWifiFillsTheOfflineList() throws Exception {
        // A new message for the centre user 7001: 8001 replies to its message 1006.
        SharedPrefs.saveUserInfo(app, "8001", "E4P6L3", "41", "");
        // Signed in as 8001, the test replies to message 1006, so user 7001 then has a new message
        // to be notified about.
        assertTrue(new MailService().sendReply(SharedPrefs.getUserInfo(app), "1006", "test " + System.nanoTime()));
        SharedPrefs.saveUserInfo(app, "7001", "D9W2R7", "2", "");
        SharedPrefs.putBooleanPreference(app, "propertyKey_notificationsNewMessage", false);
        // With the new-message category off, the task still returns true but posts nothing for the
        // reply.
        assertTrue(new NotificationPushTask().execute(app).get());
        assertNull(posted(REPLY));

        SharedPrefs.putBooleanPreference(app, "propertyKey_notificationsNewMessage", true);
        // A connected Wi-Fi entry is installed before the service starts; the history await below
        // depends on it.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // create then startCommand runs the service; the finally block destroys it even if an
        // assertion fails.
        var service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        Intent open;
        try {
            Ui.await(() -> posted(REPLY) != null);
            Notification n = posted(REPLY);
            assertEquals("رسالة جديدة", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            // Sending the content PendingIntent records a start, which must be the message view.
            n.contentIntent.send();
            open = shadowOf(app).getNextStartedActivity();
            assertEquals(ViewInboxMessageActivity.class.getName(), open.getComponent().getClassName());
            // Waits until the service has saved history; element 0 of getEntityHistory is the list
            // of stored items.
            Ui.await(() -> !((List) new DataAccessObject(app).getEntityHistory(new NotificationItem()).get(0)).isEmpty());
        } finally {
            service.destroy();
        }
        // Offline, the list must still contain the notified message from the stored copy, and the
        // latest toast starts with R.string.loadDataFromDb.
        Screens.offline();
        row(open(), open.getStringExtra("msgId"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.loadDataFromDb)));
    }

    @Test
    public void nothingIsPushedWithTheMasterSwitchOffOrSignedOut() throws Exception {
        // No user is stored yet, so the task returns false. Then, with a user stored but the
        // master switch off, it returns false again.
        assertFalse(new NotificationPushTask().execute(app).get());
        SharedPrefs.saveUserInfo(app, "7001", "D9W2R7", "2", "");
        SharedPrefs.putBooleanPreference(app, "propertyKey_all_notifications", false);
        assertFalse(new NotificationPushTask().execute(app).get());
    }

    @Test
    public void aNotificationWithoutItsOwnTargetOpensTheDefaultScreen() throws Exception {
        // A null target makes the tap open DefaultNotificationsActivity, which shows the title and
        // text passed here.
        NotificationPoster.showNotification(app, null, "عنوان", "نص");
        posted("نص").contentIntent.send();
        View screen = Robolectric.buildActivity(DefaultNotificationsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        assertEquals("عنوان", text(screen, R.id.title));
        assertEquals("نص", text(screen, R.id.body));
    }

    @Test
    public void bootAndTheRestarterStartTheServiceWhenItIsNotRunning() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(app, Restarter.class));
        // Boot and Restarter each ask for one start, so exactly two started services are recorded.
        Ui.await(() -> shadowOf(app).getAllStartedServices().size() == 2);
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A running-service record for NotificationService, with earlier starts cleared, means a
        // further Restarter broadcast must start nothing.
        var running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(app, Restarter.class));
        Ui.await(() -> true);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
