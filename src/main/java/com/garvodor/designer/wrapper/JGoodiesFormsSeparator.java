/*
 * Separator bean that shows either a plain line or a titled separator, depending on whether its
 * text is empty. The titled form reuses a single component built by the JGoodies factory.
 * References to that component's label and line let rebuildLayout reconfigure them in place. Each
 * setter stores its value, rebuilds the content, and only then fires its change event.
 */
package com.garvodor.designer.wrapper;

import com.jgoodies.common.swing.MnemonicUtils;
import com.jgoodies.forms.factories.DefaultComponentFactory;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class JGoodiesFormsSeparator
	extends JComponent
	implements WrapperBean
{
	private String text;
	private int alignment = JLabel.LEFT;

	private final JComponent separatorComponent;
	private final JLabel titleLabel;
	private final JSeparator lineSeparator;
	private final JSeparator plainSeparator;

	public JGoodiesFormsSeparator() {
		setLayout( new BorderLayout() );

		// The component is built once with a placeholder title, which is replaced on rebuild.
		// Child 0 is cast to the label and child 2 to the line, so both casts depend on the
		// factory's child order.
		separatorComponent = DefaultComponentFactory.getInstance().createSeparator( "dummy", SwingConstants.CENTER );
		titleLabel = (JLabel) separatorComponent.getComponent( 0 );
		lineSeparator = (JSeparator) separatorComponent.getComponent( 2 );

		plainSeparator = new JSeparator();

		rebuildLayout();
	}

	private void rebuildLayout() {
		removeAll();

		// Null text and empty text both fall back to the plain separator.
		if( text == null || text.length() == 0 )
			add( plainSeparator, BorderLayout.CENTER );
		else {
			MnemonicUtils.configure( titleLabel, text );
			titleLabel.setHorizontalAlignment( alignment );

			// The line is always detached first, so every rebuild starts from the same state
			// whatever the previous alignment was. It is re-added only for a centred title.
			separatorComponent.remove( lineSeparator );
			if( alignment == JLabel.CENTER )
				separatorComponent.add( lineSeparator );

			add( separatorComponent, BorderLayout.CENTER );
		}
	}

	public String getText() {
		return text;
	}

	public void setText( String text ) {
		String oldText = this.text;
		this.text = text;

		rebuildLayout();

		firePropertyChange( "text", oldText, text );
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment( int alignment ) {
		int oldAlignment = this.alignment;
		this.alignment = alignment;

		rebuildLayout();

		firePropertyChange( "alignment", oldAlignment, alignment );
	}

	@Override
	public void updateUI() {
		// A part that rebuildLayout has detached is not reached by a tree-wide look-and-feel
		// update. Each detached part is therefore updated directly so it matches when it is shown
		// again.
		super.updateUI();

		// update UI of parts if not contained in this component
		if( separatorComponent.getParent() == null )
			SwingUtilities.updateComponentTreeUI( separatorComponent );
		if( lineSeparator.getParent() == null )
			SwingUtilities.updateComponentTreeUI( lineSeparator );
		if( plainSeparator.getParent() == null )
			SwingUtilities.updateComponentTreeUI( plainSeparator );
	}
}
