/*
 * Returns true for direction 1 when the flag is set or for direction 3 when it is clear; every
 * other combination, including values outside 0 to 3, gives false.
 */
package net.galbetro.dungeon_f;

class Check7 extends CheckDir {
    public Check7() {
    }

    @Override // net.galbetro.dungeon_f.CheckDir
    public boolean check(int dir, boolean flag) {
        boolean res = false;
        if (dir != 0) {
            if (dir != 1) {
                if (dir != 2) {
                    if (dir == 3 && !flag) {
                        res = true;
                    }
                }
            } else {
                res = flag;
            }
        }
        return res;
    }
}
