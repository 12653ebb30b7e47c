package com.garvodor;

/**
 * Holds two values.
 */
public class FormEventPair
	extends FormEventBase
{
	/**
	 * Both models are set only in the constructor. The redo flag is passed on to the base class.
	 */
	private FormModel2 first;
	private FormModel2 second;

	public FormEventPair(boolean redo, FormModel2 first, FormModel2 second) {
		super(redo);
		this.first = first;
		this.second = second;
	}

	public FormModel2 getFirst() {
		return first;
	}

	public FormModel2 getSecond() {
		return second;
	}
}
