/*
 * Robolectric tests of the advert and news screens for a signed-in student, using helpers from
 * testsupport.Screens to start screens and read list rows. The tests cover the centre adverts and
 * their link intent, the no-data toast when the portal returns no rows, and the offline fallback
 * to the stored copy, shown with its date.
 */
package qou.edu.modules.advNews;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import qou.edu.acad_android_app_v3.R;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class AdvNewsTest {

    @Before
    public void student() {
        // This runs before each test, so every screen starts with this user signed in.
        signIn("2019002", "B3M8Z1", "1");
    }

    @Test
    public void centreAdvertsAreTheUsersCentresAndATapOpensTheLink() {
        Activity a = start(CenterAdvActivity.class);
        ListView list = list(a);
        assertEquals(1, list.getCount());
        assertEquals(asList("تغيير مواعيد دوام مركز نابلس", "2024-03-02"),
                texts(row(list, 0)));

        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.university.example/centres/nablus/adv/31", view.getDataString());

        // With activity checking on, startActivity needs an app that resolves the intent, so the
        // second tap must start nothing.
        shadowOf(a.getApplication()).checkActivities(true); // now no app opens the link
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void noRowsShowTheNoDataMessage() {
        // Signing in again replaces the user from @Before for this test only.
        signIn("2019002", "OLD000", "1"); // a code the portal does not know gets no rows
        start(UniversityAdvActivity.class);
        Ui.await(() -> ShadowToast.showedToast(str(R.string.noDataLabel)));
    }

    @Test
    public void offlineShowsTheStoredCopyWithItsDate() {
        // Loading once while online stores the copy that the offline start below reads.
        list(start(UniversityNewesActivity.class));
        offline();
        ListView list = list(start(UniversityNewesActivity.class));
        assertEquals(2, list.getCount());
        assertEquals(asList("افتتاح مختبر الحاسوب الجديد", "2024-03-01"),
                texts(row(list, 0)));
        assertTrue(ShadowToast.showedToast(str(R.string.offlineLabel)));
        // The toast must be the load-from-database text followed by a date that matches DATE.
        assertTrue(ShadowToast.getTextOfLatestToast().matches(str(R.string.loadDataFromDb) + DATE));
    }
}
