package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK entry point. An ad service is not rebuilt here: there is
 * nothing to initialise.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
