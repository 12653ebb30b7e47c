/*
 * Builds an IntelliJ GridLayoutManager from the container's layout properties and a
 * GridConstraints object from each component's constraint properties. createLayoutManager reads
 * the grid size, margin, gaps and same-size flags. createConstraints first picks default size
 * policies from the component's class, so that spacers stretch along one axis, and then lets any
 * explicit constraint property override them.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Creates an IntelliJ GridLayoutManager and its GridConstraints.
 */
public class IntelliJGridLayoutCreator
	extends AbstractLayoutCreator
{
	/**
	 * Default for ordinary components: they may shrink or grow but do not ask for extra space.
	 */
	private static final int DEFAULT_SIZE_POLICY = GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW;
	/**
	 * Along a spacer's own axis it both can and wants to grow, so it takes up leftover space.
	 */
	private static final int SPACER_GROW_POLICY = GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW;
	/**
	 * Across its axis a spacer may only shrink, never grow.
	 */
	private static final int SPACER_FIXED_POLICY = GridConstraints.SIZEPOLICY_CAN_SHRINK;

	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layout ) {
		// Counts below 1, such as 0 or -3, become 1, so the grid always has at least one row and
		// one column.
		int columns = Math.max( layout.getPropertyInt( "$columnCount", 1 ), 1 ); //NON-NLS
		int rows = Math.max( layout.getPropertyInt( "$rowCount", 1 ), 1 ); //NON-NLS
		Insets margin = (Insets) layout.getProperty( "margin", new Insets( 0, 0, 0, 0 ) ); //NON-NLS
		// The margin is cloned, so the layout manager holds its own Insets object rather than the
		// one stored in the form's properties.
		return new GridLayoutManager( rows, columns, (Insets) margin.clone(),
			layout.getPropertyInt( "hGap", -1 ), layout.getPropertyInt( "vGap", -1 ), //NON-NLS
			layout.getPropertyBoolean( "sameSizeHorizontally", false ), //NON-NLS
			layout.getPropertyBoolean( "sameSizeVertically", false ) ); //NON-NLS
	}

	@Override
	public Object createLayoutConstraints( FormLayoutConstraints constraints ) {
		return createConstraints( constraints );
	}

	/**
	 * Returns the GridConstraints of a component. Spacers grow along their axis by default.
	 */
	public static GridConstraints createConstraints( FormLayoutConstraints constraints ) {
		int hSizePolicy = DEFAULT_SIZE_POLICY;
		int vSizePolicy = DEFAULT_SIZE_POLICY;
		FormComponent comp = constraints.getComponent();
		// Without a component the class name is null, so the ordinary defaults stay.
		String className = (comp != null) ? comp.getClassName() : null;
		if( "com.garvodor.designer.wrapper.HSpacer".equals( className ) ) { //NON-NLS
			hSizePolicy = SPACER_GROW_POLICY;
			vSizePolicy = SPACER_FIXED_POLICY;
		} else if( "com.garvodor.designer.wrapper.VSpacer".equals( className ) ) { //NON-NLS
			hSizePolicy = SPACER_FIXED_POLICY;
			vSizePolicy = SPACER_GROW_POLICY;
		}

		// Explicit hSizePolicy or vSizePolicy properties win over the defaults chosen above. An
		// HSpacer without them gets CAN_GROW|WANT_GROW horizontally and CAN_SHRINK vertically.
		return new GridConstraints(
			constraints.getPropertyInt( "row", 0 ), //NON-NLS
			constraints.getPropertyInt( "column", 0 ), //NON-NLS
			constraints.getPropertyInt( "rowSpan", 1 ), //NON-NLS
			constraints.getPropertyInt( "colSpan", 1 ), //NON-NLS
			constraints.getPropertyInt( "anchor", GridConstraints.ANCHOR_CENTER ), //NON-NLS
			constraints.getPropertyInt( "fill", GridConstraints.FILL_NONE ), //NON-NLS
			constraints.getPropertyInt( "hSizePolicy", hSizePolicy ), //NON-NLS
			constraints.getPropertyInt( "vSizePolicy", vSizePolicy ), //NON-NLS
			(Dimension) constraints.getProperty( "minimumSize" ), //NON-NLS
			(Dimension) constraints.getProperty( "preferredSize" ), //NON-NLS
			(Dimension) constraints.getProperty( "maximumSize" ), //NON-NLS
			constraints.getPropertyInt( "indent", 0 ), //NON-NLS
			constraints.getPropertyBoolean( "useParentLayout", false ) ); //NON-NLS
	}
}
