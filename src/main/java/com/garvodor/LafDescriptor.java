package com.garvodor;

import java.util.Objects;

/**
 * A user-defined look and feel: display name, class name, the JAR it loads from and an optional
 * license code. Equal when all four are equal.
 */
class LafDescriptor
{
	String name;
	String className;
	String jarPath;
	String licenseCode;

	@Override
	public boolean equals( Object obj ) {
		if( this == obj )
			return true;
		if( !(obj instanceof LafDescriptor) )
			return false;
		LafDescriptor d = (LafDescriptor) obj;
		return Objects.equals( name, d.name ) && Objects.equals( className, d.className )
			&& Objects.equals( jarPath, d.jarPath ) && Objects.equals( licenseCode, d.licenseCode );
	}

	@Override
	public int hashCode() {
		return Objects.hash( name, className, jarPath, licenseCode );
	}
}
