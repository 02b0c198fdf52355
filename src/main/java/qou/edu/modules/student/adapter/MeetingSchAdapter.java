/*
 * Renders each MeetingItem of the meeting list as one row of seven text views. The list goes to
 * the ArrayAdapter superclass for row counting and is kept in items for getView. getView inflates
 * a new row each call and copies values 1 to 7 into the views by fixed index.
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
import qou.edu.modules.student.entity.MeetingItem;

/**
 * Adapter مواعيد اللقاءات
 */

public class MeetingSchAdapter
        extends ArrayAdapter<String> {

    private final Context context;
    /**
     * Same list object the superclass holds; getView indexes it by position.
     */
    private final List<MeetingItem> items;

    public MeetingSchAdapter(Context context, List items) {
        super(context, R.layout.student_adapter_activity_meeting_sch, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is not read.
        View row = inflater
                .inflate(R.layout.student_adapter_activity_meeting_sch
                        , parent, false);


        TextView crsNameTextView = row.findViewById(R.id.crsNameTextView);
        TextView classNoTextView = row.findViewById(R.id.classNoTextView);
        TextView roomANameTextView = row.findViewById(R.id.roomANameTextView);
        TextView timeTextView = row.findViewById(R.id.timeTextView);
        TextView dayANameTextView = row.findViewById(R.id.dayANameTextView);
        TextView buildingANameTextView = row.findViewById(R.id.buildingANameTextView);
        TextView tutorANameTextView = row.findViewById(R.id.tutorANameTextView);


        MeetingItem item = items.get(position);

        // Indexes do not follow view order: 1 crsName, 2 classNo, 3 dayAName, 4 time, 5
        // buildingAName, 6 roomAName and 7 tutorAName, while index 0 is not shown.
        crsNameTextView.setText(item.getValue(1) + "");
        classNoTextView.setText(item.getValue(2) + "");
        roomANameTextView.setText(item.getValue(6) + "");
        timeTextView.setText(item.getValue(4) + "");
        dayANameTextView.setText(item.getValue(3) + "");
        buildingANameTextView.setText(item.getValue(5) + "");
        tutorANameTextView.setText(item.getValue(7) + "");

        return row;
    }


}
