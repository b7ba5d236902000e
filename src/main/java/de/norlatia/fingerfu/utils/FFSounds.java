/*
 * Names each effect playSound accepts; every constant has its own case there.
 */
package de.norlatia.fingerfu.utils;

public enum FFSounds {
    CLICK,
    HIT,
    DESTROYED,
    COIN,
    HEART,
    FLASH,
    SLOWMO,
    SPEAR,
    LOG,
    KUNAI,
    SHURIKEN
}
