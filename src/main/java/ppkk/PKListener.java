package ppkk;

import java.util.Map;

/**
 * Result of a PPKKSDK call; result is never null.
 */
public interface PKListener {
    void onFinish(Map<String, String> result, boolean isSuccess);
}
