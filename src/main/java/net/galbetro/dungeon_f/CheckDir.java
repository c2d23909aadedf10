/*
 * Base type for the direction tests; each Check subclass here implements check for an integer
 * direction and a flag.
 */
package net.galbetro.dungeon_f;

abstract class CheckDir {
    public CheckDir() {
    }

    abstract boolean check(int i, boolean z);
}
