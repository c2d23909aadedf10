/*
 * ArrayList whose get returns null instead of throwing for a bad index, with helpers for the last
 * element and for removing an inclusive or sized range.
 */
package net.galbetro.mylib.hzlib;

import java.util.ArrayList;
import java.util.Collection;

final class UArrayList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;

	UArrayList() { }
	UArrayList(final Collection<? extends E> c) { super(c); }
	UArrayList(final int initialCapacity) { super(initialCapacity); }


	/**
	 * Catches every exception from the lookup, so a null element and an out-of-range index both
	 * come back as null.
	 */
	@Override
	public E get(int key) {
		try {
			return super.get(key);
		} catch (Exception e) { }
		return null;
	}
	public E lastObject() {
		if (isEmpty())
			return null;
		return get(lastIndex());
	}

	@Override
	public UArrayList<E> clone() {
		return (UArrayList<E>)super.clone();
	}

	public int lastIndex() {
		return size() - 1;
	}

	/**
	 * toIdx is inclusive, so remove(2, 4) removes indexes 2, 3 and 4; when fromIdx is past toIdx,
	 * only fromIdx is removed.
	 */
	public void remove(int fromIdx, int toIdx) {
		toIdx++;
		if (fromIdx < toIdx)
			removeRange(fromIdx, toIdx);
		else
			remove(fromIdx);
	}
	/**
	 * Removes size elements starting at fromIdx.
	 */
	public void removeSize(int fromIdx, int size) {
		removeRange(fromIdx, fromIdx + size);
	}

	public boolean exist(E key) {
		return contains(key);
	}

	public int index(E key) {
		return indexOf(key);
	}
}
