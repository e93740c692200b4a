/*
 * Picks one PPKKApi implementation for the process through a lazily created singleton. It tries to
 * load ppkk.channel.BigunChannel by reflection, falls back to PPKKDefaultChannel, and records
 * which one was chosen in isChannel.
 */
package ppkk.union;

import android.util.Log;

public class PPKKChannelManager {

    private static PPKKChannelManager instance = null;
    private static final String TAG = PPKKChannelManager.class.getSimpleName();

    /**
     * Has no initializer, so the true set by getChannel during mChannel's initialization is not
     * overwritten afterwards.
     */
    private boolean isChannel;

    public boolean isChannel() {
        return isChannel;
    }

    private static final String CH_CLASS = "ppkk.channel.BigunChannel";
    /**
     * Field initializers run before the constructor body, so mChannel is already set when the
     * constructor logs it.
     */
    private PPKKApi mChannel = getChannel();


    private PPKKChannelManager() {
        Log.e(TAG, "当前渠道：" + mChannel.channelInfo);
    }

    public static PPKKChannelManager getInstance() {
        if (instance == null) {
            instance = new PPKKChannelManager();
        }
        return instance;
    }

    public PPKKApi Channel() {
        return mChannel;
    }

    // Uses the channel implementation if present, otherwise falls back to the default one
    private PPKKApi getChannel() {
        PPKKApi channel = findChannelByName(CH_CLASS);
        if (channel == null) {
            channel = new PPKKDefaultChannel();
        } else {
            isChannel = true;
        }
        return channel;
    }

    private PPKKApi findChannelByName(String className) {
        try {

            Class<?> adapterClass = Class.forName(className);

            // Any of the three caught exceptions makes this method return null, which getChannel
            // treats as "use the default channel".
            return (PPKKApi) adapterClass.newInstance();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
