/*
 * Builds request addresses for the university web service and fetches their JSON replies as lists
 * of string maps. buildUrl picks a path from the Endpoint, appends URL-encoded parameters, then
 * the user's query string. requestJson opens an HTTPS connection and reads either an array of
 * objects or one object, and parseJsonObject flattens each object into name-to-string pairs.
 * Callers build the address first and then pass it to getJson or requestJson. Nothing is cached or
 * shared between calls.
 */
package app.api;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import app.model2.NameValuePair;
import qou.edu.modules.login.model.UserInfo;

public class WsClient {

    /**
     * All twenty constants have a case in buildUrl. A new constant without a case reaches default,
     * leaves entity empty and yields the bare base address.
     */
    public static enum Endpoint {

        login, review, // login service - review service

        studInfo, // Student Information Records service
        cum_avg, // Cumulative Average Records service
        cum_hrs_passed, // Cumulative Hours Passed Records service
        cum_hrs_reg, // Cumulative Hours Registered Records service
        studMarks, // Student Marks Records service

        contact_info, // select .. contact info

        meeting_schedule, // select .. meeting schedule
        exam_schedule, // select .. exam schedule
        news_uni, // select .. university news
        adv_center, // select .. adv center
        adv_uni, // select .. adv uni

        sent_msg_list, // select .. sent messages
        messages_list, // select .. inbox messages
        inbox_message_info, // select .. inbox message
        sent_message_info, // select .. sent message
        send_reply_message, // reply to message service

        latest_notifications, // select .. latest notifications
        check_new_notifications // check for new notifications
    }

    /**
     * Example: contact_info with userId "s 1" and a null userInfo gives base +
     * "/student/contact_info.json?userId=s+1&".
     */
    public static String buildUrl(Endpoint endpoint, List<NameValuePair> params, UserInfo userInfo) throws UnsupportedEncodingException {
        String url;
        String entity = "";

        // Build Urls based on endpoint
        switch (endpoint) {
            // Login
            case login:
                entity = "/login.json?";
                break;

            // Student
            case review:
                entity = "/review.json?";
                break;
            case studInfo:
                entity = "/student/info.json?";
                break;
            case studMarks:
                entity = "/student/marks.json?";
                break;
            case meeting_schedule:
                entity = "/student/meeting_schedule.json?";
                break;
            case exam_schedule:
                entity = "/student/exam_schedule.json?";
                break;
            case cum_avg:
                entity = "/student/cum_avg.json?";
                break;
            case cum_hrs_passed:
                entity = "/student/cum_hrs_passed.json?";
                break;
            case cum_hrs_reg:
                entity = "/student/cum_hrs_reg.json?";
                break;
            case news_uni:
                entity = "/student/news_uni.json?";
                break;
            case adv_center:
                entity = "/student/adv_center.json?";
                break;
            case adv_uni:
                entity = "/student/adv_uni.json?";
                break;
            case contact_info:
                entity = "/student/contact_info.json?";
                break;

            // Mailbox
            case sent_msg_list:
                entity = "/mailbox/sent_msg_list.json?";
                break;
            case messages_list:
                entity = "/mailbox/messages_list.json?";
                break;
            case inbox_message_info:
                entity = "/mailbox/inbox_message_info.json?";
                break;
            case sent_message_info:
                entity = "/mailbox/sent_message_info.json?";
                break;
            case send_reply_message:
                entity = "/mailbox/send_reply_message.json?";
                break;

            // Notification services
            case latest_notifications:
                entity = "/notifications/latest_notifications.json?";
                break;
            case check_new_notifications:
                entity = "/notifications/check_new_notifications.json?";
                break;

            default:
                break;
        }

        // Every path already ends with "?", so parameter pairs attach directly after it.
        url = "https://ws.university.example/acadRest" + entity;

        if (null != params) {
            for (NameValuePair n : params) {
                // Only the value is encoded, as UTF-8 form data: a space becomes "+" and "&"
                // becomes "%26". The name from slot 0 goes in unencoded, and a null value is sent
                // as the text "null".
                url += n.getValue(0) + "=" + URLEncoder.encode(n.getValue(1) + "", "utf-8") + "&";
            }
        }

        // With no parameters the address ends in "?", so an "&" is still added, giving "...json?&"
        // before the user query. With parameters, the trailing "&" of the last pair is kept.
        if (!url.endsWith("&")) {
            url += "&";
        }

        // A null userInfo leaves the address ending in "&".
        if (null != userInfo) {
            url += userInfo.toQueryString();
        }

        return url;
    }

