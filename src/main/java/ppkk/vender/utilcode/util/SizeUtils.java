package ppkk.vender.utilcode.util;

import android.content.res.Resources;

public class SizeUtils {

    /** Whole pixels for dpValue at the display's density. */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
