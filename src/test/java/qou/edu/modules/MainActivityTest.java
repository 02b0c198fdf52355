/*
 * Robolectric tests of the home screen. Each test saves a signed-in user to SharedPrefs and then
 * builds MainActivity through setup(), so the screen reads that user as it is created. The tests
 * check which drawer items each role sees, the notification service and its Restarter alarm, the
 * navigation from the button and the menu, the two-press back exit, the feedback dialog, and the
 * logout path, which must clear the stored history, the login, the alarms and the service.
 */
package qou.edu.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.db.DataAccessObject;
import app.model.DataEntity;
import app.prefs.SharedPrefs;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.notifications.ReceivedNotificationsActivity;
import qou.edu.modules.notifications.model.NotificationItem;
import qou.edu.modules.notifications.services.NotificationService;
import qou.edu.modules.notifications.services.Restarter;
import qou.edu.modules.settings.SettingsActivity;
import testsupport.StandIns;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This shadows the application's AlarmManager so the tests can inspect the alarms MainActivity
     * schedules or cancels.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /**
     * The user info must be saved before the activity is built. setup() then runs the activity
     * through create, start and resume, so the drawer and the services are in place when this
     * returns.
     */
    private MainActivity home(String id, String code, String role) {
        StandIns.ensureUp();
        SharedPrefs.saveUserInfo(app, id, code, role, "اسم " + id);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static Menu drawer(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /** studInfo, currentTerm, meetings, exams, marks, centerAdv, barcode: 1 shown. */
    private static String roleItems(MainActivity activity) {
        StringBuilder shown = new StringBuilder();
        // The order of these ids fixes the order of the digits, e.g. "0000001" means only the
        // barcode item is shown.
        for (int id : new int[] {R.id.menu_item_studInfo, R.id.menu_item_currentTerm, R.id.menu_item_scheduleMeetings,
                R.id.menu_item_scheduleExams, R.id.menu_item_marks, R.id.menu_item_centerAdv, R.id.menu_item_barcodeScanner})
            shown.append(drawer(activity).findItem(id).isVisible() ? 1 : 0);
        return shown.toString();
    }

    @Test
    public void studentHomeShowsUserRoleItemsAndStartsPoster() {
        MainActivity activity = home("2019001", "A7K2Q9", "1");
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("2019001 اسم 2019001", ((TextView) header.findViewById(R.id.userIdTextView)).getText() + " "
                + ((TextView) header.findViewById(R.id.userNameTextView)).getText());
        // Role "1" sees every item except the barcode scanner.
        assertEquals("1111110", roleItems(activity));
        assertEquals(NotificationService.class.getName(), name(shadowOf(activity).getNextStartedService()));
        // The next scheduled alarm's PendingIntent must target Restarter, which shows the service
        // is set to be restarted.
        assertEquals(Restarter.class.getName(), name(shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent()));

        activity.findViewById(R.id.fab).performClick();
        assertEquals(ReceivedNotificationsActivity.class.getName(), name(shadowOf(activity).getNextStartedActivity()));
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), name(shadowOf(activity).getNextStartedActivity()));

        // The first back press only shows the "click back again" toast and keeps the task in
        // front. The second press within the same test moves the task to the back.
        activity.onBackPressed();
        assertEquals(app.getString(R.string.click_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void centreAndCheckerSeeTheirItemsAndAboutShowsItsDialog() {
        // Role "41" sees only the barcode scanner, and role "2" sees only the centre adverts.
        assertEquals("0000001", roleItems(home("8001", "E4P6L3", "41")));
        MainActivity activity = home("7001", "D9W2R7", "2");
        assertEquals("0000010", roleItems(activity));
        // performIdentifierAction selects the drawer item just as a tap would.
        drawer(activity).performIdentifierAction(R.id.menu_item_about, 0);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) about.findViewById(R.id.body)).getText().toString().startsWith("الاصدار الثالث"));
    }

    @Test
    public void contactUsSendsFeedbackButNotEmptyText() {
        MainActivity activity = home("2019002", "B3M8Z1", "1");
        // The blank text is sent first, so any toast it caused would be counted before the success
        // toast.
        for (String text : new String[] {"  ", "ملاحظة من الاختبار"}) {
            drawer(activity).performIdentifierAction(R.id.menu_item_contactUs, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.editText)).setText(text);
            dialog.findViewById(R.id.dialogButtonOK).performClick();
        }
        // Tasks run in order: a sent empty text would have shown its own message first.
        Ui.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.sendFeedbackSuccessfully), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The first element of the history is taken as the list of stored rows, so its size is the
     * number of stored items of that kind.
     */
    private int stored(DataEntity kind) {
        return ((List) new DataAccessObject(app).getEntityHistory(kind).get(0)).size();
    }

    @Test
    public void dataSyncFillsHistoryOnWifiAndLogOutClearsItStopsPosterAndCloses() {
        // Wi-Fi is reported as connected before the activity is built, because this test expects
        // the history to fill over Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity activity = home("2019001", "A7K2Q9", "1");
        // The sync runs in the background, so the test waits until at least one notification row
        // has been stored.
        Ui.await(() -> stored(new NotificationItem()) > 0);

        drawer(activity).performIdentifierAction(R.id.menu_item_exit, 0);
        // Exiting first asks for confirmation. Only pressing OK runs the logout steps checked
        // below.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(0, stored(new NotificationItem()));
        assertFalse(SharedPrefs.isLoggedIn(app));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(NotificationService.class.getName(), name(shadowOf(activity).getNextStoppedService()));
        assertTrue(activity.isFinishing());
    }
}
