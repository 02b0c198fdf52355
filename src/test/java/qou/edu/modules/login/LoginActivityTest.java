package qou.edu.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qou.edu.acad_android_app_v3.R;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherOpensLoginForm() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("qou.edu.acad_android_app_v3");
        assertNotNull(launch);
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull((EditText) activity.findViewById(R.id.userName));
        assertNotNull((EditText) activity.findViewById(R.id.password));
        assertNotNull((Button) activity.findViewById(R.id.sign_in_button));
    }
}
