/*
 * The four kinds of trap, with a helper that picks one at random.
 */
package de.norlatia.fingerfu.entities.traps;

import java.util.Random;

public enum TrapType
{
    SPEAR, LOG, KUNAI, SHURIKENFAN;

    /**
     * Cached once, because values() builds a new array on every call.
     */
    private static final TrapType[] VALUES = values();
    private static final int SIZE = VALUES.length;
    private static final Random random = new Random();

    public static TrapType getRandomTrapType()
    {
        // Each of the four types is equally likely.
        return VALUES[random.nextInt(SIZE)];
    }
}
