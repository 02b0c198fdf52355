/*
 * Builds list rows that show a NavItem's label and icon using the adapter_row_img_txt_layout
 * layout.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.model2.NavItem;
import qou.edu.acad_android_app_v3.R;

public class ImageTextAdapter extends ArrayAdapter<String> {
    private final Context context;
    /**
     * Its elements must be NavItem objects. The same raw list goes to the String-typed superclass,
     * which supplies the row count.
     */
    private final List<NavItem> items;

    public ImageTextAdapter(Context context, List items) {
        super(context, R.layout.adapter_row_img_txt_layout, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is not used.
        View rowView = inflater.inflate(R.layout.adapter_row_img_txt_layout, parent, false);

        NavItem item = items.get(position);

        TextView label = (TextView) rowView.findViewById(R.id.label);
        label.setText(item.getLabel());

        ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
        // getIcon must return a drawable resource id.
        icon.setImageResource(item.getIcon());

        return rowView;
    }
}
