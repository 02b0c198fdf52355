package qou.edu.modules.barcode.task;

import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import app.api.CoronaApiClient;
import app.ui.anim.UiCallback;
import app.ui.dialogs.DialogUtil;
import app.net.NetworkUtils;
import app.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import qou.edu.acad_android_app_v3.R;

/**
 * Checks a scanned barcode in the background and passes the resulting list to the callback's
 * updateList, together with whether the device was online.
 */
public class CoronaCheckTask extends AsyncTask<String, Void, List> {

    private UiCallback resultCallback;
    private boolean online;

    public CoronaCheckTask(UiCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    protected List doInBackground(String... params) {
    	
    	// online is set here on the worker thread and read in onPostExecute, so it must be
    	// assigned before anything can throw.
    	AppCompatActivity activity = resultCallback.getActivity();
    	online = NetworkUtils.hasInternetConnection(activity) ;
    	
        // params must hold seven strings in this order: barcode (the id card), phone, coordinator
        // user id, coordinator id card, coordinator password, day, time. Fewer than seven throws
        // here, outside the try.
        String barcodeContent = params[0];
        String userTel = params[1];
        String coordinatorUserId = params[2];
        String coordinatorIdCard = params[3];
        String coordinatorPwd = params[4];
        String dayDate = params[5];
        String time = params[6];
                
        // Stays empty when offline or when the barcode is null or empty, so the callback then gets
        // an empty list.
        List result  =  new ArrayList();
        // Check if it's forbidden or OK
        try {
        	CoronaApiClient corona = new CoronaApiClient(activity, coordinatorUserId, coordinatorIdCard, coordinatorPwd);
        	if (online && barcodeContent != null && barcodeContent.length() > 0) {
        		        		
        		// The token is cached in preferences and fetched only when none is stored. A
        		// stored token is reused until the server refuses it.
        		String token = SharedPrefs.getPreference(activity, "coronaToken", null);
        		        		
        		if(token == null) {
        			token = corona.fetchToken();
            		//saved for later use
            		SharedPrefs.putPreference(activity, "coronaToken", token);            		
        		}   
        		result = corona.getCoronaStatus(token, barcodeContent);
        		    		
        		if(result != null && result.size() > 0) {
        			
        			// Only the first element is compared. On the other recognised status, the
        			// attendance result is appended after it, so the list then holds two items.
        			String actionMsg = "" + result.get(0);
        			
        			if(actionMsg.equalsIgnoreCase("forbidden")) {
        				// A forbidden status is replaced by a single retry message for display, and
        				// the refused token is dropped so that the retry fetches a new one.
        				SharedPrefs.putPreference(activity, "coronaToken", null);
        				result.clear();
        				actionMsg = "يرجى المحاولة مرة اخرى";
        				result.add(actionMsg);
        			}else if(actionMsg.equals("سليم")) {
        				//get attendance result
            			result.add(corona.recordAttendance(barcodeContent, userTel, dayDate, time));        			
        			}
        		}
        	}
        }catch (Exception e) {
            System.err.println("Error in CoronaCheckTask.doInBackground:" + e);
            // Errors become one more list entry holding the exception message, so the callback
            // shows them like ordinary rows.
            result.add(e.getMessage());
        }
        
        return result;
    }

    @Override
    protected void onPostExecute(List l) {        
        resultCallback.setLoading(false);
        // The offline dialog comes in addition to the list update, not instead of it.
        if(!online) {
        	DialogUtil.showMessage(resultCallback.getActivity(), resultCallback.getActivity().getString(R.string.offlineLabel)); 
        }
        resultCallback.updateList(l, online, null);
    }

    @Override
    protected void onCancelled() {

    }
}
