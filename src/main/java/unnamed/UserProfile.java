/*
 * Holds one user's session fields with plain getters and setters; text fields start as empty
 * strings rather than null, and status starts at 0.
 */
package unnamed;

/**  
 * 用户信息
 */
public class UserProfile {
    public static final String APP_KEY = "sampleapp";
    /**
     * Static, so one flag is shared by every UserProfile instance.
     */
    public static boolean loggedIn;
    /**
     * No named status values exist here; 0 is only the starting value.
     */
    public int status = 0;
    public String token = "";
    public String account = "";
    public String nick = "";
    public String avatar = "";


    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getToken() {
        return token;
    }

    public String getNick() {
        return nick;
    }

    public int getStatus() {
        return this.status;
    }

    public String getAccount() {
        return account;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
