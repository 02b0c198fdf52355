/*
 * Builds and shows the app's themed dialogs: a message box, a feedback box and a logout
 * confirmation. Each method creates a fresh Dialog on the given context, wires its buttons with
 * anonymous listeners and shows it at once, keeping nothing between calls. The logout confirmation
 * also clears stored data, preferences, alarms, notifications and the notification service before
 * finishing the activity.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.db.DataAccessObject;
import app.prefs.SharedPrefs;
import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.notifications.scheduling.NotificationPoster;
import qou.edu.modules.notifications.services.NotificationService;
import qou.edu.modules.student.task.SendFeedbackTask;

public class DialogHelper {

    /**
     * An imageResourceId of 0 means no image is shown.
     */
    public static void showCustomDialog(Context c, String title, String body, int imageResourceId){

        final Dialog dialog = new Dialog(c, R.style.customDialogTheme);
        dialog.setContentView(R.layout.custom_dialog_layout);

        TextView titleTxt = (TextView)dialog.findViewById(R.id.title);
        titleTxt.setText(title);

        TextView messageTxt = (TextView)dialog.findViewById(R.id.body);
        messageTxt.setText(body);

        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        if(imageResourceId==0)
            image.setVisibility(View.INVISIBLE);
        else
            image.setImageResource(imageResourceId);

        // if button is clicked, close the custom dialog
        ((Button)dialog.findViewById(R.id.dialogButtonOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Shows a text box and, on OK, hands the typed message to SendFeedbackTask.
     */
    public static void showSendFeedbackDialog(final AppCompatActivity activity){
        final Dialog dialog = new Dialog(activity, R.style.customDialogTheme);
        dialog.setContentView(R.layout.send_dialog_layout);

        TextView titleTxt = (TextView)dialog.findViewById(R.id.title);
        titleTxt.setText(R.string.feedbackDialogTitle);

        final EditText editText = (EditText) dialog.findViewById(R.id.editText);

        // if button is clicked, send the feedback and close the custom dialog
        ((Button)dialog.findViewById(R.id.dialogButtonOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string turns the Editable into a String.
                String feedbackMessage = editText.getText()+"";
                // Blank or whitespace-only input is not sent, but the dialog still closes.
                if(feedbackMessage!=null && !feedbackMessage.trim().equals("")){
                    new SendFeedbackTask(activity).execute(feedbackMessage);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showLogoutDialog(final AppCompatActivity activity) {
        final Dialog dialog = new Dialog(activity, R.style.customDialogTheme);

        dialog.setContentView(R.layout.logout_dialog_layout);

        // if button is clicked, close the custom dialog
        ((Button)dialog.findViewById(R.id.dialogButtonCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((Button)dialog.findViewById(R.id.dialogButtonOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear data
                new DataAccessObject(activity).clearAllData();
                // Clear preferences
                SharedPrefs.clearPreferences(activity);

                // Dismissing before finish keeps the dialog from outliving the activity window it
                // is attached to.
                dialog.dismiss();

                // stopping the running service
                NotificationPoster.cancelRestarterAlarm(activity);
                NotificationPoster.clearPosted(activity);
                activity.stopService(new Intent(activity, NotificationService.class));

                // Only this activity is finished; other activities in the task are not closed
                // here.
                activity.finish();

            }
        });

        dialog.show();
    }

}
