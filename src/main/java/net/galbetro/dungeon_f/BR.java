/*
 * Declares a single public int constant, _all, fixed at zero.
 */
package net.galbetro.dungeon_f;

public class BR {
    public static final int _all = 0;
}
