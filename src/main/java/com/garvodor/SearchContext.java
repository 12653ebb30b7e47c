package com.garvodor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What a search scorer searches: the keyword registry of the help index and the way query text
 * splits into keywords.
 */
public interface SearchContext
{
	ListenerRegistry getRegistry();

	/** Splits text at everything but letters and digits into lower-case words. */
	default Tokenizer getTokenizer() {
		return text -> {
			List<String> words = new ArrayList<>();
			for( String word : text.toLowerCase( Locale.ENGLISH ).split( "[^\\p{L}\\p{N}]+" ) ) {
				if( !word.isEmpty() )
					words.add( word );
			}
			return words;
		};
	}

	interface Tokenizer
	{
		List<String> tokenize( String text );
	}
}
