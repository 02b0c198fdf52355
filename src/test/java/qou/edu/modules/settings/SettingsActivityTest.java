/*
 * Checks the settings screens. The main list's first two entries open the save-data and
 * notifications screens. Each notification switch, clicked from its default, stores false under
 * its propertyKey_ preference. The centre-advert switch is visible for role 1 and invisible for
 * role 41. A sync run while history saving is off leaves no notification history behind.
 */
package qou.edu.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.api.DataSyncer;
import app.db.DataAccessObject;
import app.prefs.SharedPrefs;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.notifications.model.NotificationItem;
import testsupport.Screens;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsListSaveDataAndNotifications() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = a.findViewById(R.id.activity_settings_listView);
        // Position 0 shows the save-data label. Positions 0 and 1 are then clicked to check which
        // screen each opens.
        assertEquals(a.getString(R.string.setting_save_data), text(list.getAdapter().getView(0, null, list), R.id.label));
        list.performItemClick(null, 0, 0);
        assertEquals(SettingsSaveDataActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertEquals(SettingsNotificationsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachNotificationSwitchStoresItsPreferenceAndCentreAdvertsFollowTheRole() {
        SharedPrefs.saveUserInfo(app, "2019001", "A7K2Q9", "1", "");
        SettingsNotificationsActivity a = Robolectric.buildActivity(SettingsNotificationsActivity.class).setup().get();
        // ids and keys are parallel: the switch at index i stores "propertyKey_" + keys[i]. The
        // master switch comes last; once it is off, the category switches are disabled and a
        // dialog says so.
        int[] ids = {R.id.notificationsNewMessageSwitch, R.id.notificationsUniNewsSwitch, R.id.notificationsUniAdvSwitch,
                R.id.notificationsCenterAdvSwitch, R.id.notificationsSwitch};
        String[] keys = {"notificationsNewMessage", "notificationsUniNews", "notificationsUniAdv", "notificationsCenterAdv",
                "all_notifications"};
        assertEquals(View.VISIBLE, a.findViewById(R.id.notificationsCenterAdvSwitch).getVisibility());
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            // Reading with a default of true means false can only come from the click having
            // stored it.
            assertFalse(SharedPrefs.getBooleanPreference(app, "propertyKey_" + keys[i], true));
        }
        assertFalse(a.findViewById(R.id.notificationsNewMessageSwitch).isEnabled());
        assertEquals(a.getString(R.string.setting_notifications_inactive_msg), Screens.dialogBody());

        // Role 41: a new activity sets the centre-advert switch to INVISIBLE.
        SharedPrefs.saveUserInfo(app, "8001", "E4P6L3", "41", "");
        a = Robolectric.buildActivity(SettingsNotificationsActivity.class).setup().get();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.notificationsCenterAdvSwitch).getVisibility());
    }

    @Test
    public void saveDataOffStopsTheOfflineHistory() throws Exception {
        StandIns.ensureUp();
        SharedPrefs.saveUserInfo(app, "7001", "D9W2R7", "2", "");
        SettingsSaveDataActivity a = Robolectric.buildActivity(SettingsSaveDataActivity.class).setup().get();
        Switch s = a.findViewById(R.id.saveBrowsingDataSwitch);
        // Turning saving off stores false and shows R.string.switch_inactive_msg in a dialog.
        s.performClick();
        assertFalse(SharedPrefs.getBooleanPreference(app, "propertyKey_activeEntityHistory", true));
        assertEquals(a.getString(R.string.switch_inactive_msg), Screens.dialogBody());

        DataSyncer sync = new DataSyncer(app);
        // sync(true) followed by get runs a full sync and waits for it to finish while saving is
        // off.
        sync.sync(true);
        sync.get();
        s.performClick();
        assertTrue(SharedPrefs.getBooleanPreference(app, "propertyKey_activeEntityHistory", false));
        // Notification history must be empty, because the only sync ran while saving was off.
        assertTrue(((List) new DataAccessObject(app).getEntityHistory(new NotificationItem()).get(0)).isEmpty());
    }
}
