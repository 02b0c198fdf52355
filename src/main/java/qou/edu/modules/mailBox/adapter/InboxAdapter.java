/*
 * Builds one inbox row for each list position. getView inflates the row layout and fills subject,
 * sender name and date from the message's numbered slots 1, 7 and 4. It picks the icon from the
 * viewed flag in slot 5 and the attachment flag in slot 2. The list given to the constructor backs
 * both the adapter's item count and the lookups in getView.
 */
package qou.edu.modules.mailBox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.mailBox.model.InboxMessage;

/**
 * List adapter for inbox entries.
 */
public class InboxAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final List<InboxMessage> messages;

    /**
     * messages is a raw List so that it can be handed to the String-typed ArrayAdapter. Each
     * element must still be an InboxMessage, or the implicit cast in getView throws
     * ClassCastException.
     */
    public InboxAdapter(Context context, List messages) {
        super(context, R.layout.mailbox_inbox_adapter, messages);
        this.context = context;
        this.messages = messages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call with attachToRoot false, so parent only supplies
        // layout parameters and the list view adds the row itself.
        View rowView = inflater.inflate(R.layout.mailbox_inbox_adapter, parent, false);
        TextView subjectTextView = rowView.findViewById(R.id.subjectTextView);
        TextView dateTextView = rowView.findViewById(R.id.dateTextView);
        TextView senderNameTextView = rowView.findViewById(R.id.senderNameTextView);

        InboxMessage entry = messages.get(position);
        // Appending "" turns each Object slot into text, so a null slot shows as the literal text
        // "null".
        subjectTextView.setText(entry.getValue(1) + "");
        senderNameTextView.setText(entry.getValue(7) + "");
        dateTextView.setText(entry.getValue(4) + "");

        ImageView iconImageView = rowView.findViewById(R.id.iconImageView);
        // The icon depends on the "T" flag and on whether the message has an attachment.
        if (entry.getValue(5) != null && entry.getValue(5).equals("T")) {
            // The attachment flag counts only when it is exactly "Y". For example, viewed "T" with
            // flag "N" hides the icon, and INVISIBLE keeps the space the icon takes in the row.
            if (entry.getValue(2).equals("Y")) {
                iconImageView.setImageResource(R.drawable.msg_attachment);
            } else {
                iconImageView.setVisibility(View.INVISIBLE);
            }

        } else {
            if (entry.getValue(2).equals("Y")) {
                // Has attachment
                iconImageView.setImageResource(R.drawable.ic_attch_msg);
            } else {
                // No attachment
                iconImageView.setImageResource(R.drawable.ic_new_msg);
            }
        }
        return rowView;
    }
}
