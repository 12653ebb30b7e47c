package com.garvodor.application;

import com.garvodor.CommandLineMode;
import com.garvodor.StringUtil;

/**
 * Main entry point for JavaCodeGenerator tool.
 */
public class JavaCodeGeneratorMain
{
	public static void main( String[] args ) {
		// Puts the generate command first, so every path argument is generated.
		CommandLineMain.main( StringUtil.insertElement( args, 0, "--" + CommandLineMode.GENERATE.commandLineName ) ); //NON-NLS
	}
}
