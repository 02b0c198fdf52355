/*
 * Runs the main screen: a toolbar, a navigation drawer and a floating button that opens
 * ReceivedNotificationsActivity. onCreate wires the views, fills the drawer header from the
 * UserInfo in SharedPrefs and passes the user's role to applyMenuAccess, which reveals the drawer
 * items for that role. onNavigationItemSelected then maps each tapped drawer item to an activity
 * or a dialog and closes the drawer. onCreate also sets up the notification service and a data
 * sync, and onDestroy stops that service. A back press needs a second press within two seconds
 * before the task moves to the background.
 */
package qou.edu.modules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import app.api.DataSyncer;
import app.ui.dialogs.DialogHelper;
import app.prefs.SharedPrefs;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.advNews.CenterAdvActivity;
import qou.edu.modules.advNews.UniversityAdvActivity;
import qou.edu.modules.advNews.UniversityNewesActivity;
import qou.edu.modules.barcode.BarcodeScannerActivity;
import qou.edu.modules.login.model.UserInfo;
import qou.edu.modules.mailBox.InboxActivity;
import qou.edu.modules.mailBox.SentMsgActivity;
import qou.edu.modules.notifications.ReceivedNotificationsActivity;
import qou.edu.modules.notifications.scheduling.NotificationPoster;
import qou.edu.modules.settings.SettingsActivity;
import qou.edu.modules.student.StudCurrentTermActivity;
import qou.edu.modules.student.StudExamSchActivity;
import qou.edu.modules.student.StudInfoActivity;
import qou.edu.modules.student.StudMarksActivity;
import qou.edu.modules.student.StudMeetingSchActivity;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept from onCreate so applyMenuAccess can reach the drawer menu; it is null until onCreate
     * assigns it.
     */
    NavigationView navigationView;
    /**
     * True only in the two-second window after a first back press; a second press inside that
     * window sends the task to the background.
     */
    boolean backPressedOnce = false;

    // Shows the menu items allowed for the user's role
    private void applyMenuAccess(String roleId) {
        // This method only ever turns items on and never hides any, so an item not named here
        // keeps the visibility it was inflated with.
        Menu menu = navigationView.getMenu();
        MenuItem menuItem;

        // A switch on a String throws NullPointerException when roleId is null, so the role must
        // be non-null. Each case that does not return assigns menuItem for the shared setVisible
        // call after the switch. For example, role "1" reveals five student items directly plus
        // the center adverts item through menuItem, six in all, while role "2" reveals only the
        // center adverts item.
        switch (roleId) {

            case "1":
                menu.findItem(R.id.menu_item_studInfo).setVisible(true);
                menu.findItem(R.id.menu_item_currentTerm).setVisible(true);
                menu.findItem(R.id.menu_item_scheduleMeetings).setVisible(true);
                menu.findItem(R.id.menu_item_scheduleExams).setVisible(true);
                menu.findItem(R.id.menu_item_marks).setVisible(true);
                menuItem = menu.findItem(R.id.menu_item_centerAdv);
                break;
            case "2":
                menuItem = menu.findItem(R.id.menu_item_centerAdv);
                break;
            case "41":
                menuItem = menu.findItem(R.id.menu_item_barcodeScanner);
                break;
            // Any other role, including an empty string, leaves the menu unchanged; returning here
            // also keeps menuItem from being used unassigned.
            default:
                return;
        }

        menuItem.setVisible(true);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning true tells NavigationView to show the item as selected. Items that start an
        // activity fall through to the shared drawer close at the end. The about, contact and exit
        // items show a dialog, close the drawer themselves and return early. An id that matches no
        // branch starts nothing but still closes the drawer and returns true.
        Intent intent;
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.menu_item_studInfo) {

            intent = new Intent(MainActivity.this, StudInfoActivity.class);
            startActivity(intent);

        } else if (id == R.id.menu_item_currentTerm) {

            intent = new Intent(MainActivity.this, StudCurrentTermActivity.class);
            startActivity(intent);

        } else if (id == R.id.menu_item_scheduleMeetings) {

            intent = new Intent(MainActivity.this, StudMeetingSchActivity.class);
            startActivity(intent);

        } else if (id == R.id.menu_item_scheduleExams) {

            intent = new Intent(MainActivity.this, StudExamSchActivity.class);
            startActivity(intent);

        } else if (id == R.id.menu_item_marks) {

            intent = new Intent(MainActivity.this, StudMarksActivity.class);
            startActivity(intent);

        } else if (id == R.id.menu_item_inbox) {

            intent = new Intent(MainActivity.this, InboxActivity.class);
            startActivity(intent);

        } else if (id == R.id.menu_item_sentMsg) {

            intent = new Intent(MainActivity.this, SentMsgActivity.class);
            startActivity(intent);

        } else if (id == R.id.menu_item_about) {

            // The dialog takes the app name as its title, a fixed two-line text as its body and
            // the qou_logo drawable as its image.
            DialogHelper.showCustomDialog(this, getString(R.string.app_name),
                    "الاصدار الثالث\n" +
                            "مركز تكنولوجيا المعلومات والاتصالات",
                    R.drawable.qou_logo);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START);
            return true;

        } else if (id == R.id.menu_item_uniAdv) {

            intent = new Intent(MainActivity.this, UniversityAdvActivity.class);
            startActivity(intent);

        } else if (id == R.id.menu_item_uniNews) {

            intent = new Intent(MainActivity.this, UniversityNewesActivity.class);
            startActivity(intent);

        } else if (id == R.id.menu_item_centerAdv) {

            intent = new Intent(MainActivity.this, CenterAdvActivity.class);
            startActivity(intent);
        } else if (id == R.id.menu_item_contactUs) {

            DialogHelper.showSendFeedbackDialog(this);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START);
            return true;
        } else if (id == R.id.menu_item_exit) {

            DialogHelper.showLogoutDialog(this);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START);
            return true;
        } else if(id==R.id.menu_item_barcodeScanner) {

            intent = new Intent(MainActivity.this, BarcodeScannerActivity.class);
            startActivity(intent);
        }

        // Shared exit for every branch that starts an activity and for ids that match no branch.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {

        if (backPressedOnce) {
            // With true the task moves back even when this activity is not the task root; the
            // activity is not finished, so returning to the app shows it as it was.
            moveTaskToBack(true);
        } else {
            backPressedOnce = true;
            Toast.makeText(this, getText(R.string.click_back_again), Toast.LENGTH_SHORT).show();
            // A Handler built with no looper uses the current thread's looper, here the main
            // thread, so the reset runs on the same thread that sets the flag. Example: a press at
            // 0 s shows the toast, a press at 1.5 s moves the task back, but a press at 2.5 s
            // finds the flag already reset and shows the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.student_activity_main_right_menu);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ReceivedNotificationsActivity.class));
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The empty_string resource serves as both the open and the close accessibility
        // description of the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.empty_string, R.string.empty_string);

        drawer.addDrawerListener(toggle);

        // syncState sets the toolbar's drawer icon to match whether the drawer is open, which
        // matters when the activity is recreated with the drawer open.
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Both text views are looked up inside the navigation view's first header view.
        TextView userIdTextView = navigationView.getHeaderView(0).findViewById(R.id.userIdTextView);
        TextView userNameTextView = navigationView.getHeaderView(0).findViewById(R.id.userNameTextView);
        UserInfo userInfo = SharedPrefs.getUserInfo(MainActivity.this);

        userIdTextView.setText(userInfo.getUserId());
        userNameTextView.setText(userInfo.getUserName());
        // navigationView is assigned above, and applyMenuAccess needs it before it reads the menu.
        applyMenuAccess(userInfo.getUserRoleId());

        // The restart alarm is set before the service starts. onDestroy stops the service again.
        NotificationPoster.scheduleRestarterAlarm(this);
        NotificationPoster.ensureServiceRunning(this);

        // The sync runs with false on every creation of this activity, including recreation after
        // a configuration change.
        new DataSyncer(MainActivity.this).sync(false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.student_main_menu_setting, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    protected void onDestroy() {
        // The service is stopped before super.onDestroy, so it also stops when the activity is
        // destroyed for recreation, after which onCreate calls ensureServiceRunning again.
        NotificationPoster.stopNotificationService(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        // Settings is opened, yet the item is still passed to the superclass, so the superclass's
        // result is returned for every item, settings included.
        return super.onOptionsItemSelected(item);
    }

}
