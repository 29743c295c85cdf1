/*
 * Caps a LinkedList at a limit of at least 1 by dropping elements from the head. Appends evict the
 * oldest element first, while index inserts add the element and then trim. Changing the limit
 * trims the list at once.
 */
package com.vallaren.cloud.utils;

import java.util.LinkedList;

/**
 * 实现 List 有界存储，当列表进行元素追加时，若元素个数已达上限，则删除头部最先追加的元素
 */
public class BoundedList<E> extends LinkedList<E> {
    private int limit;  // 最大容纳的元素个数

    public BoundedList(int limit) {
        // Any limit of 1 or less, including zero or negative, becomes 1.
        this.limit = limit <= 1 ? 1 : limit;
    }

    @Override
    public boolean add(E element) {
        // Example with limit 3: [a, b, c] plus d removes a and then appends, giving [b, c, d].
        if (size() >= this.limit) {
            removeFirst();
        }
        return super.add(element);
    }

    @Override
    public void add(int index, E element) {
        super.add(index, element);
        trimToLimit();
    }

    @Override
    public boolean addAll(int index, java.util.Collection<? extends E> c) {
        boolean changed = super.addAll(index, c);
        trimToLimit();
        return changed;
    }

    @Override
    public void addFirst(E element) {
        if (size() >= this.limit) {
            removeFirst();
        }
        super.addFirst(element);
    }

    @Override
    public void addLast(E element) {
        add(element);
    }

    private void trimToLimit() {
        while (size() > this.limit) {
            removeFirst();
        }
    }

    public int getLimit() {
        return this.limit;
    }

    @Override
    public E get(int index) {
        // An index at or past the end returns the last element instead of throwing; negative
        // indexes still reach super.get.
        if (index >= size()) {
            return getLast();
        }
        return super.get(index);
    }

    public boolean isFull() {
        return this.limit <= size();
    }

    public void setLimit(int limit) {
        if (limit <= 1) {
            limit = 1;
        }
        this.limit = limit;
        while ( size() > limit ) {
            removeFirst();
        }
    }
}
