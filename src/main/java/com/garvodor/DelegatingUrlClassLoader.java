/*
 * Class loader over the given URLs that delegates to the given parent loader.
 */
package com.garvodor;

import java.net.URL;
import java.net.URLClassLoader;

class DelegatingUrlClassLoader
	extends URLClassLoader
{
  DelegatingUrlClassLoader( URL[] urls, ClassLoader parent ) {
    super( urls, parent );
  }
}
