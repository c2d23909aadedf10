/*
 * Returns true only for directions 1 and 3; the flag is ignored.
 */
package net.galbetro.dungeon_f;

class Check9 extends CheckDir {
    public Check9() {
    }

    @Override // net.galbetro.dungeon_f.CheckDir
    public boolean check(int dir, boolean flag) {
        return dir != 0 && (dir == 1 || (dir != 2 && dir == 3));
    }
}
