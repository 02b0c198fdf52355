/*
 * Shows a fixed three-entry menu of current-term figures and, when an entry is tapped, loads that
 * one figure and shows it in a dialog. onItemClick swaps the list for the progress view and starts
 * a StudentLoadTask with an empty record of the type matching the tapped position, and the task
 * reports back through the UiCallback methods. updateList then picks the dialog title and icon
 * from the class of the first returned record. The label and icon pairs in onCreate, the position
 * switch in onItemClick and the instanceof branches in updateList therefore have to stay in step.
 */
package qou.edu.modules.student;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.ImageTextAdapter;
import app.ui.anim.UiCallback;
import app.ui.anim.ViewAnimator;
import app.ui.dialogs.DialogHelper;
import app.ui.dialogs.DialogUtil;
import app.model2.NavItem;
import app.model.DataEntity;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.student.entity.LabelValueRecord;
import qou.edu.modules.student.entity.NoteValueRecord;
import qou.edu.modules.student.entity.TextValueRecord;
import qou.edu.modules.student.task.StudentLoadTask;

public class StudCurrentTermActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener, UiCallback {

    //region ======= Observers ======
    @Override
    public void updateList(List items, boolean online, String lastDate) {
        // Only the first record is read, and a null or empty list produces no dialog at all.
        if (items != null && items.size() > 0) {
            DataEntity item = (DataEntity) items.get(0);
            String title = "";
            String message = "";
            int icon = 0;
            // the record type tells which value was requested
            if (item instanceof NoteValueRecord) {
                title = getString(R.string.noHrPassedLabel);
                // Prefixing "" turns any value into text, so a null value appears as the word
                // null.
                message = "" + item.getValue(0);
                icon = R.drawable.complete_course;
                DialogHelper.showCustomDialog(this, title, message, icon);
            } else if (item instanceof LabelValueRecord) {
                title = getString(R.string.cumHrsRegLabel);
                message = "" + item.getValue(0);
                icon = R.drawable.register_course;
                DialogHelper.showCustomDialog(this, title, message, icon);
            } else if (item instanceof TextValueRecord) {
                title = getString(R.string.avgTermLabel);
                message = "" + item.getValue(0);
                icon = R.drawable.accumulation_ave;
                DialogHelper.showCustomDialog(this, title, message, icon);
            }

            // When the device is offline, an info dialog follows with the loadDataFromDb text and
            // the stored copy's date appended.
            if (! online) {
                DialogUtil.showInfo(this,
                        getString(R.string.loadDataFromDb) + lastDate);
            }
        }
    }

    @Override
    public void setLoading(boolean isVisible) {
        ViewAnimator.animateVisibility(this, isVisible, listView, progressView);
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }
    //endregion

    //region ======= Super ======
    private View  progressView;
    /**
     * Held as a plain View for the loading swap in setLoading; the ListView local in onCreate
     * refers to the same dataListView.
     */
    private View listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stuent_activity_current_term);

        //region ===== v-init ======
        progressView = findViewById(R.id.mProgressView);

        listView = findViewById(R.id.dataListView);

        ListView listView = (ListView) findViewById(R.id.dataListView);

        // List order fixes the positions that onItemClick switches on: 0 is noHrPassedLabel, 1 is
        // cumHrsRegLabel and 2 is avgTermLabel, each with the same icon that updateList pairs with
        // it.
        final ArrayList<NavItem> list = new ArrayList<NavItem>();
        list.add(new NavItem(getString(R.string.noHrPassedLabel), R.drawable.complete_course));
        list.add(new NavItem(getString(R.string.cumHrsRegLabel), R.drawable.register_course));
        list.add(new NavItem(getString(R.string.avgTermLabel), R.drawable.accumulation_ave));

        final ImageTextAdapter adapter = new ImageTextAdapter(this, list);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        //endregion
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // load the selected value; the result is shown in a dialog
        setLoading(true);
        // Each position pairs a record type with the string argument for the task: 0 gives
        // NoteValueRecord and "3", 1 gives LabelValueRecord and "4", and 2 gives TextValueRecord
        // and "2".
        switch(position){
            case 0:
                // updateList recognises the result only by its record class, so the type chosen
                // here must match the branch used for this position's title and icon.
                new StudentLoadTask(this, new NoteValueRecord())
                    .execute("3");
                break;
            case 1:
                new StudentLoadTask(this, new LabelValueRecord())
                    .execute("4");
                break;
            case 2:
                new StudentLoadTask(this, new TextValueRecord())
                    .execute("2");
                break;
        }
    }
    //endregion
}
