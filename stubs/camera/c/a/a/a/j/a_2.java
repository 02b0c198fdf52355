/*
 * Stand-in for the camera device (the camera source of the barcode reader that
 * BarcodeScannerActivity drives). Once started, the camera shows its detector one card, whose code
 * the run gives in the system property standins.cardCode; without it the camera sees no card.
 */
package c.a.a.a.j;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class a_2 {

    private final c.a.a.a.j.e.b_2 detector;

    a_2(c.a.a.a.j.e.b_2 detector) {
        this.detector = detector;
    }

    /** Start: the card in front of the camera reaches the detector. */
    public a_2 a(SurfaceHolder holder) throws IOException {
        String cardCode = System.getProperty("standins.cardCode");
        if (cardCode != null) {
            detector.read(cardCode);
        }
        return this;
    }

    /** Stop: nothing runs between frames, so there is nothing to release. */
    public void a() {
    }

    /** Builder of the camera source. */
    public static class a_3 {

        private final c.a.a.a.j.e.b_2 detector;

        public a_3(Context context, c.a.a.a.j.e.b_2 detector) {
            this.detector = detector;
        }

        /** Preview size: the stand-in has no preview. */
        public a_3 a(int width, int height) {
            return this;
        }

        /** Auto focus: the stand-in is always in focus. */
        public a_3 a(boolean autoFocus) {
            return this;
        }

        public a_2 a() {
            return new a_2(detector);
        }
    }
}
