/*
 * Stand-in for the barcode reader device behind BarcodeDetector, whose decoder comes from Google
 * Play services on a phone and is not on this host. It reads the card code off the frame that the
 * camera stand-in shows it. Registered in robolectric.properties.
 */
package standins.camera;

import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

@Implements(value = BarcodeDetector.class, isInAndroidSdk = false)
public class BarcodeReaderStandIn {

    @Implementation
    public SparseArray<Barcode> detect(Frame frame) {
        ByteBuffer image = frame.getGrayscaleImageData();
        byte[] card = new byte[image.remaining()];
        image.get(card);
        Barcode barcode = new Barcode();
        barcode.rawValue = new String(card, StandardCharsets.UTF_8);
        barcode.displayValue = barcode.rawValue;
        SparseArray<Barcode> barcodes = new SparseArray<>();
        barcodes.put(0, barcode);
        return barcodes;
    }

    @Implementation
    public boolean isOperational() {
        return true;
    }
}
