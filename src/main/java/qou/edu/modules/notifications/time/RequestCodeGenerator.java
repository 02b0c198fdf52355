/*
 * Casts the current epoch milliseconds to int, keeping the low 32 bits, so the value changes every
 * millisecond and can be negative.
 */
package qou.edu.modules.notifications.time;

public class RequestCodeGenerator {

    public static int getTimestampInt() {
        return (int) System.currentTimeMillis();
    }

}
