package com.garvodor;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.UnitConverter;
import net.miginfocom.layout.UnitValue;

/**
 * Validates the default column or row constraints of the MigLayout settings page against the
 * custom unit values as they are in the page's table (not yet stored).
 */
class ConstraintValidator
	implements ValueValidator<Object>
{
	final DefaultConstraintsPanel owner;
	private final boolean columns;

	ConstraintValidator( DefaultConstraintsPanel owner, boolean columns ) {
		this.owner = owner;
		this.columns = columns;
	}

	@Override
	public ValidationResult validate( Object value ) {
		String text = ((String) value).trim();
		if( text.isEmpty() )
			return null;

		// the stored custom units are replaced by those of the table while parsing
		UnitConverter tableUnits = new TableUnitConverter( owner.customUnitsEditor.getValues() );
		LayoutConverterHolder.initialize();
		boolean oldFlag = LayoutConverterHolder.replaceFlag( false );
		UnitValue.addGlobalUnitConverter( tableUnits );
		try {
			BoundSizeCodec.parseSingleConstraint( text, columns );
			return null;
		} catch( RuntimeException ex ) {
			return new Status( ex.getMessage(), null );
		} finally {
			UnitValue.removeGlobalUnitConverter( tableUnits );
			LayoutConverterHolder.replaceFlag( oldFlag );
		}
	}

	/**
	 * Knows the identifiers of the given custom unit values (only parsing asks for them).
	 */
	private static class TableUnitConverter
		extends UnitConverter
	{
		private final Object[] unitValues;

		TableUnitConverter( Object[] unitValues ) {
			this.unitValues = unitValues;
		}

		@Override
		public int convertToPixels( float value, String unit, boolean isHor, float refValue,
			ContainerWrapper parent, ComponentWrapper comp )
		{
			for( Object unitValue : unitValues ) {
				if( ((CustomUnitValue) unitValue).id.equals( unit ) )
					return 0;
			}
			return UnitConverter.UNABLE;
		}
	}
}
