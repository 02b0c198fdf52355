/*
 * Submits a feedback message for the signed-in user through PortalDataService on a background
 * thread, then shows the outcome in a dialog. doInBackground records the connection state and
 * returns whether submitReview succeeded, and onPostExecute reads both on the UI thread. The
 * message is the first execute argument.
 */
package qou.edu.modules.student.task;

import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import app.api.PortalDataService;
import app.ui.dialogs.DialogUtil;
import app.net.NetworkUtils;
import app.prefs.SharedPrefs;

import qou.edu.acad_android_app_v3.R;

/**
 * Asynchronous task for sending feedback message. <br>
 * Parameters: message.
 */
public class SendFeedbackTask extends AsyncTask<String, Void, Boolean> {

    private AppCompatActivity activity;
    private boolean connected;

    public SendFeedbackTask(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        connected = NetworkUtils.hasInternetConnection(activity);
        boolean result = false;
        String message = params[0];
        try {
            // A missing or empty message, or no connection, skips the call and leaves result
            // false. When offline, the user therefore sees the offline notice followed by the
            // failure notice.
            if (connected && message != null && message.length() > 0) {
                PortalDataService service = new PortalDataService();
                result = service.submitReview(SharedPrefs.getUserInfo(activity), message);
            }
        } catch (Exception e) {
            System.err.println("Error in SendFeedbackTask.doInBackground:" + e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!connected) {
            DialogUtil.showMessage(activity, activity.getString(R.string.offlineLabel));
        }
        if (result) {
            DialogUtil.showMessage(activity, activity.getString(R.string.sendFeedbackSuccessfully));
        } else {
            DialogUtil.showMessage(activity, activity.getString(R.string.failSendFeedback));
        }
    }

    @Override
    protected void onCancelled() {
    }
}
