/*
 * Sends a reply on a background thread and reports the outcome in a dialog on the UI thread.
 * doInBackground takes params[0], passed through to MailService.sendReply, and the reply text in
 * params[1]. onPostExecute reads the online flag that doInBackground set.
 */
package qou.edu.modules.mailBox.task;

import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.dialogs.DialogHelper;
import app.ui.dialogs.DialogUtil;
import app.net.NetworkUtils;
import app.prefs.SharedPrefs;
import app.api.MailService;

import qou.edu.acad_android_app_v3.R;

/**
 * Async task responsible for sending a reply message.
 */
public class SendReplyTask extends AsyncTask<String, Void, Boolean> {

    private AppCompatActivity activity;
    private boolean online;

    public SendReplyTask(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        online = NetworkUtils.hasInternetConnection(activity);
        boolean isSuccess = false;
        // params[1] is read outside the try, so fewer than two parameters throws
        // ArrayIndexOutOfBoundsException instead of returning false.
        String message = params[1];
        // Reply should be attempted only when connectivity exists and the body is not empty.
        try {
            // When offline or when the text is empty, the task returns false without a network
            // call. An exception from sendReply is printed and also yields false.
            if (online && (message != null && message.length() > 0)) {
                isSuccess = new MailService().sendReply(SharedPrefs.getUserInfo(activity), params[0], message);
            }
        } catch (Exception ex) {
            System.err.println("Error in SendReplyTask.doInBackground:" + ex);
        }
        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // When offline, the offline dialog and the failure dialog both appear, since result is
        // false in that case too.
        if (!online) {
            DialogUtil.showOfflineDialog(activity, activity.getString(R.string.offlineLabel));
        }
        if (result) {
            DialogHelper.showCustomDialog(activity,
                    activity.getString(R.string.replyMsgDialogTitle),
                    activity.getString(R.string.sendReplyMsgSuccessfully),
                    R.drawable.ic_new_msg);
        } else {
            DialogHelper.showCustomDialog(activity,
                    activity.getString(R.string.replyMsgDialogTitle),
                    activity.getString(R.string.failSendReplyMsg),
                    R.drawable.ic_new_msg);
        }
    }

    /**
     * Cancelling shows no dialog and leaves the activity unchanged.
     */
    @Override
    protected void onCancelled() {
    }
}
