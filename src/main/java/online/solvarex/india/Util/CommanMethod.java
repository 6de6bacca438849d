/*
 * Holds shared constant keys and strings, plus a helper that loads a banner ad into a given view.
 */
package online.solvarex.india.Util;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CommanMethod {
    /**
     * Name of the private SharedPreferences file; the messaging service writes each received
     * message text into it.
     */
    public static final String SHARED_PREF = "online earning";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static String myCode = "my_code";
    public static String myName = "my_name";
    public static String token = "online_token";
    public static String TOPIC_GLOBAL = "online_solvarex";
    public static String baseUrl = "http://earning.example/android/online_solvarex/";

    /**
     * A new empty AdMob request is built on every call, and the caller must pass a non-null
     * AdView.
     */
    public static void loadBannerAds(AdView mAdView) {
        // AdMob advertisement request
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

}
