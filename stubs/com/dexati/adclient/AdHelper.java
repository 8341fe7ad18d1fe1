/*
 * Stand-in for the outside ad client's AdHelper, which cannot be had here. It is not an ad
 * service: no ad is ever ready, so the editor's ad calls never show anything.
 */
package com.dexati.adclient;

import android.app.Application;

public class AdHelper {
    public static boolean isAdReady(Application application) {
        return false;
    }

    public static void showAd() {
    }
}
