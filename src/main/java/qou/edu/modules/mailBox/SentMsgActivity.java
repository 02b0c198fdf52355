/*
 * Lists sent messages. onCreate starts InboxLoadTask with the argument 2 and a SentMessage, and
 * results come back through updateList. Tapping a row opens ViewSentMessageActivity with the
 * message's first value as msgId.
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
import qou.edu.modules.mailBox.adapter.SentAdapter;
import qou.edu.modules.mailBox.model.SentMessage;
import qou.edu.modules.mailBox.task.InboxLoadTask;

public class SentMsgActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, UiCallback {
    private ListView listView;
    /**
     * Holds loaded rows in the order given to the adapter, so onItemClick can map a tapped
     * position to its message.
     */
    private List messages;
    private View progressView;
    private View contentView;

    @Override
    public void updateList(List list, boolean online, String lastTime) {
        // A null or empty result leaves the list untouched and shows the empty-message dialog.
        if (list != null && list.size() > 0) {
            messages.addAll(list);
             listView.setOnItemClickListener(this);
            listView.setAdapter(new SentAdapter(this, list));
            
            // When offline, shows the loadDataFromDb text followed by lastTime.
            if(!online) {
            	DialogUtil.showInfo(this, this.getString(R.string.loadDataFromDb) + lastTime);	
            }

        } else {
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
        setContentView(R.layout.mailbox_sent_msg_layout);

        progressView = findViewById(R.id.mProgressView);
        contentView = findViewById(R.id.mainListView);

        listView = (ListView) findViewById(R.id.mainListView);

        messages = new ArrayList();

        setLoading(true);
        // Reuses InboxLoadTask, here with a SentMessage and the argument 2.
        InboxLoadTask task = new InboxLoadTask(this, new SentMessage());
        task.execute("2");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A bad cast or position is only logged and the tap is ignored. Otherwise value 0 of the
        // message is passed as msgId.
        try {
            SentMessage msg = (SentMessage) messages.get(position);
            Intent intent = new Intent(this, ViewSentMessageActivity.class);
            intent.putExtra("msgId", msg.getValue(0).toString());
            startActivity(intent);
        } catch (Exception e) {
            System.err.println("Error in SentMsgActivity.onItemClick:" + e);
        }
    }
}
