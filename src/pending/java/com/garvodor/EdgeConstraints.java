package com.garvodor;

public class EdgeConstraints
    extends FormEventPair
{
    private FormModel2 top;
    private FormModel2 left;
    private FormModel2 bottom;
    private FormModel2 right;
    private FormModel2 baseline;
    private FormModel2 trailing;

    /**
     * Argument order matters: parent, top, sibling, then the remaining edges. Parent and sibling
     * go to the superclass with true; every other edge is kept only here.
     */
    public EdgeConstraints(
        FormModel2 parent,
        FormModel2 top,
        FormModel2 sibling,
        FormModel2 left,
        FormModel2 bottom,
        FormModel2 right,
        FormModel2 baseline,
        FormModel2 trailing
    ) {
        super(true, parent, sibling);
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.baseline = baseline;
        this.trailing = trailing;
    }

    public FormModel2 getTop() {
        return top;
    }

    public FormModel2 getLeft() {
        return left;
    }

    public FormModel2 getBottom() {
        return bottom;
    }

    public FormModel2 getRight() {
        return right;
    }

    public FormModel2 getBaseline() {
        return baseline;
    }

    public FormModel2 getTrailing() {
        return trailing;
    }
}
