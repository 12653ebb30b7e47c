package com.garvodor;

import javax.swing.JLayeredPane;

/**
 * A PropertyEditor for layer constants, which shows the layer name.
 *
 */
public class LayerPropertyEditor
	extends IntegerTypeMapping
{
	@Override
	public String getAsText()
	{
		int layer = LayerTags.getLayerValue( getValue(), JLayeredPane.DEFAULT_LAYER.intValue() );

		return BeanInfoUtils.findLabelByInt( layer, LayerTags.TAGS );
	}

	@Override
	public void setAsText( String text )
	{
		// map enumeration label to integer
		for( int i = 0; i < LayerTags.TAGS.length; i += 3 ) {
			if( LayerTags.TAGS[i].equals( text ) ) {
				setValue( LayerTags.TAGS[i+1] );
				return;
			}
		}

		// not found in enumeration
		super.setAsText( text );
	}

	@Override
	public String[] getTags() {
		return new String[] {
			"",
			(String) LayerTags.TAGS[0],
			(String) LayerTags.TAGS[3],
			(String) LayerTags.TAGS[6],
			(String) LayerTags.TAGS[9],
			(String) LayerTags.TAGS[12],
		};
	}

	@Override
	public boolean hasCustomEditor() {
		return false;
	}
}
