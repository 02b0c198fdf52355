package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.prefs.SharedPrefs;
import qou.edu.acad_android_app_v3.R;

/** Signing in, taking the device offline, and reading what a screen shows. */
public final class Screens {

    /** What follows R.string.loadDataFromDb on a screen showing its stored copy: the copy's date. */
    public static final String DATE = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d";

    private Screens() {
    }

    /** Stores the stand-in user as the app's sign-in does. */
    public static void signIn(String userId, String userCode, String roleId) {
        StandIns.ensureUp();
        SharedPrefs.saveUserInfo(RuntimeEnvironment.getApplication(), userId, userCode, roleId, "");
    }

    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** No Wi-Fi, no mobile data, no active network. */
    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen's list once its load has set the adapter. */
    public static ListView list(Activity a) {
        ListView list = a.findViewById(R.id.mainListView);
        Ui.await(() -> list.getAdapter() != null);
        return list;
    }

    public static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The body text of the latest app dialog. */
    public static String dialogBody() {
        return cols(ShadowDialog.getLatestDialog().getWindow(), R.id.body).get(0);
    }

    /** The texts a list row shows, in the order of its layout. */
    public static List<String> texts(View row) {
        List<String> out = new ArrayList<>();
        if (row instanceof TextView) {
            out.add(((TextView) row).getText().toString());
        }
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) row).getChildAt(i)));
        }
        return out;
    }

    /** The texts of the window's views with these ids, in that order. */
    public static List<String> cols(Window window, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((TextView) window.findViewById(id)).getText().toString());
        }
        return out;
    }
}
