/*
 * Maps the context's current resource configuration to Orientation: only ORIENTATION_LANDSCAPE
 * gives Landscape, and every other value, including undefined or square, gives Portrait.
 */
package com.norriria.usrcck.units;

import android.content.Context;
import android.content.res.Configuration;

import com.norriria.usrcck.type.Orientation;

public class BstConfig {

    /** The orientation of the context's current configuration. */
    public static Orientation getIsLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.Landscape : Orientation.Portrait;
    }
}
