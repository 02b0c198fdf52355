/*
 * Screen with one switch that controls the propertyKey_activeEntityHistory preference, which
 * defaults to true. Turning the switch on also toggles NotificationService with resetDate true;
 * turning it off only saves the value and shows a message.
 */
package qou.edu.modules.settings;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.dialogs.DialogUtil;
import app.prefs.SharedPrefs;

import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.notifications.scheduling.NotificationPoster;

public class SettingsSaveDataActivity extends AppCompatActivity {

    private Switch saveBrowsingDataSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_save_data);

        saveBrowsingDataSwitch = findViewById(R.id.saveBrowsingDataSwitch);
        // The value is read before the listener is attached, so setChecked here neither saves nor
        // toggles the service.
        boolean switchStatus = SharedPrefs.getBooleanPreference(SettingsSaveDataActivity.this, "propertyKey_activeEntityHistory", true);
        saveBrowsingDataSwitch.setChecked(switchStatus);

        saveBrowsingDataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    // Only switching on touches the service: it is stopped if running and started
                    // otherwise. The stored day is reset either way, so the service's next tick
                    // counts as a new day.
                    NotificationPoster.toggleNotificationService(SettingsSaveDataActivity.this, true);
                }
                SharedPrefs.putBooleanPreference(SettingsSaveDataActivity.this, "propertyKey_activeEntityHistory", b);
                // The dialog text follows the new state: switch_active_msg for on,
                // switch_inactive_msg for off.
                DialogUtil.showMessageDialog(SettingsSaveDataActivity.this, b ? getString(R.string.switch_active_msg) : getString(R.string.switch_inactive_msg));
            }
        });
    }

}
