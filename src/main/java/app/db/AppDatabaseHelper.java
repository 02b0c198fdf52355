/*
 * Caches app data on the device in a SQLite database with two tables. history_data holds rows of
 * any DataEntity as up to fifteen text values, keyed by the entity's class name, and mailbox holds
 * message details keyed by message id and grouped by category. Both insert methods stamp each row
 * with the current time from DateFormatter, and the read methods hand that stamp back as the last
 * update. onCreate builds the tables from the two column arrays, so the array order ties together
 * the schema, the inserts and the cursor positions used when reading.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.model.DataEntity;
import app.util.date.DateFormatter;
import qou.edu.modules.mailBox.model.MessageDetail;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade drop and recreate both tables, which discards every cached row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "acadAppPrefDb";

    /**
     * Position matters here: index 0 is the entity class name, index 1 is the save time, and
     * indices 2 to 16 hold entity values 0 to 14, so at most fifteen values of an entity are kept.
     */
    private static final String[] HISTORY_COLUMNS = {
            "entity_name",
            "key_timestamp",
            "col1", "col2", "col3", "col4", "col5",
            "col6", "col7", "col8", "col9", "col10",
            "col11", "col12", "col13", "col14", "col15"
    };

    /**
     * queryMailboxMsg reads cursor columns by their position in this array, so reordering it
     * changes which field each cursor index returns.
     */
    private static final String[] MAILBOX_COLUMNS = {
            "key_timestamp",
            "msg_category",
            "msg_id",
            "msg_title",
            "sender_a_name",
            "inseartion_date_str",
            "msg_body",
            "attachment",
    };

    public AppDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Empties both tables but keeps their schema, unlike onUpgrade.
     */
    public void clearTables() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from history_data");
        db.execSQL("delete from mailbox");
        db.close();
    }

    /**
     * Trims a category toward 40 stored messages. It removes at most one row per call and is
     * called after each insert batch.
     */
    public void deleteOldMailboxMsg(String msgCategory) {
        int maxMsgSaved = 40;
        long currMsgCount = 0;

        SQLiteDatabase db = getReadableDatabase();

        try {
            // The count comes back as text and is parsed. If the query or the parse fails, the
            // count stays 0 and nothing is deleted.
            Cursor cursor = db.rawQuery("SELECT  count(msg_id) FROM mailbox where msg_category = ?",
                    new String[]{msgCategory});
            if (cursor.moveToFirst()) {
                currMsgCount = Long.parseLong(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception exc) {
        }

        // Example: with 41 rows in the category, the count exceeds 40 and one row is removed; with
        // exactly 40 rows, the method returns here.
        if (currMsgCount <= maxMsgSaved) return;

        try {
            db = getWritableDatabase();
            // Removes the one row whose msg_id is smallest within the category. msg_id is TEXT, so
            // the minimum follows string order, in which "100" sorts before "99".
            db.execSQL("delete from mailbox where msg_id = ( select min(msg_id) from mailbox where msg_category = ? ) ",
                    new String[]{msgCategory});
            db.close();
        } catch (Exception exc) {
            System.out.println("Error in AppDatabaseHelper.deleteOldMailboxMsg:" + exc);
        }
    }

    /*
     * Inserts all records related to a class of a DataEntity (table or class representation).
     * Duplicates are stored as well.
     */
    public void insertEntityHistory(List<DataEntity> dataObjList) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        for (DataEntity dataObj : dataObjList) {
            // Values become strings first, and a null becomes an empty string, so a stored empty
            // value cannot be told apart from a null one.
            String[] strDataObj = new String[dataObj.size()];
            for (int i = 0; i < dataObj.size(); i++) {
                Object val = dataObj.getValue(i);
                strDataObj[i] = val != null ? "" + val : "";
            }

            values = new ContentValues();
            // The runtime class name is the key that deleteEntityHistory and queryEntityHistory
            // match on.
            values.put(HISTORY_COLUMNS[0], dataObj.getClass().getName());
            values.put(HISTORY_COLUMNS[1], DateFormatter.formatDateTime(new Date()) );

            // Copies at most fifteen values. An entity of size 3 fills col1 to col3 and leaves
            // col4 to col15 NULL, and any values past the fifteenth are dropped.
            for (int i = 0; i < HISTORY_COLUMNS.length - 2 && i < strDataObj.length; i++) {
                values.put(HISTORY_COLUMNS[i+2], strDataObj[i]);
            }

            db.insert("history_data", null, values);
        }
        db.close();
    }

    /**
     * Each message must hold non-null values at indices 0, 1, 2, 4, 7 and 10, because toString is
     * called on each of them.
     */
    public void insertMailbox(List<MessageDetail> msgDetailList, String msgCategory) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        for (MessageDetail msgDetail : msgDetailList) {
            values = new ContentValues();
            values.put(MAILBOX_COLUMNS[0], DateFormatter.formatDateTime(new Date()) );
            // Value indices 0, 1, 7, 4, 2 and 10 go to msg_id, msg_title, sender_a_name,
            // inseartion_date_str, attachment and msg_body; queryMailboxMsg writes them back to
            // the same indices.
            values.put(MAILBOX_COLUMNS[2], msgDetail.getValue(0).toString());
            values.put(MAILBOX_COLUMNS[3], msgDetail.getValue(1).toString());
            values.put(MAILBOX_COLUMNS[4], msgDetail.getValue(7).toString());
            values.put(MAILBOX_COLUMNS[5], msgDetail.getValue(4).toString());
            values.put(MAILBOX_COLUMNS[7], msgDetail.getValue(2).toString());
            values.put(MAILBOX_COLUMNS[6], msgDetail.getValue(10).toString());
            values.put(MAILBOX_COLUMNS[1], msgCategory);

            // msg_id is the primary key, so a repeated id fails only for that row.
            // SQLiteDatabase.insert reports the failure by returning -1 rather than throwing, and
            // the loop goes on.
            db.insert("mailbox", null, values);
        }
        db.close();
    }

    public  void deleteEntityHistory(String entity_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("history_data", " entity_name = ?", new String[]{entity_name});
        db.close();
    }

    /**
     * Returns one String array per stored row of the class, holding all seventeen columns in
     * HISTORY_COLUMNS order, or an empty list when the class has no rows.
     */
    public List queryEntityHistory(String entity_name) {
        List recordList = new ArrayList();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("history_data", HISTORY_COLUMNS,
                " entity_name = ?", new String[]{entity_name}, null, null, null, null);

        try {
            // An error while reading ends the loop and keeps the rows collected so far.
            if (cursor.moveToFirst()) {
                do {
                    String[] colVals = new String[HISTORY_COLUMNS.length];
                    for (int i = 0; i < HISTORY_COLUMNS.length; i++) {
                        colVals[i] = cursor.getString(i);
                    }
                    recordList.add(colVals);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            System.out.println("AppDatabaseHelper.queryEntityHistory" + e);
        }
        cursor.close();

        return recordList;
    }

    /**
     * Returns a two-element list: first a list with zero or one MessageDetail, then the stored
     * timestamp, or null when no row matches.
     */
    public List queryMailboxMsg(String msgID) {

        List retList = new ArrayList();
        List messages = new ArrayList();
        SQLiteDatabase db = this.getWritableDatabase();

        String lastKnownUpdate = null;
        Cursor cursor = db.query("mailbox", MAILBOX_COLUMNS,
                " msg_id = ?", new String[]{msgID}, null, null, null, null);

        try {
            // Only the first row is read, and because msg_id is the primary key, at most one row
            // can match.
            if (cursor.moveToFirst()) {
                lastKnownUpdate = cursor.getString(0);
                String msgCategory = cursor.getString(1);

                MessageDetail msg = new MessageDetail();
                // Cursor index n is MAILBOX_COLUMNS[n], since the query projects that array.
                msg.setValue(0, cursor.getString(2));
                msg.setValue(1, cursor.getString(3));
                msg.setValue(7, cursor.getString(4));
                msg.setValue(4, cursor.getString(5));
                msg.setValue(10, cursor.getString(6));
                msg.setValue(2, cursor.getString(7));
                messages.add(msg);
            }
        } catch (Exception exc) {
            System.out.println("AppDatabaseHelper.queryMailboxMsg" + exc);
        }
        cursor.close();

        retList.add(messages);
        retList.add(lastKnownUpdate);

        return retList;
    }

    /**
     * True when any mailbox row has this id.
     */
    public boolean mailboxMsgExists(String msgID) {
        String countQuery = "SELECT  msg_id FROM mailbox where msg_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] {msgID});
        boolean flag = cursor != null && cursor.getCount() > 0;
        cursor.close();

        return flag;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each HISTORY_COLUMNS entry becomes a TEXT column, next to an autoincrement id.
        String createTable = "CREATE TABLE "
                + "history_data"
                + " ( "
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + HISTORY_COLUMNS[0] + " TEXT, " // entity_name
                    + HISTORY_COLUMNS[1] + " TEXT, " // key_timestamp
                    + HISTORY_COLUMNS[2] + " TEXT,"
                    + HISTORY_COLUMNS[3] + " TEXT,"
                    + HISTORY_COLUMNS[4] + " TEXT,"
                    + HISTORY_COLUMNS[5] + " TEXT,"
                    + HISTORY_COLUMNS[6] + " TEXT,"
                    + HISTORY_COLUMNS[7] + " TEXT,"
                    + HISTORY_COLUMNS[8] + " TEXT,"
                    + HISTORY_COLUMNS[9] + " TEXT,"
                    + HISTORY_COLUMNS[10] + " TEXT,"
                    + HISTORY_COLUMNS[11] + " TEXT,"
                    + HISTORY_COLUMNS[12] + " TEXT,"
                    + HISTORY_COLUMNS[13] + " TEXT,"
                    + HISTORY_COLUMNS[14] + " TEXT,"
                    + HISTORY_COLUMNS[15] + " TEXT,"
                    + HISTORY_COLUMNS[16] + " TEXT"
                + ")";
        db.execSQL(createTable);

        createTable = "CREATE TABLE "
                + "mailbox"
                + " ( "
                + MAILBOX_COLUMNS[2] + " TEXT PRIMARY KEY, " // msg_id
                + MAILBOX_COLUMNS[0] + " TEXT," // key_timestamp
                + MAILBOX_COLUMNS[1] + " TEXT,"
                + MAILBOX_COLUMNS[3] + " TEXT, "
                + MAILBOX_COLUMNS[4] + " TEXT, "
                + MAILBOX_COLUMNS[5] + " TEXT,"
                + MAILBOX_COLUMNS[6] + " TEXT,"
                + MAILBOX_COLUMNS[7] + " TEXT"
                + ")";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the tables rather than migrating them, so all cached data is lost
        // when the version changes.
        db.execSQL("DROP TABLE IF EXISTS history_data");
        db.execSQL("DROP TABLE IF EXISTS mailbox");
        onCreate(db);
    }

}
