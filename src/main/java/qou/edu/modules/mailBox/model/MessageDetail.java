/*
 * Holds the details of one message as twelve string fields in numbered slots 0 to 11, set by index
 * through setValue and read back through getValue. Slots 0 to 7 carry the same fields as the list
 * entities, so values copied by index from an InboxMessage or SentMessage land in matching fields
 * only for those slots.
 */
package qou.edu.modules.mailBox.model;

import app.model.DataEntity;

/**
 * Data entity for a message's details.
 */

public class MessageDetail implements DataEntity {
    /**
     * Indices 0 to 7 match InboxMessage and SentMessage. From 8 on they differ: 8 is an unused
     * slot, 9 replyTo, 10 body (the message text) and 11 senderId (the sender's user id). Code
     * that shares index constants with the list entities must treat these separately. MailService
     * fills only 0, 1, 2, 4, 7, 10 and 11, and the mailbox cache restores the same except 11.
     */
    private String messageId;
    private String senderId;
    private String subject;
    private String unusedSlot;
    private String date;
    private String hasAttachment;
    private String viewed;
    private String body;
    private String replyTo;
    private String recipient;
    private String senderName;
    private String folder;

    @Override
    public int size() {
        // Twelve covers slots 0 to 11. A caller looping to size() - 1 also visits slot 8, which
        // stores and returns whatever it is given like any other slot.
        return 12;
    }

    @Override
    public Object getValue(int index) {
        // An index outside 0 to 11 returns null, which is indistinguishable from a slot that was
        // never set.
        Object result;
        switch (index) {
            case 0:
                result = messageId;
                break;
            case 1:
                result = subject;
                break;
            case 2:
                result = hasAttachment;
                break;
            case 3:
                result = recipient;
                break;
            case 4:
                result = date;
                break;
            case 5:
                result = viewed;
                break;
            case 6:
                result = folder;
                break;
            case 7:
                result = senderName;
                break;
            case 8:
                result = unusedSlot;
                break;
            case 9:
                result = replyTo;
                break;
            case 10:
                result = body;
                break;
            case 11:
                result = senderId;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    @Override
    public void setValue(int index, Object value) {
        // Each case stores value.toString(), so a null value throws NullPointerException. An index
        // outside 0 to 11 matches no case and is ignored.
        switch (index) {
            case 0:
                messageId = value.toString();
                break;
            case 1:
                subject = value.toString();
                break;
            case 2:
                hasAttachment = value.toString();
                break;
            case 3:
                recipient = value.toString();
                break;
            case 4:
                date = value.toString();
                break;
            case 5:
                viewed = value.toString();
                break;
            case 6:
                folder = value.toString();
                break;
            case 7:
                senderName = value.toString();
                break;
            case 8:
                unusedSlot = value.toString();
                break;
            case 9:
                replyTo = value.toString();
                break;
            case 10:
                body = value.toString();
                break;
            case 11:
                senderId = value.toString();
                break;
        }
    }
}
