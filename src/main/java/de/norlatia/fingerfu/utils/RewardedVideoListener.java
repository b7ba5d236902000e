/*
 * Callbacks for a rewarded video: fully watched, or cancelled or failed.
 */
package de.norlatia.fingerfu.utils;

public interface RewardedVideoListener {
    void onVideoSuccessfullyWatched();

    void onVideoCancelOrError();

}
