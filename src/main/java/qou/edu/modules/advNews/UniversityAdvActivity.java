/*
 * Shows a list of BulletinItem entries and opens the link that a tapped entry holds. onCreate
 * switches to the progress view and starts a NewsLoadTask that gets this activity as its
 * UiCallback, an empty BulletinItem and the argument "9". updateList fills the list when handed
 * items, and onItemClick parses the tapped item's value at index 1 as a URI.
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
import qou.edu.modules.advNews.model.BulletinItem;
import qou.edu.modules.advNews.task.NewsLoadTask;

public class UniversityAdvActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener, UiCallback {

    private View progressView;
    /**
     * This refers to the same view as listView, since both are mainListView, so setLoading swaps
     * the list itself with progressView.
     */
    private View listContainer;
    /**
     * The adapter wraps this same list, which keeps list positions and indexes in step.
     */
    private List<BulletinItem> advItems;
    private ListView listView;

    @Override
    public void updateList(List list, boolean isNetworkOnline, String localDate) {
        if (list != null && list.size() > 0) {
            // Each call adds to what is already held. Because the List is raw, a non-BulletinItem
            // element goes in unnoticed and only fails when onItemClick reads it back as a
            // BulletinItem.
            this.advItems.addAll(list);

            // Set the adapter
            listView.setAdapter(new NewsAdapter(this, this.advItems));

            // When offline, the user sees the loadDataFromDb text followed by localDate.
            if (!isNetworkOnline) {
                DialogUtil.showMessage(this, getString(R.string.loadDataFromDb) + localDate);
            }
        } else {
            // For a null or empty list, no items change and the no-data message appears.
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

        setContentView(R.layout.activity_university_adv_layout);

        progressView = findViewById(R.id.mProgressView);
        listContainer = findViewById(R.id.mainListView);
        listView = findViewById(R.id.mainListView);
        advItems = new ArrayList<>();
        listView.setOnItemClickListener(this);
        // This has to run after the views are found, since setLoading uses both of them.
        setLoading(true);
        new NewsLoadTask(this, new BulletinItem()).execute("9");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView,
                            int position, long id) {
        BulletinItem advItem = advItems.get(position);
        try {
            // Concatenating with an empty string turns the value into text, so null becomes the
            // text null.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + advItem.getValue(1))));
        } catch (ActivityNotFoundException e) {
            // A link that no app opens, such as one without a scheme, is only logged.
            System.err.println("Error in UniversityAdvActivity.onItemClick:" + e);
        }
    }

}
