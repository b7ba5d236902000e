/*
 * Identifies the kinds of trap pattern; patterns pass their constant to the Pattern constructor.
 */
package de.norlatia.fingerfu.entities.trappatterns;

public enum TrapPatternType {
	LOG_PATH,
	SPEAR_BARRAGE,
	SHURIKEN_BARRAGE,
	KUNAI_SNIPER,
	SHURIKEN_SPRINKLER;
}
