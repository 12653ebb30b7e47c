/*
 * Base visitor whose methods all do nothing. The nested visit methods return this, so a subclass
 * that overrides nothing keeps receiving every following call on the same object. The char
 * constants name the '+', '-' and '=' markers.
 */
package com.garvodor;

public abstract class ElementVisitor {
    public static final char ADD_CHAR = '+';
    public static final char REMOVE_CHAR = '-';
    public static final char EQUAL_CHAR = '=';
    
    protected final int api;
    
    /**
     * Accepts only the seven listed api values and throws IllegalArgumentException for any other,
     * so api is always one of them.
     */
    public ElementVisitor( int api ) {
        if( api != 589824 && api != 524288 && api != 458752
        && api != 393216 && api != 327680 && api != 262144
        && api != 17432576 )
            throw new IllegalArgumentException( "Unsupported api " + api );
        this.api = api;
    }

    public void visitName(String s) {}
    public ElementVisitor visitFirst()  { return this; }
    public ElementVisitor visitSecond() { return this; }
    public ElementVisitor visitThird()  { return this; }
    public ElementVisitor visitFourth() { return this; }
    public ElementVisitor visitFifth()  { return this; }
    public ElementVisitor visitSixth()  { return this; }
    public ElementVisitor visitSeventh(){ return this; }
    public void visitChar(char c) {}
    public void visitText(String text) {}
    public ElementVisitor visitEighth() { return this; }
    public void visitLabel(String label) {}
    public void visitValue(String value) {}
    public void visitNinth() {}
    public ElementVisitor visitCharOption(char c) { return this; }
    public void visitEnd() {}
}
