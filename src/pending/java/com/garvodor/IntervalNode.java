/*
 * Singly linked node pairing a fixed index and OffsetLabel with a changeable next link; MIN_INDEX
 * and MAX_INDEX span 0 to Integer.MAX_VALUE.
 */
package com.garvodor;

final class IntervalNode {
    static final int MIN_INDEX = 0;
    static final int MAX_INDEX = Integer.MAX_VALUE;
    final int index;
    final OffsetLabel value;
    IntervalNode next;

    IntervalNode(int index, OffsetLabel value, IntervalNode next) {
        this.index = index;
        this.value = value;
        this.next = next;
    }
}
