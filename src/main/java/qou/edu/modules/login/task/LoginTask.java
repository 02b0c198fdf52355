/*
 * Runs one login request off the UI thread for LoginActivity and applies the result on the UI
 * thread. doInBackground calls LoginService and reduces the answer to a success flag plus an error
 * text. onPostExecute then either stores the user, restarts notifications and opens MainActivity,
 * or shows the error on the password field. Both onPostExecute and onCancelled clear the
 * activity's task reference, which lets the next attempt start.
 */
package qou.edu.modules.login.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import app.api.LoginService;
import app.prefs.SharedPrefs;

import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.MainActivity;
import qou.edu.modules.login.LoginActivity;
import qou.edu.modules.login.model.LoginResponse;
import qou.edu.modules.notifications.scheduling.NotificationPoster;

public class LoginTask extends AsyncTask<Void, Void, Boolean> {

    private final String username;
    private final String password;
    private String roleCode;

    private LoginActivity activity;

    private String errorMessage;

    private LoginResponse response;

    public LoginTask(String username, String password, String roleCode, LoginActivity loginActivity) {
        this.username = username;
        this.password = password;
        this.roleCode = roleCode;
        this.activity = loginActivity;

        errorMessage = null;
        response = null;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean success = false;

        // Any exception (no answer, or an error status) leaves response null, which is then shown
        // as a failed request rather than as a rejected login.
        try {
        	// The Android release string, e.g. "13", is sent as the phone id.
        	String phoneId = Build.VERSION.RELEASE + "";
            response = new LoginService().login(username, password, roleCode, phoneId);
        } catch (Exception e) {
        	e.printStackTrace();
        }

        if (response != null) {
            String status = response.getStatus();
            String message = response.getMessage();
            // A server message is kept even on success. A blank one is ignored, so the fallback
            // text applies later.
            if (message != null && !message.trim().equals("")) {
                errorMessage = message;
            }
            // Case-sensitive match: a status of Success, or a null status, counts as failure.
            if (status != null && status.equals("success"))
                success = true;

        } else {
            errorMessage = activity.getString(R.string.loadDataError);
        }

        return success;
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        activity.setLoginTask(null);
        activity.showProgress(false);

        if (success) {            
        	            
            // Reached only when response was non-null, since success requires a response.
            SharedPrefs.saveUserInfo(activity, response.getUserId(), response.getToken(), response.getRoleId(), response.getUserName());
            
            //re-Enable notifications
            NotificationPoster.ensureServiceRunning(activity);
            
            activity.getPasswordView().setText("");
            activity.getUserNameView().setText("");

            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        } else {
            // Shows the server message or the load-error text when set, and otherwise the fixed
            // text Invalid Password.
            activity.getPasswordView().setError(errorMessage != null && !errorMessage.trim().equals("") ? errorMessage : "Invalid Password");
            activity.getPasswordView().requestFocus();
        }
    }

    @Override
    protected void onCancelled() {
        activity.setLoginTask(null);
        activity.showProgress(false);
    }
}
