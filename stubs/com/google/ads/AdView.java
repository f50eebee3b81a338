/*
 * Stand-in for the ad SDK's com.google.ads.AdView, which can't be had here.
 * It shows no ads; it only has the destroy() that MainActivity calls.
 */
package com.google.ads;

public class AdView {
    public void destroy() {
    }
}
