/*
 * Holds the fields of a login answer. LoginTask treats the login as accepted only when status
 * equals success, and shows message as the error when it is not blank. On success it stores
 * userId, token, roleId and userName.
 */
package qou.edu.modules.login.model;

public class LoginResponse {

    private String status;
    private String message;
    private String userName;
    private String userId;
    private String roleId;
    /**
     * Saved together with the other user fields after a successful login.
     */
    private String token;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
