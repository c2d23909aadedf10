/*
 * Returns true only for directions 2 and 3; a set flag inverts the result, so it then passes 0, 1
 * and any value outside 0 to 3.
 */
package net.galbetro.dungeon_f;

class Check3 extends CheckDir {
    public Check3() {
    }

    @Override // net.galbetro.dungeon_f.CheckDir
    public boolean check(int dir, boolean flag) {
        boolean res = true;
        boolean res2 = dir == 0 || dir == 1;
        if (res2 || (dir != 2 && dir != 3)) {
            res = false;
        }
        if (flag) {
            return !res;
        }
        return res;
    }
}
