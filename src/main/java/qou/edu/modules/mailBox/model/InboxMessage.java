/*
 * Holds one inbox entry as eleven string fields reached through numbered slots 0 to 10 of the
 * DataEntity interface. setValue stores each value's toString, and getValue returns the field
 * stored for a slot. Callers fill and read it by index, as InboxAdapter does, so the slot numbers,
 * not the field names, decide what each value means.
 */
package qou.edu.modules.mailBox.model;

import app.model.DataEntity;

/**
 * Data entity for the inbox page
 */

public class InboxMessage implements DataEntity {
    /**
     * Fields are reached by position, not declaration order. The adapter relies on 1 for subject,
     * 2 for the attachment flag, 4 for date, 5 for the viewed flag and 7 for sender name.
     * Reordering the cases changes what rows display.
     */
    private String folder;
    private String messageId;
    private String subject;
    private String body;
    private String date;
    private String hasAttachment;
    private String termNo;
    private String viewed;
    private String recipient;
    private String senderName;
    private String flags;

    @Override
    public int size() {
        // Eleven equals the slots 0 to 10 handled by getValue and setValue, so a loop from 0 to
        // size() - 1 reaches each field exactly once.
        return 11;
    }

    @Override
    public Object getValue(int index) {
        // An index outside 0 to 10, including a negative one, falls to default and yields null.
        // That is the same value an unset field returns, so a caller cannot tell the two apart.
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
                result = termNo;
                break;
            case 9:
                result = body;
                break;
            case 10:
                result = flags;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    @Override
    public void setValue(int index, Object value) {
        // value must be non-null, because every case calls toString on it. An index outside 0 to
        // 10 matches no case and is ignored without error. A later call with the same index
        // overwrites the earlier value.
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
                termNo = value.toString();
                break;
            case 9:
                body = value.toString();
                break;
            case 10:
                flags = value.toString();
                break;
        }
    }
}
