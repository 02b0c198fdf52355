/*
 * Slot-indexed value holder whose getValue and setValue map an index to a field and store
 * everything as text. setValue calls toString on its argument, so a null value throws a
 * NullPointerException. An index outside 0 to 4 reads as null and is ignored on write.
 */
package qou.edu.modules.notifications.model;

import app.model.DataEntity;

/**
 * A notification: 0 date, 1 category, 2 arg0 (message id or link), 3 arg1 (title), 4 arg2
 * (body).
 */
public class NotificationItem implements DataEntity {

    private String date;
    private String category;
    private String arg0;
    private String arg1;
    private String arg2;

    @Override
    public int size() { return 5; }

    @Override
    public Object getValue(int i) {
        switch (i){
            case 0: return date;
            case 1: return category;
            case 2: return arg0;
            case 3: return arg1;
            case 4: return arg2;
        }
        return null;
    }

    @Override
    public void setValue(int i, Object o) {
        switch (i){
            // Storing o.toString() means a number set here reads back as a String, e.g. 5 becomes
            // "5".
            case 0: date=o.toString(); break;
            case 1: category=o.toString(); break;
            case 2: arg0=o.toString(); break;
            case 3: arg1=o.toString(); break;
            case 4: arg2=o.toString(); break;
        }
    }
}
