/*
 * Stand-in for the barcode reader device: the barcode detector and its builder. The camera
 * stand-in hands it the code of the card in front of it, and it passes that barcode to its
 * processor.
 */
package c.a.a.a.j.e;

import android.content.Context;
import android.util.SparseArray;

public class b_2 {

    private c.a.a.a.j.b_2.b_3<c.a.a.a.j.e.a_2> processor;

    /** Sets the processor that gets the detections. */
    public void a(c.a.a.a.j.b_2.b_3<c.a.a.a.j.e.a_2> processor) {
        this.processor = processor;
    }

    /** Called by the camera stand-in with the code of the card it sees. */
    public void read(String cardCode) {
        c.a.a.a.j.e.a_2 barcode = new c.a.a.a.j.e.a_2();
        barcode.d = cardCode;
        SparseArray<c.a.a.a.j.e.a_2> barcodes = new SparseArray<>();
        barcodes.put(0, barcode);
        processor.a(new c.a.a.a.j.b_2.a_2<>(barcodes));
    }

    /** Builder of the barcode detector. */
    public static class a_2 {

        public a_2(Context context) {
        }

        /** Barcode formats: the stand-in reads any. */
        public a_2 a(int formats) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
