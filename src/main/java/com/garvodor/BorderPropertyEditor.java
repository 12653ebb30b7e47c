package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;
import com.garvodor.model.SwingBorder;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingIcon;
import com.garvodor.runtime.FormSpecCoder;
import com.garvodor.runtime.RuntimeUtils;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.Paddings;
import com.jgoodies.forms.layout.ConstantSize;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Property editor for 'border' property.
 *
 * @see DropShadowBorderInfo
 */
public class BorderPropertyEditor
	extends FormPropertyEditorSupport
{
	private final static String borderChangedProperty = "borderChanged";
	/** label of the null entry */
	static final String displayName = MessageTable.getMessage( MessageTable.borderSegmentStart );
	static final String fallbackText = MessageTable.getMessage( MessageTable.customMessage );

	/** default border for TitledBorder */
	static final TitledBorder defaultTitledBorder = new TitledBorder( "text" );
	/** compound border of TitledBorder and DLU2_BORDER */
	private static final CompoundBorder titledDlu2Border = new CompoundBorder( new TitledBorder( "text" ), Paddings.DLU2 );
	/** compound border of TitledBorder and EmptyBorder(5,5,5,5) */
	private static final CompoundBorder titledEmptyBorder = new CompoundBorder( new TitledBorder( "text" ), new EmptyBorder( 5, 5, 5, 5 ) );
	/** default border for BevelBorder */
	private static final BevelBorder bevelLoweredBorder = new BevelBorder( BevelBorder.LOWERED );
	/** black LineBorder */
	static final LineBorder blackLineBorder = new LineBorder( Color.black );
	/** black MatteBorder (1,1,1,1) */
	private static final MatteBorder blackMatteBorder = new MatteBorder( 1, 1, 1, 1, Color.black );
	/** default border for SoftBevelBorder */
	private static final SoftBevelBorder softBevelLoweredBorder = new SoftBevelBorder( BevelBorder.LOWERED );

	/** table with all borders (label, value, code) */
	private static final Object[] borderTable = {
			NumberStringUtils.TEXT_SECOND, DEFAULT_VALUE, "???",
			displayName, null, "null",
			"TitledBorder", defaultTitledBorder, "new TitledBorder(\"text\")",
			"[TitledBorder, DLU2_BORDER]", titledDlu2Border, "new CompoundBorder(new TitledBorder(\"text\"), Borders.DLU2_BORDER)",
			"[TitledBorder, EmptyBorder(5,5,5,5)]", titledEmptyBorder, "new CompoundBorder(new TitledBorder(\"text\"), new EmptyBorder(5, 5, 5, 5))",
			"BevelBorder", bevelLoweredBorder, "new BevelBorder(BevelBorder.LOWERED)",
			"EmptyBorder(5,5,5,5)", new EmptyBorder( 5, 5, 5, 5 ), "new EmptyBorder(5, 5, 5, 5)",
			"EtchedBorder", new EtchedBorder(), "new EtchedBorder()",
			"LineBorder", blackLineBorder, "new LineBorder(Color.black)",
			"MatteBorder", blackMatteBorder, "new MatteBorder(1, 1, 1, 1, Color.black)",
			"SoftBevelBorder", softBevelLoweredBorder, "new SoftBevelBorder(SoftBevelBorder.LOWERED)",

			"DIALOG_BORDER", Paddings.DIALOG, "Borders.DIALOG_BORDER",
			"TABBED_DIALOG_BORDER", Paddings.TABBED_DIALOG, "Borders.TABBED_DIALOG_BORDER",
			"BUTTON_BAR_GAP_BORDER", Paddings.BUTTON_BAR_PAD, "Borders.BUTTON_BAR_GAP_BORDER",
			"DLU2_BORDER", Paddings.DLU2, "Borders.DLU2_BORDER",
			"DLU4_BORDER", Paddings.DLU4, "Borders.DLU4_BORDER",
			"DLU7_BORDER", Paddings.DLU7, "Borders.DLU7_BORDER",
			"DLU14_BORDER", Paddings.DLU14, "Borders.DLU14_BORDER",
			"DLU21_BORDER", Paddings.DLU21, "Borders.DLU21_BORDER",
	};

	/** entries of TitledBorder justification */
	static final Object[] justificationEntries = {
			"Default", TitledBorder.DEFAULT_JUSTIFICATION, "TitledBorder.DEFAULT_JUSTIFICATION",
			"Left", TitledBorder.LEFT, "TitledBorder.LEFT",
			"Center", TitledBorder.CENTER, "TitledBorder.CENTER",
			"Right", TitledBorder.RIGHT, "TitledBorder.RIGHT",
			"Leading", TitledBorder.LEADING, "TitledBorder.LEADING",
			"Trailing", TitledBorder.TRAILING, "TitledBorder.TRAILING",
	};
	/** entries of TitledBorder position */
	static final Object[] positionEntries = {
			"Default", TitledBorder.DEFAULT_POSITION, "TitledBorder.DEFAULT_POSITION",
			"Above Top", TitledBorder.ABOVE_TOP, "TitledBorder.ABOVE_TOP",
			"Top", TitledBorder.TOP, "TitledBorder.TOP",
			"Below Top", TitledBorder.BELOW_TOP, "TitledBorder.BELOW_TOP",
			"Above Bottom", TitledBorder.ABOVE_BOTTOM, "TitledBorder.ABOVE_BOTTOM",
			"Bottom", TitledBorder.BOTTOM, "TitledBorder.BOTTOM",
			"Below Bottom", TitledBorder.BELOW_BOTTOM, "TitledBorder.BELOW_BOTTOM",
	};
	/** entries of JGoodies border constants */
	static final Object[] borderConstantEntries = {
			"DIALOG_BORDER", Paddings.DIALOG, "Borders.DIALOG_BORDER",
			"TABBED_DIALOG_BORDER", Paddings.TABBED_DIALOG, "Borders.TABBED_DIALOG_BORDER",
			"BUTTON_BAR_GAP_BORDER", Paddings.BUTTON_BAR_PAD, "Borders.BUTTON_BAR_GAP_BORDER",
			"DLU2_BORDER", Paddings.DLU2, "Borders.DLU2_BORDER",
			"DLU4_BORDER", Paddings.DLU4, "Borders.DLU4_BORDER",
			"DLU7_BORDER", Paddings.DLU7, "Borders.DLU7_BORDER",
			"DLU14_BORDER", Paddings.DLU14, "Borders.DLU14_BORDER",
			"DLU21_BORDER", Paddings.DLU21, "Borders.DLU21_BORDER",
	};

	final Border getBorderValue() {
		Object value = getValue();
		// Non-border values, such as the default marker, read as null.
		return (value instanceof Border) ? (Border) value : null;
	}

	@Override
	public String getAsText() {
		final Border border = getBorderValue();
		// Non-border values, including null, show as empty text.
		if( border == null )
			return "";

		// search for exactly same border in table
		for( int i = 0; i < borderTable.length; i += 3 ) {
			// The instanceof check skips the DEFAULT_VALUE and null rows.
			if( borderTable[i + 1] instanceof Border && border == borderTable[i + 1] )
				return (String) borderTable[i];
		}

		// search for equal border in table
		for( int i = 0; i < borderTable.length; i += 3 ) {
			if( borderTable[i + 1] instanceof Border && equalBorders( border, (Border) borderTable[i + 1] ) )
				return (String) borderTable[i];
		}

		// describe border
		return describeBorder( border );
	}

	/**
	 * Returns a string that describes the given border.
	 *
	 * @param border  border to describe
	 * @return  string that describes the given border
	 */
	private String describeBorder( Border border ) {
		if( border == null )
			return "null";

		if( border instanceof SwingBorder )
			return ((SwingBorder)border).getKey();

		if( border instanceof CompoundBorder ) {
			CompoundBorder compBorder = (CompoundBorder)border;
			return "[" + describeBorder( compBorder.getOutsideBorder() ) +
				", " + describeBorder( compBorder.getInsideBorder() ) + ']';
		}

		// JGoodies empty borders are named by their constant when one matches by value.
		if( border instanceof Paddings.Padding ) {
			String constantName = BeanInfoUtils.findLabelByValue( border, borderConstantEntries );
			if( constantName != null )
				return constantName;

			return "EmptyBorder (JGoodies)"; // fallback for unknown constants
		}

		return StringUtil.unqualifiedClassName(border.getClass() );
	}

	@Override
	public String getJavaInitializationString() {
		return initializationCode( getBorderValue(), (FormModel)getComponentContext().getFormObject(), getComponentContext().getFormElement() );
	}

	/**
	 * Returns java code to initialize the given border.
	 *
	 * @param border  the border for which java code is generated
	 * @return  java code to initialize the given border
	 */
	private static String initializationCode( Border border, FormModel formModel, FormElement sourceElement ) {
		if( border == null )
			return "null";

		if( border instanceof SwingBorder )
			return "UIManager.getBorder(\"" + ((SwingBorder)border).getKey() + "\")";

		Class<?> borderClass = border.getClass();
		// Exact class comparison, not instanceof: a subclass of any handled border falls through
		// to the generic "new X()" code below. This also keeps SoftBevelBorder separate from its
		// superclass BevelBorder.
		if( borderClass == TitledBorder.class || borderClass == KeyedTitledBorder.class )
			return titledBorderCode( (TitledBorder) border, formModel, sourceElement );

		if( borderClass == EmptyBorder.class )
			return emptyBorderCode( (EmptyBorder) border );

		if( borderClass == MatteBorder.class )
			return matteBorderCode( (MatteBorder) border );

		if( borderClass == LineBorder.class )
			return lineBorderCode( (LineBorder) border );

		if( borderClass == EtchedBorder.class )
			return etchedBorderCode( (EtchedBorder) border );

		if( borderClass == BevelBorder.class )
			return bevelBorderCode( (BevelBorder) border, false );

		if( borderClass == SoftBevelBorder.class )
			return bevelBorderCode( (BevelBorder) border, true );

		if( borderClass == Paddings.Padding.class )
			return jgoodiesEmptyBorderCode( (Paddings.Padding) border, sourceElement );

		if( borderClass == CompoundBorder.class )
			return compoundBorderCode( (CompoundBorder) border, formModel, sourceElement );

		// org.jdesktop.swingx.border.DropShadowBorder
		if( borderClass.getName().equals( "org.jdesktop.swingx.border.DropShadowBorder" ) )
			return dropShadowCode( border );

		// Only a no-argument constructor is emitted, so any state of an unknown border is not
		// carried into the code. A nested class name such as "Outer$Inner" becomes "new
		// Outer.Inner()".
		return "new " + StringUtil.unqualifiedClassName(borderClass).replace('$', '.') + "()"; // be careful about inner classes
	}

	/**
	 * Returns java code to initialize the given TitledBorder.
	 *
	 * @param border  the TitledBorder for which java code is generated
	 * @return  java code to initialize the given TitledBorder
	 */
	private static String titledBorderCode( TitledBorder border, FormModel formModel, FormElement sourceElement ) {
		// Defaults come from a fresh TitledBorder. A property that matches what an unconfigured
		// TitledBorder reports counts as unset and is left out of the code.
		TitledBorder defaultBorder = new TitledBorder( "" );

		boolean hasBorder = !StringUtil.safeEquals( border.getBorder(), defaultBorder.getBorder() );
		boolean hasAlignment = (border.getTitleJustification() != defaultBorder.getTitleJustification() ||
		                        border.getTitlePosition() != defaultBorder.getTitlePosition());
		boolean hasFont = !StringUtil.safeEquals( border.getTitleFont(), defaultBorder.getTitleFont() );
		boolean hasColor = !StringUtil.safeEquals( border.getTitleColor(), defaultBorder.getTitleColor() );

		StringBuilder buf = new StringBuilder( 100 ).append( "new TitledBorder(" );

		// border
		if( hasBorder )
			buf.append( initializationCode( border.getBorder(), formModel, sourceElement ) ).append( ", " ); // recursive !
		else if( hasAlignment || hasFont || hasColor )
			buf.append( "null, " );

		// title
		String title = border.getTitle();
		String i18nKey = null;
		// An "i18nKey=" prefix in the title wins over a KeyedTitledBorder key. For example, the
		// title "i18nKey=form.title" yields the key "form.title".
		if( title != null && title.startsWith( "i18nKey=" ) )
			i18nKey = title.substring( "i18nKey=".length() );
		else if( border instanceof KeyedTitledBorder )
			i18nKey = ((KeyedTitledBorder) border).getKey();
		if( i18nKey != null )
			buf.append( MessagePropertyEditor.toJavaString( new FormMessage(null, i18nKey ), formModel, sourceElement ) );
		else
			buf.append( IdentifierUtil.toStringLiteral( title ) );

		// Justification and position are always written together, even if only one of them, or
		// only the font or color, differs from the default.
		if( hasAlignment || hasFont || hasColor ) {
			// justification
			switch( border.getTitleJustification() ) {
				case TitledBorder.DEFAULT_JUSTIFICATION: buf.append( ", TitledBorder.DEFAULT_JUSTIFICATION" ); break;
				case TitledBorder.LEFT: buf.append( ", TitledBorder.LEFT" ); break;
				case TitledBorder.CENTER: buf.append( ", TitledBorder.CENTER" ); break;
				case TitledBorder.RIGHT: buf.append( ", TitledBorder.RIGHT" ); break;
				case TitledBorder.LEADING: buf.append( ", TitledBorder.LEADING" ); break;
				case TitledBorder.TRAILING: buf.append( ", TitledBorder.TRAILING" ); break;
				// Out-of-range values are written as "???" instead of a constant name.
				default: buf.append( ", ???" ); break;
			}

			// position
			switch( border.getTitlePosition() ) {
				case TitledBorder.DEFAULT_POSITION: buf.append( ", TitledBorder.DEFAULT_POSITION" ); break;
				case TitledBorder.ABOVE_TOP: buf.append( ", TitledBorder.ABOVE_TOP" ); break;
				case TitledBorder.TOP: buf.append( ", TitledBorder.TOP" ); break;
				case TitledBorder.BELOW_TOP: buf.append( ", TitledBorder.BELOW_TOP" ); break;
				case TitledBorder.ABOVE_BOTTOM: buf.append( ", TitledBorder.ABOVE_BOTTOM" ); break;
				case TitledBorder.BOTTOM: buf.append( ", TitledBorder.BOTTOM" ); break;
				case TitledBorder.BELOW_BOTTOM: buf.append( ", TitledBorder.BELOW_BOTTOM" ); break;
				default: buf.append( ", ???" ); break;
			}

			if( hasFont ) {
				FontEditor fontEditor = new FontEditor();
				fontEditor.setComponentContext(
					new DefaultComponentContext( null, null, null, null, null, false, false ) );
				fontEditor.setValue( border.getTitleFont() );
				buf.append( ",\n\t" ).append( fontEditor.getJavaInitializationString() );
			} else if( hasColor ) {
				buf.append( ", null" );
			}

			// color
			if( hasColor )
				buf.append( ", " ).append( ColorFormatter.toJavaCode( border.getTitleColor() ) );
		}

		buf.append( ')' );
		return buf.toString();
	}

	/**
	 * Returns java code to initialize the given EmptyBorder.
	 *
	 * @param border  the EmptyBorder for which java code is generated
	 * @return  java code to initialize the given EmptyBorder
	 */
	private static String emptyBorderCode( EmptyBorder border ) {
		// if border has zero insets, use BorderFactory.createEmptyBorder()
		Insets insets = border.getBorderInsets();
		if( insets.top == 0 &&
			 insets.bottom == 0 &&
			 insets.left == 0 &&
			 insets.right == 0 )
		{
			return "BorderFactory.createEmptyBorder()";
		}

		return "new EmptyBorder(" + IdentifierUtil.insetsToCode( insets ) + ")";
	}

	/**
	 * Returns java code to initialize the given MatteBorder.
	 *
	 * @param border  the MatteBorder for which java code is generated
	 * @return  java code to initialize the given MatteBorder
	 */
	private static String matteBorderCode( MatteBorder border ) {
		Insets insets = RuntimeUtils.getRawMatteBorderInsets( border );
		Color color = border.getMatteColor();
		Icon tileIcon = border.getTileIcon();

		String colorOrIconCode;
		// A matte color wins over a tile icon; the icon is used only when the color is null.
		if( color != null )
			colorOrIconCode = ColorFormatter.toJavaCode( color );
		else if( tileIcon != null ) {
			colorOrIconCode = (tileIcon instanceof SwingIcon)
					? IconPropertyEditor.toJavaCode( (SwingIcon) tileIcon ) : "???";

			// omit insets if all of them are -1
			if( insets.top == -1 &&
				 insets.left == -1 &&
				 insets.bottom == -1 &&
				 insets.right == -1 )
			{
				insets = null;
			}
		} else
			colorOrIconCode = "(Color) null";

		return "new MatteBorder(" +
			((insets != null) ? IdentifierUtil.insetsToCode( insets ) + ", " : "") +
			colorOrIconCode + ")";
	}

	/**
	 * Returns java code to initialize the given LineBorder.
	 *
	 * @param border  the LineBorder for which java code is generated
	 * @return  java code to initialize the given LineBorder
	 */
	private static String lineBorderCode( LineBorder border ) {
		Color lineColor = border.getLineColor();
		int thickness = border.getThickness();
		boolean roundedCorners = border.getRoundedCorners();

		// if border is black or gray and has no rounded corners and
		// has a thickness of 1, use LineBorder.createBlackLineBorder()
		// or LineBorder.createGrayLineBorder()
		if( thickness == 1 &&
			 !roundedCorners &&
			 lineColor.getClass() == Color.class )
		{
			if( Color.black.equals( lineColor ) )
				return "LineBorder.createBlackLineBorder()";
			if( Color.gray.equals( lineColor ) )
				return "LineBorder.createGrayLineBorder()";
		}
		StringBuilder buf = new StringBuilder( 100 );
		buf.append( "new LineBorder(" );

		// line color
		buf.append( ColorFormatter.toJavaCode( lineColor ) );
		
		// Thickness is written whenever rounded corners are, so "1, true" appears even for
		// thickness 1. The rounded flag is appended only when it is true.
		if( thickness != 1 || roundedCorners ) {
			// thickness
			buf.append( ", " ).append( thickness );

			if( roundedCorners ) {
				// rounded corners
				buf.append( ", " ).append( roundedCorners );
			}
		}

		buf.append( ')' );
		return buf.toString();
	}

	/**
	 * Returns java code to initialize the given EtchedBorder.
	 *
	 * @param border  the EtchedBorder for which java code is generated
	 * @return  java code to initialize the given EtchedBorder
	 */
	private static String etchedBorderCode( EtchedBorder border ) {
		int etchType = border.getEtchType();
		Color highlightColor = border.getHighlightColor();
		Color shadowColor = border.getShadowColor();

		StringBuilder buf = new StringBuilder( 100 ).append( "new EtchedBorder(" );

		// Any etch type other than LOWERED is written as RAISED. LOWERED relies on the
		// constructors that take no type.
		if( etchType != EtchedBorder.LOWERED )
			buf.append( "EtchedBorder.RAISED" );

		// If either color is set, both are written, because the constructors take the highlight
		// and shadow colors as a pair.
		if( highlightColor != null || shadowColor != null ) {
			if( etchType != EtchedBorder.LOWERED )
				buf.append( ", " );

			buf.append( ColorFormatter.toJavaCode( highlightColor ) )
				.append( ", " )
				.append( ColorFormatter.toJavaCode( shadowColor ) );
		}

		buf.append( ')' );
		return buf.toString();
	}

	/**
	 * Returns java code to initialize the given BevelBorder/SoftBevelBorder.
	 *
	 * @param border  the BevelBorder/SoftBevelBorder for which java code is generated
	 * @param isSoftBorder  whether Soft border or normal BevelBorder
	 * @return  java code to initialize the given BevelBorder/SoftBevelBorder
	 */
	private static String bevelBorderCode( BevelBorder border, boolean isSoftBorder ) {
		int bevelType = border.getBevelType();
		Color highlightOuterColor = border.getHighlightOuterColor();
		Color highlightInnerColor = border.getHighlightInnerColor();
		Color shadowOuterColor = border.getShadowOuterColor();
		Color shadowInnerColor = border.getShadowInnerColor();

		StringBuilder  buf = new StringBuilder( 100 ).append( "new " );
		
		if( isSoftBorder )
			buf.append( "Soft" );

		buf.append( "BevelBorder(" );

		// The constant is qualified by the emitted class, giving "new
		// SoftBevelBorder(SoftBevelBorder.LOWERED)" for soft borders.
		if( isSoftBorder )
			buf.append( "Soft" );

		// Any bevel type other than LOWERED is written as RAISED.
		buf.append( (bevelType == BevelBorder.LOWERED)
				? "BevelBorder.LOWERED"
				: "BevelBorder.RAISED" );

		// The four colors are written all or none, in constructor order: highlight outer,
		// highlight inner, shadow outer, shadow inner.
		if( highlightOuterColor != null || highlightInnerColor != null ||
			 shadowOuterColor != null || shadowInnerColor != null )
		{
			buf.append( ", " ).append( ColorFormatter.toJavaCode( highlightOuterColor ) )
			   .append( ", " ).append( ColorFormatter.toJavaCode( highlightInnerColor ) )
			   .append( ", " ).append( ColorFormatter.toJavaCode( shadowOuterColor ) )
			   .append( ", " ).append( ColorFormatter.toJavaCode( shadowInnerColor ) );
		}

		buf.append( ')' );
		return buf.toString();
	}

	/**
	 * Returns java code to initialize the given JGoodies EmptyBorder.
	 *
	 * @param border  the JGoodies EmptyBorder for which java code is generated
	 * @return  java code to initialize the given JGoodies EmptyBorder
	 */
	private static String jgoodiesEmptyBorderCode( Paddings.Padding border, FormElement sourceElement ) {
		// return border constant if border is a constant
		for( int i = 0; i < borderConstantEntries.length; i += 3 ) {
			// Only the exact constant instances match here. An equal but separate instance gets
			// the createEmptyBorder form below.
			if( border == borderConstantEntries[i + 1] )
				return borderConstantName( (String) borderConstantEntries[i + 2], sourceElement );
		}

		// The sizes go into one string literal, comma-separated, in the order top, left, bottom,
		// right.
		ConstantSize[] margins = RoundedBorderEditor.getMargins( border );
		String sizeFormat = 
			FormSpecCoder.encodeSize( margins[0] ) + ", " +
			FormSpecCoder.encodeSize( margins[1] ) + ", " +
			FormSpecCoder.encodeSize( margins[2] ) + ", " +
			FormSpecCoder.encodeSize( margins[3] );
		return "Borders.createEmptyBorder(\"" + sizeFormat + "\")";
	}

	/**
	 * Returns the name of a border constant (e.g. Borders.DIALOG_BORDER).
	 * For library version 10600 and later, the "_BORDER" suffix is removed.
	 *
	 * @param name  name of the border constant
	 * @return  the name of a border constant
	 */
	private static String borderConstantName( String name, FormElement sourceElement ) {
		// get class loader
		ClassLoaderBase classLoader =
			new ClassLoaderBase( ProjectClassLoaders.getClassLoader( sourceElement ) );

		// keep constant names for versions before 10600
		int version = FormLayoutSettings.getInstance( sourceElement ).detectVersion( classLoader );
		if( version < 10600 )
			return name;

		// strip "_BORDER" suffix
		name = StringUtil.removeSuffix( name, "_BORDER" );

		// BUTTON_BAR_GAP -> BUTTON_BAR_PAD
		if( name.equals( "Borders.BUTTON_BAR_GAP" ) )
			name = "Borders.BUTTON_BAR_PAD";

		return name;
	}

	/**
	 * Returns java code to initialize the given compound border.
	 *
	 * @param border  the compound border for which java code is generated
	 * @return  java code to initialize the given compound border
	 */
	private static String compoundBorderCode( CompoundBorder border, FormModel formModel, FormElement sourceElement ) {
		Border outsideBorder = border.getOutsideBorder(); 
		Border insideBorder = border.getInsideBorder();

		// If only one side is null, that side is written as "null" by the recursive call.
		if( outsideBorder == null && insideBorder == null )
			return "new CompoundBorder()";

		return "new CompoundBorder(\n" +
				IdentifierUtil.indent( initializationCode( outsideBorder, formModel, sourceElement ), "\t" ) + ",\n" +
				IdentifierUtil.indent( initializationCode( insideBorder, formModel, sourceElement ), "\t" ) + ')';
	}

	/**
	 * Returns java code to initialize the given drop shadow border.
	 *
	 * @param border  the drop shadow border for which java code is generated
	 * @return  java code to initialize the given drop shadow border
	 */
	private static String dropShadowCode( Border border ) {
		DropShadowBorderInfo shadow = new DropShadowBorderInfo( border );
		Color shadowColor = shadow.getShadowColor();
		int shadowSize = shadow.getShadowSize();
		float shadowOpacity = shadow.getShadowOpacity();
		int cornerSize = shadow.getCornerSize();
		boolean showTopShadow = shadow.isShowTopShadow();
		boolean showLeftShadow = shadow.isShowLeftShadow();
		boolean showBottomShadow = shadow.isShowBottomShadow();
		boolean showRightShadow = shadow.isShowRightShadow();

		// with defaults
		if( shadowOpacity == 0.5f &&
			 cornerSize == 12 &&
			 showTopShadow == false &&
			 showBottomShadow == true &&
			 showRightShadow == true )
		{
			if( DropShadowBorderInfo.DEFAULT_SHADOW_COLOR.equals( shadowColor ) &&
			    shadowSize == 5 )
			{
				// With default color and size, the remaining difference can only be the left
				// shadow flag.
				return (showLeftShadow == false)
					? "new DropShadowBorder()"
					: "new DropShadowBorder(" + showLeftShadow + ')';
			}

			if( showLeftShadow == false )
				return "new DropShadowBorder(" + ColorFormatter.toJavaCode( shadowColor ) + ", " + shadowSize + ')';
		}

		return "new DropShadowBorder(" + ColorFormatter.toJavaCode( shadowColor ) +
			", " + shadowSize + ", " + shadowOpacity + "f, " + cornerSize +
			", " + showTopShadow + ", " + showLeftShadow + ", " +
			showBottomShadow + ", " + showRightShadow + ')';
	}

	@Override
	public Icon getOverlayIcon() {
		// overlay icon if border has an i18n message
		IFormMessage message = ValueUtils.toMessage( getValue() );
		// An overlay is shown only when the value converts to an i18n message.
		return (message != null)
			? IconLoader.getIcon( "com/garvodor/designer/resources/i18n_ovr.png" )
			: null;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new BorderCustomEditor( this );
	}

	@Override
	public boolean isNullable() {
		return false;
	}

	@Override
	public String getToolTipText() {
		final String[] ENV = {
			"new ", "TitledBorder.", "EtchedBorder.",
			"SoftBevelBorder.", "BevelBorder.", "Borders.create", "Borders.",
			"SystemColor.", "Color.", "Font.",
			"getClass().getResource",
		};
		// Pairs of (key, replacement). Keys are matched after the prefixes in ENV have been
		// removed, so they are written without "new ".
		final String[] SUBSTITUTIONS = {
			"BorderFactory.createEmptyBorder()", "EmptyBorder(0, 0, 0, 0)",
			"LineBorder.createBlackLineBorder()", "LineBorder(black, 1)",
			"LineBorder.createGrayLineBorder()", "LineBorder(gray, 1)",
			"UIManager.getBorder", "UIManager",
			"UIManager.getColor", "UIManager",
			"UIManager.getIcon", "UIManager",
			"UIManager.getFont(\"font\").deriveFont(UIManager.getFont(\"font\").getSize() + ", "Font.deriveFont(+",
			"UIManager.getFont(\"font\").deriveFont(UIManager.getFont(\"font\").getSize() - ", "Font.deriveFont(-",
			"UIManager.getFont(\"font\").getStyle()", "style",
			"UIManager.getFont(\"font\").getSize()", "size",
			"UIManager.getFont(\"font\").deriveFont(", "Font.deriveFont(",
		};

		// return value as java code but remove not required detail
		Border border = getBorderValue();
		if( border == null )
			return null;

		String code = initializationCode(
			border, getComponentContext().getFormEditor().getModel(), getComponentContext().getFormElement() );
		// A bare "???" has nothing useful to show, so no tooltip is given.
		if( code.equals( "???" ) )
			return null;

		StringBuilder buf = new StringBuilder( code );

		// remove prefixes
		for( String env : ENV ) {
			int idx;
			while( (idx = buf.indexOf( env )) >= 0 )
				buf.delete( idx, idx + env.length() );
		}

		// substitute used values
		for( int i = 0; i < SUBSTITUTIONS.length; i += 2 ) {
			int idx;
			String key = SUBSTITUTIONS[i];
			while( (idx = buf.indexOf( key )) >= 0 )
				buf.replace( idx, idx + key.length(), SUBSTITUTIONS[i + 1] );
		}

		return buf.toString();
	}

	@Override
	public String getGroup() {
		return displayName;
	}

	@Override
	public Object[] getOptions() {
		ComponentContext valueModel = getComponentContext();
		// Without a form editor, no options are offered.
		if( valueModel == null || valueModel.getFormEditor() == null )
			return null;

		// remove default entry if not supported
		if( valueModel == null || !valueModel.supportsDefaultValue() )
			return BeanInfoUtils.removeEntry( borderTable, DEFAULT_VALUE );

		return borderTable;
	}

	@Override
	public Comparator<Object> getOptionComparator() {
		// compare borders by their properties
		return (o1,o2) -> ((o1 instanceof Border && o2 instanceof Border)
			? BorderPropertyEditor.equalBorders( (Border) o1, (Border) o2 )
			: (o1 == null || o2 == null)
				? (o1 == o2)
				: (o1.getClass() == o2.getClass()) ) ? 0 : 1;
	}

	@Override
	public boolean isSelectable() {
		// i18n keys can only be chosen when a form object exists and i18n support is enabled.
		if( getComponentContext().getFormObject() == null )
			return false;

		if( !getComponentContext().getFormEditor().getI18nManager().isEnabled() )
			return false;

		Object value = getValue();
		String propertyName = getComponentContext().getPropertyName();
		// A value qualifies if it is a string value for this property or already an i18n message.
		if( ValueUtils.isStringValue( propertyName, value ) )
			return true;

		// if already defined as i18n, return true
		if( ValueUtils.toMessage( value ) != null )
			return true;

		return false;
	}

	@Override
	public void showChooser( Component parent ) {
		Object value = getValue();
		if( value == null )
			return;

		// prepare key chooser
		ComponentContext valueModel = getComponentContext();
		FormObject formObject = valueModel.getFormObject();
		String propertyName = valueModel.getPropertyName();

		// origKey stays null when the value is not yet an i18n message, so the chooser starts with
		// no selection.
		String origKey = null;
		IFormMessage msg = ValueUtils.toMessage( value );
		if( msg != null )
			origKey = msg.getKey();


		// create key chooser and show dialog
		KeyChooserDialog keyChooser = new KeyChooserDialog( parent, getComponentContext().getFormEditor() );
		keyChooser.selectKey( origKey );
		if( keyChooser.showAndGetResult() != JOptionPane.OK_OPTION )
			return;

		String key = keyChooser.getSelectedKey();
		// Picking the current key leaves the property unchanged.
		if( key.equals( origKey ) )
			return;

		// set key
		formObject.setProperty( propertyName, ValueUtils.createMessageFor(
			propertyName, value, key ) );
	}

	@Override
	public Icon getIcon() {
		return IconLoader.getIcon( "com/garvodor/designer/resources/i18n_button.png" );
	}

	@Override
	public String[] getImports() {
		// get Border
		Border border = getBorderValue();
		if( border == null )
			return null;

		// get from UIManager if SwingBorder
		if( border instanceof SwingBorder )
			return new String[] { UIManager.class.getName() };

		// get class names
		final ArrayList<String> classNames = new ArrayList<>();
		collectClassNames( border, classNames );
		return classNames.toArray( new String[classNames.size()] );
	}

	/**
	 * Recursively collects class names of the given border.
	 *
	 * @param border      border for which to collect class names
	 * @param classNames  store for class names
	 */
	private void collectClassNames( Border border, ArrayList<String> classNames ) {
		if( border == null )
			return;

		Class<?> borderClass = border.getClass();
		String borderClassName = borderClass.getName();

		// add border class
		if( border instanceof Paddings.Padding )
			classNames.add( Borders.class.getName() );
		else if( borderClass == EmptyBorder.class ) {
			Insets insets = ((EmptyBorder)border).getBorderInsets();
			boolean emptyInsets = (insets.top == 0 && insets.bottom == 0 &&
			                       insets.left == 0 && insets.right == 0);
			classNames.add( emptyInsets
				? BorderFactory.class.getName()
				: borderClassName );
		} else
			classNames.add( borderClassName );

		// add other needed classes
		if( border instanceof CompoundBorder ) {
			// collect recursively class names of outside and inside border
			collectClassNames( ((CompoundBorder)border).getOutsideBorder(), classNames );
			collectClassNames( ((CompoundBorder)border).getInsideBorder(), classNames );
		} else if( border instanceof TitledBorder ) {
			TitledBorder titledBorder = (TitledBorder) border;

			// collect recursively class names of the underlying border
			collectClassNames( RuntimeUtils.getRawTitledBorderBorder( (TitledBorder) border ), classNames );

			// add Font/UIManager
			Font rawFont = RuntimeUtils.getRawTitledBorderFont( titledBorder );
			if( rawFont != null ) {
				addAllNames( classNames, FontEditor.getRelatedClassNames( rawFont ) );
				// Derived fonts are written with UIManager.getFont calls, so UIManager is needed
				// as well.
				if( rawFont instanceof SwingDerivedFont )
					classNames.add( UIManager.class.getName() );
			}

			// add Color
			Color rawColor = RuntimeUtils.getRawTitledBorderColor( titledBorder );
			if( rawColor != null )
				addAllNames( classNames, ColorFormatter.importsFor( rawColor ) );
		} else if( border instanceof MatteBorder ) {
			MatteBorder matteBorder = (MatteBorder) border;

			// add Color or Icon
			if( matteBorder.getMatteColor() != null )
				addAllNames( classNames, ColorFormatter.importsFor( matteBorder.getMatteColor() ) );
			else if( matteBorder.getTileIcon() != null )
				addAllNames( classNames, IconPropertyEditor.importsFor( matteBorder.getTileIcon() ) );
			else
				addAllNames( classNames, new String[] { Color.class.getName() } );
		} else if( border instanceof LineBorder ) {
			LineBorder lineBorder = (LineBorder) border;
			Color lineColor = lineBorder.getLineColor();

			// add Color
			// Note: if black or gray and 1 pixel, it is recognized as black/gray line border
			if( !(lineBorder.getThickness() == 1 &&
			      !lineBorder.getRoundedCorners() &&
			      (Color.black.equals( lineColor ) || Color.gray.equals( lineColor ))) )
			{
				addAllNames( classNames, ColorFormatter.importsFor( lineColor ) );
			}
		} else if( border instanceof EtchedBorder ) {
			EtchedBorder etchedBorder = (EtchedBorder) border;

			// add Color
			addAllNames( classNames, ColorFormatter.importsFor( etchedBorder.getHighlightColor() ) );
			addAllNames( classNames, ColorFormatter.importsFor( etchedBorder.getShadowColor() ) );
		} else if( border instanceof BevelBorder ) {
			BevelBorder bevelBorder = (BevelBorder) border;

			// add Color
			addAllNames( classNames, ColorFormatter.importsFor( bevelBorder.getHighlightOuterColor() ) );
			addAllNames( classNames, ColorFormatter.importsFor( bevelBorder.getHighlightInnerColor() ) );
			addAllNames( classNames, ColorFormatter.importsFor( bevelBorder.getShadowOuterColor() ) );
			addAllNames( classNames, ColorFormatter.importsFor( bevelBorder.getShadowInnerColor() ) );
		} else if( "org.jdesktop.swingx.border.DropShadowBorder".equals( borderClassName ) ) {
			DropShadowBorderInfo dropShadowBorderInfo = new DropShadowBorderInfo( border );

			// add Color
			boolean is_1x5 = DropShadowBorderInfo.DEFAULT_SHADOW_COLOR.equals( dropShadowBorderInfo.getShadowColor() )
				&& dropShadowBorderInfo.getShadowSize() == 5
				&& dropShadowBorderInfo.getShadowOpacity() == 0.5f
				&& dropShadowBorderInfo.getCornerSize() == 12
				&& dropShadowBorderInfo.isShowTopShadow() == false
				&& dropShadowBorderInfo.isShowBottomShadow() == true
				&& dropShadowBorderInfo.isShowRightShadow() == true;
			if( !is_1x5 )
				addAllNames( classNames, ColorFormatter.importsFor( dropShadowBorderInfo.getShadowColor() ) );
		}
	}

	/**
	 * Adds all names of the given names array to the given class names list.
	 *
	 * @param classNames  the class names list to add names to
	 * @param namesArray  names array to add to class names list
	 */
	private static void addAllNames( ArrayList<String> classNames, String[] namesArray ) {
		if( namesArray == null )
			return;

		for( String name : namesArray )
			classNames.add( name );
	}

	/**
	 * Returns whether the two given borders are equal.
	 *
	 * @param border1  border 1
	 * @param border2  border 2
	 * @return whether the two given borders are equal
	 */
	private static boolean equalBorders( Border border1, Border border2 ) {
		if( border1 == border2 )
			return true;
		if( border1 == null || border2 == null )
			return false;
		// Borders of different exact classes never compare equal. Classes not listed below are
		// equal only when they are the same instance.
		if( border1.getClass() != border2.getClass() )
			return false;

		Class<?> borderClass = border1.getClass();
		if( borderClass == TitledBorder.class || borderClass == KeyedTitledBorder.class )
			return equalTitledBorders( (TitledBorder) border1, (TitledBorder) border2 );

		if( borderClass == EmptyBorder.class )
			return equalEmptyBorders( (EmptyBorder) border1, (EmptyBorder) border2 );

		if( borderClass == MatteBorder.class )
			return equalMatteBorders( (MatteBorder) border1, (MatteBorder) border2 );

		if( borderClass == LineBorder.class )
			return equalLineBorders( (LineBorder) border1, (LineBorder) border2 );

		if( borderClass == EtchedBorder.class )
			return equalEtchedBorders( (EtchedBorder) border1, (EtchedBorder) border2 );

		if( borderClass == BevelBorder.class )
			return equalBevelBorders( (BevelBorder) border1, (BevelBorder) border2 );

		if( borderClass == SoftBevelBorder.class )
			return equalBevelBorders( (SoftBevelBorder) border1, (SoftBevelBorder) border2 );

		if( borderClass == Paddings.Padding.class )
			return equalJgoodiesBorders( (Paddings.Padding) border1, (Paddings.Padding) border2 );

		if( borderClass == CompoundBorder.class )
			return equalCompoundBorders( (CompoundBorder) border1, (CompoundBorder) border2 );

		return false;
	}

	/**
	 * Returns whether the two given titled borders are equal.
	 *
	 * @param border1  border 1
	 * @param border2  border 2
	 * @return whether the two given titled borders are equal
	 */
	private static boolean equalTitledBorders( TitledBorder border1, TitledBorder border2 ) {
		// Titles are compared as plain strings, so two borders that differ only in i18n key are
		// unequal.
		return StringUtil.safeEquals( border1.getTitle(), border2.getTitle() ) &&
		       equalBorders( border1.getBorder(), border2.getBorder() ) &&
		       border1.getTitlePosition() == border2.getTitlePosition() &&
		       border1.getTitleJustification() == border2.getTitleJustification() &&
		       StringUtil.safeEquals( border1.getTitleFont(), border2.getTitleFont() ) &&
		       StringUtil.safeEquals( border1.getTitleColor(), border2.getTitleColor() );
	}

	/**
	 * Returns whether the two given empty borders are equal.
	 *
	 * @param border1  border 1
	 * @param border2  border 2
	 * @return whether the two given empty borders are equal
	 */
	private static boolean equalEmptyBorders( EmptyBorder border1, EmptyBorder border2 ) {
		Insets insets1 = border1.getBorderInsets();
		Insets insets2 = border2.getBorderInsets();
		return insets1.equals( insets2 );
	}

	/**
	 * Returns whether the two given matte borders are equal.
	 *
	 * @param border1  border 1
	 * @param border2  border 2
	 * @return whether the two given matte borders are equal
	 */
	private static boolean equalMatteBorders( MatteBorder border1, MatteBorder border2 ) {
		// Stored insets are compared, so icon-derived -1 insets compare as stored rather than as
		// computed from the icon.
		Insets insets1 = RuntimeUtils.getRawMatteBorderInsets( border1 );
		Insets insets2 = RuntimeUtils.getRawMatteBorderInsets( border2 );
		return insets1.equals( insets2 ) &&
		       StringUtil.safeEquals( border1.getMatteColor(), border2.getMatteColor() ) &&
		       StringUtil.safeEquals( border1.getTileIcon(), border2.getTileIcon() );
	}

	/**
	 * Returns whether the two given line borders are equal.
	 *
	 * @param border1  border 1
	 * @param border2  border 2
	 * @return whether the two given line borders are equal
	 */
	private static boolean equalLineBorders( LineBorder border1, LineBorder border2 ) {
		return StringUtil.safeEquals( border1.getLineColor(), border2.getLineColor() ) &&
		       border1.getThickness() == border2.getThickness() &&
		       border1.getRoundedCorners() == border2.getRoundedCorners();
	}

	/**
	 * Returns whether the two given etched borders are equal.
	 *
	 * @param border1  border 1
	 * @param border2  border 2
	 * @return whether the two given etched borders are equal
	 */
	private static boolean equalEtchedBorders( EtchedBorder border1, EtchedBorder border2 ) {
		return border1.getEtchType() == border2.getEtchType() &&
		       StringUtil.safeEquals( border1.getHighlightColor(), border2.getHighlightColor() ) &&
		       StringUtil.safeEquals( border1.getShadowColor(), border2.getShadowColor() );
	}

	/**
	 * Returns whether the two given bevel/soft-bevel borders are equal.
	 *
	 * @param border1  border 1
	 * @param border2  border 2
	 * @return whether the two given bevel/soft-bevel borders are equal
	 */
	private static boolean equalBevelBorders( BevelBorder border1, BevelBorder border2 ) {
		return border1.getBevelType() == border2.getBevelType() &&
		       StringUtil.safeEquals( border1.getHighlightOuterColor(), border2.getHighlightOuterColor() ) &&
		       StringUtil.safeEquals( border1.getHighlightInnerColor(), border2.getHighlightInnerColor() ) &&
		       StringUtil.safeEquals( border1.getShadowInnerColor(), border2.getShadowInnerColor() ) &&
		       StringUtil.safeEquals( border1.getShadowOuterColor(), border2.getShadowOuterColor() );
	}

	/**
	 * Returns whether the two given JGoodies borders are equal.
	 *
	 * @param border1  border 1
	 * @param border2  border 2
	 * @return whether the two given JGoodies borders are equal
	 */
	private static boolean equalJgoodiesBorders( Paddings.Padding border1, Paddings.Padding border2 ) {
		return java.util.Arrays.equals( RoundedBorderEditor.getMargins( border1 ), RoundedBorderEditor.getMargins( border2 ) );
	}

	/**
	 * Returns whether the two given compound borders are equal.
	 *
	 * @param border1  border 1
	 * @param border2  border 2
	 * @return whether the two given compound borders are equal
	 */
	private static boolean equalCompoundBorders( CompoundBorder border1, CompoundBorder border2 ) {
		return equalBorders( border1.getOutsideBorder(), border2.getOutsideBorder() ) &&
		       equalBorders( border1.getInsideBorder(), border2.getInsideBorder() );
	}

	final UIDefaults getUiDefaults() {
		return LafThemeManager.getLookAndFeelDefaults(
			getComponentContext().getFormEditor().getLookAndFeel() );
	}
}
