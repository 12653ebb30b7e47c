package com.garvodor;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.UnitConverter;
import net.miginfocom.layout.UnitValue;

/**
 * The unit converter registered globally at MigLayout's {@link UnitValue}: while enabled it
 * converts the custom unit values of the MigLayout settings (an identifier that stands for a
 * unit value expression, e.g. "gap=8px").
 */
class UnitConverterHolder
	extends UnitConverter
{
	/** Off while custom unit expressions themselves are validated. */
	boolean enabled = true;

	/** Guards against custom units defined by way of themselves. */
	private final ThreadLocal<Boolean> converting = new ThreadLocal<>();

	@Override
	public int convertToPixels( float value, String unit, boolean isHor, float refValue,
		ContainerWrapper parent, ComponentWrapper comp )
	{
		if( !enabled || unit == null || converting.get() != null )
			return UnitConverter.UNABLE;

		for( CustomUnitValue custom : MigLayoutContainerSettings.getInstance( null ).getCustomUnitValues() ) {
			if( !unit.equals( custom.id ) )
				continue;

			converting.set( Boolean.TRUE );
			try {
				UnitValue uv = ConstraintParser.parseUnitValue( custom.value, isHor );
				return (uv != null) ? Math.round( value * uv.getPixels( refValue, parent, comp ) ) : UnitConverter.UNABLE;
			} catch( RuntimeException ex ) {
				return UnitConverter.UNABLE;
			} finally {
				converting.remove();
			}
		}
		return UnitConverter.UNABLE;
	}
}
