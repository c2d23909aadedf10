/*
 * Returns true for direction 0 when the flag is set or for direction 2 when it is clear, and false
 * for every other input.
 */
package net.galbetro.dungeon_f;

class Check6 extends CheckDir {
    public Check6() {
    }

    @Override // net.galbetro.dungeon_f.CheckDir
    public boolean check(int dir, boolean flag) {
        boolean res = false;
        if (dir != 0) {
            if (dir != 1 && dir == 2 && !flag) {
                res = true;
            }
        } else {
            res = flag;
        }
        return res;
    }
}
