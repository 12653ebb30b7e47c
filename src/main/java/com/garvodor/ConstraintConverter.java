/*
 * Translates MigLayout constraint strings held by FormLayoutManager and FormLayoutConstraints
 * properties into LC and CC objects and back, and supplies option tables and icons for the
 * constraint editors. The get methods parse through a string-keyed cache and hand out the cached
 * object itself, while the parse methods always build a fresh one. The set methods serialize with
 * IDEUtil.getConstraintString and store the string. The remaining helpers map editor choices (fill
 * flags, a FILL alignment marker, a pseudo dock side 4 for center) onto CC fields.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.util.HashMap;
import java.util.Map;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LC;
import net.miginfocom.layout.LayoutUtil;
import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;

/**
 * Converts between the string constraints stored in FormLayoutManager and
 * FormLayoutConstraints and the parsed LC and CC objects
 * that are used in constraint editors.
 */
class ConstraintConverter {

	static final Float ZEROVALUE = 0f;
	static final Float HUNDREDVALUE = 100f;
	// Marker value for "fill" alignment.
	static final Object FILL = new Object();
	private static final String INDENT = "   ";

	// Parsed LC and CC per constraint string, so they need not be parsed every time.
	private static final Map<String, LC> layoutCache = new HashMap<>();
	/**
	 * Entries persist until clearCaches; cached objects are returned directly, so a caller that
	 * changes one also changes what later lookups of the same string return.
	 */
	private static final Map<String, CC> componentCache = new HashMap<>();

	static LC getLayoutConstraints(FormLayoutManager flm) {
		String flmConstr = flm.getPropertyString("$layoutConstraints");

		LC lc = layoutCache.get(flmConstr);
		if(lc != null)
			return lc;

		// With assertions enabled, this requires MigLayout design-time mode to be on before
		// parsing.
		assert LayoutUtil.isDesignTime(null);
		lc = ConstraintParser.parseLayoutConstraint(ConstraintParser.prepare(flmConstr));
		layoutCache.put(flmConstr, lc);
		return lc;
	}

	/**
	 * Returns a freshly parsed LC that is neither read from nor stored in the cache, so changing
	 * it leaves cached entries untouched.
	 */
	static LC parseLayoutConstraints(FormLayoutManager flm) {
		assert LayoutUtil.isDesignTime(null);
		return ConstraintParser.parseLayoutConstraint(ConstraintParser.prepare(flm.getPropertyString("$layoutConstraints")));
	}

	static void setLayoutConstraints(FormLayoutManager flm, LC lc) {
		// The new string is not put into layoutCache; the next getLayoutConstraints call parses
		// it, unless that string was cached before.
		String s = IDEUtil.getConstraintString(lc, false);
		ComponentUtils.setPropertyIfChanged(flm, "$layoutConstraints", s);
	}

	static CC getComponentConstraints(FormLayoutConstraints flc) {
		String flcConstr = flc.getPropertyString("value");
		CC cc = componentCache.get(flcConstr);
		if(cc != null)
			return cc;

		assert LayoutUtil.isDesignTime(null);
		cc = ConstraintParser.parseComponentConstraint(ConstraintParser.prepare(flcConstr));
		componentCache.put(flcConstr, cc);
		return cc;
	}

	static CC parseComponentConstraints(FormLayoutConstraints flc) {
		assert LayoutUtil.isDesignTime(null);
		return ConstraintParser.parseComponentConstraint(ConstraintParser.prepare(flc.getPropertyString("value")));
	}

	static void setComponentConstraints(FormLayoutConstraints flc, CC cc) {
		String s = IDEUtil.getConstraintString(cc, false);
		ComponentUtils.setPropertyIfChanged(flc, "value", s);
	}

	/**
	 * Drops every cached LC and CC; later get calls reparse from the stored strings.
	 */
	static void clearCaches() {
		layoutCache.clear();
		componentCache.clear();
	}


	/**
	 * Groups of three: label, MigLayout gap keyword, and that keyword's horizontal size from
	 * PlatformDefaults cast to int, computed once when the class loads.
	 */
	static final Object[] relatedGapOptions = new Object[] {
		"Related", "rel", (int) PlatformDefaults.getUnitValueX("rel").getValue(),
		"Unrelated", "unrel", (int) PlatformDefaults.getUnitValueX("unrel").getValue(),
		"Paragraph", "para", (int) PlatformDefaults.getUnitValueX("para").getValue(),
		"Indent", "ind", (int) PlatformDefaults.getUnitValueX("ind").getValue(),
	};

	/**
	 * Triples whose middle value is the bit mask read and written by getFillFlags and
	 * setFillFlags: 1 for X, 2 for Y, 3 for both.
	 */
	static final Object[] fillOptions = new Object[] {null, 0, null, "X", 1, null, "Y", 2, null, "Both", 3, null};

	static final String[] fillIcons = new String[] {null,
		"com/garvodor/designer/resources/header/columns_large.png#3_12x11",
		"com/garvodor/designer/resources/header/rows_large.png#3_11x12",
		null
	};

