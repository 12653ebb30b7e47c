package com.garvodor;

/**
 * Item filter that accepts items by name suffix.
 */
public class SuffixFileFilter
	implements ItemFilter
{
	public static final SuffixFileFilter IMAGE_FILTER = new SuffixFileFilter( ".gif", ".jpeg", ".jpg", ".png" );
	public static final SuffixFileFilter PROPERTIES_FILTER = new SuffixFileFilter( ".properties" );

	private final String[] suffixes;

	public SuffixFileFilter( String... suffixes ) {
		this.suffixes = suffixes;
	}

	/**
	 * Matching is case-sensitive, so ".PNG" fails IMAGE_FILTER. The item must be a ComponentDescriptor.
	 */
	@Override
	public boolean accept( FileContext context, SerializableItem item ) {
		String name = ((ComponentDescriptor)item).name;

		for( String suffix : suffixes )
			if( name.endsWith( suffix ) )
				return true;

		return false;
	}
}
