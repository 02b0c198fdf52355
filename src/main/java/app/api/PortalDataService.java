/*
 * Wraps the student portal web service. Each method asks WsClient.buildUrl for an endpoint
 * address, fetches it through WsClient, and copies named fields of each returned JSON object into
 * a model record by slot index. Records keep the response order, and every method here drops empty
 * objects. A missing key is stored as the text "null", because values are joined with "". Every
 * request except getContactInfo carries the user's query string. submitReview is the one POST and
 * reports success from the response label. The class has no fields, so calls are independent and
 * may run in any order.
 */
package app.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model2.NameValuePair;
import qou.edu.modules.advNews.model.AnnouncementItem;
import qou.edu.modules.advNews.model.BulletinItem;
import qou.edu.modules.advNews.model.NoticeItem;
import qou.edu.modules.login.model.UserInfo;
import qou.edu.modules.student.entity.LabelValueRecord;
import qou.edu.modules.student.entity.MeetingItem;
import qou.edu.modules.student.entity.NoteValueRecord;
import qou.edu.modules.student.entity.StudentContact;
import qou.edu.modules.student.entity.StudentDetailRecord;
import qou.edu.modules.student.entity.StudentProfileRecord;
import qou.edu.modules.student.entity.StudentSummaryRecord;
import qou.edu.modules.student.entity.TextValueRecord;

public class PortalDataService {

    /**
     * submit .. review
     *
     * @return true if the service answered success
     * @throws IOException
     */
    public boolean submitReview(UserInfo userInfo, String reviewContent) throws IOException {
        String url;
        List msgs_list;

        List<NameValuePair> params = new ArrayList<>();
        // buildUrl URL-encodes the review text into the query string. requestJson writes no
        // request body, even for POST.
        params.add(new NameValuePair("msgTxt", reviewContent));
        params.add(new NameValuePair("appVerNo", "android.v.0.4"));
        url = WsClient.buildUrl(WsClient.Endpoint.review, params, userInfo);
        msgs_list = WsClient.requestJson(url, "POST");

        boolean result = false;
        // Each non-empty object overwrites result, so the last one decides. With [{label:
        // success}, {label: error}] the method returns false, and an empty response also leaves
        // false.
        if (msgs_list != null && msgs_list.size() > 0) {
            for (Object o : msgs_list) {
                HashMap data = (HashMap) o;
                if (data != null && data.size() > 0) {
                    result = ("" + data.get("label")).equals("success");
                }
            }
        }

        return result;
    }

    /**
     * select .. contact info
     *
     * @return a list of contact info
     * @throws IOException
     */
    public List getContactInfo(String userId) throws IOException {
        String url;
        List msgs_list;

        List<NameValuePair> params = new ArrayList<>();
        // Only the user id is sent. Passing a null userInfo to buildUrl leaves the address ending
        // in "&" with no user query appended.
        params.add(new NameValuePair("userId", userId));
        url = WsClient.buildUrl(WsClient.Endpoint.contact_info, params, null);
        msgs_list = WsClient.getJson(url);

        List info = new ArrayList();
        StudentContact contactInfo;
        if (msgs_list != null && msgs_list.size() > 0) {
            for (Object o : msgs_list) {
                HashMap data = (HashMap) o;
                if (data != null && data.size() > 0) {
                    contactInfo = new StudentContact();
                    // Slots are filled by index, not in call order. Slot 3 gets coordinatorUserId,
                    // slots 4 and 5 get coordinatorIdCard and coordinatorPwd, and slots 6 and 7
                    // get dayDateWs and timeWs.
                    contactInfo.setValue(0, "" + data.get("idcardNo"));
                    contactInfo.setValue(1, "" + data.get("userName"));
                    contactInfo.setValue(2, "" + data.get("userTel"));
                    contactInfo.setValue(4, "" + data.get("coordinatorIdCard"));
                    contactInfo.setValue(5, "" + data.get("coordinatorPwd"));
                    contactInfo.setValue(3, "" + data.get("coordinatorUserId"));
                    contactInfo.setValue(6, "" + data.get("dayDateWs"));
                    contactInfo.setValue(7, "" + data.get("timeWs"));
                    info.add(contactInfo);
                }
            }
        }

        // This is a raw List of StudentContact objects, so callers must cast each element.
        return info;
    }

