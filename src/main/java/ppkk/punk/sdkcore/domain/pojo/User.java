/*
 * Plain data holder for a logged-in account: public fields with no behaviour, with auth_info
 * nested as InnerAuthInfo.
 */
package ppkk.punk.sdkcore.domain.pojo;

public class User {

    public String username;
    public String password;
    public String cp_user_token;
    public String user_token;
    public String mem_id;
    public String float_url;
    public InnerAuthInfo auth_info;
    public int type;
    public String url;
    public String uid;
    public String account_url;
    public String account_show;
}
