/*
 * Returns true for directions 1 and 3, for 0 only without the flag, for 2 only with it, and false
 * for any other value.
 */
package net.galbetro.dungeon_f;

class Check10 extends CheckDir {
    public Check10() {
    }

    @Override // net.galbetro.dungeon_f.CheckDir
    public boolean check(int dir, boolean flag) {
        boolean res = true;
        if (dir != 0) {
            if (dir != 1) {
                if (dir != 2) {
                    if (dir != 3) {
                        res = false;
                    }
                } else {
                    res = flag;
                }
            }
        } else {
            res = !flag;
        }
        return res;
    }
}
