/*
 * Builds the login request from the user's credentials and device details, fetches it through
 * WsClient, and copies the first returned record into a LoginResponse.
 */
package app.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model2.NameValuePair;
import qou.edu.modules.login.model.LoginResponse;

public class LoginService {

    /**
     * Return a LoginResponse object for the login process
     * @param userName
     * @param password
     * @param token
     * @param osVer
     * @return LoginResponse
     * @throws IOException
     */
    public LoginResponse login(String userName, String password, String token, String osVer) throws IOException{
        // The token argument is sent under the mobileNo parameter name, and the app version values
        // are fixed.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("userId", userName));
        params.add(new NameValuePair("userPassword", password));
        params.add(new NameValuePair("osVer", osVer));
        params.add(new NameValuePair("mobileNo", token));
        params.add(new NameValuePair("appVerNo", "android.v.0.4"));
        params.add(new NameValuePair("appVerCode", "QOU_ICTC_Sweng@2019_V0.4"));
        params.add(new NameValuePair("osType", "android"));
        WsClient.Endpoint endpoint = WsClient.Endpoint.login;
        HashMap loginRespValues = null;
        List list = WsClient.getJson(WsClient.buildUrl(endpoint, params, null));

        // Only the first record of the reply is read, and any others are ignored.
        if(list!=null && list.size()>0) loginRespValues = (HashMap) list.get(0);

        // A LoginResponse is returned even when the reply is empty, with only userId set, so
        // callers must check its status.
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.setUserId(userName);

        if(loginRespValues!=null && loginRespValues.size()>0){
            loginResponse.setStatus((String)loginRespValues.get("result"));
            loginResponse.setMessage((String)loginRespValues.get("loginMsg"));
            loginResponse.setUserName((String)loginRespValues.get("userName"));
            // The server's userCode field is stored as the response token.
            loginResponse.setToken((String)loginRespValues.get("userCode"));
            loginResponse.setRoleId((String)loginRespValues.get("userRoleId"));
        }
        return loginResponse;
    }
}
