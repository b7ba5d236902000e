/*
 * Two calls: show a rewarded video reporting to the given listener, and cache one ahead.
 */
package de.norlatia.fingerfu.utils;

public interface AdsController {
    public void showRewardedVideo(RewardedVideoListener listener);
    public void cacheRewardedVideo();
}
