/*
 * Turns a Date into fixed-pattern text in the device's default time zone.
 */
package app.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    /**
     * Gives year, month and day with zero padding, so a one-digit month becomes two digits. A null
     * date gives an empty string.
     */
    public static String formatDate(Date date){
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = "";
        if(date==null) return formattedDate;
        try {
            formattedDate = sdf.format(date);
        }catch (Exception e){
            // If formatting fails, the Date's own toString text is used.
            formattedDate = ""+date;
        }
        return formattedDate;
    }

    public static String formatDateTime(Date dateTime){
        // Adds the 24-hour time after a space, with hours and minutes only and no seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String formattedDateTime = "";
        if(dateTime==null) return formattedDateTime;
        try {
            formattedDateTime = sdf.format(dateTime);
        }catch (Exception e){
            formattedDateTime = ""+dateTime;
        }
        return formattedDateTime;
    }
}
