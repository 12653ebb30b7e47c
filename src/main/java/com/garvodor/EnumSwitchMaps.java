/*
 * Holds two tables that turn an enum constant's ordinal into a case number. LogLevel ERROR,
 * WARNING, INFO and VERBOSE map to 1 to 4, and five CommandLineMode constants map to 1 to 5. Each
 * assignment has its own try block, so a constant that no longer exists leaves its slot at 0.
 */
package com.garvodor;

/**
 * Maps enum constants to the case numbers used in enum switches.
 */
public class EnumSwitchMaps
{
	public static final int[] $SwitchMap$com$jformdesigner$BatchCommand;
	public static final int[] $SwitchMap$com$jformdesigner$MessageSeverity = new int[LogLevel.values().length];

	static {
		try {
			$SwitchMap$com$jformdesigner$MessageSeverity[LogLevel.ERROR.ordinal()] = 1;
		} catch( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$com$jformdesigner$MessageSeverity[LogLevel.WARNING.ordinal()] = 2;
		} catch( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$com$jformdesigner$MessageSeverity[LogLevel.INFO.ordinal()] = 3;
		} catch( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$com$jformdesigner$MessageSeverity[LogLevel.VERBOSE.ordinal()] = 4;
		} catch( NoSuchFieldError e ) {
		}
		// Sized from the enum's current constant count, so every ordinal has a slot.
		$SwitchMap$com$jformdesigner$BatchCommand = new int[CommandLineMode.values().length];
		try {
			$SwitchMap$com$jformdesigner$BatchCommand[CommandLineMode.GENERATE.ordinal()] = 1;
		} catch( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$com$jformdesigner$BatchCommand[CommandLineMode.EXTERNALIZE.ordinal()] = 2;
		} catch( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$com$jformdesigner$BatchCommand[CommandLineMode.CONVERT_JFD.ordinal()] = 3;
		} catch( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$com$jformdesigner$BatchCommand[CommandLineMode.CONVERT_LAYOUT.ordinal()] = 4;
		} catch( NoSuchFieldError e ) {
		}
		try {
			$SwitchMap$com$jformdesigner$BatchCommand[CommandLineMode.REENCODE_MIGLAYOUT_CONSTRAINTS.ordinal()] = 5;
		} catch( NoSuchFieldError e ) {
		}
	}
}
