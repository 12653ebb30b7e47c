package com.garvodor.model;

import java.awt.Font;
import java.util.Objects;

/**
 * A font property value derived from the property's default font: an optional new family name,
 * style changes (BOLD/ITALIC set; 0x10000 clears bold, 0x20000 clears italic) and a size change
 * (relative, or absolute if absoluteSize; 0 keeps the size).
 */
public class SwingDerivedFont
	extends Font
{
	private final String nameChange;
	private final int styleChange;
	private final int sizeChange;
	private final boolean absoluteSize;

	public SwingDerivedFont( String nameChange, int styleChange, int sizeChange, boolean absoluteSize ) {
		super( (nameChange != null) ? nameChange : Font.DIALOG, styleChange & (BOLD | ITALIC),
			(absoluteSize && sizeChange > 0) ? sizeChange : 12 + sizeChange );
		this.nameChange = nameChange;
		this.styleChange = styleChange;
		this.sizeChange = sizeChange;
		this.absoluteSize = absoluteSize;
	}

	public String getNameChange() {
		return nameChange;
	}

	public int getStyleChange() {
		return styleChange;
	}

	public int getSizeChange() {
		return sizeChange;
	}

	public boolean isAbsoluteSize() {
		return absoluteSize;
	}

	/**
	 * Applies the changes to the given base font (null stands for Dialog 12).
	 */
	public Font derive( Font base ) {
		if( base == null )
			base = new Font( Font.DIALOG, Font.PLAIN, 12 );

		int style = (base.getStyle() | (styleChange & (BOLD | ITALIC))) & ~((styleChange >> 16) & (BOLD | ITALIC));
		int size = base.getSize();
		if( sizeChange != 0 )
			size = absoluteSize ? sizeChange : size + sizeChange;

		return (nameChange != null)
			? new Font( nameChange, style, size )
			: base.deriveFont( style, (float) size );
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof SwingDerivedFont) )
			return false;
		SwingDerivedFont other = (SwingDerivedFont) obj;
		return Objects.equals( nameChange, other.nameChange ) &&
			styleChange == other.styleChange &&
			sizeChange == other.sizeChange &&
			absoluteSize == other.absoluteSize;
	}

	@Override
	public int hashCode() {
		return Objects.hash( nameChange, styleChange, sizeChange, absoluteSize );
	}
}
