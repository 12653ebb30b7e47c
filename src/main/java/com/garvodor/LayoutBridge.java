package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Point;

import javax.swing.LookAndFeel;

/**
 * The toolkit side of the design view (FormModelAccess): creates and wraps the views of the
 * form's components, keeps them laid out and up to date with model changes. The toolkit
 * provides it through DesignContext.createInstance( LayoutBridge.class, formModelAccess ).
 */
public interface LayoutBridge
{
	/** The selection and drag state that the layout controllers get as listener. */
	DesignSurface getEditSession();

	LayoutContainer createRootView();
	LayoutController createRootManager();
	LayoutContainer getRootView();

	/** A view for a component that an extension of the toolkit shows itself, or null. */
	ComponentView createExtensionView( FormComponent component, Object target );
	LayoutContainer wrapContainer( LayoutContainer view );
	ComponentView wrapView( ComponentView view );
	ComponentView wrapOverlay( ComponentView view );
	/** The view that a (possibly wrapped) view stands for. */
	ComponentView resolveView( ComponentView viewOrNode );
	boolean isShowing( ComponentView view );
	/** Whether the view can be picked with the mouse. */
	boolean isPickable( ComponentView view );

	void initLayout( LayoutController manager, LayoutContainer view, LayoutAdapter layout );
	LayoutAdapter getContainerLayout( LayoutContainer view );

	boolean supportsMenuBars();
	void setMenuBar( ComponentView view, ComponentView menuBar, FormComponent component );

	void nameChanged( ComponentView view, String name );
	/** Whether the property change may be applied to the component's target. */
	boolean acceptsPropertyChange( FormComponent component, Object target, String propertyName, Object oldValue, Object newValue );
	Object convertPropertyValue( Object target, String propertyName, Object oldValue, Object newValue );
	void propertyValueSet( Object target, String propertyName, Object oldValue, Object newValue );

	/** Batches view updates until endUpdate. */
	void beginUpdate();
	void endUpdate();
	/** Marks the view (null: all views) for update. */
	void refreshView( ComponentView view );
	void layout();
	void finishLayouts();
	/** Removes the view from the designer (e.g. listeners) while the component is kept. */
	void disconnectView( ComponentView view );
	void destroyView( ComponentView view );
	void clear();

	boolean isBusy();
	boolean canDropAt( Point p );
	void lookAndFeelChanged( LookAndFeel laf, LookAndFeel oldLaf );
	void updateUI();
	void dispose();
}
