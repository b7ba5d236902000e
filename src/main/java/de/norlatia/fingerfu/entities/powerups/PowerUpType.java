/*
 * Tags the three power-up kinds, matching the ExtraLife, Teleport and SlowMo subclasses.
 */
package de.norlatia.fingerfu.entities.powerups;

public enum PowerUpType {
	
	EXTRA_LIFE, TELEPORT, SLOW;
}
