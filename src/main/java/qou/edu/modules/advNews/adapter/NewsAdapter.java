/*
 * Binds a list of news entities to rows of one layout: each row shows an entity's position 0 value
 * as the title and its position 2 value as the date. Rows are read from the same list given to
 * ArrayAdapter.
 */
package qou.edu.modules.advNews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.model.DataEntity;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.advNews.model.AnnouncementItem;
import qou.edu.modules.advNews.model.BulletinItem;
import qou.edu.modules.advNews.model.NoticeItem;

public class NewsAdapter extends ArrayAdapter<DataEntity> {

  private final Context context;
  private final List<DataEntity> newsList;

  /**
   * The raw list goes both to ArrayAdapter and into newsList, and getView reads rows from
   * newsList, so both views of the data stay the same object.
   */
  public NewsAdapter(Context c, final List values) {
    super(c, R.layout.adv_news_adapter, values);
    this.context = c;
    this.newsList = values;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rowView = inflater.inflate(R.layout.adv_news_adapter, parent, false);
    TextView title = rowView.findViewById(R.id.titleTextView);
    TextView date = rowView.findViewById(R.id.dateTextView);
    DataEntity item = this.newsList.get(position);
    // The three branches read the same positions. An entity of any other type leaves both text
    // views as the layout defines them.
    if(item instanceof NoticeItem)
    {
      // Joining with an empty string makes a null value show as the text null instead of throwing.
      title.setText("" + item.getValue(0));
      date.setText((item.getValue(2)) + "");
    }
    else if(item instanceof BulletinItem)
    {
      title.setText("" + item.getValue(0));
      date.setText((item.getValue(2)) + "");
    }
    else if(item instanceof AnnouncementItem)
    {
      title.setText("" + item.getValue(0));
      date.setText((item.getValue(2)) + "");
    }
    return rowView;
  }
}
