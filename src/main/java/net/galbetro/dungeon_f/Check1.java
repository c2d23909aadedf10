/*
 * Returns true for directions 0 and 1; a set flag inverts the answer, so every other value then
 * passes.
 */
package net.galbetro.dungeon_f;

class Check1 extends CheckDir {
    public Check1() {
    }

    @Override // net.galbetro.dungeon_f.CheckDir
    public boolean check(int dir, boolean flag) {
        boolean res = dir == 0 || dir == 1;
        if (flag) {
            return !res;
        }
        return res;
    }
}
