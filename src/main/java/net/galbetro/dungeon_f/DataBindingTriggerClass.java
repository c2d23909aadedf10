/*
 * Declares an empty public class with no fields or methods.
 */
package net.galbetro.dungeon_f;

public class DataBindingTriggerClass {
}
