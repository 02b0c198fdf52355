/*
 * Fetches inbox, sent and detail lists of messages and posts replies through WsClient. Each
 * returned map is copied into the model's indexed slots with setValue. Every field is turned into
 * text by concatenation, so a missing key becomes the text null rather than null. The slot layout
 * is shared: 0 id, 1 title, 2 attachment, 4 insertion date, 7 sender name. The list views add 5
 * viewed and 8 term, and the detail view adds 10 body and 11 sender.
 */
package app.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model2.NameValuePair;
import qou.edu.modules.login.model.UserInfo;
import qou.edu.modules.mailBox.model.InboxMessage;
import qou.edu.modules.mailBox.model.MessageDetail;
import qou.edu.modules.mailBox.model.SentMessage;

public class MailService {


    /**
     * Returns one InboxMessage per non-empty map in the reply, in reply order. An empty or null
     * reply gives an empty list.
     */
    public List<InboxMessage> getInbox(UserInfo userInfo) throws IOException{
        List messagesList = new ArrayList();
        List list = WsClient.getJson(WsClient.buildUrl(WsClient.Endpoint.messages_list, null, userInfo));
        if(list!=null && list.size()>0){
            for(Object obj : list){
                // Each element is cast to a map, so any other element type throws
                // ClassCastException. A null or empty map is skipped.
                HashMap oneMessage = (HashMap) obj;
                if(oneMessage!=null && oneMessage.size()>0){
                    InboxMessage msg = new InboxMessage();
                    msg.setValue(0, ""+oneMessage.get("msgId"));
                    msg.setValue(1, ""+oneMessage.get("msgTitle"));
                    msg.setValue(2, ""+oneMessage.get("attachment"));
                    msg.setValue(4, ""+oneMessage.get("inseartionDateStr"));
                    msg.setValue(5, ""+oneMessage.get("viewed"));

                    Object senderAName = oneMessage.get("senderAName");
                    msg.setValue(7, ""+senderAName);

                    Object termNo = oneMessage.get("termNo");
                    msg.setValue(8, ""+termNo);

                    String isCcMsgYn = ""+oneMessage.get("isCcMsgYn");
                    // Carbon-copy messages get a fixed Arabic marker in front of the title in slot
                    // 1, so the marker shows wherever that title is displayed.
                    if(isCcMsgYn!=null && isCcMsgYn.equals("Y")) {
                        msg.setValue(1, "(مستنسخة) "+msg.getValue(1));
                    }
                    messagesList.add(msg);
                }
            }
        }
        return messagesList;
    }

    /**
     * The caller picks the endpoint, so this same mapping serves any detail endpoint that returns
     * these keys. msgId is the only parameter added.
     */
    public List<MessageDetail> getMessageDetail(UserInfo userInfo, String msgId, WsClient.Endpoint endpoint) throws IOException {

        List messagesList = new ArrayList();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add( new NameValuePair("msgId", msgId) );

        List list = WsClient.getJson(WsClient.buildUrl(endpoint, params, userInfo));
        if(list!=null && list.size()>0){
            for(Object obj : list){
                HashMap oneMessage = (HashMap) obj;
                if(oneMessage!=null && oneMessage.size()>0){
                    MessageDetail msg = new MessageDetail();
                    msg.setValue(0, ""+oneMessage.get("msgId"));
                    msg.setValue(1, ""+oneMessage.get("msgTitle"));
                    msg.setValue(2, ""+oneMessage.get("attachment"));
                    msg.setValue(4, ""+oneMessage.get("inseartionDateStr"));

                    Object senderAName = oneMessage.get("senderAName");
                    msg.setValue(7, ""+senderAName);
                    // Body and sender go in slots 10 and 11, which the list views leave unset.
                    msg.setValue(10, ""+oneMessage.get("msgBody"));
                    msg.setValue(11, ""+oneMessage.get("sender"));


                    String isCcMsgYn = ""+oneMessage.get("isCcMsgYn");
                    if(isCcMsgYn!=null && isCcMsgYn.equals("Y")) {
                        msg.setValue(1, "(مستنسخة) "+msg.getValue(1));
                    }
                    messagesList.add(msg);
                }
            }
        }
        return messagesList;
    }

    /**
     * Posts the reply and reports whether the reply's label field reads success.
     */
    public boolean sendReply(UserInfo userInfo, String messageId, String reply) throws IOException{

        List<NameValuePair> params = new ArrayList<>();
        params.add( new NameValuePair("msgId", messageId) );
        params.add( new NameValuePair("msgReply", reply) );
        List list = WsClient.requestJson(WsClient.buildUrl(WsClient.Endpoint.send_reply_message, params, userInfo),"POST");


        boolean success = false;
        if(list!=null && list.size()>0){
            for(Object obj : list){
                HashMap sendReply = (HashMap) obj;
                if(sendReply!=null && sendReply.size()>0){
                    // Each non-empty entry overwrites the flag, so with several entries only the
                    // last one decides the result.
                    success = (""+sendReply.get("label")).equals("success");
                }
            }
        }

        return success;
    }

    /**
     * Maps the same fields as the inbox but adds no carbon-copy marker to the title.
     */
    public List<SentMessage> getSentMessages(UserInfo userInfo) throws IOException{
        List messagesList = new ArrayList();
        List list = WsClient.getJson(WsClient.buildUrl(WsClient.Endpoint.sent_msg_list, null, userInfo));
        if(list!=null && list.size()>0){
            for(Object obj : list){
                HashMap oneMessage = (HashMap) obj;
                if(oneMessage!=null && oneMessage.size()>0){
                    SentMessage msg = new SentMessage();
                    msg.setValue(0, ""+oneMessage.get("msgId"));
                    msg.setValue(1, ""+oneMessage.get("msgTitle"));
                    msg.setValue(2, ""+oneMessage.get("attachment"));
                    msg.setValue(4, ""+oneMessage.get("inseartionDateStr"));
                    msg.setValue(5, ""+oneMessage.get("viewed"));

                    Object senderAName = oneMessage.get("senderAName");
                    msg.setValue(7, ""+senderAName);

                    Object termNo = oneMessage.get("termNo");
                    msg.setValue(8, ""+termNo);
                    messagesList.add(msg);
                }
            }
        }
        return messagesList;
    }

}
