/*
 * Collects a user name and password, checks them locally and hands them to LoginTask, which runs
 * the request in the background and calls back into this activity. attemptLogin first makes sure
 * the vibrate permission is granted and a connection exists, then validates the fields. The
 * loginTask field stays set while a request runs, so further taps are ignored until LoginTask
 * clears it through setLoginTask. LoginTask also uses showProgress and the view getters to report
 * its result. When a login is already stored, onCreate opens MainActivity at once.
 */
package qou.edu.modules.login;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.anim.ViewAnimator;
import app.net.NetworkUtils;
import app.prefs.SharedPrefs;

import qou.edu.acad_android_app_v3.R;
import qou.edu.modules.MainActivity;
import qou.edu.modules.login.task.LoginTask;
import qou.edu.modules.notifications.scheduling.NotificationPoster;

public class LoginActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Non-null only while a request is running; LoginTask sets it back to null when it finishes or
     * is cancelled.
     */
    private LoginTask loginTask = null;
    private AutoCompleteTextView userNameView;
    private EditText passwordView;
    private View progressView;
    private View loginFormView;
    
    

    /**
     * The checks run in order: permission, network, request already running, then fields. When the
     * permission is missing it is requested and the method returns; onRequestPermissionsResult
     * calls it again once the permission is granted.
     */
    private void attemptLogin() {
    	
    	if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(LoginActivity.this,
					new String[] { android.Manifest.permission.VIBRATE },
					4);
			return;
		}

		if(!NetworkUtils.hasInternetConnection(this)){
			android.widget.Toast.makeText(this, R.string.no_internet, android.widget.Toast.LENGTH_LONG).show();
			return;
		}
        
        // Blocks a second request while one runs, e.g. after a double tap on the sign-in button.
        if (loginTask != null) {
            return;
        }

        userNameView.setError(null);
        passwordView.setError(null);

        String userName = userNameView.getText().toString();
        String password = passwordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // All three checks run and each failing one sets its own error. focusView ends on the last
        // failure checked, so an empty user name takes focus over a password error.
        if (TextUtils.isEmpty(password)) {
            passwordView.setError(getString(R.string.error_field_required));
            focusView = passwordView;
            cancel = true;
        }

        // A password of one to three characters is rejected. An empty one was already flagged
        // above, so it gets only the required-field error.
        if (!TextUtils.isEmpty(password) && password.length() < 4) {
            passwordView.setError(getString(R.string.error_invalid_password));
            focusView = passwordView;
            cancel = true;
        }

        if (TextUtils.isEmpty(userName)) {
            userNameView.setError(getString(R.string.error_field_required));
            focusView = userNameView;
            cancel = true;
        }

        // The role code is always sent empty from this screen.
        String roleCode =  "";

        if (cancel) {
            focusView.requestFocus();
        } else {
            showProgress(true);
            loginTask = new LoginTask(userName, password, roleCode, this);
            loginTask.execute((Void) null);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            cursor.moveToNext();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    public void setLoginTask(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    public void showProgress(final boolean show) {
        ViewAnimator.animateVisibility(this, show, loginFormView, progressView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        userNameView = (AutoCompleteTextView) findViewById(R.id.userName);

        passwordView = (EditText) findViewById(R.id.password);
        // Pressing Done on the keyboard, or an editor action with no id, submits the form the same
        // way the button does.
        passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        Button signInButton = (Button) findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        loginFormView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
        
        
       
        // A stored login skips the form. The notification service is stopped and MainActivity
        // starts it again; LoginTask starts it after a fresh login.
        if (SharedPrefs.isLoggedIn(this)){     
        	//disable notifications
        	NotificationPoster.stopNotificationService(this);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }       
       
    }

    /**
     * Builds a query for the email addresses in the device owner's profile, primary ones first,
     * reading the columns of ProfileQuery.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new CursorLoader(this,
                Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
                        ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
                ProfileQuery.PROJECTION,
                ContactsContract.CommonDataKinds.Email.MIMETYPE + " = ?",
                new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE},
                ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
    		int[] grantResults) {
    	
		// Only a grant for request code 4, the code used in attemptLogin, retries the login. A
		// denial, or an empty result from an interrupted request, shows a short notice instead.
		boolean hasPermission = (grantResults.length > 0 && 
				requestCode == 4 &&
				grantResults[0] == PackageManager.PERMISSION_GRANTED);
		
		if(hasPermission) {	
			attemptLogin();
		}else {
			 android.widget.Toast.makeText(this, R.string.permission_needed_msg, 
		                android.widget.Toast.LENGTH_SHORT).show();	
		}    	
    }
    
    public AutoCompleteTextView getUserNameView() {
        return userNameView;
    }

    public EditText getPasswordView() {
        return passwordView;
    }


    /**
     * Columns read from the profile query: the address and whether it is the primary one.
     */
    private interface ProfileQuery {
        String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
        };
    }
}
