/*
 * Fetches notification records from the web service and turns each returned JSON object into a
 * NotificationItem. Each method gets its request address from WsClient.buildUrl with the user's
 * query string appended, fetches it with WsClient.getJson, and copies five fields into fixed
 * slots. No state is kept between calls. An HTTP failure reaches the caller as the IOException
 * thrown by WsClient.
 */
package app.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model2.NameValuePair;
import qou.edu.modules.login.model.UserInfo;
import qou.edu.modules.notifications.model.NotificationItem;

public class NotificationDataService {

    /**
     * Checks for new notifications
     * @param userInfo the user information
     * @param activeMsg whether message notifications are active
     * @param activeAdv whether center adv notifications are active
     * @param activeUni whether university adv notifications are active
     * @param activeNews whether university news notifications are active
     * @return a list of NotificationItem
     * @throws IOException
     */
    public List<NotificationItem> checkNewNotifications(UserInfo userInfo,
                                                        boolean activeMsg,
                                                        boolean activeAdv,
                                                        boolean activeUni,
                                                        boolean activeNews)
            throws IOException {
        String url;
        List nots_list;

        List<NameValuePair> params = new ArrayList<>();
        // A fixed app version label goes first. The four flags follow as the strings "true" or
        // "false", because joining a boolean with "" gives its text.
        params.add(new NameValuePair("appVerNo", "android.v.0.4"));
        params.add(new NameValuePair("activeMsg", activeMsg + ""));
        params.add(new NameValuePair("activeAdvCenter", activeAdv + ""));
        params.add(new NameValuePair("activeAdvUni", activeUni + ""));
        params.add(new NameValuePair("activeNewsUni", activeNews + ""));

        url = WsClient.buildUrl(WsClient.Endpoint.check_new_notifications, params, userInfo);
        // Returns a list of string-valued HashMaps: one per object in a JSON array, or a single
        // entry when the service answers with one object.
        nots_list = WsClient.getJson(url);

        List<NotificationItem> notifs = new ArrayList();
        NotificationItem notif;
        if (nots_list != null && nots_list.size() > 0) {
            for (Object o : nots_list) {
                HashMap data = (HashMap) o;
                // Empty objects are skipped, so the result holds only rows that carried at least
                // one field.
                if (data != null && data.size() > 0) {
                    notif = new NotificationItem();
                    // Slots 0 to 4 take notificationDateStr, category, arg0, arg1 and arg2. A
                    // missing key makes get() return null, and "" + null stores the text "null".
                    // JSON nulls were already turned into "" by WsClient.
                    notif.setValue(0, "" + data.get("notificationDateStr"));
                    notif.setValue(1, "" + data.get("category"));
                    notif.setValue(2, "" + data.get("arg0"));
                    notif.setValue(3, "" + data.get("arg1"));
                    notif.setValue(4, "" + data.get("arg2"));
                    notifs.add(notif);
                }
            }
        }

        return notifs;
    }

    /**
     * select .. latest notifications
     * @return a list of notifications
     * @throws IOException
     */
    public List<NotificationItem> getLatestNotifications(UserInfo userInfo) throws IOException {
        String url;
        List nots_list;

        url = WsClient.buildUrl(WsClient.Endpoint.latest_notifications, null, userInfo);
        nots_list = WsClient.getJson(url);

        List<NotificationItem> notifs = new ArrayList();
        NotificationItem notif;
        if (nots_list != null && nots_list.size() > 0) {
            for (Object o : nots_list) {
                // This loop has no empty-object check, unlike checkNewNotifications, so an empty
                // {} still adds an item whose five slots all read "null".
                HashMap data = (HashMap) o;
                notif = new NotificationItem();
                notif.setValue(0, "" + data.get("notificationDateStr"));
                notif.setValue(1, "" + data.get("category"));
                notif.setValue(2, "" + data.get("arg0"));
                notif.setValue(3, "" + data.get("arg1"));
                notif.setValue(4, "" + data.get("arg2"));
                notifs.add(notif);
            }
        }

        // An empty list means the service answered with no objects, or with a top-level value that
        // was neither an array nor an object.
        return notifs;
    }

}
