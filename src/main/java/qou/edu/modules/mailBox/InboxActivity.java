/*
 * Lists received messages. onCreate shows the progress view and starts InboxLoadTask with the
 * argument 1 and an InboxMessage, passing this activity as the UiCallback through which results
 * arrive in updateList. Tapping a row opens ViewInboxMessageActivity with the message's first
 * value as msgId.
 */
package qou.edu.modules.mailBox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.anim.UiCallback;
import app.ui.anim.ViewAnimator;
import app.ui.dialogs.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.mailBox.adapter.InboxAdapter;
import qou.edu.modules.mailBox.model.InboxMessage;
import qou.edu.modules.mailBox.task.InboxLoadTask;

public class InboxActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, UiCallback {

    private ListView listView;
    /**
     * Holds loaded rows in adapter order, so a tapped position indexes the same message.
     */
    private List messages;
    private View progressView;
    private View contentView;


    @Override
    public void updateList(List list, boolean online, String lastTime) {
        if (list != null && list.size() > 0) {

            messages.addAll(list);
            listView.setAdapter(new InboxAdapter(this, list));
            listView.setOnItemClickListener(this);

       
            // When offline, shows the loadDataFromDb text followed by lastTime.
            if(!online) {
            	DialogUtil.showInfo(this, this.getString(R.string.loadDataFromDb) + lastTime);	
            }

        }else{
            DialogUtil.showEmptyMessage(this);
        }
    }

    @Override
    public void setLoading(boolean show) {
        ViewAnimator.animateVisibility(this, show, contentView, progressView);
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mailbox_inbox_layout);

        progressView = findViewById(R.id.mProgressView);
        // The list doubles as the content view that setLoading toggles against the progress view.
        contentView = findViewById(R.id.mainListView);

        listView = (ListView) findViewById(R.id.mainListView);

        messages = new ArrayList();

        setLoading(true);
        InboxLoadTask task = new InboxLoadTask(this, new InboxMessage());
        task.execute("1");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A failed cast or an out-of-range position is only logged, and the tap then does nothing.
        try {
            InboxMessage msg = (InboxMessage) messages.get(position);
            Intent intent = new Intent(this, ViewInboxMessageActivity.class);
            // Value 0 of the message becomes the msgId extra that ViewInboxMessageActivity reads.
            intent.putExtra("msgId", msg.getValue(0).toString());
            startActivity(intent);
        } catch (Exception e) {
            System.err.println("Error in InboxActivity.onItemClick:" + e);
        }
    }
}
