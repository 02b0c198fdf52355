/*
 * Shows the check result for one scanned person. onCreate reads the eight extras set by
 * BarcodeScannerActivity, shows the user name, and starts CoronaCheckTask with the other seven
 * values in a fixed order. updateList then fills up to three text views from positions 0, 1 and 2
 * of the result list, each one only if that element exists and is non-null.
 */
package qou.edu.modules.barcode;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import app.ui.anim.UiCallback;
import app.ui.anim.ViewAnimator;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.barcode.task.CoronaCheckTask;

public class BarcodeScannerResultActivity extends AppCompatActivity implements UiCallback {

  private TextView userNameText;

  private TextView resultText;

  private TextView dateText;

  private TextView extraText;

  private View progressView;

  private View noteView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.barcode_scanner_result_layout);

    userNameText = (TextView) findViewById(R.id.userNameTextView);
    resultText = (TextView) findViewById(R.id.resultTestTextView);
    dateText = (TextView) findViewById(R.id.resultTestTextView2);
    extraText = (TextView) findViewById(R.id.resultTestTextView3);

    progressView = findViewById(R.id.mProgressView);
    // noteView stays null, so setLoading hands ViewAnimator only the progress view.
    noteView = null;

    // These empty defaults apply only when the intent has no extras. With extras present, a
    // missing key gives null.
    String idcardNoWs = "";
    String userName = "";
    String userTel = "";
    String coordinatorUserId = "";
    String coordinatorIdCard = "";
    String coordinatorPwd = "";
    String dayDateWs = "";
    String timeWs = "";

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      idcardNoWs = extras.getString("idcardNo");
      userName = extras.getString("userName");
      userTel = extras.getString("userTel");
      coordinatorUserId = extras.getString("coordinatorUserId");
      coordinatorIdCard = extras.getString("coordinatorIdCard");
      coordinatorPwd = extras.getString("coordinatorPwd");
      dayDateWs = extras.getString("dayDateWs");
      timeWs = extras.getString("timeWs");
    }

    userNameText.setText(userName);
    this.setLoading(true);
    // Arguments are positional: id card, phone, coordinator user id, coordinator id card,
    // coordinator password, day, time.
    new CoronaCheckTask(this).execute(new String[] {
        idcardNoWs,
        userTel,
        coordinatorUserId,
        coordinatorIdCard,
        coordinatorPwd,
        dayDateWs,
        timeWs
    });
  }

  @Override
  public void updateList(List items, boolean connLabel, String label) {
    // A null or empty list leaves every text view unchanged.
    if (items != null && items.size() > 0) {
      if (items.size() > 0 && items.get(0) != null) {
        String res = "" + items.get(0);
        // Either of the two listed values turns the result background red. A forbidden result, in
        // any letter case, is replaced by a fixed message before display.
        if (res.equals("مصاب") || res.equals("مخالط")) {
          resultText.setBackgroundColor(Color.RED);
        } else if (res.equalsIgnoreCase("forbidden")) {
          res = "يرجى المحاولة مرة اخرى";
        }
        resultText.setText(res);
      }
      if (items.size() > 1 && items.get(1) != null) {
        // Removes a midnight time, so a value such as D 00:00:00 is shown as D followed by a
        // space.
        String date = ("" + items.get(1)).replace("00:00:00", "");
        dateText.setText(date);
      }
      if (items.size() > 2 && items.get(2) != null) {
        extraText.setText("" + items.get(2));
      }
    }
  }

  @Override
  public void setLoading(final boolean isLoading) {
    // Only progressView is animated here, because noteView is null.
    ViewAnimator.animateVisibility(this, isLoading, this.noteView, this.progressView);
  }

  @Override
  public AppCompatActivity getActivity() {
    return this;
  }
}
