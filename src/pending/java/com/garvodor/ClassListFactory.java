/*
 * Visitor base that keeps the caller's list and answers every newVisitor call with a fresh
 * NameCollector bound to this factory and a fixed value.
 */
package com.garvodor;

import java.util.ArrayList;

final class ClassListFactory extends ClassVisitorBase {
	final ArrayList elements;

	ClassListFactory(int level, ArrayList elements) {
		super(level);
		this.elements = elements;
	}

	@Override
	public DelegatingHandler newVisitor(String directory, int mode, String name) {
		return new NameCollector(this, 589824);
	}
}
