/*
 * Talks to two remote JSON services: it logs in to get a bearer token, looks up a person's status
 * with that token, and records an attendance entry. fetchToken must run before getCoronaStatus,
 * because getCoronaStatus sends its token argument as a Bearer header. requestJson and
 * requestJsonResponse open the connection and parse the body with parseJsonObject into nested
 * HashMaps. They return an empty map on any non-200 reply other than 403. A 403, whether from HTTP
 * or from the status code inside a check reply, removes the saved coronaToken preference through
 * the activity.
 */
package app.api;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.SharedPrefs;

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

public class CoronaApiClient {

    /**
     * Used only as the Context for removing the stored token.
     */
    private AppCompatActivity activity;
    /**
     * Appended as the last path segment of every attendance request.
     */
    private String userId;

    private final String loginUrl;
    private final String checkUrl;
    private final String attendanceUrl;

    public CoronaApiClient(AppCompatActivity activity, String username, String userId, String password) throws UnsupportedEncodingException {
        this.activity = activity;
        this.userId = userId;

        // Credentials are URL-encoded into the query string, so a username of a b&c becomes
        // a+b%26c. The request is still sent as POST with no body.
        loginUrl = "https://api.mohe.ps/coronacheck/auth/login?username="+URLEncoder.encode(username, "UTF-8")+"&password="+URLEncoder.encode(password, "UTF-8")+"&contentType=json";
        // person_id is left open at the end, and getCoronaStatus appends the id to it without
        // encoding.
        checkUrl = "https://api.mohe.ps/coronacheck/check/student?contentType=json&person_id=";
        // recordAttendance appends the attendance values to this as path segments.
        attendanceUrl = "https://vst.eapp.gov.ps/c_api/addCitizenAttendance/";
    }

    /**
     * Reads one JSON object into a HashMap: booleans as Boolean, numbers as Long, strings as
     * String, nested objects recursively, and arrays as a List of maps or strings. The reader must
     * sit at BEGIN_OBJECT, and on return it sits just past END_OBJECT.
     */
    private HashMap parseJsonObject(JsonReader reader) throws IOException {
        HashMap rData = new HashMap();
        reader.beginObject();
        while(reader.hasNext()){
            // No branch below consumes a null value, so the next pass sees NULL here and skips it.
            // That key is then absent from the map.
            if( reader.peek() != JsonToken.NULL ){
                String key = reader.nextName();
                // Because of nextLong, numeric fields come back as Long, which is why callers cast
                // status codes to Long.
                if ( reader.peek() == JsonToken.BOOLEAN )  { rData.put(key, reader.nextBoolean()); }
                else if ( reader.peek() == JsonToken.NUMBER )  { rData.put(key, reader.nextLong()); }
                else if ( reader.peek() == JsonToken.STRING )  { rData.put(key, reader.nextString()); }
                else if ( reader.peek() == JsonToken.BEGIN_ARRAY )  {
                    List items = new ArrayList();
                    reader.beginArray();
                    while(reader.hasNext()){
                        if ( reader.peek() == JsonToken.BEGIN_OBJECT ) { items.add(parseJsonObject(reader)); }
                        else if ( reader.peek() == JsonToken.STRING || reader.peek() == JsonToken.NUMBER ) { items.add(reader.nextString()); }
                        else { reader.skipValue(); }
                    }
                    reader.endArray();
                    rData.put(key, items);
                }
                else if ( reader.peek() == JsonToken.BEGIN_OBJECT )  { rData.put(key, parseJsonObject(reader)); }
            }else{ reader.skipValue(); }
        }
        reader.endObject();
        return rData;
    }



    /**
     * Logs in and returns the token field as text. If the body's status code is not 200, it throws
     * with the server's massage text. If the HTTP reply was not 200 or 403, the map is empty and
     * it throws with an empty message.
     */
    public String fetchToken() throws Exception {
        HashMap jsonData = requestJson(loginUrl, "POST", null);
        String token = null;
        String errorMsg="";
        if(jsonData!=null && jsonData.size()>0){
            HashMap statusHM = (HashMap)jsonData.get("status");
            // The status code was parsed as Long, so it is unboxed here for the comparison.
            if(((Long)statusHM.get("code"))!=200){
                errorMsg+=statusHM.get("massage");
            }else{
                token=""+jsonData.get("token");
            }
        }
        if(token==null || token.trim().equals("")) throw new Exception(errorMsg);
        return token;
    }


