/*
 * Shows one sent message with its subject, date, HTML body and, when present, an attachment link.
 * onCreate reads msgId from the intent and starts SentLoadTask with the argument 4. updateList
 * keeps the first returned record in message and fills the views. The download button stays hidden
 * until that record marks an attachment, so its click handler only runs after message is set.
 */
package qou.edu.modules.mailBox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.api.AttachmentUrlBuilder;
import app.ui.anim.UiCallback;
import app.ui.anim.ViewAnimator;
import app.ui.dialogs.DialogUtil;

import java.util.List;

import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.mailBox.model.MessageDetail;
import qou.edu.modules.mailBox.task.SentLoadTask;

public class ViewSentMessageActivity extends AppCompatActivity implements UiCallback {


    private WebView bodyView;
    private TextView subjectView;
    private View progressView;
    private View formView;
    private TextView dateView;

    private FloatingActionButton downloadButton;

    private MessageDetail message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mailbox_view_sent_msg_layout);
             
        downloadButton = (FloatingActionButton) findViewById(R.id.downloadMsgAttchmentBtn);
        downloadButton.hide();
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the attachment URL from values 11 and 0 of the loaded record and opens it
                // with an app that handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AttachmentUrlBuilder.buildAttachmentUrl(ViewSentMessageActivity.this, message.getValue(11).toString(), message.getValue(0).toString())));
                startActivity(intent);
            }
        });

        progressView = findViewById(R.id.mProgressView);
        formView = findViewById(R.id.mFormView);
        subjectView = (TextView) findViewById(R.id.mailBoxSubjectTextView);
        bodyView = (WebView) findViewById(R.id.mailBoxMsgBodyWebView);
        dateView  = (TextView) findViewById(R.id.mailBoxDateTextView);
        
        // The body is shown as HTML with scripts off.
        bodyView.getSettings().setJavaScriptEnabled(false);

        Bundle extras = getIntent().getExtras();
        // Empty when the intent carries no extras. Bundle.getString returns null when the extras
        // lack msgId.
        String messageId = extras != null?extras.getString("msgId"):"";

        setLoading(true);
        SentLoadTask task = new SentLoadTask(this, new MessageDetail());
        task.execute("4", messageId);
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public void setLoading(boolean show) {
        ViewAnimator.animateVisibility(this, show, formView, progressView);
    }

    @Override
    public void updateList(List list, boolean online, String lastTime) {
        if (list != null && list.size() > 0) {
        	// The first record is the message; any further records are ignored.
        	message = (MessageDetail) list.get(0);// just one record
            subjectView.setText(message.getValue(1).toString());
            dateView.setText(message.getValue(4).toString());
	    	// Value 10 is placed inside a page that declares UTF-8, so its text decodes correctly.
	    	String msgBody = "<!DOCTYPE html>"
								+ "<head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> "
								+ "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">"
								+ "<title></title></head>"
								+ "<body id=\"body\">" + 
								message.getValue(10)
								+ "</body></html>";
	    		    	
	    	bodyView.loadDataWithBaseURL(null, msgBody, "text/html", "UTF-8", null);
	    		    	
	        // Only the exact text Y in value 2 shows the download button.
	        if (message.getValue(2).toString().equals("Y")) {
	            downloadButton.show();
	        }
      
            // When offline, shows the loadDataFromDb text followed by lastTime.
            if(!online) {
            	DialogUtil.showInfo(this, this.getString(R.string.loadDataFromDb) + lastTime);	
            }

        }else{
            DialogUtil.showEmptyMessage(this);
        }
    }
}
