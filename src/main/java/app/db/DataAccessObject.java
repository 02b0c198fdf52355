/*
 * Sits between callers and AppDatabaseHelper: it creates a new helper for each call and turns
 * stored rows back into DataEntity objects and message lists. A preference read in the constructor
 * switches history on or off. When history is off, the read methods return null and the save
 * methods do nothing, but clearAllData still runs. Database errors in the read and save methods
 * are caught and printed.
 */
package app.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.model.DataEntity;
import app.prefs.SharedPrefs;
import qou.edu.modules.mailBox.model.MessageDetail;

public class DataAccessObject {

    private Context context;
    /**
     * Read once, with a default of true, so a later change to the preference does not reach an
     * existing instance.
     */
    private boolean historyEnabled;

    public DataAccessObject(Context context) {
        this.context = context;
        historyEnabled =
                SharedPrefs.getBooleanPreference(context, "propertyKey_activeEntityHistory", true);
    }

    /**
     * Returns the rebuilt entities and the timestamp of the last row read, or "" if no row was
     * read. Each entity comes from the first public constructor of tmpl's class, called with no
     * arguments.
     */
    public List getEntityHistory(DataEntity tmpl) {
        if (!historyEnabled) return null;

        AppDatabaseHelper adh = new AppDatabaseHelper(context);
        List retList = new ArrayList();

        List list = new ArrayList();
        String lastUpdate = "";
        try {
            List rawList = adh.queryEntityHistory(tmpl.getClass().getName());
            DataEntity data;
            for (Object obj : rawList) {
                String[] colVals = (String[])obj;
                data = (DataEntity)tmpl.getClass().getConstructors()[0].newInstance();
                for (int i = 0; i < data.size(); i++) {
                    // An entity with more than fifteen values reads past the array; the exception
                    // ends the loop, and the entities built so far are returned.
                    String val = colVals[i+2];
                    val = val != null ? val : "";
                    data.setValue(i, val);
                }
                list.add(data);
                lastUpdate = colVals[1];
            }

        } catch (Exception e) {
            System.err.println("Error in DataAccessObject.getEntityHistory:" + e);
        }
        retList.add(list);
        retList.add(lastUpdate);

        return retList;
    }

    public List getMailboxMsg(String msgId) {
        if (!historyEnabled) return null;

        AppDatabaseHelper adh = new AppDatabaseHelper(context);
        return adh.queryMailboxMsg(msgId);
    }

    public void clearAllData() {
        AppDatabaseHelper adh = new AppDatabaseHelper(context);
        adh.clearTables();
    }

    /*
     * Stores the list in the database.
     * Fully removes all old records related to the class of given DataEntity.
     */
    public void saveEntityHistory(DataEntity tmpl, List list) {
        // Deletes rows by tmpl's class name but inserts them under each element's own class name.
        if (!historyEnabled) return;

        AppDatabaseHelper adh = new AppDatabaseHelper(context);
        try {
            adh.deleteEntityHistory(tmpl.getClass().getName());
            if (list != null && list.size() > 0) {
                adh.insertEntityHistory(list);
            }
        } catch (Exception e) {
            System.err.println("Error in DataAccessObject.saveEntityHistory:" + e);
        }
    }

    public void saveMailboxMessages(List messages, String msgCategory) {
        if (!historyEnabled) return;
        if (messages == null || messages.size() == 0) return;

        AppDatabaseHelper adh = new AppDatabaseHelper(context);
        try {
            // Only the first message's id is checked, so when it is already stored the whole batch
            // is skipped.
            MessageDetail msgDetail = (MessageDetail)messages.get(0);
            // index 0 holds the message id
            Object value = msgDetail.getValue(0);
            if (adh.mailboxMsgExists(value.toString())) return;
            adh.insertMailbox(messages, msgCategory);
            adh.deleteOldMailboxMsg(msgCategory);
        } catch (Exception e) {
            System.err.println("Error in DataAccessObject.saveMailboxMessages:" + e);
        }
    }
}