	static final Object[] hideModeOptions = new Object[] {
		"As Visible (0)", 0, null,
		"Zero Size (1)", 1, null,
		"Zero Size and Gaps (2)", 2, null,
		"Ignore (3)", 3, null,
	};

	static final Object[] horizontalAlignOptions = new Object[] {
		"Default", null                , null,
		"Left", IDEUtil.LEFT           , null,
		"Center", IDEUtil.CENTER       , null,
		"Right", IDEUtil.RIGHT         , null,
		"Leading",  IDEUtil.LEADING    , null,
		"Trailing", IDEUtil.TRAILING   , null,
	};

	static final Object[] verticalAlignOptions = new Object[] {
		"Default", null                , null,
		"Top", IDEUtil.TOP             , null,
		"Center", IDEUtil.CENTER       , null,
		"Bottom", IDEUtil.BOTTOM       , null,
	};

	/**
	 * One entry per horizontalAlignOptions triple; the Default entry has no icon.
	 */
	static final String columnIcons[] = new String[] {null,
		"com/garvodor/designer/resources/header/columns_large.png#0_9x11",
		"com/garvodor/designer/resources/header/columns_large.png#2_13x11",
		"com/garvodor/designer/resources/header/columns_large.png#1_9x11",
		"com/garvodor/designer/resources/header/columns_large.png#5_10x11",
		"com/garvodor/designer/resources/header/columns_large.png#6_10x11",
	};

	static final String rowIcons[] = new String[] {null,
		"com/garvodor/designer/resources/header/rows_large.png#0_11x9",
		"com/garvodor/designer/resources/header/rows_large.png#2_11x13",
		"com/garvodor/designer/resources/header/rows_large.png#1_11x9",
	};

	static final Object[] horizontalAlignWithFill = new Object[] {
		"Default", null                , null,
		"Left", IDEUtil.LEFT           , null,
		"Center", IDEUtil.CENTER       , null,
		"Right", IDEUtil.RIGHT         , null,
		"Fill", FILL                   , null,
		"Leading",  IDEUtil.LEADING    , null,
		"Trailing", IDEUtil.TRAILING   , null,
		"Label", IDEUtil.LABEL         , null,
	};

	static final Object[] verticalAlignWithFill = new Object[] {
		"Default", null                   , null,
		"Top", IDEUtil.TOP                , null,
		"Center", IDEUtil.CENTER          , null,
		"Bottom", IDEUtil.BOTTOM          , null,
		"Fill", FILL                      , null,
		"Baseline", IDEUtil.BASELINE_IDENTITY, null,
	};

	// Icons matching horizontalAlignWithFill.
	static final String[] columnIconsWithSizes = new String[] {null,
		"com/garvodor/designer/resources/header/columns_large.png#0_9x11",
		"com/garvodor/designer/resources/header/columns_large.png#2_13x11",
		"com/garvodor/designer/resources/header/columns_large.png#1_9x11",
		"com/garvodor/designer/resources/header/columns_large.png#3_12x11",
		"com/garvodor/designer/resources/header/columns_large.png#5_10x11",
		"com/garvodor/designer/resources/header/columns_large.png#6_10x11",
		"com/garvodor/designer/resources/header/columns_large.png#7_12x11",
	};

	// Icons matching verticalAlignWithFill.
	static final String[] rowIconsWithSizes = new String[] {null,
		"com/garvodor/designer/resources/header/rows_large.png#0_11x9",
		"com/garvodor/designer/resources/header/rows_large.png#2_11x13",
		"com/garvodor/designer/resources/header/rows_large.png#1_11x9",
		"com/garvodor/designer/resources/header/rows_large.png#3_11x12",
		"com/garvodor/designer/resources/header/rows_large.png#5_11x8",
	};

	/**
	 * Values are CC dock sides with -1 for none; 4 is not a CC dock side but the center pattern
	 * that setDockSideOrCenter writes and getDockSideOrCenter detects.
	 */
	static final Object[] dockSideOptions = new Object[] {
		null           , -1 , null,
		"North"       , 0 , null,
		"South"       , 2 , null,
		"West"        , 1 , null,
		"East"        , 3 , null,
		"Center"      , 4 , null,
	};

	static final String[] anchorIcons = new String[] {null,
		"com/garvodor/designer/resources/layout/anchor.png#2",
		"com/garvodor/designer/resources/layout/anchor.png#3",
		"com/garvodor/designer/resources/layout/anchor.png#0",
		"com/garvodor/designer/resources/layout/anchor.png#1",
		"com/garvodor/designer/resources/layout/anchor.png#4",
	};

	/**
	 * Each tag's label and value are the same string; the all-null first triple stands for no tag.
	 */
	static final Object[] tagOptions = new Object[] {
		null, null, null,
		"ok", "ok", null,
		"cancel", "cancel", null,
		"help", "help", null,
		"help2", "help2", null,
		"yes", "yes", null,
		"no", "no", null,
		"apply", "apply", null,
		"next", "next", null,
		"back", "back", null,
		"finish", "finish", null,
		"left", "left", null,
		"right", "right", null,
		"other", "other", null,
	};

