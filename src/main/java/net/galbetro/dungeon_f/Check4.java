/*
 * Returns true for direction 0 when the flag is clear or for direction 2 when it is set, and false
 * for every other input.
 */
package net.galbetro.dungeon_f;

class Check4 extends CheckDir {
    public Check4() {
    }

    @Override // net.galbetro.dungeon_f.CheckDir
    public boolean check(int dir, boolean flag) {
        boolean res = false;
        if (dir != 0) {
            if (dir != 1 && dir == 2 && flag) {
                res = true;
            }
        } else {
            res = !flag;
        }
        return res;
    }
}
