/*
 * Builds a type signature string in JVM generic signature syntax from a sequence of visitor
 * callbacks, appending each piece to one buffer that toString returns. Two flags make sure the
 * formal type parameter list and the parameter list are each opened once, with the '<' list closed
 * before the parentheses, while nestingState records, for each class type being written, whether
 * its argument list was opened. Callbacks must arrive in signature order, since each one only
 * appends.
 */
package com.garvodor;

public class SignatureBuilder extends ElementVisitor {
	private final StringBuilder buffer = new StringBuilder();

	/**
	 * Set by the first visitName, which writes '<'; visitThird, visitFifth and visitSixth write
	 * the matching '>' through closeAngleBracket.
	 */
	private boolean inAngleBrackets;
	/**
	 * Set by visitFifth so '(' is written once; visitSixth writes '(' itself when no parameter
	 * came, giving "()".
	 */
	private boolean inParentheses;
	/**
	 * Bit stack with one level per class type. visitLabel and visitValue push a 0 bit by doubling,
	 * and the low bit is set once that type's '<' is written. closeInnerArguments writes '>' if
	 * the bit is set and pops by halving. Example: visitLabel("A"), visitNinth(), visitEnd()
	 * yields "LA<*>;".
	 */
	private int nestingState;

	public SignatureBuilder() {
		super(589824);
	}

	@Override
    public void visitName(String name) {
		if(!inAngleBrackets) {
			inAngleBrackets = true;
			buffer.append('<');
		}

		buffer.append(name);
		buffer.append(':');
	}

	@Override
    public ElementVisitor visitFirst() {
		return this;
	}

	@Override
    public ElementVisitor visitSecond() {
		buffer.append(':');
		return this;
	}

	@Override
    public ElementVisitor visitThird() {
		closeAngleBracket();
		return this;
	}

	@Override
    public ElementVisitor visitFourth() {
		return this;
	}

	@Override
    public ElementVisitor visitFifth() {
		closeAngleBracket();
		if(!inParentheses) {
			inParentheses = true;
			buffer.append('(');
		}
		return this;
	}

	@Override
    public ElementVisitor visitSixth() {
		closeAngleBracket();
		if(!inParentheses) {
			buffer.append('(');
		}
		buffer.append(')');
		return this;
	}

	@Override
    public ElementVisitor visitSeventh() {
		buffer.append('^');
		return this;
	}

	@Override
    public void visitChar(char c) {
		buffer.append(c);
	}

	@Override
    public void visitText(String s) {
		buffer.append('T');
		buffer.append(s);
		buffer.append(';');
	}

	@Override
    public ElementVisitor visitEighth() {
		buffer.append('[');
		return this;
	}

	@Override
    public void visitLabel(String name) {
		buffer.append('L');
		buffer.append(name);
		nestingState *= 2;
	}

	@Override
    public void visitValue(String name) {
		closeInnerArguments();
		buffer.append('.');
		buffer.append(name);
		nestingState *= 2;
	}

	@Override
    public void visitNinth() {
		if(nestingState % 2 == 0) {
			nestingState |= 1;
			buffer.append('<');
		}
		buffer.append('*');
	}

	@Override
    public ElementVisitor visitCharOption(char c) {
		if(nestingState % 2 == 0) {
			nestingState |= 1;
			buffer.append('<');
		}

		// '=' opens the argument list but writes no character of its own.
		if(c != '=') {
			buffer.append(c);
		}
		return this;
	}

	@Override
    public void visitEnd() {
		closeInnerArguments();
		buffer.append(';');
	}

	@Override
	public String toString() {
		return buffer.toString();
	}

	private void closeAngleBracket() {
		if(inAngleBrackets) {
			inAngleBrackets = false;
			buffer.append('>');
		}
	}

	private void closeInnerArguments() {
		if(nestingState % 2 == 1) {
			buffer.append('>');
		}
		// Halving drops the low bit, popping this type's level.
		nestingState /= 2;
	}
}
