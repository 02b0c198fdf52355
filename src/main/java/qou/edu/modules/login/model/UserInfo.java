/*
 * Plain holder of four user fields, with a no-argument constructor and setters.
 */
package qou.edu.modules.login.model;

public class UserInfo {

    private String userId;
    private String userCode;
    private String userName;
    private String userRoleId;


    public UserInfo() {

    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRoleId() {
        return userRoleId;
    }

    public void setUserRoleId(String userRoleId) {
        this.userRoleId = userRoleId;
    }

    /**
     * Joins three fields into a query string, leaving userName out and escaping nothing. A null
     * field is written as the text null, e.g. userId=7&userCode=null&userRoleId=2.
     */
    public String toQueryString() {
        return "userId=" + userId + "&userCode=" + userCode + "&userRoleId=" + userRoleId;
    }

}
