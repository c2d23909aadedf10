/*
 * Returns true only for directions 0 and 2; the flag is ignored.
 */
package net.galbetro.dungeon_f;

class Check8 extends CheckDir {
    public Check8() {
    }

    @Override // net.galbetro.dungeon_f.CheckDir
    public boolean check(int dir, boolean flag) {
        return dir == 0 || (dir != 1 && dir == 2);
    }
}
