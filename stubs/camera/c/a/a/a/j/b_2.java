/*
 * Stand-in for the camera and barcode reader device: the detector's processor, which gets what the
 * detector found, and the detections it hands over.
 */
package c.a.a.a.j;

import android.util.SparseArray;

public class b_2 {

    /** Processor of a detector's detections. */
    public interface b_3<T> {

        /** Release. */
        void a();

        /** Receive the detections of one frame. */
        void a(a_2<T> detections);
    }

    /** Detections of one frame, by id. */
    public static class a_2<T> {

        private final SparseArray<T> items;

        public a_2(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> a() {
            return items;
        }
    }
}
