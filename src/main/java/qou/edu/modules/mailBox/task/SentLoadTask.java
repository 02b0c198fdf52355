/*
 * Loads one message's details on a background thread and hands them to the screen. When online,
 * doInBackground fetches the detail from the MailService endpoint matching the mailbox type and
 * writes it to the mailbox cache under a key for that type. When offline, it reads the cached copy
 * by message id instead. onPostExecute clears the loading state, shows the offline dialog when
 * needed, and then either updates the screen's list or shows an error.
 */
package qou.edu.modules.mailBox.task;

import android.os.AsyncTask;

import app.db.DataAccessObject;
import app.ui.dialogs.DialogUtil;
import app.net.NetworkUtils;
import app.prefs.SharedPrefs;
import app.ui.anim.UiCallback;
import app.api.MailService;
import app.api.WsClient;
import app.model.DataEntity;

import java.util.List;

import qou.edu.acad_android_app_v3.R;

/**
 * Async task that loads the details of a single inbox or sent message.
 */
public class SentLoadTask extends AsyncTask<String, Void, Boolean> {

    private UiCallback screen;
    /**
     * messages is written in doInBackground and read in onPostExecute.
     */
    private List messages;
    /**
     * syncTime is only set from the cache, so it stays null after an online load and reaches
     * updateList as null.
     */
    private String syncTime;
    private boolean online;

    public SentLoadTask(UiCallback screen, DataEntity criteria) {
        this.screen = screen;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        online = NetworkUtils.hasInternetConnection(screen.getActivity());
        DataAccessObject dao = new DataAccessObject(screen.getActivity());
        boolean isFetchDataSuccess = false;

        // The type selects the inbox or sent message endpoint and the cache key.
        String mboxType = params[0];
        // params must hold at least two entries: the type ("3" for an inbox message, "4" for a
        // sent one) and then the message id.
        String messageId = params[1];

        try {
            if (online) {
                String cachedKey = "";
                WsClient.Endpoint endpoint = null;
                switch (mboxType) {
                    case "3":
                        endpoint = WsClient.Endpoint.inbox_message_info;
                        cachedKey = "inboxMsg";
                        break;
                    case "4":
                        endpoint = WsClient.Endpoint.sent_message_info;
                        cachedKey = "sentMsg";
                        break;
                }
                messages = new MailService().getMessageDetail(SharedPrefs.getUserInfo(screen.getActivity()), messageId, endpoint);
                // The fetched list is cached before the method returns. If saving throws, the
                // catch below discards the fetched list too and the task reports failure.
                dao.saveMailboxMessages(messages, cachedKey);
            } else {
                // The cached entry is a two-element list, with the message list at element 0 and
                // the sync time string at element 1. A wrong type there throws ClassCastException,
                // which the catch turns into failure.
                List data = dao.getMailboxMsg(messageId);
                if (data != null && data.size() > 0) {
                    messages = (List) data.get(0);
                    syncTime = (String) data.get(1);
                }
            }
        } catch (Exception ex) {
            System.err.println("Error in SentLoadTask.doInBackground:" + ex);
            messages = null;
        }
        // An empty list counts as failure, so a message with no detail rows shows the error dialog
        // rather than an empty screen.
        if (messages != null && messages.size() > 0) {
            isFetchDataSuccess = true;
        }
        return isFetchDataSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        screen.setLoading(false);
        if (!online) {
            DialogUtil.showOfflineDialog(screen.getActivity(), screen.getActivity().getString(R.string.offlineLabel));
        }
        if (result) {
            screen.updateList(messages, online, syncTime);
        } else {
            DialogUtil.showErrorDialog(screen.getActivity());
        }
    }

    @Override
    protected void onCancelled() {
        // Cancelling only clears the loading state, and no list or dialog reaches the screen.
        screen.setLoading(false);
    }
}
