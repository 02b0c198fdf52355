/*
 * Shows one notification's title and body in two text views, reading them from the "title" and
 * "body" string extras of the launching intent.
 */
package qou.edu.modules.notifications;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import qou.edu.acad_android_app_v3.R;

public class DefaultNotificationsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_notifications);

        Bundle extras = getIntent().getExtras();

        //Extract the data…
        String title="";
        String body="";

        // If the intent has no extras bundle, or a key is absent, the matching view is set to an
        // empty string.
        if (extras != null) {
            title=extras.getString("title","");
            body=extras.getString("body","");
        }

        TextView titleTextView= (TextView)findViewById(R.id.title);
        titleTextView.setText(title);

        TextView bodyTextView= (TextView)findViewById(R.id.body);
        bodyTextView.setText(body);
    }
}