    /**
     * reads an object from the json reader and returns it as a hash map
     *
     * @throws IOException
     */
    private static HashMap parseJsonObject(JsonReader reader) throws IOException {
        HashMap entity = new HashMap();
        String vn;
        String vv;

        // The reader must sit at the start of an object. Every stored value is a String, so
        // callers read all fields the same way.
        reader.beginObject();
        while (reader.hasNext()) {
            if (reader.peek() != JsonToken.NULL) {
                vn = reader.nextName();
                // Booleans become "true" or "false", and numbers are read through nextString as
                // their text. A nested object or array makes nextString throw
                // IllegalStateException.
                if (reader.peek() == JsonToken.BOOLEAN) {
                    if (reader.peek() != JsonToken.NULL) {
                        vv = reader.nextBoolean() + "";
                    } else {
                        vv = "";
                    }
                } else if (reader.peek() != JsonToken.NULL) {
                    vv = reader.nextString();
                } else {
                    vv = "";
                }
                // A JSON null and the string "null" (any case, surrounding spaces ignored) are
                // both stored as "", so a present key never reads back as "null".
                if (vv == null || vv.trim().equalsIgnoreCase("null")) {
                    vv = "";
                }
                entity.put(vn, vv);
            } else {
                // The only way to land here is the JSON null left unread after its name was stored
                // as "". This branch consumes it so the loop can move on.
                reader.skipValue();
            }
        }
        reader.endObject();

        return entity;
    }

    /**
     * request json from url as get
     *
     * @throws IOException
     */
    public static List getJson(String requestedUrl) throws IOException {
        return requestJson(requestedUrl, "GET");
    }

    /**
     * request json from url
     *
     * @throws IOException
     */
    public static List requestJson(String requestedUrl, String method) throws IOException {
        // The result is always a list: one map per array element, one map for a single object, or
        // empty for any other top-level token.
        List result = new ArrayList();
        InputStream stream;
        InputStreamReader readStream;
        JsonReader reader;
        HashMap entity;

        URL url = new URL(requestedUrl);
        // The cast requires an https address. A plain http URL opens a different connection class
        // and the cast throws ClassCastException.
        HttpsURLConnection request = (HttpsURLConnection) url.openConnection();
        request.setRequestMethod(method);
        request.connect();

        // Any status other than 200 logs the URL and throws, so callers tell a failure from no data.
        if (request.getResponseCode() == HttpURLConnection.HTTP_OK) {
            stream = request.getInputStream();
            readStream = new InputStreamReader(stream, "UTF-8");
            reader = new JsonReader(readStream);
            // Every array element must be an object, because parseJsonObject starts with
            // beginObject, which throws IllegalStateException on anything else.
            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                // read an array of objects
                reader.beginArray();
                while (reader.hasNext()) {
                    entity = parseJsonObject(reader);
                    result.add(entity);
                }
                reader.endArray();
            } else if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                // read a single object
                entity = parseJsonObject(reader);
                result.add(entity);
            }
            // Closing the JsonReader also closes the InputStreamReader and stream beneath it
            // before the connection is released.
            reader.close();
            request.disconnect();
        } else {
            System.err.println("Error when call Ws:" + requestedUrl);
            request.disconnect();
            throw new IOException("HTTP " + request.getResponseCode());
        }

        return result;
    }

}
