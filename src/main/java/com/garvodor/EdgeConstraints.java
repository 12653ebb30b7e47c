/*
 * Holds six BigInteger edge values: top, left, bottom, right, baseline and trailing. A parent and
 * a sibling go to FormEventPair together with the flag true. This class only reads the values
 * after construction.
 */
package com.garvodor;

import java.math.BigInteger;

public class EdgeConstraints
    extends FormEventPair
{
    private BigInteger top;
    private BigInteger left;
    private BigInteger bottom;
    private BigInteger right;
    private BigInteger baseline;
    private BigInteger trailing;

    /**
     * The parameter order interleaves parent and sibling between the edges (parent, top, sibling,
     * left, …), so check argument order at every call site. No argument is checked for null.
     */
    public EdgeConstraints(
        BigInteger parent,
        BigInteger top,
        BigInteger sibling,
        BigInteger left,
        BigInteger bottom,
        BigInteger right,
        BigInteger baseline,
        BigInteger trailing
    ) {
        super(true, parent, sibling);
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.baseline = baseline;
        this.trailing = trailing;
    }

    public BigInteger getTop() {
        return top;
    }

    public BigInteger getLeft() {
        return left;
    }

    public BigInteger getBottom() {
        return bottom;
    }

    public BigInteger getRight() {
        return right;
    }

    public BigInteger getBaseline() {
        return baseline;
    }

    public BigInteger getTrailing() {
        return trailing;
    }
}
