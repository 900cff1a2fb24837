/*
 * A Vector that can refuse to grow past a size limit and also works as a stack whose top is the
 * last element. With mFixedSize at -1, every add behaves as in Vector. Otherwise single adds past
 * the limit are dropped, and bulk adds copy only as many elements as still fit. peek, pop and push
 * work on the end of the vector, and push goes through addElement, so it drops items once the list
 * is full. The limit can be changed at any time with setFixedSize or addFixedSize, which affects
 * only later adds.
 */
package com.albevo.sdk.app.live.gift.widget;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.EmptyStackException;
import java.util.Vector;

public class FixedList<E> extends Vector<E> {

    // Maximum number of elements; -1 means no limit
    private int mFixedSize = -1;

    public FixedList() {

    }

    public FixedList(int fixedSize) {
        mFixedSize = fixedSize;
    }

    @Override
    public synchronized boolean add(E e) {
        // The list is full once elementCount reaches the limit; for example, with limit 3 and 3
        // elements this returns false and leaves the list unchanged.
        if ((mFixedSize != -1) && (elementCount >= mFixedSize)) {
            return false;
        }
        return super.add(e);
    }

    @Override
    public synchronized void add(int index, E element) {
        if ((mFixedSize != -1) && (elementCount >= mFixedSize)) {
            return;
        }
        super.add(index, element);
    }

    @Override
    public synchronized boolean addAll(@NonNull Collection<? extends E> c) {
        // The >= sends an exact fit to the else branch too; there the copy length equals c.size(),
        // so all of c is still added.
        boolean canAddAll = !((mFixedSize != -1) && ((elementCount + c.size()) >= mFixedSize));
        if (canAddAll) {
            return super.addAll(c);
        } else {
            // Example: limit 5, 3 elements and c holding 4 give spareCount 2, so the first 2 of c
            // go to slots 3 and 4 and the size becomes 5.
            int spareCount = mFixedSize - elementCount;
            if (spareCount <= 0) {
                return false;
            }
            // The copy writes straight into elementData, so the backing array must be grown first;
            // modCount is raised so iterators already open detect the change.
            ensureCapacity(mFixedSize);
            modCount++;
            Object[] a = c.toArray();
            System.arraycopy(a, 0, elementData, elementCount, mFixedSize - elementCount);
            elementCount = mFixedSize;
            return true;
        }
    }

    @Override
    public synchronized boolean addAll(int index, @NonNull Collection<? extends E> c) {
        boolean canAddAll = !((mFixedSize != -1) && ((elementCount + c.size()) >= mFixedSize));
        if (canAddAll) {
            return super.addAll(index, c);
        } else {
            int spareCount = mFixedSize - elementCount;
            if (spareCount <= 0) {
                return false;
            }
            ensureCapacity(mFixedSize);
            modCount++;
            Object[] a = c.toArray();
            // Moves the tail from index up to index + spareCount before copying in. For example,
            // with limit 5, 3 elements, index 1 and c of 4, slots 1..2 move to 3..4 and the first
            // 2 of c fill slots 1..2.
            System.arraycopy(elementData, index, elementData, index + spareCount, elementCount - index);
            System.arraycopy(a, 0, elementData, index, mFixedSize - elementCount);
            elementCount = mFixedSize;
            return true;
        }
    }

    @Override
    public synchronized void addElement(E obj) {
        if ((mFixedSize == -1) || (elementCount < mFixedSize)) {
            super.addElement(obj);
        }
    }

    /**
     * Throws EmptyStackException on an empty list, like java.util.Stack.
     */
    public synchronized E peek() {
        int len = size();
        if (len == 0)
            throw new EmptyStackException();
        return elementAt(len - 1);
    }

    public synchronized E pop() {
        E obj;
        int len = size();
        obj = peek();
        // peek has already thrown on an empty list, so this removal runs only when there is a last
        // element.
        removeElementAt(len - 1);
        return obj;
    }

    /**
     * Returns item even when addElement dropped it because the list was full.
     */
    public E push(E item) {
        addElement(item);
        return item;
    }

    public void setFixedSize(int maxSize) {
        mFixedSize = maxSize;
    }

    /**
     * Raises the current limit by one.
     */
    public void addFixedSize() {
        mFixedSize ++;
    }

}
