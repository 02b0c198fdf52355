/*
 * Lets code hand a list and message to a screen, toggle loading, and reach its activity.
 */
package app.ui.anim;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public interface UiCallback {

    public void updateList(List list, boolean newListOnly, String msg);

    public void setLoading(boolean enabled);

    AppCompatActivity getActivity();
}