	static Integer getFillFlags(LC lc) {
		// For example, fill X only gives 1 + 0 = 1, and fill in both directions gives 3.
		return (lc.isFillX() ? 1 : 0) + (lc.isFillY() ? 2 : 0);
	}

	static void setFillFlags(LC lc, Integer x) {
		// Null clears both flags; for example, 2 sets fillX false and fillY true.
		int i = x != null ? x.intValue() : 0;
		boolean fillX = (i & 1) != 0;
		boolean fillY = (i & 2) != 0;

		lc.setFillX(fillX);
		lc.setFillY(fillY);
	}

	static void setCellBounds(FormLayoutConstraints flc, FormBounds bounds) {
		// Works on a fresh parse rather than the cached CC, so the cache entry for the old string
		// stays unchanged.
		CC cc = parseComponentConstraints(flc);
		cc.cell(new int[] {bounds.x, bounds.y, bounds.width, bounds.height});
		// Clearing the dock side and absolute position leaves the grid cell as the only placement.
		cc.setDockSide(-1);
		cc.setPos(null);
		setComponentConstraints(flc, cc);
	}

	static Object getDimAlign(CC cc, boolean horizontal) {
		if(isDockCenter(cc))
			return null;

		DimConstraint dc = cc.getDimConstraint(horizontal);

		// a non-zero grow is shown as fill
		Float grow = dc.getGrow();
		// For example, grow 100 or 50 gives FILL, while grow 0 or unset falls through to the
		// stored align, which may be null.
		if(grow != null && grow != 0)
			return FILL;

		return dc.getAlign();
	}

	static void setDimAlign(CC cc, boolean horizontal, Object x) {
		if(isDockCenter(cc)) {
			if(x == null)
				return; // Can't remove the CENTER

			// Any other choice first clears grow and push on both axes, so the component stops
			// matching isDockCenter even though only one axis is being set.
			setCenterFill(cc, false);
		}

		DimConstraint dc = cc.getDimConstraint(horizontal);

		if(x == FILL) {
			dc.setGrow(HUNDREDVALUE);
			dc.setAlign(null);
		} else if(x != null ) {
			// Grow 0 keeps a non-fill choice from reading back as FILL; x must be a UnitValue here
			// or the cast throws ClassCastException.
			dc.setGrow(ZEROVALUE);
			dc.setAlign((UnitValue) x);
		} else {
			// Null resets the axis to unset grow and align, which getDimAlign reports as null.
			dc.setGrow(null);
			dc.setAlign(null);
		}
	}

	static int getDockSideOrCenter(CC cc) {
		if(isDockCenter(cc))
			return 4;

		return cc.getDockSide();
	}

	static void setDockSideOrCenter(CC cc, Integer x) {
		int dockSide = x != null ? x : -1;

		// 4 stands for the center
		if(dockSide == 4) {
			// The center is encoded as grow and push of 100 with no dock side and no alignment,
			// the combination isDockCenter tests.
			setCenterFill(cc, true);
			cc.setDockSide(-1);
			cc.getHorizontal().setAlign((UnitValue) null);
			cc.getVertical().setAlign((UnitValue) null);
		} else {
			// Leaving the center clears grow and push before the new side is set.
			if(isDockCenter(cc)) {
				setCenterFill(cc, false);
			}
			cc.setDockSide(dockSide);
			// Reads back the side the CC now holds; for a real side such as 0 the cell becomes
			// {-1, -1, 1, 1}, and position, grow and align are cleared.
			if(cc.getDockSide() != -1) {
				cc.cell(new int[] {-1, -1, 1, 1});
				cc.setPos(null);
				cc.getHorizontal().setGrow((Float) null);
				cc.getVertical().setGrow((Float) null);
				cc.getHorizontal().setAlign((UnitValue) null);
				cc.getVertical().setAlign((UnitValue) null);
			}
		}
	}

	/**
	 * Whether the component is docked in the center, as setDockSideOrCenter writes it: no dock
	 * side, grow and push of 100 in both directions.
	 */
	static boolean isDockCenter(CC cc) {
		// Calling equals on the boxed constant makes a null grow or push fail the test instead of
		// throwing on unboxing.
		return cc.getDockSide() == -1 &&
			HUNDREDVALUE.equals(cc.getHorizontal().getGrow()) && HUNDREDVALUE.equals(cc.getVertical().getGrow()) &&
			HUNDREDVALUE.equals(cc.getPushX()) && HUNDREDVALUE.equals(cc.getPushY());
	}

	private static void setCenterFill(CC cc, boolean fill) {
		// True writes 100 to all four values so isDockCenter holds; false writes null, clearing
		// them.
		Float fillValue = fill ? 100f : null;
		cc.getHorizontal().setGrow(fillValue);
		cc.getVertical().setGrow(fillValue);
		cc.setPushX(fillValue);
		cc.setPushY(fillValue);
	}
}
