/*
 * Loads the latest notifications for a UiCallback screen off the main thread. It reads from the
 * network when there is a connection, and otherwise from the local entity history saved under
 * entityKey. onPostExecute hides the loading view, then either passes the list to updateList or
 * shows the no-data dialog.
 */
package qou.edu.modules.notifications.tasks;

import android.os.AsyncTask;

import app.api.NotificationDataService;
import app.db.DataAccessObject;
import app.ui.dialogs.DialogUtil;
import app.net.NetworkUtils;
import app.prefs.SharedPrefs;
import app.ui.anim.UiCallback;
import app.model.DataEntity;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.notifications.scheduling.NotificationPoster;

import java.util.List;

public class LatestNotificationsTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Set in doInBackground and read in onPostExecute; AsyncTask runs these two methods in that
     * order.
     */
    private List results;
    private UiCallback activity;
    private String lastDate;
    private boolean onLineMode;
    private DataEntity entityKey;

    public LatestNotificationsTask(UiCallback activity, DataEntity entityKey) {
        this.activity = activity;
        this.entityKey = entityKey;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // Decided once per run; onPostExecute reuses this flag so the offline message matches the
        // source that was actually tried.
        onLineMode = NetworkUtils.hasInternetConnection(activity.getActivity());

        DataAccessObject db = new DataAccessObject(activity.getActivity());

        try {
            if (onLineMode) {
                // Clear posted notifications on refresh clicked.
                NotificationPoster.clearPosted(activity.getActivity());

                results = new NotificationDataService().getLatestNotifications(SharedPrefs.getUserInfo(activity.getActivity()));
                // Save to database.
                db.saveEntityHistory(entityKey, results);
            } else {
                // Get from database.
                List dbResults = db.getEntityHistory(entityKey);
                // The history comes back as a pair: element 0 is the saved list and element 1 is a
                // date string, which updateList shows in its toast.
                if (dbResults != null && dbResults.size() > 0) {
                    results = (List) dbResults.get(0);
                    lastDate = (String) dbResults.get(1);
                }
            }
        } catch (Exception e) {
            System.err.println("Error in LatestNotificationsTask.doInBackground:" + e);
            // A failure in the fetch, the save or the read discards any partial list, so the task
            // reports no data.
            results = null;
        }

        // True only for a non-null, non-empty list; an online fetch that returns zero items gives
        // false, which leads to the no-data dialog.
        return !(results == null || results.size() <= 0);
    }

    @Override
    protected void onPostExecute(Boolean resultsAvailable) {
        activity.setLoading(false);

        // The offline message is shown whether or not cached data was found.
        if (!onLineMode) {
            // using offline mode.
            DialogUtil.showMessage(activity.getActivity(), activity.getActivity().getString(R.string.offlineLabel));
        }

        if (resultsAvailable) {
            activity.updateList(results, onLineMode, lastDate);
        } else {
            DialogUtil.showNoDataDialog(activity.getActivity());
        }
    }

    /**
     * Cancelling only hides the loading view; the list and the dialogs are left alone.
     */
    @Override
    protected void onCancelled() {
        activity.setLoading(false);
    }

}
