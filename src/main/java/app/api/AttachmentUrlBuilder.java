/*
 * Builds the portal link for downloading one message attachment, reading the signed-in user's id
 * and code from saved preferences and adding them, with the message id, as query parameters.
 */
package app.api;

import android.content.Context;

import app.prefs.SharedPrefs;
import qou.edu.modules.login.model.UserInfo;

public class AttachmentUrlBuilder {

    public static String buildAttachmentUrl(Context context, String msgType, String msgId) {
        UserInfo userInfo = SharedPrefs.getUserInfo(context);
        // msgType is compared with the user's own id: an equal value selects sentMsg, any other
        // value selects inbox, and a null msgType throws NullPointerException here.
        return "https://portal.university.example/student/" + "downloadMessageAttachment.do"
                + "?msgType=" + ((msgType.equals(userInfo.getUserId())) ? "sentMsg" : "inbox")
                + "&msgId=" + msgId
                + "&uId=" + userInfo.getUserId()
                + "&uCode=" + userInfo.getUserCode();
    }

}
