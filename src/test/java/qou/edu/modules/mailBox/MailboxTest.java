/*
 * Exercises the inbox, the sent list and both message views. Every test starts as user 2019001
 * with role 1 through the @Before hook. Screens.start builds an activity and Screens.list waits
 * for its adapter. The private ids and row helpers find a row by the message id in column 0 of
 * each DataEntity. Bodies are read from the WebView's last loadDataWithBaseURL call once it
 * happens. Later steps rely on earlier ones in the same test: a message must be opened before it
 * shows as read, and loaded online before its stored copy appears offline.
 */
package qou.edu.modules.mailBox;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import app.model.DataEntity;
import qou.edu.acad_android_app_v3.R;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

    @Before
    public void student() {
        // Stores id, code and role straight into SharedPrefs, so no login screen is involved.
        signIn("2019001", "A7K2Q9", "1");
    }

    @Test
    public void inboxListsMailAndOpensAMessageWithItsAttachment() {
        Activity inbox = start(InboxActivity.class);
        ListView list = list(inbox);
        assertEquals(asList("(مستنسخة) تعديل موعد الامتحان النصفي", "منى عبد الله", "2024-03-05 11:40"),
                texts(row(list, "1002")));
        assertEquals(View.INVISIBLE, row(list, "1004").findViewById(R.id.iconImageView).getVisibility());

        // The position comes from the id list, so the click targets message 1001 whatever order
        // the server returns.
        list.performItemClick(null, ids(list).indexOf("1001"), 0);
        // Robolectric only records the start, so the recorded intent is replayed into a new
        // ViewInboxMessageActivity.
        Activity msg = Robolectric.buildActivity(ViewInboxMessageActivity.class,
                shadowOf(inbox).getNextStartedActivity()).setup().get();
        assertTrue(body(msg).contains("<b>قاعة 104</b>"));
        assertEquals(asList("موعد اللقاء الإرشادي", "منى عبد الله", "2024-03-02 09:15"),
                cols(msg.getWindow(), R.id.mailBoxSubjectTextView, R.id.mailBoxSenderTextView,
                        R.id.mailBoxDateTextView));
        msg.findViewById(R.id.downloadMsgAttchmentBtn).performClick();
        Intent download = shadowOf(msg).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The query carries the message type and id plus the signed-in user's id and code.
        assertEquals("https://portal.university.example/student/downloadMessageAttachment.do"
                + "?msgType=inbox&msgId=1001&uId=2019001&uCode=A7K2Q9", download.getDataString());
        // now read, it has the read attachment icon
        list = list(start(InboxActivity.class));
        assertEquals(R.drawable.msg_attachment, icon(row(list, "1001")));

        Activity plain = open(ViewInboxMessageActivity.class, "1004");
        // Called only to wait until the message has loaded before checking that the download
        // button is hidden.
        body(plain);
        assertEquals(View.GONE, plain.findViewById(R.id.downloadMsgAttchmentBtn).getVisibility());
    }

    @Test
    public void aReplyReachesTheSenderAndAnEmptyOneIsNotSent() {
        Activity msg = open(ViewInboxMessageActivity.class, "1001");
        body(msg);
        // nanoTime makes the text unique, so the later searches in the sent list and the
        // recipient's inbox cannot match an earlier reply.
        String reply = "شكرا 100% #" + System.nanoTime();
        assertEquals(str(R.string.sendReplyMsgSuccessfully), reply(msg, reply));
        // An empty text gets the failure message and is not sent.
        assertEquals(str(R.string.failSendReplyMsg), reply(msg, ""));

        Activity sentList = start(SentMsgActivity.class);
        List<String> ids = ids(list(sentList));
        // Ids are numeric strings, and the largest is taken as the reply just sent. Comparing as
        // ints matters: as strings, "999" would beat "1000".
        String newest = Collections.max(ids, Comparator.comparingInt(Integer::parseInt));
        list(sentList).performItemClick(null, ids.indexOf(newest), 0);
        Activity sent = Robolectric.buildActivity(ViewSentMessageActivity.class,
                shadowOf(sentList).getNextStartedActivity()).setup().get();
        assertTrue(body(sent).contains(reply));
        assertEquals("رد: موعد اللقاء الإرشادي", cols(sent.getWindow(), R.id.mailBoxSubjectTextView).get(0));

        // Switching to user 7001, role 2, shows the recipient's side: the reply arrives as new
        // mail from the student, with the new-message icon.
        signIn("7001", "D9W2R7", "2");
        View received = row(list(start(InboxActivity.class)), newest);
        assertEquals("أحمد خالد يوسف", texts(received).get(1));
        assertEquals(R.drawable.ic_new_msg, icon(received));
        assertTrue(body(open(ViewInboxMessageActivity.class, newest)).contains(reply));
    }

    @Test
    public void offlineListsAndMessagesShowTheStoredCopy() {
        list(start(InboxActivity.class));
        body(open(ViewInboxMessageActivity.class, "1002"));
        // The inbox and message 1002 were both loaded online above, which stored copies. Offline,
        // both screens must fall back to those copies.
        offline();
        ListView list = list(start(InboxActivity.class));
        assertEquals("2024-03-02 09:15", texts(row(list, "1001")).get(2));
        assertOffline();

        assertTrue(body(open(ViewInboxMessageActivity.class, "1002")).contains("تم تأجيل الامتحان النصفي"));
        assertOffline();
    }

    /**
     * Checks that the dialog says offline and that the toast ends with the copy's date in the
     * Screens.DATE format. Resetting the dialogs keeps the next check from seeing this one.
     */
    private static void assertOffline() {
        assertEquals(str(R.string.offlineLabel), dialogBody());
        assertTrue(ShadowToast.getTextOfLatestToast().matches(str(R.string.loadDataFromDb) + DATE));
        ShadowDialog.reset();
    }

    private static String reply(Activity msg, String text) {
        // The fab opens the reply form. OK sends, and the test waits until a different dialog,
        // holding the result, becomes the latest.
        msg.findViewById(R.id.fab).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.editText)).setText(text);
        form.findViewById(R.id.dialogButtonOK).performClick();
        Ui.await(() -> ShadowDialog.getLatestDialog() != form);
        return dialogBody();
    }

    private static Activity open(Class<? extends Activity> screen, String msgId) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("msgId", msgId)).setup().get();
    }

    /** The HTML body, once the message has loaded as plain (not URL-encoded) text. */
    private static String body(Activity msg) {
        WebView web = msg.findViewById(R.id.mailBoxMsgBodyWebView);
        // loadDataWithBaseURL is called once the message has loaded, so polling its last call
        // waits for the load. The UTF-8 check confirms the HTML is passed as plain text.
        Ui.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("UTF-8", shadowOf(web).getLastLoadDataWithBaseURL().encoding);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iconImageView)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Column 0 of each DataEntity is the message id. Prefixing "" turns it into a String
            // whatever its type.
            ids.add("" + ((DataEntity) list.getAdapter().getItem(i)).getValue(0));
        }
        return ids;
    }

    private static View row(ListView list, String msgId) {
        // An id not in the list gives index -1, which is passed on to getView unchanged.
        return testsupport.Screens.row(list, ids(list).indexOf(msgId));
    }
}
