/*
 * Settings menu screen that lists two entries, data saving and notifications, and opens the
 * matching settings activity when one is tapped.
 */
package qou.edu.modules.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.adapter.ImageTextAdapter;
import app.model2.NavItem;

import java.util.ArrayList;
import java.util.List;

import qou.edu.acad_android_app_v3.R;

public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The order in which items are added sets their list positions, and onItemClick depends on
        // those positions.
        ListView lv = findViewById(R.id.activity_settings_listView);
        List<NavItem> navItems = new ArrayList<NavItem>();
        navItems.add(new NavItem(getString(R.string.setting_save_data), R.drawable.ic_sync_black_24dp));
        navItems.add(new NavItem(getString(R.string.setting_notifications), R.drawable.ic_notifications_black_24dp));

        ImageTextAdapter imageTextAdapter = new ImageTextAdapter(this, navItems);
        lv.setAdapter(imageTextAdapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i follows the order the items were added in onCreate: 0 opens data saving and 1
        // opens notifications. Reordering the list requires changing these cases, and other
        // positions do nothing.
        switch (i){
            case 0:
                startActivity(new Intent(this, SettingsSaveDataActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, SettingsNotificationsActivity.class));
                break;
        }
    }
}
