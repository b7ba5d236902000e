/*
 * Short bit flags pairing categories with masks: the player mask holds only the trap bit, traps
 * only the player bit, scenery none.
 */
package de.norlatia.fingerfu.utils;

public class CollisionFilters {

    public static final short CATEGORY_PLAYER = 0x0001;
    public static final short CATEGORY_TRAP = 0x0002;
    public static final short CATEGORY_SCENERY = 0x0004;

    public static final short MASK_PLAYER = CATEGORY_TRAP;
    public static final short MASK_TRAP = CATEGORY_PLAYER;
    public static final short MASK_SCENERY = 0;
}
