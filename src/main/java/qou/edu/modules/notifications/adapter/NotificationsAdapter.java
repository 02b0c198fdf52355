/*
 * Builds rows for the notifications list from NotificationItem values, using the same item list
 * the activity reads when a row is clicked. Each row shows value 3 as the title, value 4 as the
 * subject and value 0 as the date.
 */
package qou.edu.modules.notifications.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.model.DataEntity;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.notifications.model.NotificationItem;

public class NotificationsAdapter extends ArrayAdapter<DataEntity> {
    private final Context context;
    private final List<NotificationItem> items;

    /**
     * Takes an untyped list so the activity can pass its own list directly; each element is cast
     * to NotificationItem only when its row is built.
     */
    public NotificationsAdapter(Context context, List items) {
        super(context, R.layout.latest_notifications_adapter, items);
        this.context = context;
        this.items = items;
    }

    /**
     * Inflates a new row on every call and does not reuse convertView. Prefixing each value with
     * "" turns a null value into the text "null" instead of failing.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.latest_notifications_adapter, parent, false);
        TextView titleTextView = (TextView) rowView.findViewById(R.id.titleTextView);
        TextView subjectTextView = (TextView) rowView.findViewById(R.id.subjectTextView);
        TextView dateTextView = (TextView) rowView.findViewById(R.id.dateTextView);
        NotificationItem item = items.get(position);
        titleTextView.setText("" + item.getValue(3));
        subjectTextView.setText("" + item.getValue(4));
        dateTextView.setText("" + item.getValue(0));
        return rowView;
    }
}
