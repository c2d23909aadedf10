/*
 * Returns true for directions 1 and 2; a set flag inverts the result, so it then passes 0, 3 and
 * any value outside 0 to 3.
 */
package net.galbetro.dungeon_f;

class Check2 extends CheckDir {
    public Check2() {
    }

    @Override // net.galbetro.dungeon_f.CheckDir
    public boolean check(int dir, boolean flag) {
        boolean res;
        if (dir != 0) {
            res = dir == 1 || dir == 2;
        } else {
            res = false;
        }
        if (flag) {
            return !res;
        }
        return res;
    }
}
