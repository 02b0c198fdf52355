/*
 * Robolectric tests of the barcode scanner for a role-41 user who has camera permission.
 * surfaceCreated sets the card the camera will report and fires the surface callbacks. scan then
 * waits for either a dialog or a started activity, and result feeds that activity's intent to
 * BarcodeScannerResultActivity and waits for the asynchronous check. A known card leads to the
 * result screen, an unknown one to a not-found dialog, and a missing permission to a request that
 * starts the camera once it is granted.
 */
package qou.edu.modules.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

import app.prefs.SharedPrefs;
import qou.edu.acad_android_app_v3.R;
import testsupport.StandIns;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BarcodeScannerActivity scanner;

    @Before
    public void signIn() {
        StandIns.ensureUp();
        SharedPrefs.saveUserInfo(app, "8001", "E4P6L3", "41", "");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        scanner = Robolectric.buildActivity(BarcodeScannerActivity.class).setup().get();
    }

    /** The surface comes up: the camera starts and sees the card, if any. */
    private void surfaceCreated(String card) {
        // The card the camera reports is read from this system property; clearing it means no card
        // is seen.
        if (card == null) System.clearProperty("standins.cardCode"); else System.setProperty("standins.cardCode", card);
        var holder = shadowOf((SurfaceView) scanner.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
        // Firing every registered callback acts as if the surface had just been created, which
        // starts the camera.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
    }

    private Intent scan(String card) {
        // The dialog count is taken first, so the wait below only ends on a new dialog or a
        // started activity.
        int dialogs = ShadowDialog.getShownDialogs().size();
        surfaceCreated(card);
        Ui.await(() -> ShadowDialog.getShownDialogs().size() > dialogs || shadowOf(scanner).peekNextStartedActivity() != null);
        assertEquals(card, ((TextView) scanner.findViewById(R.id.barcode_text)).getText().toString());
        // This returns null when the card led to a dialog rather than the result screen.
        return shadowOf(scanner).getNextStartedActivity();
    }

    private Activity result(Intent intent, String name) {
        Activity r = Robolectric.buildActivity(
                BarcodeScannerResultActivity.class, intent).setup().get();
        // The name comes straight from the intent extras, so it is checked at once. The status
        // arrives later from the check task, so the test waits for it.
        assertEquals(name, text(r, R.id.userNameTextView));
        Ui.await(() -> text(r, R.id.resultTestTextView).length() > 0);
        return r;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void healthyCardShowsStatusDateAndAttendance() {
        Activity r = result(scan("401234567"), "أحمد خالد يوسف");
        assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertEquals("سليم", text(r, R.id.resultTestTextView));
        // Removing the zero time leaves a trailing space, e.g. "2021-03-01 00:00:00" becomes
        // "2021-03-01 ", which is why the text is trimmed.
        assertEquals("2021-03-01", text(r, R.id.resultTestTextView2).trim());
        assertTrue(text(r, R.id.resultTestTextView3).startsWith("تم تسجيل الحضور"));
    }

    @Test
    public void infectedCardShowsTheStatusOnRed() {
        Activity r = result(scan("402345678"), "سارة محمود علي");
        assertEquals("مصاب", text(r, R.id.resultTestTextView));
        // The red background comes from the status "مصاب".
        assertEquals(Color.RED, ((ColorDrawable) r.findViewById(R.id.resultTestTextView).getBackground()).getColor());
    }

    @Test
    public void unknownCardShowsNotFoundAndScanningGoesOn() {
        // An unknown card starts no activity; the not-found text appears in a dialog instead.
        assertNull(scan("123"));
        assertEquals(app.getString(R.string.barcodeScannerNotFoundId), 
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.body)).getText().toString());
        // A later scan in the same activity still reaches the result screen, so scanning goes on
        // after the dialog.
        result(scan("403456789"), "عمر حسن سليم");
    }

    @Test
    public void withoutThePermissionTheCameraAsksForItAndStartsOnceGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        surfaceCreated("403456789");
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission, no card is read, so the barcode text stays empty.
        assertEquals("", ((TextView) scanner.findViewById(R.id.barcode_text)).getText().toString());

        // The permission request is recorded as a started activity, so it is cleared before the
        // real result is awaited.
        shadowOf(scanner).clearNextStartedActivities(); // the permission request
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A granted result makes the scanner start the camera, which then reads the card set
        // earlier.
        scanner.onRequestPermissionsResult(201, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Ui.await(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        result(shadowOf(scanner).getNextStartedActivity(), "عمر حسن سليم");
    }
}
