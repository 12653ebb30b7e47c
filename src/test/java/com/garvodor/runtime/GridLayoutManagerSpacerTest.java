/*
 * Creates, with FormCreator2, a panel laid out by GridLayoutManager that holds a single HSpacer.
 * The test then looks up the created spacer by name and checks it is a bare JPanel with no layout
 * manager and a zero preferred size.
 */
package com.garvodor.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Locale;

import javax.swing.JPanel;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import org.junit.jupiter.api.Test;

/**
 * The spacers of a GridLayoutManager form are empty panels at run time, as in the generated code
 * ("new JPanel(null)"), not the spacers the designer paints.
 */
class GridLayoutManagerSpacerTest
{
	@Test
	void spacersAreEmptyPanels() {
		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		model.setRoot( new FormRoot() );
		FormContainer panel = new FormContainer( "javax.swing.JPanel", new FormLayoutManager( GridLayoutManager.class ) );
		panel.setName( "this" );
		FormComponent spacer = new FormComponent( "com.garvodor.designer.wrapper.HSpacer" );
		spacer.setName( "hSpacer1" );
		panel.add( spacer, new FormLayoutConstraints( GridConstraints.class ) );
		model.getRoot().add( panel, new FormLayoutConstraints( null ) );

		// FormCreator2 collects problems in getExceptions rather than throwing them. Each
		// collected exception fails the test.
		FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() );
		creator.createComponent( panel );
		for( Exception ex : creator.getExceptions() )
			fail( ex );
		Component created = creator.getComponent( "hSpacer1" );
		assertEquals( JPanel.class, created.getClass() );
		assertNull( ((JPanel) created).getLayout() );
		// new Dimension() is 0 by 0, so the spacer adds no size of its own.
		assertEquals( new Dimension(), created.getPreferredSize() );
	}
}
