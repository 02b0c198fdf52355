/*
 * Lists the user's latest notifications and opens the target of the one the user taps. onCreate
 * shows the progress view and starts LatestNotificationsTask, which calls back into setLoading and
 * updateList through the UiCallback interface. updateList fills the notifications list, and
 * onItemClick reads that same list. A tapped item's type value chooses between the inbox message
 * screen and a view intent for its link.
 */
package qou.edu.modules.notifications;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.dialogs.DialogUtil;
import app.ui.anim.UiCallback;
import app.ui.anim.ViewAnimator;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.mailBox.ViewInboxMessageActivity;
import qou.edu.modules.notifications.adapter.NotificationsAdapter;
import qou.edu.modules.notifications.model.NotificationItem;
import qou.edu.modules.notifications.tasks.LatestNotificationsTask;

public class ReceivedNotificationsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, UiCallback {
    /**
     * Rows are built from this list and clicks are read from it by position, so its order must
     * stay the same as the order of the adapter's rows.
     */
    private List<NotificationItem> notifications;
    private ListView listView;
    private View progressView;
    private View listContainer;

    /**
     * Appends to the list rather than replacing it, so a second call adds its items after the
     * first. When the data came from local history instead of the network, a toast adds lastDate
     * to the end of the loaded-from-database label. A null or empty result shows the no-data
     * dialog instead.
     */
    @Override
    public void updateList(List result, boolean onLineMode, String lastDate) {
        if (result != null && result.size() > 0) {
            notifications.addAll(result);

            listView.setAdapter(new NotificationsAdapter(getActivity(), notifications));

            if (!onLineMode) {
                DialogUtil.showToast(getActivity(), getString(R.string.loadDataFromDb) + lastDate);
            }
        } else {
            DialogUtil.showNoDataDialog(getActivity());
        }
    }

    @Override
    public void setLoading(boolean onLoading) {
        ViewAnimator.animateVisibility(this, onLoading, listContainer, progressView);
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notifications_activity_recived_layout);

        progressView = findViewById(R.id.mProgressView);
        // The list container and the list are the same view, so the loading animation switches
        // between the list itself and the progress view.
        listContainer = findViewById(R.id.mainListView);
        listView = (ListView) findViewById(R.id.mainListView);
        notifications = new ArrayList<>();
        listView.setOnItemClickListener(this);
        // Shows the progress view before the task starts; the task hides it again in onPostExecute
        // or onCancelled.
        setLoading(true);
        new LatestNotificationsTask(this, new NotificationItem()).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        try {
            NotificationItem notificationItem = notifications.get(position);

            // A type string other than "0" to "3" keeps -1, so no intent is built for it.
            int notificationType = -1;
            Intent intent = null;
            // Value 1 holds the notification type, value 2 the message id or link.
            switch (notificationItem.getValue(1).toString()) {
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

            // Type 0 opens the inbox message whose id is value 2; types 1, 2 and 3 all pass value
            // 2 as a URI to ACTION_VIEW.
            switch (notificationType) {
                case 0:
                    intent = new Intent(this, ViewInboxMessageActivity.class);
                    intent.putExtra("msgId", notificationItem.getValue(2).toString());
                    break;
                case 1:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + notificationItem.getValue(2)));
                    break;
                case 2:
                case 3:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + notificationItem.getValue(2)));
                    break;
            }

            startActivity(intent);

        } catch (Exception e) {
            // Any exception thrown while handling the click is printed to standard error, so it
            // does not end the activity.
            System.err.println("Error in ReceivedNotificationsActivity.onItemClick:" + e);
        }
    }
}
