/*
 * Reads and writes the app's settings and signed-in user in one private preferences file,
 * acadAppPref. Every write uses commit, so it is stored synchronously before the method returns.
 * saveUserInfo sets the userLogin flag that isLoggedIn reads. clearPreferences wipes every key,
 * including that flag and any stored token.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import qou.edu.modules.login.model.UserInfo;

public class SharedPrefs {

    public static String getPreference(Context act, String name, String defaultValue){
        SharedPreferences acadAppPref = act.getSharedPreferences("acadAppPref", Context.MODE_PRIVATE);
        // On a read failure, such as the key holding a non-string value, null is returned instead
        // of the default.
        String returnValue = null;
        try{
            returnValue = acadAppPref.getString(name, defaultValue);
        } catch(Exception e){ }
        return returnValue;
    }

    public static void clearPreferences(Context act){
        SharedPreferences acadAppPref = act.getSharedPreferences("acadAppPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = acadAppPref.edit();
        // Removes every key in this file, not just the user fields.
        editor.clear();
        editor.commit();
    }

    public static void saveUserInfo(Context act, String userId, String userCode, String userRoleId, String userName){
        SharedPreferences acadAppPref = act.getSharedPreferences("acadAppPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = acadAppPref.edit();
        editor.putString("userId", userId);
        editor.putString("userCode", userCode);
        editor.putString("userRoleId", userRoleId);
        editor.putString("userName", userName);
        // Saving the user details is what marks the user as logged in.
        editor.putBoolean("userLogin", true);

        editor.commit();
    }

    public static boolean isLoggedIn(Context act){
        SharedPreferences acadAppPref = act.getSharedPreferences("acadAppPref", Context.MODE_PRIVATE);
        return acadAppPref.getBoolean("userLogin", false);
    }

    /**
     * Missing fields come back as null, and a UserInfo is returned even when nothing was saved.
     */
    public static UserInfo getUserInfo(Context act){
        SharedPreferences acadAppPref = act.getSharedPreferences("acadAppPref", Context.MODE_PRIVATE);
        UserInfo returnVal = null;
        try{
            returnVal = new UserInfo();
            returnVal.setUserId(acadAppPref.getString("userId", null));
            returnVal.setUserCode(acadAppPref.getString("userCode", null));
            returnVal.setUserRoleId(acadAppPref.getString("userRoleId", null));
            returnVal.setUserName(acadAppPref.getString("userName", null));
        }catch (Exception e){ System.err.println("Error in SharedPrefs.getUserInfo:"+e); }

        return returnVal;
    }

    public static boolean getBooleanPreference(Context act, String name, boolean defaultValue){
        SharedPreferences acadAppPref = act.getSharedPreferences("acadAppPref", Context.MODE_PRIVATE);
        // A failed read returns false, not defaultValue.
        boolean returnValue = false;
        try{
            returnValue = acadAppPref.getBoolean(name, defaultValue);
        } catch(Exception e){ }
        return returnValue;
    }

    public static void putPreference(Context act, String name, String value){
        SharedPreferences acadAppPref = act.getSharedPreferences("acadAppPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = acadAppPref.edit();
        // A null value removes the key, which is how the stored token gets cleared.
        editor.putString(name, value);
        editor.commit();
    }

    public static void putBooleanPreference(Context act, String name, boolean value){
        SharedPreferences acadAppPref = act.getSharedPreferences("acadAppPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = acadAppPref.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }
}
