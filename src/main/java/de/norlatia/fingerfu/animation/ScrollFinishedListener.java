package de.norlatia.fingerfu.animation;

/**
 * Listener for the scrolling to finish. Will be notified when the scrolling has
 * ended.
 */
public interface ScrollFinishedListener {
	/**
	 * Called as soon as the the scrolling has finished.
	 * 
	 * @param asset
	 *            the asset that called the onScrollFinished method by returning
	 *            itself
	 */
	public void onScrollFinished(ScrollingAsset asset);
}
