/*
 * Checks the student screens against server data for user 2019001, signed in by the @Before hook.
 * Covered are the info card, current-term rows that each open a dialog with a value, the meeting
 * and exam schedules, and marks, which change with the signed-in user. A row is read as its
 * layout's texts in layout order, so expected lists follow that order. The offline test first
 * loads a screen online so a stored copy exists. It then reads that copy offline, and finally
 * shows that the load fails once saving is off.
 */
package qou.edu.modules.student;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static testsupport.Screens.*;

import android.app.*;
import android.widget.ListView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import app.prefs.SharedPrefs;
import qou.edu.acad_android_app_v3.R;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class StudentRecordsTest {

    @Before
    public void student() {
        signIn("2019001", "A7K2Q9", "1");
    }

    @Test
    public void infoCardShowsTheStudent() {
        Activity a = start(StudInfoActivity.class);
        // The card fills after an asynchronous load, so the test waits for the name before reading
        // the other fields.
        Ui.await(() -> cols(a.getWindow(), R.id.studNameTextView).get(0).equals("أحمد خالد يوسف"));
        assertEquals(asList("2019001", "رام الله والبيرة", "كلية تكنولوجيا المعلومات والاتصالات",
                "أنظمة المعلومات الحاسوبية", "2019"), cols(a.getWindow(), R.id.studIdTextView,
                R.id.centerNameTextView, R.id.collegeNameTextView, R.id.specNameTextView, R.id.planNoTextView));
    }

    @Test
    public void eachCurrentTermRowShowsItsComputedValue() {
        ListView list = start(StudCurrentTermActivity.class)
                .findViewById(R.id.dataListView);
        int[] titles = {R.string.noHrPassedLabel, R.string.cumHrsRegLabel, R.string.avgTermLabel};
        String[] values = {"7", "16", "68.40"};
        for (int i = 0; i < 3; i++) {
            // The previous dialog is remembered so the await notices the new one even when an
            // older dialog already exists.
            Dialog before = ShadowDialog.getLatestDialog();
            list.performItemClick(null, i, i);
            Ui.await(() -> ShadowDialog.getLatestDialog() != before);
            // Each dialog pairs the row's title string with its value, for example
            // R.string.avgTermLabel with 68.40.
            assertEquals(asList(str(titles[i]), values[i]),
                    cols(ShadowDialog.getLatestDialog().getWindow(), R.id.title, R.id.body));
        }
    }

    @Test
    public void meetingsListTheStudentsSlots() {
        ListView list = list(start(StudMeetingSchActivity.class));
        assertEquals(2, list.getCount());
        assertEquals(asList("تراكيب البيانات", "2", "الأحد", "10:00 - 11:30", "مبنى الإدارة", "قاعة 104",
                "د. سامي عودة"), texts(row(list, 0)));
    }

    @Test
    public void examsListTheStudentsSeats() {
        ListView list = list(start(StudExamSchActivity.class));
        assertEquals(2, list.getCount());
        assertEquals(asList("تراكيب البيانات", "الاثنين", "2024-06-10", "1", "09:00", "2", "د. سامي عودة",
                "مبنى الإدارة", "104", "5", "3"), texts(row(list, 0)));
    }

    @Test
    public void marksFollowTheSignedInUser() {
        ListView list = list(start(StudMarksActivity.class));
        assertEquals(5, list.getCount());
        // Row 1 is the second course. For 2019002 below, index 5 is empty, meaning a mark field
        // with no value.
        assertEquals(asList("برمجة 1", "7", "20", "8", "30", "10", "75", "ناجح"), texts(row(list, 1)));

        signIn("2019002", "B3M8Z1", "1");
        list = list(start(StudMarksActivity.class));
        assertEquals(3, list.getCount());
        assertEquals(asList("مبادئ الإدارة", "9", "28", "9", "48", "", "94", "ناجح"), texts(row(list, 0)));

        signIn("7001", "D9W2R7", "2"); // a centre user: the server answers with no rows
        start(StudMarksActivity.class);
        // With no rows the screen shows the R.string.noDataLabel toast instead of a list, so the
        // test waits for the toast rather than an adapter.
        Ui.await(() -> ShadowToast.showedToast(str(R.string.noDataLabel)));
    }

    @Test
    public void offlineShowsTheStoredCopyWithItsDate() {
        list(start(StudMeetingSchActivity.class));
        offline();
        ListView list = list(start(StudMeetingSchActivity.class));
        // Index 5 of the meeting row is the room, read here from the stored copy.
        assertEquals("قاعة 104", texts(row(list, 0)).get(5));
        assertTrue(ShadowToast.showedToast(str(R.string.offlineLabel)));
        assertTrue(ShadowToast.getTextOfLatestToast().matches(str(R.string.loadDataFromDb) + DATE));

        // with saving switched off there is no stored copy to read: the load fails
        SharedPrefs.putBooleanPreference(RuntimeEnvironment.getApplication(), "propertyKey_activeEntityHistory", false);
        // Offline with no stored copy, the screen shows R.string.loadDataError in a dialog.
        start(StudMeetingSchActivity.class);
        Ui.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(str(R.string.loadDataError), dialogBody());
    }
}
