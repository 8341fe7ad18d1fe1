/*
 * Stand-in for the outside ad client's AdManager, which cannot be had here. It is not an ad
 * service: no ad is ever available, so the template picker's ad calls never show anything.
 */
package com.dexati.adclient;

import android.app.Application;

public class AdManager {
    public static boolean isAdAvailable(Application application) {
        return false;
    }

    public static void showAd() {
    }
}
