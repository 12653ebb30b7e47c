/*
 * Form visitor that rewrites MigLayout constraint strings into the form obtained by parsing and
 * re-serializing them. For containers whose layout class is MigLayout or MigPane, it normalizes
 * the layout, column and row constraints. For any component whose constraints class is CC, it
 * normalizes the component constraint string. Every rewrite sets the shared BooleanHolder, and
 * visit returns true for each component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormObject;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.IDEUtil;

/**
 * Normalizes MigLayout and CC related constraint properties.
 *
 */
final class MigLayoutNormalizer
	implements FormComponentVisitor
{
	/**
	 * Shared with the caller and only ever set to true, so it reports whether any visited
	 * component changed.
	 */
	final BooleanHolder changed;

	MigLayoutNormalizer( BooleanHolder changed ) {
		this.changed = changed;
	}

	@Override
	public boolean visit( FormComponent comp ) {
		if( comp instanceof FormContainer ) {
			FormLayoutManager layoutManager = ((FormContainer)comp).getLayout();
			// Matching by class name covers both the Swing layout and the JavaFX pane.
			if( layoutManager != null &&
				layoutManager.getLayoutClass() != null &&
				(layoutManager.getLayoutClass().getName().equals( "net.miginfocom.swing.MigLayout" ) ||
				 layoutManager.getLayoutClass().getName().equals( "org.tbee.javafx.scene.layout.fxml.MigPane" )))
			{
				// Layout, column and row constraints default to "".
				String lcString = layoutManager.getPropertyString( "$layoutConstraints", "" );
				setNormalizedProperty( layoutManager, "$layoutConstraints",
					IDEUtil.getConstraintString( ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( lcString ) ), false ),
					lcString );

				String ccString = layoutManager.getPropertyString( "$columnConstraints", "" );
				// The boolean passed to toConstraintString is true for columns here and false for
				// rows below.
				setNormalizedProperty( layoutManager, "$columnConstraints",
					BoundSizeCodec.toConstraintString( ConstraintParser.parseColumnConstraints( ConstraintParser.prepare( ccString ) ).getConstaints(), true ),
					ccString );

				String rcString = layoutManager.getPropertyString( "$rowConstraints", "" );
				setNormalizedProperty( layoutManager, "$rowConstraints",
					BoundSizeCodec.toConstraintString( ConstraintParser.parseRowConstraints( ConstraintParser.prepare( rcString ) ).getConstaints(), false ),
					rcString );
			}
		}

		FormLayoutConstraints constraints = comp.getConstraints();
		if( constraints != null && constraints.getConstraintsClass() == CC.class ) {
			String ccString = constraints.getPropertyString( "value" );
			// emptyToNull stores a constraint that normalizes to an empty string as null.
			String normalized =
				StringUtil.emptyToNull( IDEUtil.getConstraintString( ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( ccString ) ), false ) );
			setNormalizedProperty( constraints, "value", normalized, ccString );
		}

		return true;
	}

	private void setNormalizedProperty( FormObject formObject, String propName, String normalized, String value ) {
		// A property is rewritten and flagged only when the normalized string differs from the
		// stored one.
		if( !StringUtil.safeEquals( normalized, value ) ) {
			formObject.setPropertyString( propName, normalized );
			changed.value = true;
		}
	}
}
