package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

/**
 * Java code of a MigLayout: the layout, column and row constraint strings as constructor
 * arguments, and the constraint string of each child as its add() constraints.
 */
class MigCodeGenerator
	extends NullLayoutCodeGenerator
{
	@Override
	public String[] getImports( FormLayoutManager layout ) {
		return new String[] { "net.miginfocom.swing.MigLayout" }; //NON-NLS
	}

	@Override
	public String getConstructorArgs( FormLayoutManager layout, String container ) {
		// One argument per line: layout, columns, rows (as the runtime's MigLayout creator reads them)
		return "\n\t" + IdentifierUtil.quote( layout.getPropertyString( "$layoutConstraints", "" ) ) //NON-NLS
			+ ",\n\t// columns\n\t" + IdentifierUtil.quote( layout.getPropertyString( "$columnConstraints", "" ) ) //NON-NLS
			+ ",\n\t// rows\n\t" + IdentifierUtil.quote( layout.getPropertyString( "$rowConstraints", "" ) ); //NON-NLS
	}

	@Override
	public String getConstraintsCode( FormLayoutConstraints constraints, String layoutName ) {
		// the component constraint string, as ConstraintConverter stores it
		String value = constraints.getPropertyString( "value" ); //NON-NLS
		return (value != null && !value.isEmpty()) ? IdentifierUtil.quote( value ) : null;
	}
}