    /**
     * select .. adv center
     *
     * @return a list of adv center items
     * @throws IOException
     */
    public List<NoticeItem> getAdvCenter(UserInfo userInfo) throws IOException {
        // getAdvCenter, getAdvUni and getNewsUni differ only in endpoint and record type:
        // NoticeItem, BulletinItem and AnnouncementItem. Each stores label, link and publishDate
        // in slots 0 to 2.
        List<NoticeItem> news = new ArrayList();
        String url = WsClient.buildUrl(WsClient.Endpoint.adv_center, null, userInfo);
        List newsList = WsClient.getJson(url);

        NoticeItem notice;
        if (newsList != null && newsList.size() > 0) {
            for (Object o : newsList) {
                HashMap data = (HashMap) o;
                if (data != null && data.size() > 0) {
                    notice = new NoticeItem();
                    // A key absent from the object yields the text "null". A JSON null value was
                    // already mapped to "" by WsClient.
                    notice.setValue(0, "" + data.get("label"));
                    notice.setValue(1, "" + data.get("link"));
                    notice.setValue(2, "" + data.get("publishDate"));
                    news.add(notice);
                }
            }
        }

        return news;
    }

    /**
     * select .. adv uni
     *
     * @return a list of university adv items
     * @throws IOException
     */
    public List<BulletinItem> getAdvUni(UserInfo userInfo) throws IOException {
        List<BulletinItem> news = new ArrayList();
        String url = WsClient.buildUrl(WsClient.Endpoint.adv_uni, null, userInfo);
        List newsList = WsClient.getJson(url);

        BulletinItem notice;
        if (newsList != null && newsList.size() > 0) {
            for (Object o : newsList) {
                HashMap data = (HashMap) o;
                if (data != null && data.size() > 0) {
                    // Same mapping as getAdvCenter; only the record class and endpoint differ.
                    notice = new BulletinItem();
                    notice.setValue(0, "" + data.get("label"));
                    notice.setValue(1, "" + data.get("link"));
                    notice.setValue(2, "" + data.get("publishDate"));
                    news.add(notice);
                }
            }
        }

        return news;
    }

    /**
     * select .. university news
     *
     * @return a list of university news
     * @throws IOException
     */
    public List<AnnouncementItem> getNewsUni(UserInfo userInfo) throws IOException {
        List<AnnouncementItem> news = new ArrayList();
        String url = WsClient.buildUrl(WsClient.Endpoint.news_uni, null, userInfo);
        List newsList = WsClient.getJson(url);

        AnnouncementItem notice;
        if (newsList != null && newsList.size() > 0) {
            for (Object o : newsList) {
                HashMap data = (HashMap) o;
                if (data != null && data.size() > 0) {
                    // Same three slots again, for the news_uni endpoint.
                    notice = new AnnouncementItem();
                    notice.setValue(0, "" + data.get("label"));
                    notice.setValue(1, "" + data.get("link"));
                    notice.setValue(2, "" + data.get("publishDate"));
                    news.add(notice);
                }
            }
        }

        return news;
    }

    /**
     * select .. cumulative average
     *
     * @return a list of cumulative average values
     * @throws IOException
     */
    public List getCumAvg(UserInfo userInfo) throws IOException {
        String url;
        List cum_avg;

        url = WsClient.buildUrl(WsClient.Endpoint.cum_avg, null, userInfo);
        cum_avg = WsClient.getJson(url);

        List cum_avg_data = new ArrayList();
        TextValueRecord item;
        if (cum_avg != null && cum_avg.size() > 0) {
            for (Object o : cum_avg) {
                HashMap data = (HashMap) o;
                if (data != null && data.size() > 0) {
                    // Only the value field of each object is read, and any other fields are
                    // ignored. Each object becomes one TextValueRecord.
                    String value = "" + data.get("value");
                    item = new TextValueRecord(value);
                    cum_avg_data.add(item);
                }
            }
        }

        return cum_avg_data;
    }

