/*
 * Stand-in for the camera device behind the barcode reader's CameraSource, which Robolectric
 * cannot open. Once started, the camera shows its detector one frame of the card in front of it,
 * whose code the run gives in the system property standins.cardCode; without it the camera sees
 * no card. Registered in robolectric.properties.
 */
package standins.camera;

import android.graphics.ImageFormat;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

@Implements(value = CameraSource.class, isInAndroidSdk = false)
public class CameraStandIn {

    @RealObject
    private CameraSource cameraSource;

    /** Start: the frame of the card reaches the detector that the camera source was built with. */
    @Implementation
    public CameraSource start(SurfaceHolder holder) {
        String cardCode = System.getProperty("standins.cardCode");
        if (cardCode != null) {
            byte[] image = cardCode.getBytes(StandardCharsets.UTF_8);
            detector().receiveFrame(new Frame.Builder()
                    .setImageData(ByteBuffer.wrap(image), image.length, 1, ImageFormat.NV21).build());
        }
        return cameraSource;
    }

    /** Stop: nothing runs between frames, so there is nothing to release. */
    @Implementation
    public void stop() {
    }

    /** The builder hands the detector to the camera source's frame runnable; it is found by type. */
    private Detector<?> detector() {
        try {
            for (Field runnable : CameraSource.class.getDeclaredFields()) {
                if (!Runnable.class.isAssignableFrom(runnable.getType())) continue;
                runnable.setAccessible(true);
                for (Field field : runnable.getType().getDeclaredFields()) {
                    if (Detector.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        return (Detector<?>) field.get(runnable.get(cameraSource));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("camera source without a detector");
    }
}
