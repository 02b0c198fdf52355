/*
 * Renders each StudentDetailRecord of the marks list as one row of eight text views. The list
 * reaches the ArrayAdapter superclass for row counting and is kept in items for getView. getView
 * inflates a fresh row per call and copies values 2 through 9 into the row by fixed index.
 */
package qou.edu.modules.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.student.entity.StudentDetailRecord;

/**
 * Adapter الدرجات الحصول عليها
 */

public class MarksAdapter
        extends ArrayAdapter<String> {
    private final Context context;
    /**
     * The same list passed to super, read by getView by position.
     */
    private final List<StudentDetailRecord> items;

    public MarksAdapter(Context context, List items) {
        super(context, R.layout.stud_adapter_activity_marks, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not used; a new row is inflated every time.
        View row = inflater
                .inflate(R.layout.stud_adapter_activity_marks, parent, false);

        TextView marksHw1TextView = row.findViewById(R.id.marksHw1TextView);
        TextView marksMidTextView = row.findViewById(R.id.marksMidTextView);
        TextView marksHw2TextView = row.findViewById(R.id.marksHw2TextView);
        TextView marksFinalExamTextView = row.findViewById(R.id.marksFinalExamTextView);
        TextView marksFinalPracTextView = row.findViewById(R.id.marksFinalPracTextView);
        TextView marksCrsANameTextView = row.findViewById(R.id.marksCrsANameTextView);
        TextView marksMarkTextView = row.findViewById(R.id.marksMarkTextView);
        TextView marksStatusTextView = row.findViewById(R.id.marksStatusTextView);

        StudentDetailRecord item = items.get(position);
        // Values 2 to 9 map in order to marksHw1, marksMid, marksHw2, marksFinalExam,
        // marksFinalPrac, marksCrsAName, marksMark and marksStatus. Indexes 0 and 1 are not
        // displayed, and a null value shows as the word null.
        marksHw1TextView.setText(item.getValue(2) + "");
        marksMidTextView.setText(item.getValue(3) + "");
        marksHw2TextView.setText(item.getValue(4) + "");
        marksFinalExamTextView.setText(item.getValue(5) + "");
        marksFinalPracTextView.setText(item.getValue(6) + "");
        marksCrsANameTextView.setText(item.getValue(7) + "");
        marksMarkTextView.setText(item.getValue(8) + "");
        marksStatusTextView.setText(item.getValue(9) + "");

        return row;
    }
}
