/*
 * Gives, for each index, an enabled flag and start and end positions computed from an approximate
 * size.
 */
package com.garvodor;

public interface LayoutMetrics {
    boolean isEnabledAt(int index);

    int getStart(int index, int approximateSize);

    int getEnd(int index, int approximateSize);
}
