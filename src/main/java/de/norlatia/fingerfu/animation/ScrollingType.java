package de.norlatia.fingerfu.animation;

/**
 * Used to distinguish between ScrollingAssets that are backgrounds and those
 * that are not.
 */
public enum ScrollingType {
	/**
	 * ScrollingBackground passes BACKGROUND; every other shown subclass passes ACTOR.
	 */
	BACKGROUND, ACTOR;
}
