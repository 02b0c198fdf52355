/*
 * Screen with a master notifications switch and four category switches. Each switch is saved as a
 * boolean preference that defaults to true. onCreate loads the saved values before attaching the
 * listener. Turning the master switch off disables the category switches but leaves their saved
 * values unchanged. Every switch change also calls toggleNotificationService, which stops
 * NotificationService if it is running and starts it otherwise. The center-advertisement switch is
 * visible only for user role ids 1 and 2.
 */
package qou.edu.modules.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.dialogs.DialogUtil;
import app.prefs.SharedPrefs;

import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.notifications.scheduling.NotificationPoster;

public class SettingsNotificationsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch allNotificationsSwitch;
    private Switch newMessageSwitch;
    private Switch uniNewsSwitch;
    private Switch uniAdvSwitch;
    private Switch centerAdvSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notifications);

        allNotificationsSwitch = findViewById(R.id.notificationsSwitch);
        newMessageSwitch = findViewById(R.id.notificationsNewMessageSwitch);
        uniNewsSwitch = findViewById(R.id.notificationsUniNewsSwitch);
        uniAdvSwitch = findViewById(R.id.notificationsUniAdvSwitch);
        centerAdvSwitch = findViewById(R.id.notificationsCenterAdvSwitch);

        // Unset keys read as true, so a fresh install shows every switch on and enabled.
        boolean allNotificationsSwitchStatus = SharedPrefs.getBooleanPreference(SettingsNotificationsActivity.this, "propertyKey_all_notifications", true);
        allNotificationsSwitch.setChecked(allNotificationsSwitchStatus);
        // Enabling follows the saved master value before any listener exists, so this step writes
        // no preferences.
        setSwitchesEnabled(allNotificationsSwitchStatus);
        boolean newMessageSwitchStatus = SharedPrefs.getBooleanPreference(SettingsNotificationsActivity.this, "propertyKey_notificationsNewMessage", true);
        newMessageSwitch.setChecked(newMessageSwitchStatus);
        boolean uniNewsSwitchStatus = SharedPrefs.getBooleanPreference(SettingsNotificationsActivity.this, "propertyKey_notificationsUniNews", true);
        uniNewsSwitch.setChecked(uniNewsSwitchStatus);
        boolean uniAdvSwitchStatus = SharedPrefs.getBooleanPreference(SettingsNotificationsActivity.this, "propertyKey_notificationsUniAdv", true);
        uniAdvSwitch.setChecked(uniAdvSwitchStatus);
        boolean centerAdvSwitchStatus = SharedPrefs.getBooleanPreference(SettingsNotificationsActivity.this, "propertyKey_notificationsCenterAdv", true);
        centerAdvSwitch.setChecked(centerAdvSwitchStatus);

        // Listeners are attached only after the setChecked calls above, so loading the saved
        // values does not fire onCheckedChanged, which would save values and toggle the service.
        allNotificationsSwitch.setOnCheckedChangeListener(this);
        newMessageSwitch.setOnCheckedChangeListener(this);
        uniNewsSwitch.setOnCheckedChangeListener(this);
        uniAdvSwitch.setOnCheckedChangeListener(this);
        centerAdvSwitch.setOnCheckedChangeListener(this);

        // Role ids 1 and 2 see the center-advertisement switch. Other roles get INVISIBLE, which
        // hides it but keeps its space in the layout, and setSwitchesEnabled still changes its
        // enabled state.
        String userType = SharedPrefs.getUserInfo(this).getUserRoleId();
        switch (userType){
            case "1":
            case "2":
                centerAdvSwitch.setVisibility(View.VISIBLE);
                break;
            default:
                centerAdvSwitch.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Runs before the id check, so any switch change, including the master switch, stops or
        // starts the service depending on whether it is running. resetDate false leaves the stored
        // day unchanged.
        NotificationPoster.toggleNotificationService(SettingsNotificationsActivity.this, false);

        String propertyKey = "";
        // The master switch saves its value, enables or disables the four category switches and
        // shows a dialog, then returns. The category switches only pick a key for the single save
        // below.
        switch (compoundButton.getId()){
            case R.id.notificationsSwitch:
                SharedPrefs.putBooleanPreference(SettingsNotificationsActivity.this, "propertyKey_all_notifications", b);
                setSwitchesEnabled(b);
                DialogUtil.showMessageDialog(SettingsNotificationsActivity.this, b ? getString(R.string.setting_notifications_active_msg) : getString(R.string.setting_notifications_inactive_msg));
                return;
            case R.id.notificationsNewMessageSwitch:
                propertyKey = "propertyKey_notificationsNewMessage";
                break;
            case R.id.notificationsUniNewsSwitch:
                propertyKey = "propertyKey_notificationsUniNews";
                break;
            case R.id.notificationsUniAdvSwitch:
                propertyKey = "propertyKey_notificationsUniAdv";
                break;
            case R.id.notificationsCenterAdvSwitch:
                propertyKey = "propertyKey_notificationsCenterAdv";
                break;
            // An unknown id returns before the save, so the empty propertyKey is never written.
            default:
                return;
        }
        SharedPrefs.putBooleanPreference(SettingsNotificationsActivity.this, propertyKey, b);
    }

    /**
     * Changes only the enabled state; the checked state and saved values of the category switches
     * stay as they were.
     */
    private void setSwitchesEnabled(boolean isEnabled){
        newMessageSwitch.setEnabled(isEnabled);
        uniNewsSwitch.setEnabled(isEnabled);
        uniAdvSwitch.setEnabled(isEnabled);
        centerAdvSwitch.setEnabled(isEnabled);
    }

}
