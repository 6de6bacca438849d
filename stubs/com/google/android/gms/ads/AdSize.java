// Stand-in for Google's ad SDK (not served by any registry here): the banner size.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
