/*
 * Builds one sent-message row for each list position. It fills subject and date from slots 1 and 4
 * and shows an attachment icon only when slot 2 is "Y".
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
import qou.edu.modules.mailBox.model.SentMessage;

/**
 * List adapter for sent entries.
 */
public class SentAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final List<SentMessage> messages;

    /**
     * Each element of messages must be a SentMessage, or the implicit cast in getView throws
     * ClassCastException.
     */
    public SentAdapter(Context context, List messages) {
        super(context, R.layout.mailbox_inbox_adapter, messages);
        this.context = context;
        this.messages = messages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.mailbox_sent_msg_adapter, parent, false);
        TextView subjectTextView = rowView.findViewById(R.id.subjectTextView);
        TextView dateTextView = rowView.findViewById(R.id.dateTextView);
        ImageView iconImageView = rowView.findViewById(R.id.iconImageView);

        SentMessage entry = messages.get(position);
        // Appending "" converts the Object slot to text, and a null slot shows as "null".
        subjectTextView.setText(entry.getValue(1) + "");
        dateTextView.setText(entry.getValue(4) + "");
        // Any value other than "Y" hides the icon, and INVISIBLE keeps the space it takes in the
        // row.
        if (entry.getValue(2).equals("Y")) {
            // Has attachment
            iconImageView.setImageResource(R.drawable.msg_attachment);
        } else {
            // No attachment
            iconImageView.setVisibility(View.INVISIBLE);
        }
        return rowView;
    }
}
