/*
 * Stand-in for Chartboost's delegate (see Chartboost): every callback does nothing by default, and
 * a rewarded video may be displayed.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {

    public boolean shouldDisplayRewardedVideo(String location) { return true; }

    public void didCacheRewardedVideo(String location) { }

    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) { }

    public void didDismissRewardedVideo(String location) { }

    public void didCloseRewardedVideo(String location) { }

    public void didCompleteRewardedVideo(String location, int reward) { }

    public void didDisplayRewardedVideo(String location) { }
}
