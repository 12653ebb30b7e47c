package com.garvodor;

import java.util.Collection;

public interface ResourceFinder
{
	public Collection find( ClassPath classPath, String fragment );
}
