/*
 * Robolectric tests that sign in through LoginService and then call each data service with the
 * resulting UserInfo, comparing one column of the returned rows with the seeded data.
 * StandIns.ensureUp runs before each sign-in or client call so the services can answer. The
 * card-check test drives CoronaApiClient in two steps, first fetching a token and then asking for
 * a status with it.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.DataEntity;
import qou.edu.modules.login.model.LoginResponse;
import qou.edu.modules.login.model.UserInfo;
import testsupport.StandIns;

/** The app's services against the stand-ins: each user's own rows; a wrong password or token refused. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * String.valueOf turns a null slot into "null", so a missing value still gives a list entry
     * that can be compared.
     */
    private static List<String> column(List<? extends DataEntity> rows, int slot) {
        List<String> values = new ArrayList<>();
        for (DataEntity row : rows) values.add(String.valueOf(row.getValue(slot)));
        return values;
    }

    /**
     * Copies the user id, the token as the user code and the role id from the login reply into a
     * fresh UserInfo, which is then passed to every service call.
     */
    private static UserInfo signIn(String id, String password) throws Exception {
        StandIns.ensureUp();
        LoginResponse r = new LoginService().login(id, password, "", "15");
        UserInfo user = new UserInfo();
        user.setUserId(r.getUserId());
        user.setUserCode(r.getToken());
        user.setUserRoleId(r.getRoleId());
        return user;
    }

    @Test
    public void portalServicesGiveEachUserTheirOwnRows() throws Exception {
        UserInfo ahmad = signIn("2019001", "pass1234");
        UserInfo sara = signIn("2019002", "sara2020");
        PortalDataService portal = new PortalDataService();
        // assertEquals on lists also checks order, so the marks must arrive in this sequence.
        assertEquals(Arrays.asList("1301", "1311", "0101", "1321", "1332"), column(portal.getStudMarks(ahmad), 0));
        assertEquals(Arrays.asList("2101", "2203", "2305"), column(portal.getStudMarks(sara), 0));
        assertEquals(Arrays.asList("تغيير مواعيد دوام مركز نابلس"), column(portal.getAdvCenter(sara), 0));
        // Mail and notifications grow with other runs' replies: the seeded rows must be there.
        List<String> inbox = column(new MailService().getInbox(ahmad), 0);
        assertTrue(inbox.containsAll(Arrays.asList("1001", "1002", "1004")) && !inbox.contains("1006"));
        inbox = column(new MailService().getInbox(sara), 0);
        assertTrue(inbox.contains("1002") && !inbox.contains("1001"));
        // For NotificationItem, slot 2 is arg0, which holds the item's link.
        List<String> links = column(new NotificationDataService().getLatestNotifications(sara), 2);
        assertTrue(links.contains("https://www.university.example/centres/nablus/adv/31")
                && !links.contains("https://www.university.example/centres/ramallah/adv/77"));
    }

    @Test
    public void wrongPasswordOrCodeIsRefused() throws Exception {
        LoginResponse r = new LoginService().login("2019001", "pass12345", "", "15");
        // Status and message are joined with a space so that one assertion checks both.
        assertEquals("fail رقم المستخدم أو كلمة المرور غير صحيحة", r.getStatus() + " " + r.getMessage());
        UserInfo forged = signIn("2019001", "pass1234");
        // The id and the signed-in session stay real and only the code is swapped, so the empty
        // result shows that the mismatched code alone was refused.
        forged.setUserCode("B3M8Z1");
        assertTrue(new PortalDataService().getStudMarks(forged).isEmpty());
    }

    /**
     * A null token means the test wants a token; otherwise it asks for a status. In both cases, a
     * thrown exception's message is returned, so tests can compare the refusal text directly.
     */
    private static String refusal(CoronaApiClient client, String token) {
        try {
            return token == null ? client.fetchToken() : client.getCoronaStatus(token, "402345678").toString();
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    @Test
    public void cardCheckNeedsTheCoordinatorsPasswordAndToken() throws Exception {
        StandIns.ensureUp();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        CoronaApiClient client = new CoronaApiClient(activity, "rm_coord", "900111222", "Rm-2021");
        String token = client.fetchToken();
        // The status and the date come back with a zero time, in the form that
        // BarcodeScannerResultActivity shortens.
        assertEquals(Arrays.asList("مصاب", "2021-03-10 00:00:00"), client.getCoronaStatus(token, "402345678"));
        assertEquals("Invalid username or password",
                refusal(new CoronaApiClient(activity, "rm_coord", "900111222", "Nb+2021&x"), null));
        // Adding one character to a valid token must give the try-again refusal.
        assertEquals("Try again ...", refusal(client, token + "x"));
    }
}