    /***
     * select .. cumulative hours passed
     *
     * @return a list of cumulative hours passed values
     * @throws IOException
     */
    public List getCumHrsPassed(UserInfo userInfo) throws IOException {
        String url;
        List cum_hrs_passed;

        url = WsClient.buildUrl(WsClient.Endpoint.cum_hrs_passed, null, userInfo);
        cum_hrs_passed = WsClient.getJson(url);

        List cum_hrs_data = new ArrayList();
        NoteValueRecord item;
        if (cum_hrs_passed != null && cum_hrs_passed.size() > 0) {
            for (Object o : cum_hrs_passed) {
                HashMap data = (HashMap) o;
                if (data != null && data.size() > 0) {
                    // Same shape as getCumAvg, for the cum_hrs_passed endpoint, with values
                    // wrapped in NoteValueRecord.
                    String value = "" + data.get("value");
                    item = new NoteValueRecord(value);
                    cum_hrs_data.add(item);
                }
            }
        }

        return cum_hrs_data;
    }

    /***
     * select .. cumulative hours registered
     *
     * @return a list of cumulative hours registered values
     * @throws IOException
     */
    public List getCumHrsReg(UserInfo userInfo) throws IOException {
        String url;
        List cum_hrs_reg;

        url = WsClient.buildUrl(WsClient.Endpoint.cum_hrs_reg, null, userInfo);
        cum_hrs_reg = WsClient.getJson(url);

        List cum_hrs_data = new ArrayList();
        LabelValueRecord item;
        if (cum_hrs_reg != null && cum_hrs_reg.size() > 0) {
            for (Object o : cum_hrs_reg) {
                HashMap data = (HashMap) o;
                if (data != null && data.size() > 0) {
                    // Same shape as getCumAvg, for the cum_hrs_reg endpoint, with values wrapped
                    // in LabelValueRecord.
                    String value = "" + data.get("value");
                    item = new LabelValueRecord(value);
                    cum_hrs_data.add(item);
                }
            }
        }

        return cum_hrs_data;
    }

    /***
     * select .. exam schedule
     *
     * @return a list of student exams
     * @throws IOException
     */
    public List<StudentProfileRecord> getExamSchedule(UserInfo userInfo) throws IOException {
        String url;
        List exam_schedule_list;

        url = WsClient.buildUrl(WsClient.Endpoint.exam_schedule, null, userInfo);
        exam_schedule_list = WsClient.getJson(url);
        List<StudentProfileRecord> exam_schedule_data = new ArrayList<>();

        StudentProfileRecord item;
        if (exam_schedule_list != null && exam_schedule_list.size() > 0) {
            for (Object o : exam_schedule_list) {
                HashMap data = (HashMap) o;
                if (data != null && data.size() > 0) {
                    item = new StudentProfileRecord();
                    // Twelve fields, from crsNo through examDay, fill slots 0 to 11 in the order
                    // listed here.
                    item.setValue(0, "" + data.get("crsNo"));
                    item.setValue(1, "" + data.get("sessionDate"));
                    item.setValue(2, "" + data.get("sessionNo"));
                    item.setValue(3, "" + data.get("crsAName"));
                    item.setValue(4, "" + data.get("classNo"));
                    item.setValue(5, "" + data.get("tutorAName"));
                    item.setValue(6, "" + data.get("begTime"));
                    item.setValue(7, "" + data.get("bldngAName"));
                    item.setValue(8, "" + data.get("roomNo"));
                    item.setValue(9, "" + data.get("colNo"));
                    item.setValue(10, "" + data.get("rowNo"));
                    item.setValue(11, "" + data.get("examDay"));
                    exam_schedule_data.add(item);
                }
            }
        }

        return exam_schedule_data;
    }

