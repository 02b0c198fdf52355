/*
 * Turns each StudentProfileRecord of the exam-schedule list into one row of eleven text views. The
 * superclass is given the list for counting rows, while getView reads the records through its own
 * typed reference to the same list. getView inflates a new row on every call and copies values 1
 * to 11 into the row's text views by fixed position.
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
import qou.edu.modules.student.entity.StudentProfileRecord;

/**
 * Adapter للجدول الامتحاني
 */

public class ExamSchAdapter
        extends ArrayAdapter<String> {
    private final Context context;
    /**
     * Same list object handed to the superclass, held with the record type so getView can call
     * getValue on each element.
     */
    private final List<StudentProfileRecord> items;

    public ExamSchAdapter(Context context, List items) {
        // ArrayAdapter takes its row count from this list, so row positions line up with indexes
        // into items.
        super(context, R.layout.stud_adapter_activity_exam_sch, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A row is inflated on each call, and convertView is not read.
        View row = inflater.inflate(
                R.layout.stud_adapter_activity_exam_sch, parent, false);

        TextView examSchSessionDateTextView = row.findViewById(R.id.examSchSessionDateTextView);
        TextView examSchSessionNoTextView = row.findViewById(R.id.examSchSessionNoTextView);
        TextView examSchCrsANameTextView = row.findViewById(R.id.examSchCrsANameTextView);
        TextView examSchClassNoTextView = row.findViewById(R.id.examSchClassNoTextView);
        TextView examSchTutorANameTextView = row.findViewById(R.id.examSchTutorANameTextView);
        TextView examSchBegTimeTextView = row.findViewById(R.id.examSchBegTimeTextView);
        TextView examSchBldngANameTextView = row.findViewById(R.id.examSchBldngANameTextView);
        TextView examSchRoomNoTextView = row.findViewById(R.id.examSchRoomNoTextView);
        TextView examSchColNoTextView = row.findViewById(R.id.examSchColNoTextView);
        TextView examSchRowNoTextView = row.findViewById(R.id.examSchRowNoTextView);
        TextView examSchExamDayTextView = row.findViewById(R.id.examSchExamDayTextView);

        StudentProfileRecord item = items.get(position);

        // Indexes 1 to 11 go in order to the eleven views, and index 0 is not shown. Appending ""
        // makes a null value display as the word null.
        examSchSessionDateTextView.setText(item.getValue(1) + "");
        examSchSessionNoTextView.setText(item.getValue(2) + "");
        examSchCrsANameTextView.setText(item.getValue(3) + "");
        examSchClassNoTextView.setText(item.getValue(4) + "");
        examSchTutorANameTextView.setText(item.getValue(5) + "");
        examSchBegTimeTextView.setText(item.getValue(6) + "");
        examSchBldngANameTextView.setText(item.getValue(7) + "");
        examSchRoomNoTextView.setText(item.getValue(8) + "");
        examSchColNoTextView.setText(item.getValue(9) + "");
        examSchRowNoTextView.setText(item.getValue(10) + "");
        examSchExamDayTextView.setText(item.getValue(11) + "");

        return row;
    }
}
