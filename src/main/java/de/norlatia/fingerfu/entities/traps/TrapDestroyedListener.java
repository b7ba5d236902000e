/*
 * Callback that a trap runs from destroy when one is registered.
 */
package de.norlatia.fingerfu.entities.traps;

public interface TrapDestroyedListener
{
    void trapDestroyed();
}
