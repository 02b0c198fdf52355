/*
 * Scans barcodes with the camera and looks up each scanned value as a student. The detector's
 * processor posts every detection to the UI thread, where the value is shown, a beep plays and
 * StudentLoadTask starts with page id 11. scanEnabled allows one lookup at a time: lookupStudent
 * clears it, and updateList sets it again when the task reports back. A found contact's eight
 * fields travel as extras to BarcodeScannerResultActivity; otherwise an alert is shown.
 */
package qou.edu.modules.barcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.List;

import app.ui.dialogs.DialogUtil;
import app.ui.anim.UiCallback;
import app.ui.anim.ViewAnimator;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.student.entity.StudentContact;
import qou.edu.modules.student.task.StudentLoadTask;

public class BarcodeScannerActivity extends AppCompatActivity implements UiCallback {

  private SurfaceView surfaceView;

  private BarcodeDetector scanner;

  private CameraSource cameraSource;

  private TextView barcodeText;

  private View progressView;

  private ToneGenerator tone;

  private String barcodeValue;

  /**
   * True while idle. It is false from the start of a lookup until updateList runs, so barcodes
   * seen during a lookup are ignored.
   */
  private boolean scanEnabled = true;

  /**
   * The last runnable posted to the UI thread; each new detection replaces it.
   */
  private Runnable scanRunnable;

  private View barcodeNote;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.barcode_scanner_layout);
    progressView = findViewById(R.id.mProgressView);
    // Generator for the scan beep, released in onDestroy.
    tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
    surfaceView = (SurfaceView) findViewById(R.id.surface_view);
    barcodeText = (TextView) findViewById(R.id.barcode_text);
    barcodeNote = findViewById(R.id.barcode_note);
    setupScanner();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Code 201 matches the camera request made in surfaceCreated. A denial or an empty result
    // leaves the camera stopped.
    if (requestCode == 201 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      try {
        cameraSource.start(surfaceView.getHolder());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onDestroy() {
    tone.release();
    super.onDestroy();
  }

  private void lookupStudent() {
    if (this.scanEnabled) {
      // Reads the value the scan runnable has just written to barcodeText.
      String bId = barcodeText.getText().toString();
      this.scanEnabled = false;
      this.setLoading(true);
      // The two task arguments are page id 11 and the scanned value. The result comes back through
      // updateList.
      new StudentLoadTask(this, new StudentContact()).execute(new String[] { "11", bId });
    }
  }

  private void setupScanner() {
    BarcodeDetector.Builder builder = new BarcodeDetector.Builder(this);
    builder.setBarcodeFormats(Barcode.ALL_FORMATS);
    scanner = builder.build();
    CameraSource.Builder sBuilder = new CameraSource.Builder(this, scanner);
    sBuilder.setRequestedPreviewSize(1920, 1080);
    sBuilder.setAutoFocusEnabled(true);
    cameraSource = sBuilder.build();

    // The camera's lifetime follows the surface: it starts when the surface exists and stops when
    // the surface is destroyed.
    surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
      @Override
      public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        System.out.println("BarcodeScannerActivity.surfaceChanged");
      }

      @Override
      public void surfaceCreated(SurfaceHolder holder) {
        try {
          if (ContextCompat.checkSelfPermission(BarcodeScannerActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraSource.start(surfaceView.getHolder());
          } else {
            // Without permission the camera is not started here but in onRequestPermissionsResult,
            // once request 201 is granted.
            ActivityCompat.requestPermissions(BarcodeScannerActivity.this, new String[] { Manifest.permission.CAMERA }, 201);
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void surfaceDestroyed(SurfaceHolder holder) {
        cameraSource.stop();
      }
    });

    scanner.setProcessor(new Detector.Processor<Barcode>() {
      @Override
      public void release() {
        Toast.makeText(getApplicationContext(), "To prevent memory leaks barcode scanner has been stopped", Toast.LENGTH_SHORT).show();
      }

      @Override
      public void receiveDetections(Detector.Detections<Barcode> detections) {
        // Views are touched only inside the runnable posted to barcodeText, which runs on the UI
        // thread.
        final SparseArray<Barcode> barcodes = detections.getDetectedItems();

        if (barcodes.size() != 0) {
          scanRunnable = new Runnable() {
            public void run() {
              // The gate is checked when the runnable runs, not when it is posted. The first
              // runnable clears scanEnabled through lookupStudent, so later queued runnables skip
              // until updateList resets it.
              if (scanEnabled) {
                // Only the first detected barcode is used: an email barcode yields its address,
                // any other its display value.
                if (barcodes.valueAt(0).email != null) {
                  barcodeText.removeCallbacks(null);
                  barcodeValue = barcodes.valueAt(0).email.address;
                } else {
                  barcodeValue = barcodes.valueAt(0).displayValue;
                }
                barcodeText.setText(barcodeValue);
                // A 150 ms pip confirms the scan.
                tone.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                lookupStudent();
              }
            }
          };
          barcodeText.post(scanRunnable);
        }
      }
    });
  }

  @Override
  public void updateList(final List items, final boolean connLabel, String label) {
    // Scanning is re-enabled whether or not a contact was found.
    scanEnabled = true;
    if (items != null && items.size() > 0) {
      // Only the first contact is used. Its positions 0 to 7 map to the eight extras the result
      // screen reads, and calling toString requires each value to be non-null.
      StudentContact c = (StudentContact) items.get(0);
      Intent intent = new Intent(BarcodeScannerActivity.this, BarcodeScannerResultActivity.class);
      intent.putExtra("idcardNo", c.getValue(0).toString());
      intent.putExtra("userName", c.getValue(1).toString());
      intent.putExtra("userTel", c.getValue(2).toString());
      intent.putExtra("coordinatorUserId", c.getValue(3).toString());
      intent.putExtra("coordinatorIdCard", c.getValue(4).toString());
      intent.putExtra("coordinatorPwd", c.getValue(5).toString());
      intent.putExtra("dayDateWs", c.getValue(6).toString());
      intent.putExtra("timeWs", c.getValue(7).toString());

      startActivity(intent);
    } else {
      DialogUtil.showAlert(BarcodeScannerActivity.this, getString(R.string.barcodeScannerNotFoundId));
    }
  }

  @Override
  public void setLoading(final boolean isLoading) {
    // Passes the preview and note views as one group and progressView as the other, switched by
    // isLoading.
    ViewAnimator.animateVisibilityAll(this, isLoading, new View[] { surfaceView, this.barcodeNote }, this.progressView);
  }

  @Override
  public AppCompatActivity getActivity() {
    return this;
  }
}
