// Stand-in for Google's ad SDK (not served by any registry here): told when an ad closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
