/*
 * Callback told when a ScrollLayer's scroll has finished.
 */
package de.norlatia.fingerfu.animation;

public interface ScrollLayerFinishedListener {
	public void onScrollLayerFinished(ScrollLayer layer);
}
