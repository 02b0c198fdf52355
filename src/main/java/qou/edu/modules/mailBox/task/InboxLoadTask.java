package qou.edu.modules.mailBox.task;

import android.os.AsyncTask;

import app.db.DataAccessObject;
import app.ui.dialogs.DialogUtil;
import app.net.NetworkUtils;
import app.prefs.SharedPrefs;
import app.ui.anim.UiCallback;
import app.api.MailService;
import app.model.DataEntity;

import java.util.List;

import qou.edu.acad_android_app_v3.R;

/**
 * Async task that loads the inbox or sent message list.
 */
public class InboxLoadTask extends AsyncTask<String, Void, Boolean> {

    private UiCallback screen;
    private List messages;
    private String syncTime;
    private DataEntity criteria;
    private boolean online;

    public InboxLoadTask(UiCallback screen, DataEntity criteria) {
        this.screen = screen;
        this.criteria = criteria;
    }

    /**
     * params[0] selects the list: "1" loads the inbox and "2" the sent messages. Returns true
     * when a list was obtained, even an empty one, whether from the network or from the cache.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        online = NetworkUtils.hasInternetConnection(screen.getActivity());
        DataAccessObject dao = new DataAccessObject(screen.getActivity());
        boolean isFetchDataSuccess = false;

        // When online, fetch the requested mailbox list and refresh the local cache;
        // otherwise use the cached copy.
        String mboxType = params[0];
        try {
            if (online) {
                // Only "1" and "2" set messages. Any other type leaves it unset.
                switch (mboxType) {
                    case "1":
                        messages = new MailService().getInbox(SharedPrefs.getUserInfo(screen.getActivity()));
                        break;
                    case "2":
                        messages = new MailService().getSentMessages(SharedPrefs.getUserInfo(screen.getActivity()));
                        break;
                }
                // The list is cached under criteria, which is the same key the offline branch
                // reads back.
                dao.saveEntityHistory(criteria, messages);
            } else {
                List data = dao.getEntityHistory(criteria);
                if (data != null && data.size() > 0) {
                    // A cache entry is read as a list of two items: the message list, then the
                    // sync time string.
                    messages = (List) data.get(0);
                    syncTime = (String) data.get(1);
                }
            }
        } catch (Exception ex) {
            System.err.println("Error in InboxLoadTask.doInBackground:" + ex);
            // Any failure here clears the list, so the error dialog is shown. This includes a
            // failed cache write after a successful fetch.
            messages = null;
        }
        if (messages != null) {
            isFetchDataSuccess = true;
        }
        return isFetchDataSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The offline notice appears whenever there was no connection, even when cached data
        // loaded.
        screen.setLoading(false);
        if (!online) {
            DialogUtil.showOfflineDialog(screen.getActivity(), screen.getActivity().getString(R.string.offlineLabel));
        }
        if (result) {
            // syncTime is only set from the cache, so it stays null for an online load.
            screen.updateList(messages, online, syncTime);
        } else {
            DialogUtil.showErrorDialog(screen.getActivity());
        }
    }

    @Override
    protected void onCancelled() {
        screen.setLoading(false);
    }
}
