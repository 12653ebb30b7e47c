package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.HashSet;

/**
 * An action that clears the suffix of the selected entries; a suffix that is
 * then left on only one entry is cleared there too.
 */
public class ClearDuplicateBindingsAction
	extends FormEditorAction
{
    //---- Constructor --------------------------------------------------------

	public ClearDuplicateBindingsAction( GridEditor editor, boolean columnMode )
    {
		super( editor, columnMode );
        ActionTexts.addTexts( this, ActionTexts.UNGROUP_BASE );

        // The enabled state is fixed at construction: enabled only if at least one selected entry
        // carries a non-null extra.
        int[] indices = getSelectedIndices();
        if( indices.length == 0 )
            setEnabled( false );
        else
        {
            boolean enable = false;
            for( int i : indices )
            {
                CellConstraintRef value = getTaggedValue( i );
                if( value.getExtra() != null )
                {
                    enable = true;
                    break;
                }
            }

            setEnabled( enable );
        }
    }

    //---- ActionListener -----------------------------------------------------

	@Override
    public void actionPerformed( ActionEvent e )
    {
		// Returns before beginCompound, so no compound edit is opened when the action is not
		// allowed.
		if( !layoutSupport.getListener().getSelectionContext().canModify() )
			return;

		editor.beginUpdate();

        // The set holds each cleared suffix once, however many selected entries carried it.
        HashSet<Object> suffixes = new HashSet<Object>();

        int[] indices = getSelectedIndices();
        for( int i : indices )
        {
            CellConstraintRef value = getTaggedValue( i );

            Object suffix = value.getExtra();
            if( suffix != null )
            {
                setTaggedValue( i, new CellConstraintRef( value.getValue(), value.isFlag(), null ) );
                suffixes.add( suffix );
            }
        }

        int offset = editor.getFirstIndex();
        for( Object suffix : suffixes )
        {
            int foundCount = 0;
            int firstIndex = -1;

            int count = columnMode ? editor.getColumnCount() : editor.getRowCount();
            // Scans count entries starting at the first index; for example, offset 3 and count
            // 5 checks indices 3 to 7.
            for( int i = offset, end = count + offset; i < end; i++ )
            {
                if( StringUtil.safeEquals( getTaggedValue( i ).getExtra(), suffix ) )
                {
                    foundCount++;
                    if( firstIndex < 0 )
                        firstIndex = i;
                }
            }

            // Exactly one remaining match is cleared. Zero matches, or two or more, stay
            // unchanged.
            if( foundCount == 1 )
            {
                // only one entry left with this suffix: clear it too
                CellConstraintRef value = getTaggedValue( firstIndex );
                setTaggedValue( firstIndex, new CellConstraintRef( value.getValue(), value.isFlag(), null ) );
            }
		}

		editor.endUpdate();
    }
}
