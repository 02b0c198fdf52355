/*
 * Stand-in for the barcode reader device: one barcode read off a card.
 */
package c.a.a.a.j.e;

public class a_2 {

    /** The value shown for the barcode: the card code. */
    public String d;

    /** The e-mail the barcode holds, if any; a card holds none. */
    public a_3 g;

    /** An e-mail held by a barcode. */
    public static class a_3 {

        /** The address. */
        public String c;
    }
}
