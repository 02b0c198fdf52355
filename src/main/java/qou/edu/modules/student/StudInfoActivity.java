/*
 * Loads one summary record for the student on opening and copies six of its values into labelled
 * text views. onCreate binds the views and swaps the form for the progress view before starting
 * StudentLoadTask with an empty StudentSummaryRecord and "1", so every field is set before
 * updateList can use it. updateList fills the form from the first record, or shows the empty-data
 * dialog when nothing arrived. It adds an info dialog with lastDate when the data was not loaded
 * online.
 */
package qou.edu.modules.student;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import app.ui.anim.UiCallback;
import app.ui.anim.ViewAnimator;
import app.ui.dialogs.DialogUtil;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.student.entity.StudentSummaryRecord;
import qou.edu.modules.student.task.StudentLoadTask;

public class StudInfoActivity extends AppCompatActivity
        implements UiCallback {

    //region ======= Observers ======
    @Override
    public void updateList(List items, boolean online, String lastDate) {
        if (items != null && items.size() > 0) {
            // The cast assumes the list holds StudentSummaryRecord items; any other type here
            // throws ClassCastException.
            StudentSummaryRecord summary = (StudentSummaryRecord) items.get(0);
            // Values are read by position: 0 to studNameView, 1 studIdView, 2 centerNameView, 4
            // collegeNameView, 5 specNameView and 6 planNoView, while index 3 is not displayed. A
            // null value shows as the word null.
            studNameView.setText("" + summary.getValue(0));
            studIdView.setText("" + summary.getValue(1));
            centerNameView.setText("" + summary.getValue(2));
            collegeNameView.setText("" + summary.getValue(4));
            specNameView.setText("" + summary.getValue(5));
            planNoView.setText("" + summary.getValue(6));

            if (! online) {
                DialogUtil.showInfo(this,
                        getString(R.string.loadDataFromDb) + lastDate);
            }
        } else {
            DialogUtil.showEmpty(this);
        }
    }

    @Override
    public void setLoading(boolean isVisible) {
        ViewAnimator.animateVisibility(this, isVisible, formView, progressView);
    }

    @Override
    public AppCompatActivity  getActivity() {
        return this;
    }
    //endregion

    //region ======= Super ======
    private TextView studNameView;
    private TextView studIdView;
    private TextView centerNameView;
    private TextView collegeNameView;
    private TextView specNameView;
    private TextView planNoView;

    private View progressView;
    /**
     * Passed to setLoading as the content shown opposite the progress view.
     */
    private View formView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stuent_activity_stud_info);

        //region ===== v-init ======
        studNameView = findViewById(R.id.studNameTextView);
        studIdView = findViewById(R.id.studIdTextView);
        centerNameView = findViewById(R.id.centerNameTextView);
        collegeNameView = findViewById(R.id.collegeNameTextView);
        specNameView = findViewById(R.id.specNameTextView);
        planNoView = findViewById(R.id.planNoTextView);

        progressView = findViewById(R.id.mProgressView);
        formView = findViewById(R.id.mFormView);
        //endregion

        setLoading(true);

        new StudentLoadTask(this, new StudentSummaryRecord())
            .execute("1");
    }
    //endregion
}
