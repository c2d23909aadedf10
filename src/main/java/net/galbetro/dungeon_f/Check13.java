/*
 * Returns true for directions 0 and 2, for 1 only with the flag, for 3 only without it, and false
 * for any other value.
 */
package net.galbetro.dungeon_f;

class Check13 extends CheckDir {
    public Check13() {
    }

    @Override // net.galbetro.dungeon_f.CheckDir
    public boolean check(int dir, boolean flag) {
        boolean res = true;
        if (dir != 0) {
            if (dir != 1) {
                if (dir != 2) {
                    if (dir != 3 || flag) {
                        res = false;
                    }
                } else {
                    res = true;
                }
            } else {
                res = flag;
            }
        }
        return res;
    }
}
