/*
 * Delegates startup entirely to DesignerLauncher.main, passing the arguments unchanged.
 */
package com.garvodor.application;

import com.garvodor.DesignerLauncher;

/**
 * Main class of JFormDesigner.
 */
public class JFormDesignerMain
{
	public static void main( String[] args ) {
		DesignerLauncher.main( args );
	}
}
