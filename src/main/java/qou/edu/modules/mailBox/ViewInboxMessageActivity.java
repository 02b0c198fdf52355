/*
 * Shows one received message and lets the user reply to it or open its attachment. onCreate reads
 * msgId from the intent and starts SentLoadTask with the argument 3. The single record returned is
 * kept in the message field and fills the subject, sender, date and HTML body in updateList. The
 * download button stays hidden until that record marks an attachment, so its click handler only
 * runs once message is set. The reply button opens showReplyDialog, which hands the typed text to
 * SendReplyTask.
 */
package qou.edu.modules.mailBox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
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
import qou.edu.modules.mailBox.task.SendReplyTask;
import qou.edu.modules.mailBox.task.SentLoadTask;

public class ViewInboxMessageActivity extends AppCompatActivity implements UiCallback {

    private WebView bodyView;
    private TextView senderView;
    private TextView subjectView;
    private View progressView;
    private View formView;
    /**
     * Empty when the intent carries no extras, and null when extras come without a msgId.
     */
    private String messageId;
    private TextView dateView;

    private MessageDetail message;

    private FloatingActionButton downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mailbox_view_inbox_msg_layout);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReplyDialog(ViewInboxMessageActivity.this, messageId);
            }
        });

        downloadButton = (FloatingActionButton) findViewById(R.id.downloadMsgAttchmentBtn);
        downloadButton.hide();
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values 11 and 0 of the loaded record are passed to AttachmentUrlBuilder, and the
                // resulting URL is opened by an app that handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AttachmentUrlBuilder.buildAttachmentUrl(ViewInboxMessageActivity.this, message.getValue(11).toString(), message.getValue(0).toString())));
                startActivity(intent);
            }
        });

        progressView = findViewById(R.id.mProgressView);
        formView = findViewById(R.id.mFormView);
        senderView = (TextView) findViewById(R.id.mailBoxSenderTextView);
        subjectView = (TextView) findViewById(R.id.mailBoxSubjectTextView);
        bodyView = (WebView) findViewById(R.id.mailBoxMsgBodyWebView);
        dateView  = (TextView)findViewById(R.id.mailBoxDateTextView);
        
        // The message body is rendered as HTML with scripts off.
        bodyView.getSettings().setJavaScriptEnabled(false);
       
        messageId = "";

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            messageId = extras.getString("msgId");
        }

        setLoading(true);
        SentLoadTask task = new SentLoadTask(this, new MessageDetail());
        task.execute("3", messageId);
    }



    /**
     * Static and given the activity, so any screen can open the reply dialog for a message id.
     */
    public static void showReplyDialog(final AppCompatActivity activity, final String msgId) {

        final android.app.Dialog dialog = new android.app.Dialog(activity, R.style.customDialogTheme);
        dialog.setContentView(R.layout.send_dialog_layout);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(activity.getString(R.string.replyMsgDialogTitle));

        final EditText message = (EditText) dialog.findViewById(R.id.editText);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, send the reply and close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends msgId and the typed text, which is an empty string when nothing was typed.
                // The dialog closes at once without waiting for the task.
                SendReplyTask task = new SendReplyTask(activity);
                task.execute(msgId, message.getText() + "");
                dialog.dismiss();
            }
        });
        dialog.show();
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
            // Only the first record is used; any others are ignored.
            message = (MessageDetail)list.get(0);// just one record

	    	subjectView.setText(message.getValue(1).toString());
	    	senderView.setText(message.getValue(7).toString());
	    	dateView.setText(message.getValue(4).toString());
	    	// Wraps value 10 in a page that declares UTF-8, so non-ASCII text in the body decodes
	    	// correctly.
	    	String htmlDocument = "<!DOCTYPE html>"
	    							+ "<head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> "
	    							+ "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">"
	    							+ "<title></title></head>"
	    							+ "<body id=\"body\">" + message.getValue(10)
	    							+ "</body></html>";
	    	
	            
	    	// With a null base URL, relative links and images in the body resolve against
	    	// about:blank.
	    	bodyView.loadDataWithBaseURL(null, htmlDocument, "text/html", "UTF-8", null);
	    	
	        // Only the exact text Y in value 2 reveals the download button, and nothing here hides
	        // it again.
	        if (message.getValue(2).toString().equals("Y")) {
	            downloadButton.show();
	        }
           
            if(!online) {
            	DialogUtil.showInfo(this, this.getString(R.string.loadDataFromDb) + lastTime);	
            }

        }else{
            DialogUtil.showEmptyMessage(this);
        }
    }
}
