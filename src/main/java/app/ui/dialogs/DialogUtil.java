/*
 * Static helpers that route each kind of user message to one of two outputs: the toast methods end
 * in showToast, and the dialog methods end in showMessageDialog. Most methods only pick a text,
 * such as a string resource, and pass it on, so changing showToast or showMessageDialog changes
 * every message of that kind.
 */
package app.ui.dialogs;

import android.content.Context;
import android.widget.Toast;

import qou.edu.acad_android_app_v3.R;

/**
 * The app's user messages. The dialog and alert ones show the app's own dialog (DialogHelper), the
 * others a toast.
 */
public class DialogUtil {

    /**
     * LENGTH_LONG applies to every toast, including the no-data ones.
     */
    public static void showToast(Context c, String text) {
        Toast.makeText(c, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Although its name suggests a dialog, this shows a toast, just like showInfo.
     */
    public static void showMessage(Context c, String text) {
        showToast(c, text);
    }

    public static void showInfo(Context c, String text) {
        showToast(c, text);
    }

    public static void showMessageDialog(Context c, String text) {
        // The app name is the title of every message dialog; the text becomes the body.
        DialogHelper.showCustomDialog(c, c.getString(R.string.app_name), text, 0);
    }

    public static void showAlert(Context c, String text) {
        showMessageDialog(c, text);
    }

    public static void showOfflineDialog(Context c, String text) {
        showMessageDialog(c, text);
    }

    public static void showNoDataMessage(Context c) {
        showToast(c, c.getString(R.string.noDataLabel));
    }

    public static void showEmptyMessage(Context c) {
        showNoDataMessage(c);
    }

    public static void showEmpty(Context c) {
        showNoDataMessage(c);
    }

    public static void showNoDataDialog(Context c) {
        showMessageDialog(c, c.getString(R.string.noDataLabel));
    }

    public static void showErrorDialog(Context c) {
        showMessageDialog(c, c.getString(R.string.loadDataError));
    }
}
