package ppkk.punk.sdkcore;

import ppkk.punk.sdkcore.domain.pojo.User;

/**
 * The callbacks the SDK core makes on its host; SdkCoreApi.init names the class that implements
 * it, which needs a public no-argument constructor.
 */
public interface ISdkHostApi {
    void onLogin(User user);

    void onLogout();

    void onPay(boolean success, String msg);
}
