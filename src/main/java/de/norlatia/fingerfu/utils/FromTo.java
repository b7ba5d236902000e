package de.norlatia.fingerfu.utils;

/**
 * A range of ints, both ends included.
 */
public class FromTo {
    public int from;
    public int to;

    public FromTo(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
