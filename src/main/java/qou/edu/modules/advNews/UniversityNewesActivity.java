/*
 * Shows a list of AnnouncementItem entries and opens the link held by a tapped entry. onCreate
 * first shows the progress view, then starts a NewsLoadTask given this activity as its UiCallback,
 * a fresh AnnouncementItem and the argument "10". updateList puts received items into the list,
 * and onItemClick parses the tapped item's value at index 1 as a URI.
 */
package qou.edu.modules.advNews;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.anim.UiCallback;
import app.ui.anim.ViewAnimator;
import app.ui.dialogs.DialogUtil;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.advNews.adapter.NewsAdapter;
import qou.edu.modules.advNews.model.AnnouncementItem;
import qou.edu.modules.advNews.task.NewsLoadTask;

public class UniversityNewesActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener, UiCallback {

    private View progressView;
    /**
     * Both this and listView are the mainListView view, so the list itself is what setLoading
     * swaps with progressView.
     */
    private View listContainer;
    /**
     * This list backs the adapter, so the position of a tapped row is a valid index into it.
     */
    private List<AnnouncementItem> newsItems;
    private ListView listView;


    @Override
    public void updateList(List list, boolean isNetworkOnline, String localDate) {
        if (list != null && list.size() > 0) {
            // New items are added after any already held, not in their place. The raw List skips
            // type checks, so an element that is not an AnnouncementItem fails only when
            // onItemClick reads it back as one.
            this.newsItems.addAll(list);

            // Set the adapter
            listView.setAdapter(new NewsAdapter(this, this.newsItems));

            // Offline, the loadDataFromDb text is shown with localDate appended.
            if (!isNetworkOnline) {
                DialogUtil.showMessage(this, getString(R.string.loadDataFromDb) + localDate);
            }
        } else {
            // A null or empty list keeps the current items and only shows the no-data message.
            DialogUtil.showNoDataMessage(this);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        ViewAnimator.animateVisibility(this, isLoading, this.listContainer, this.progressView);
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_university_news_layout);

        progressView = findViewById(R.id.mProgressView);
        listContainer = findViewById(R.id.mainListView);
        listView = findViewById(R.id.mainListView);
        newsItems = new ArrayList<>();
        listView.setOnItemClickListener(this);
        // Placed after the views are looked up, because setLoading needs both of them.
        setLoading(true);
        new NewsLoadTask(this, new AnnouncementItem()).execute("10");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView,
                            int position, long id) {
        AnnouncementItem newsItem = newsItems.get(position);
        try {
            // The empty-string concatenation renders the value as text, so a null value turns into
            // the text null.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + newsItem.getValue(1))));
        } catch (ActivityNotFoundException e) {
            // A link that no app opens, such as one without a scheme, is only logged.
            System.err.println("Error in UniversityNewesActivity.onItemClick:" + e);
        }
    }

}
