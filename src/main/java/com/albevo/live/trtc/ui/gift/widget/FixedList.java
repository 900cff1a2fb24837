/*
 * A Vector whose add methods stop taking elements once a size cap is reached, with stack-style
 * push, pop and peek working on the tail. The default cap of -1 means no limit. Single adds beyond
 * the cap are dropped silently, and the bulk adds keep only as many leading elements of the
 * collection as still fit.
 */
package com.albevo.live.trtc.ui.gift.widget;

import java.util.Collection;
import java.util.EmptyStackException;
import java.util.Vector;

public class FixedList<E> extends Vector<E> {

    /**
     * -1 means no cap. Lowering the cap below the current size removes nothing; it only blocks
     * further adds.
     */
    private int mFixedSize = -1;

    public FixedList() {
    }

    //设置固定大小
    public FixedList(int fixedSize) {
        mFixedSize = fixedSize;
    }

    //重置固定大小
    public void setFixedSize(int size) {
        mFixedSize = size;
    }

    //入栈
    public E push(E item) {
        // Goes through the capped addElement, so on a full list the item is dropped but still
        // returned.
        addElement(item);
        return item;
    }

    //出栈
    public synchronized E pop() {
        E        obj;
        int       len = size();

        // On an empty list peek throws EmptyStackException before anything is removed.
        obj = peek();
        removeElementAt(len - 1);

        return obj;
    }

    //取得栈顶值
    public synchronized E peek() {
        int     len = size();

        if (len == 0)
            throw new EmptyStackException();
        return elementAt(len - 1);
    }

    //覆盖Vector的addElement方法
    @Override
    public synchronized void addElement(E obj) {
        // 如果不固定（-1）或是当前大小小于固定大小
        if(mFixedSize == -1 || elementCount < mFixedSize) {
            super.addElement(obj);
        }
    }

    @Override
    public synchronized boolean add(E object) {

        // Returns false when the list is full and the element is dropped.
        boolean ret = false;
        // 如果不固定（-1）或是当前大小小于固定大小
        if(mFixedSize == -1 || elementCount < mFixedSize) {
            ret = super.add(object);
        }
        return ret;
    }

    @Override
    public synchronized void add(int index, E element) {
        // 如果不固定（-1）或是当前大小小于固定大小
        if(mFixedSize == -1 || elementCount < mFixedSize) {
            super.add(index,element);
        }
    }

    //覆盖Vector的addAll方法
    @Override
    public synchronized boolean addAll(Collection<? extends E> c) {
        if (mFixedSize == -1) {
            return super.addAll(c);
        }

        boolean ret = false;
        // 添加后达到固定大小时，只填满剩余位置
        if (elementCount + c.size() >= mFixedSize) {
            if (elementCount >= mFixedSize) {
                return ret;
            } else {
                modCount++;
                ensureCapacity(mFixedSize);
                Object[] a = c.toArray();
                System.arraycopy(a, 0, elementData, elementCount, mFixedSize - elementCount);
                elementCount = mFixedSize;
                ret = true;
            }
        } else {
            ret = super.addAll(c);
        }
        return ret;
    }

    @Override
    public synchronized boolean addAll(int index, Collection<? extends E> c) {
        if (mFixedSize == -1) {
            return super.addAll(index, c);
        }


        boolean ret = false;
        // 添加后达到固定大小时，只插入能放下的部分
        if (elementCount + c.size() >= mFixedSize) {
            if (elementCount >= mFixedSize) {
                return ret;
            } else {
                modCount++;
                ensureCapacity(mFixedSize);
                Object[] a = c.toArray();
                int added = mFixedSize - elementCount;
                // Shifts the tail right by added, then fills the gap. Example: cap 5, size 3,
                // index 1, four incoming elements gives added = 2. Elements at 1-2 move to 3-4,
                // and the first two incoming elements fill 1-2.
                System.arraycopy(elementData, index, elementData, index + added, elementCount - index);
                System.arraycopy(a, 0, elementData, index, added);
                elementCount = mFixedSize;
                ret = true;
            }
        } else {
            ret = super.addAll(index, c);
        }
        return ret;
    }
}
