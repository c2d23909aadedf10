/*
 * Returns true for any direction from 0 to 3 and false otherwise; the flag is ignored.
 */
package net.galbetro.dungeon_f;

class Check14 extends CheckDir {
    public Check14() {
    }

    @Override // net.galbetro.dungeon_f.CheckDir
    public boolean check(int dir, boolean flag) {
        return dir == 0 || dir == 1 || dir == 2 || dir == 3;
    }
}
