/*
 * Stand-in for the Chartboost ad SDK, which no registry serves here. It holds at most one rewarded
 * video per location and plays it at once: no ad is fetched or shown. The start and logging calls
 * do nothing; the lifecycle calls record the last one.
 */
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

    private static final Set<String> cachedVideos = new HashSet<>();
    private static ChartboostDelegate delegate = new ChartboostDelegate() { };
    public static String lastLifecycleCall;

    public static void startWithAppId(Activity activity, String id, String signature) {
    }

    public static void setActivityCallbacks(boolean callbacks) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate newDelegate) {
        delegate = newDelegate;
    }

    public static void onCreate(Activity activity) { lastLifecycleCall = "onCreate"; }

    public static void onStart(Activity activity) { lastLifecycleCall = "onStart"; }

    public static void onResume(Activity activity) { lastLifecycleCall = "onResume"; }

    public static void onPause(Activity activity) { lastLifecycleCall = "onPause"; }

    public static void onStop(Activity activity) { lastLifecycleCall = "onStop"; }

    public static void onDestroy(Activity activity) { lastLifecycleCall = "onDestroy"; }

    /** No ad is ever on screen, so the back key is never consumed. */
    public static boolean onBackPressed() {
        lastLifecycleCall = "onBackPressed";
        return false;
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedVideos.contains(location);
    }

    public static void cacheRewardedVideo(String location) {
        cachedVideos.add(location);
        delegate.didCacheRewardedVideo(location);
    }

    public static void showRewardedVideo(String location) {
        if (!cachedVideos.contains(location)) {
            delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
        } else if (delegate.shouldDisplayRewardedVideo(location)) {
            cachedVideos.remove(location);
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didCloseRewardedVideo(location);
            delegate.didDismissRewardedVideo(location);
        }
    }
}