    /***
     * select .. student info
     *
     * @return a list of student info records
     * @throws IOException
     */
    public List getStudentInfo(UserInfo userInfo) throws IOException {
        String url;
        List studInfo;

        url = WsClient.buildUrl(WsClient.Endpoint.studInfo, null, userInfo);
        studInfo = WsClient.getJson(url);
        List studInfoList = new ArrayList();
        StudentSummaryRecord item;

        if (studInfo != null && studInfo.size() > 0) {
            for (Object o : studInfo) {
                HashMap data = (HashMap) o;
                if (data != null && data.size() > 0) {
                    item = new StudentSummaryRecord();
                    // Slot 1 takes studInfoId and slot 0 takes studInfoName, so the name sits
                    // first. The remaining six fields fill slots 2 to 7 in order.
                    item.setValue(1, data.get("studInfoId") + "");
                    item.setValue(0, data.get("studInfoName") + "");
                    item.setValue(2, data.get("studInfoCenterName") + "");
                    item.setValue(3, data.get("studInfoArea") + "");
                    item.setValue(4, data.get("studInfoProgram") + "");
                    item.setValue(5, data.get("studInfoSpec") + "");
                    item.setValue(6, data.get("studInfoMajorSheet") + "");
                    item.setValue(7, data.get("studInfoConc") + "");
                    studInfoList.add(item);
                }
            }
        }

        return studInfoList;
    }

    /***
     * select .. student marks
     *
     * @return a list of student marks
     * @throws IOException
     */
    public List<StudentDetailRecord> getStudMarks(UserInfo userInfo) throws IOException {
        String url;
        List studMarks;

        url = WsClient.buildUrl(WsClient.Endpoint.studMarks, null, userInfo);
        studMarks = WsClient.getJson(url);
        List<StudentDetailRecord> data_list = new ArrayList<>();
        StudentDetailRecord item;

        if (studMarks != null && studMarks.size() > 0) {
            for (Object o : studMarks) {
                HashMap data = (HashMap) o;
                if (data != null && data.size() > 0) {
                    item = new StudentDetailRecord();
                    // crsAName goes to slot 7, after hw1, mid, hw2, finalExam and finalPrac in
                    // slots 2 to 6, so slot order differs from call order. mark and status take
                    // slots 8 and 9.
                    item.setValue(0, data.get("crsNo") + "");
                    item.setValue(1, data.get("crsSeq") + "");
                    item.setValue(7, data.get("crsAName") + "");
                    item.setValue(2, data.get("hw1") + "");
                    item.setValue(3, data.get("mid") + "");
                    item.setValue(4, data.get("hw2") + "");
                    item.setValue(5, data.get("finalExam") + "");
                    item.setValue(6, data.get("finalPrac") + "");
                    item.setValue(8, data.get("mark") + "");
                    item.setValue(9, data.get("status") + "");
                    data_list.add(item);
                }
            }
        }

        return data_list;
    }

    /**
     * select .. meeting schedule
     *
     * @return a list of meetings
     * @throws IOException
     */
    public List<MeetingItem> getMeetingSchedule(UserInfo userInfo) throws IOException {
        String url;
        List meetingList;

        url = WsClient.buildUrl(WsClient.Endpoint.meeting_schedule, null, userInfo);
        meetingList = WsClient.getJson(url);

        List<MeetingItem> meetings = new ArrayList();
        MeetingItem meeting;
        if (meetingList != null && meetingList.size() > 0) {
            for (Object o : meetingList) {
                HashMap data = (HashMap) o;
                if (data != null && data.size() > 0) {
                    meeting = new MeetingItem();
                    // Eight fields fill slots 0 to 7 in the listed order, from crsNo to
                    // tutorAName.
                    meeting.setValue(0, "" + data.get("crsNo"));
                    meeting.setValue(1, "" + data.get("crsAName"));
                    meeting.setValue(2, "" + data.get("classNo"));
                    meeting.setValue(3, "" + data.get("dayAName"));
                    meeting.setValue(4, "" + data.get("time"));
                    meeting.setValue(5, "" + data.get("buildingAName"));
                    meeting.setValue(6, "" + data.get("roomAName"));
                    meeting.setValue(7, "" + data.get("tutorAName"));
                    meetings.add(meeting);
                }
            }
        }

        // An IOException from WsClient propagates to the caller. An empty list therefore means the
        // service answered 200 without any non-empty objects.
        return meetings;
    }

}
