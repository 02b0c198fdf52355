/*
 * Loads one kind of student data off the UI thread, chosen by the first parameter, and hands it to
 * a UiCallback. Online, it fetches the list from PortalDataService and saves it as the entity's
 * history; offline, it reads that history back. onPostExecute ends the loading state, warns when
 * offline, and then shows either the list or an error dialog.
 */
package qou.edu.modules.student.task;

import android.os.AsyncTask;

import app.api.PortalDataService;
import app.db.DataAccessObject;
import app.ui.dialogs.DialogUtil;
import app.net.NetworkUtils;
import app.prefs.SharedPrefs;
import app.ui.anim.UiCallback;
import app.model.DataEntity;

import java.util.List;

import qou.edu.acad_android_app_v3.R;

/**
 * Asynchronous task for loading student information. <br>
 * Parameters: data type ("1" to "7" or "11"); for "11" a second value follows.
 */
public class StudentLoadTask extends AsyncTask<String, Void, Boolean> {

    private UiCallback view;
    private DataEntity entity;
    /**
     * Filled by doInBackground for onPostExecute to use. It stays null when the type matches no
     * case.
     */
    private List results;
    private boolean connected;
    /**
     * Set only from saved history, where it is the second element. After an online load it is
     * still null when passed to updateList.
     */
    private String extraInfo;

    public StudentLoadTask(UiCallback view, DataEntity entity) {
        this.view = view;
        this.entity = entity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        connected = NetworkUtils.hasInternetConnection(view.getActivity());
        DataAccessObject dao = new DataAccessObject(view.getActivity());
        boolean result = false;
        String dataType = params[0];
        try {
            if (connected) {
                PortalDataService service = new PortalDataService();
                // Each type maps to one service call. Type "11" takes params[1] as its argument
                // instead of the stored user info, so it needs a second execute argument.
                switch (dataType) {
                    case "1":
                        results = service.getStudentInfo(SharedPrefs.getUserInfo(view.getActivity()));
                        break;
                    case "3":
                        results = service.getCumHrsPassed(SharedPrefs.getUserInfo(view.getActivity()));
                        break;
                    case "4":
                        results = service.getCumHrsReg(SharedPrefs.getUserInfo(view.getActivity()));
                        break;
                    case "2":
                        results = service.getCumAvg(SharedPrefs.getUserInfo(view.getActivity()));
                        break;
                    case "6":
                        results = service.getMeetingSchedule(SharedPrefs.getUserInfo(view.getActivity()));
                        break;
                    case "7":
                        results = service.getExamSchedule(SharedPrefs.getUserInfo(view.getActivity()));
                        break;
                    case "5":
                        results = service.getStudMarks(SharedPrefs.getUserInfo(view.getActivity()));
                        break;
                    case "11":
                        String cardId = params[1];
                        results = service.getContactInfo(cardId);
                        break;
                }
                dao.saveEntityHistory(entity, results);
            } else {
                // The history list holds the data list at index 0 and the extraInfo string at
                // index 1. A null or empty history leaves results null, and the load then fails.
                List list = dao.getEntityHistory(entity);
                if (list != null && list.size() > 0) {
                    results = (List) list.get(0);
                    extraInfo = (String) list.get(1);
                }
            }
        } catch (Exception e) {
            System.err.println("Error in StudentLoadTask.doInBackground:" + e);
            // Cleared so that an exception thrown after results was assigned, for example while
            // saving history, still reports failure.
            results = null;
        }
        // Only a failed load is a failure; an empty list goes to the screen, which says so.
        if (results != null) {
            result = true;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        view.setLoading(false);
        if (!connected) {
            DialogUtil.showMessage(view.getActivity(), view.getActivity().getString(R.string.offlineLabel));
        }
        if (result) {
            view.updateList(results, connected, extraInfo);
        } else {
            DialogUtil.showErrorDialog(view.getActivity());
        }
    }

    @Override
    protected void onCancelled() {
        // Ends the loading state here because AsyncTask does not call onPostExecute, which
        // normally does it, once the task is cancelled.
        view.setLoading(false);
    }

}
