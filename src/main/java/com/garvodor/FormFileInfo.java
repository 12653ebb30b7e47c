package com.garvodor;

import java.net.URL;

/**
 * Contains informations about a form file.
 */
public class FormFileInfo
    implements ScaleInfo
{
	 private final URL url;
	 private String name;
	 private String description;
	 private int wordCount = 0;

	 public FormFileInfo(URL url) {
		 this.url = url;
	 }

	 /**
	  * @return The URL of the form file.
	  */
	 @Override
	 public URL getUrl() {
		 return url;
	 }

	 /**
	  * @return The name of the form, or "Untitled" if it has none.
	  */
	 @Override
	 public String getName() {
		 if( name == null || name.equals( "" ) )
			 name = "Untitled";
		 return name;
	 }

	 /**
	  * @return The description of the form.
	  */
	 @Override
	 public String getDescription() {
		 return description;
	 }

	 /**
	  * @return The accumulated number of words.
	  */
	 @Override
	 public int getWordCount() {
		 return wordCount;
	 }

	 void setName( String name ) {
		 this.name = name;
	 }

	 void addWords( int wordCount ) {
		 this.wordCount += wordCount;
	 }

	void setDescription( String description ) {
		this.description = description;
	}

	@Override
	public int hashCode() {
		return url.hashCode();
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof FormFileInfo) )
			return false;

		return url.equals( ((FormFileInfo)obj).url );
	}

	@Override
	public String toString() {
		return url.toString();
	}
}
