package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Base class for panels implementing {@link ModelProvider}.
 */
public class BasePanel
	extends JPanel
	implements ModelProvider
{
	/**
	 * Each panel owns one ValidationMessages instance, created with the panel and returned by
	 * getValidationMessages.
	 */
	private final ValidationMessages helper = new ValidationMessages();

	public BasePanel() {
		super();
	}

	public BasePanel( LayoutManager layout ) {
		super( layout );
	}

	/**
	 * The single component fills the center of a BorderLayout.
	 */
	public BasePanel( Component c ) {
		super( new BorderLayout() );
		add( c, BorderLayout.CENTER );
	}

	@Override
	public ValidationMessages getValidationMessages() {
		return helper;
	}
}
