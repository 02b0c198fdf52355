/*
 * Fetches each kind of portal and mail data for the logged-in user and saves it to local entity
 * history with DataAccessObject.saveEntityHistory. Each save is keyed by a new empty instance of
 * the matching entity class. Role "1" caches its student data and then falls through to the role
 * "2" notice items. Every role then caches sent and inbox mail, university news, adverts and the
 * latest notifications. All steps run in a fixed order inside one try block, so a failure skips
 * only the steps after it.
 */
package qou.edu.modules.notifications.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import app.api.MailService;
import app.api.NotificationDataService;
import app.api.PortalDataService;
import app.db.DataAccessObject;
import app.net.NetworkUtils;
import app.prefs.SharedPrefs;
import qou.edu.modules.advNews.model.AnnouncementItem;
import qou.edu.modules.advNews.model.BulletinItem;
import qou.edu.modules.advNews.model.NoticeItem;
import qou.edu.modules.login.model.UserInfo;
import qou.edu.modules.mailBox.model.InboxMessage;
import qou.edu.modules.mailBox.model.SentMessage;
import qou.edu.modules.notifications.model.NotificationItem;
import qou.edu.modules.student.entity.LabelValueRecord;
import qou.edu.modules.student.entity.MeetingItem;
import qou.edu.modules.student.entity.NoteValueRecord;
import qou.edu.modules.student.entity.StudentDetailRecord;
import qou.edu.modules.student.entity.StudentProfileRecord;
import qou.edu.modules.student.entity.StudentSummaryRecord;
import qou.edu.modules.student.entity.TextValueRecord;

/**
 * Background prefetch that fills the local entity history so screens can show data offline. It
 * runs only when the user is logged in, on Wi-Fi (on any connection when forced), and history
 * caching is enabled (the default). The result is ignored by onPostExecute.
 */
public class CacheNotificationsTask extends AsyncTask<Context, Void, Boolean> {

    /**
     * When true, the Wi-Fi check is skipped and any connection is accepted; it stays false unless
     * it is set before execute.
     */
    protected boolean force;

    @Override
    protected Boolean doInBackground(Context... params) {
        // The caller must pass a context as the first execute argument; only that argument is
        // read.
        Context context = params[0];

        // The three guards return false before any network call is made; every later path returns
        // true.
        if(!SharedPrefs.isLoggedIn(context)) {
            return false;
        }

        if (!force && !NetworkUtils.isWifiConnected(context)) {
            return false;
        }

        if (!SharedPrefs.getBooleanPreference(context, "propertyKey_activeEntityHistory", true)) {
            return false;
        }

        // Each save passes an empty entity instance as its key, which tells the history which type
        // the list belongs to.
        DataAccessObject db = new DataAccessObject(context);
        UserInfo user = SharedPrefs.getUserInfo(context);

        try {
            String roleId = user.getUserRoleId();
            PortalDataService portalService = new PortalDataService();
            MailService mailService = new MailService();
            // A role id other than "1" or "2" skips this switch and caches only the shared data
            // below.
            switch (roleId) {
                case "1":
                    // Meeting Schedule
                    List<MeetingItem> list = portalService.getMeetingSchedule(user);
                    db.saveEntityHistory(new MeetingItem(), list);
                    // Student Marks.
                    List<StudentDetailRecord> studentDetailRecords = portalService.getStudMarks(user);
                    db.saveEntityHistory(new StudentDetailRecord(), studentDetailRecords);
                    // getSTudent Summary.
                    List<StudentSummaryRecord> studentSummaryRecords = portalService.getStudentInfo(user);
                    db.saveEntityHistory(new StudentSummaryRecord(), studentSummaryRecords);
                    // Exam schedule
                    List<StudentProfileRecord> studentProfileRecords = portalService.getExamSchedule(user);
                    db.saveEntityHistory(new StudentProfileRecord(), studentProfileRecords);

                    // Cumulative Average.
                    List<TextValueRecord> cummulativeAverageList = portalService.getCumAvg(user);
                    db.saveEntityHistory(new TextValueRecord(), cummulativeAverageList);
                    // Cumulative Hours Registered
                    List<LabelValueRecord> cummulativeHoursRegisteredList = portalService.getCumHrsReg(user);
                    db.saveEntityHistory(new LabelValueRecord(), cummulativeHoursRegisteredList);
                    // Get Cumulative Hours Passed
                    List<NoteValueRecord> cumulativeHoursPassedList = portalService.getCumHrsPassed(user);
                    // There is no break here, so role "1" continues into case "2" and also caches
                    // the advanced center messages.
                    db.saveEntityHistory(new NoteValueRecord(), cumulativeHoursPassedList);
                    // fall through
                case "2":
                    // Get Users Advanced Center Messages
                    List<NoticeItem> noticeItems = portalService.getAdvCenter(user);
                    db.saveEntityHistory(new NoticeItem(), noticeItems);
                    break;
            }
            // Sent Messages.
            List<SentMessage> sentMessages = mailService.getSentMessages(user);
            db.saveEntityHistory(new SentMessage(), sentMessages);

            // Inbox.
            List<InboxMessage> inboxMessages = mailService.getInbox(user);
            db.saveEntityHistory(new InboxMessage(), inboxMessages);

            // News From The University
            List<AnnouncementItem> announcements = portalService.getNewsUni(user);
            db.saveEntityHistory(new AnnouncementItem(), announcements);

            // Advanced University.
            List<BulletinItem> bulletinItems = portalService.getAdvUni(user);
            db.saveEntityHistory(new BulletinItem(), bulletinItems);

            List<NotificationItem> notificationItems = new NotificationDataService().getLatestNotifications(user);
            db.saveEntityHistory(new NotificationItem(), notificationItems);

        } catch (Exception e) {
            // Data saved before the failing call stays in place; the error is only printed.
            System.err.println("Error in CacheNotificationsTask.doInBackground:" + e);
        }

        // True only means the guards passed, not that every fetch worked. For example, if getInbox
        // throws, sent messages are already saved, and news, adverts and notifications are
        // skipped.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean unreadStatus) {

    }

    @Override
    protected void onCancelled() {
    }
}
