/*
 * Loads a news list in the background for a screen that implements UiCallback. When online, the
 * page id picks one of three portal feeds, and the result is saved as history for the entity. When
 * offline, the saved history and its date are read back instead. onPostExecute clears the loading
 * state, shows an offline notice when needed, and then either hands items, the connection flag and
 * the date to the callback or shows an error dialog.
 */
package qou.edu.modules.advNews.task;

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

public class NewsLoadTask extends AsyncTask<String, Void, Boolean> {
  private UiCallback callback;
  private DataEntity entity;
  /**
   * Result
   */
  private List items;
  /**
   * Is Connection
   */
  private boolean online;
  /**
   * Date of the saved history. It is set only on the offline path, so it stays null when online.
   */
  private String date;

  public NewsLoadTask(UiCallback callback, DataEntity entity) {
    this.callback = callback;
    this.entity = entity;
  }

  /**
   * Returns true when a list was obtained, even an empty one. Any exception is caught and counts as no
   * result.
   */
  @Override protected Boolean doInBackground(String... params) {

    online = NetworkUtils.hasInternetConnection(this.callback.getActivity());
    DataAccessObject dao = new DataAccessObject(this.callback.getActivity());
    boolean isFilled = false;
    // The caller must pass the page id as the first argument. It is read outside the try block.
    String pageId = params[0];
    try {
      if (online) {
        // the page id selects which news list is fetched
        switch (pageId) {
          case "8":
            items = new PortalDataService().getAdvCenter(SharedPrefs.getUserInfo(callback.getActivity()));
            break;
          case "9":
            items = new PortalDataService().getAdvUni(SharedPrefs.getUserInfo(callback.getActivity()));
            break;
          case "10":
            items = new PortalDataService().getNewsUni(SharedPrefs.getUserInfo(callback.getActivity()));
            // Any other page id leaves items null; that null is still saved, and the task reports
            // failure.
            break;
        }
        dao.saveEntityHistory(entity, items);
      } else {
        List dbItems = dao.getEntityHistory(this.entity);
        if (dbItems != null && dbItems.size() > 0) {
          // Saved history is a two-element list: element 0 is the item list and element 1 is its
          // date string.
          items = (List) dbItems.get(0);
          date = (String) dbItems.get(1);
        }
      }
    } catch (Exception e) {
      System.err.println("Error in NewsLoadTask.doInBackground:" + e);
      items = null;
    }
    // Only a failed load is a failure; an empty feed goes to the screen, which says so.
    isFilled = items != null;
    return isFilled;
  }

  @Override protected void onPostExecute(final Boolean success) {
    callback.setLoading(false);
    // The offline notice appears whether or not saved items were found.
    if (!online) {
      DialogUtil.showMessage(callback.getActivity(), this.callback.getActivity().getString(R.string.offlineLabel));
    }
    if (success) {
      callback.updateList(items, online, date);
    } else {
      DialogUtil.showErrorDialog(this.callback.getActivity());
    }
  }

  /**
   * Cancelling only clears the loading state; the callback receives no list.
   */
  @Override protected void onCancelled() {
    this.callback.setLoading(false);
  }
}
