/*
 * Drives the login screen under Robolectric against servers that StandIns.ensureUp brings up. The
 * launcher intent must resolve to LoginActivity. The private signIn helper fills both fields,
 * clicks sign in and checks during the click whether a request started. Tests then poll with
 * Ui.await for the asynchronous outcome: MainActivity started with UserInfo saved, a server error
 * on the password field, local validation errors, or a no-internet toast. A second LoginActivity
 * in one test reads what the first stored, so the order of steps matters.
 */
package qou.edu.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.prefs.SharedPrefs;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.MainActivity;
import qou.edu.modules.login.model.UserInfo;
import testsupport.Screens;
import testsupport.StandIns;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Application context for resource strings and for reading back what SharedPrefs stored.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensLoginForm() {
        // Asks the package manager for the package's launcher entry, so the manifest is checked
        // rather than the activity being named directly; null means no launcher activity is
        // declared.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("qou.edu.acad_android_app_v3");
        assertNotNull(launch);
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // setup runs create, start and resume, so the form's views exist when they are looked up.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull((EditText) activity.findViewById(R.id.userName));
        assertNotNull((EditText) activity.findViewById(R.id.password));
        assertNotNull((Button) activity.findViewById(R.id.sign_in_button));
    }

    /** Fills the form and taps sign in; sending shows the progress at once, in the click. */
    private LoginActivity signIn(String user, String password, boolean sent) {
        // The servers must answer before a click can send anything; after its first success in the
        // JVM, ensureUp returns at once.
        StandIns.ensureUp();
        // A declared normal permission: the platform grants it at install, Robolectric does not.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.getUserNameView().setText(user);
        activity.getPasswordView().setText(password);
        // performClick runs the handler synchronously, so validation and the switch to the
        // progress view are done before the next line checks.
        activity.findViewById(R.id.sign_in_button).performClick();
        // sent=true expects VISIBLE: the form passed its checks and a request started. false
        // expects GONE: it stopped before sending, on a validation error or no network.
        assertEquals(sent ? View.VISIBLE : View.GONE, activity.findViewById(R.id.login_progress).getVisibility());
        return activity;
    }

    @Test
    public void rightPairOpensHomeAndStoresUserAndStoredLoginSkipsForm() {
        LoginActivity activity = signIn("2019002", "sara2020", true);
        // The reply arrives off the main thread, so this polls until a start is queued. peek
        // leaves it for the next line to take.
        Ui.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserInfo user = SharedPrefs.getUserInfo(app);
        assertEquals("2019002 B3M8Z1 1 سارة محمود علي",
                user.getUserId() + " " + user.getUserCode() + " " + user.getUserRoleId() + " " + user.getUserName());

        // With user info already stored, a fresh LoginActivity forwards to MainActivity during
        // setup, with no click.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Reopening leaves the user's notification setting as it was.
        assertTrue(SharedPrefs.getBooleanPreference(app, "propertyKey_all_notifications", true));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity activity = signIn("2019001", "wrong-one", true);
        // The password error is set only after the server rejects the pair, so the test waits for
        // it. The expected text is the server's message, not an app resource.
        Ui.await(() -> activity.getPasswordView().getError() != null);
        assertEquals("رقم المستخدم أو كلمة المرور غير صحيحة", activity.getPasswordView().getError().toString());
    }

    @Test
    public void formRefusesEmptyFieldsAndShortPasswordWithoutSending() {
        String required = app.getString(R.string.error_field_required);
        // Each signIn builds a new activity, so each line checks one rule alone: an empty user
        // name, an empty password, then a three-character password.
        assertEquals(required, signIn("", "pass1234", false).getUserNameView().getError().toString());
        assertEquals(required, signIn("2019001", "", false).getPasswordView().getError().toString());
        assertEquals(app.getString(R.string.error_invalid_password),
                signIn("2019001", "abc", false).getPasswordView().getError().toString());
    }

    @Test
    public void offlineShowsNoInternetToast() {
        // Clearing the active, Wi-Fi and mobile networks stops the click before sending, so signIn
        // expects the progress view to stay GONE.
        Screens.offline();
        signIn("2019001", "pass1234", false);
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