    /**
     * Sends the attendance as a GET, with each value as a raw path segment followed by the stored
     * userId. Values are not encoded, so each must fit in a single segment. Returns the message
     * field, or the text null when it is absent.
     */
    public String recordAttendance(String personId, String tel, String date, String time) throws Exception {
        HashMap jsonDataResponse = requestJsonResponse(attendanceUrl+personId+"/"+tel+"/"+date+"/"+time+"/"+userId, "GET", null);
        return ""+jsonDataResponse.get("message");
    }

    /**
     * Sends the request and parses a 200 reply. When the body is a JSON array, each object is
     * parsed in turn and only the last one is returned. Any other top-level token leaves the map
     * empty.
     */
    public HashMap requestJson(String url, String methodType, String token) throws Exception {
        HashMap allValues = new HashMap();
        URL urlObj = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) urlObj.openConnection();
        urlConnection.setRequestMethod(methodType);
        if(token!=null) urlConnection.addRequestProperty("Authorization", ("Bearer "+token));
        urlConnection.connect();

        if(urlConnection.getResponseCode()==200){
            InputStream responseIs = urlConnection.getInputStream();
            JsonReader reader = new JsonReader(new InputStreamReader(responseIs, "UTF-8"));
            reader.setLenient(true);
            if(reader.peek()==JsonToken.BEGIN_ARRAY) {
                reader.beginArray();
                while (reader.hasNext()) {
                    allValues = parseJsonObject(reader);
                }
                reader.endArray();
            } else if(reader.peek()==JsonToken.BEGIN_OBJECT){
                allValues = parseJsonObject(reader);
            }
            reader.close();
            urlConnection.disconnect();
        }
        else if(urlConnection.getResponseCode()==403){
            urlConnection.disconnect();
            // A 403 means the stored token was refused, so the token is removed before throwing
            // and callers then find no saved token.
            SharedPrefs.putPreference(activity, "coronaToken", null);
            throw new Exception("Try again ...");
        }
        // the query string may hold credentials, so it is not logged
        else { System.err.println("Error when call Ws:"+url.split("\\?")[0]); urlConnection.disconnect(); }

        return allValues;
    }

    /**
     * Same flow as requestJson, except that the error branch logs the whole URL.
     */
    public HashMap requestJsonResponse(String url, String methodType, String token) throws Exception {
        HashMap allValues = new HashMap();
        URL urlObj = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) urlObj.openConnection();
        urlConnection.setRequestMethod(methodType);
        if(token!=null) urlConnection.addRequestProperty("Authorization", ("Bearer "+token));
        urlConnection.connect();

        if(urlConnection.getResponseCode()==200){
            InputStream responseIs = urlConnection.getInputStream();
            JsonReader reader = new JsonReader(new InputStreamReader(responseIs, "UTF-8"));
            reader.setLenient(true);
            if(reader.peek()==JsonToken.BEGIN_ARRAY) {
                reader.beginArray();
                while (reader.hasNext()) {
                    allValues = parseJsonObject(reader);
                }
                reader.endArray();
            } else if(reader.peek()==JsonToken.BEGIN_OBJECT){
                allValues = parseJsonObject(reader);
            }
            reader.close();
            urlConnection.disconnect();
        }
        else if(urlConnection.getResponseCode()==403){
            urlConnection.disconnect();
            SharedPrefs.putPreference(activity, "coronaToken", null);

            throw new Exception("Try again ...");
        }
        else { System.err.println("Error when call Ws:"+url); urlConnection.disconnect(); }

        return allValues;
    }

    /**
     * Returns the status and diagnostic date as two strings when the body's status code is 200.
     * Other codes or an empty reply give an empty list. A 403 in the body clears the token and
     * then throws.
     */
    public List getCoronaStatus(String token, String personId) throws Exception {
        List rData = new ArrayList();
        HashMap jsonData = requestJson(checkUrl+personId, "GET", token);
        if(jsonData!=null && jsonData.size()>0){
            HashMap statusHM = (HashMap)jsonData.get("status");
            long code = (Long)statusHM.get("code");
            if(code==200){
                // A missing field becomes the text null here, not a null element.
                rData.add(""+jsonData.get("crona_status"));
                rData.add(""+jsonData.get("diagnostic_date"));
            }else if(code==403){
               SharedPrefs.putPreference(activity, "coronaToken", null);
                throw new Exception(statusHM.get("massage")+"");
            }
        }
        return rData;
    }
}
