/*
 * A File subtype built from another File's path that adds no state.
 */
package com.garvodor;

import java.io.File;

public class CopiedFile
	extends File
{
	public CopiedFile(File copied)
	{
		super(copied.getPath());
	}
}
