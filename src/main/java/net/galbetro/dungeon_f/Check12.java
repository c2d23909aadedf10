/*
 * Returns true for directions 1 and 3, for 0 only with the flag, for 2 only without it, and false
 * for any other value; the flag never matters for 1 and 3.
 */
package net.galbetro.dungeon_f;

class Check12 extends CheckDir {
    public Check12() {
    }

    @Override // net.galbetro.dungeon_f.CheckDir
    public boolean check(int dir, boolean flag) {
        boolean res = false;
        if (dir != 0) {
            if (dir != 1) {
                if (dir != 2) {
                    if (dir == 3) {
                        res = true;
                    }
                } else {
                    res = !flag;
                }
            } else {
                res = true;
            }
        } else {
            res = flag;
        }
        return res;
    }
}
