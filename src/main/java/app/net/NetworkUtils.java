/*
 * Reports device connectivity from ConnectivityManager and colours the status bar to match it.
 * updateStatusBarColor calls hasInternetConnection and returns its result, so one call gives both
 * the check and the colour change.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import qou.edu.acad_android_app_v3.R;

public class NetworkUtils {

    /**
     * Returns true if there is an internet connection
     * @param activity
     * @return boolean
     */
    public static boolean hasInternetConnection(Context activity) {
        // Tries Wi-Fi, then mobile, then the active network. The first one reported connected
        // returns true, and false means none of the three was.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            if (info.isConnected())
                return true;
        }
        info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            if (info.isConnected())
                return true;
        }
        info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected())
                return true;
        }
        return false;
    }

    /**
     * Update the status bar color
     * @param activity
     */
    public static boolean updateStatusBarColor(AppCompatActivity activity) {
        boolean result = hasInternetConnection(activity);
        try{
            // setStatusBarColor exists only from Lollipop on, so older devices just get the
            // connectivity result.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // The window must draw the system bar background and translucency must be cleared,
                // or the colour set below has no effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Offline picks the danger colour, and online picks the default dark colour.
                window.setStatusBarColor(!result ?
                        activity.getResources().getColor(R.color.colorBtnDangerPrimary) :
                        activity.getResources().getColor(R.color.colorBtnDefaultPrimaryDark)
                );
            }
        } catch(Exception e){ System.err.println("Error in NetworkUtils.updateStatusBarColor:"+e); }

        // The connectivity result is returned even if colouring threw.
        return result;
    }

    /**
     * Checks only the Wi-Fi network and ignores mobile data.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (info != null && info.isConnected());
    }

}
