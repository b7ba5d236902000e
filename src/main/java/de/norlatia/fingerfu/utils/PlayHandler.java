/*
 * Holds the PlayServices reference it was given; it has no other members.
 */
package de.norlatia.fingerfu.utils;

public class PlayHandler {

    private PlayServices services;

    public PlayHandler(PlayServices services) {

        this.services = services;
    }
}
