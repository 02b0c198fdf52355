/*
 * Loads the student's meeting schedule when the screen opens and lists one row per meeting.
 * onCreate shows the progress view, then starts StudentLoadTask with an empty MeetingItem and "6".
 * The task answers through updateList, which sets a MeetingSchAdapter, or shows the empty-data
 * dialog on a null or empty list. It shows an extra info dialog carrying lastDate when the data is
 * not online.
 */
package qou.edu.modules.student;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import app.ui.anim.UiCallback;
import app.ui.anim.ViewAnimator;
import app.ui.dialogs.DialogUtil;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.student.adapter.MeetingSchAdapter;
import qou.edu.modules.student.entity.MeetingItem;
import qou.edu.modules.student.task.StudentLoadTask;

public class StudMeetingSchActivity extends AppCompatActivity
        implements UiCallback {

    //region ======= Observers ======
    @Override
    public void updateList(List items, boolean online, String lastDate) {
        if (items != null && items.size() > 0) {
            // A fresh adapter is built for every delivered list and replaces the previous one.
            listView.setAdapter(new MeetingSchAdapter(this, items));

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
        ViewAnimator.animateVisibility(this, isVisible, listContainer, progressView);
    }

    @Override
    public AppCompatActivity  getActivity() {
        return this;
    }
    //endregion

    //region ======= Super ======
    private View progressView;
    private View listContainer;
    /**
     * References the same mainListView as listContainer, typed so setAdapter can be called.
     */
    private ListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity_meeting_sch);

        //region ===== v-init ======
        progressView = findViewById(R.id.mProgressView);
        listContainer = findViewById(R.id.mainListView);
        listView = (ListView) findViewById(R.id.mainListView);
        //endregion

        setLoading(true);

        new StudentLoadTask(this, new MeetingItem())
            .execute("6");
    }
    //endregion
}
