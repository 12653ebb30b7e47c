/*
 * Visits each form binding, reads the $textChangeStrategy and $ignoreAdjusting parameters (stored
 * as DOM elements among the binding's properties) and turns them into a suffix on the target path.
 * Each parameter is checked against the target component's class, looked up through the binding
 * group's root model and FormReader.isInstanceOfClass. Unsupported combinations are logged through
 * the reader and otherwise ignored. Both parameters are cleared from the binding whether or not
 * they applied. The rewritten path is stored only once, after both have been handled.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingVisitor;
import com.garvodor.model.FormComponent;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Element;

/**
 * Handles some binding parameters and removes them from the model.
 * <p>
 * $textChangeStrategy: for targets of instance JTextComponent the target path
 *   becomes <targetPath>_ON_FOCUS_LOST or <targetPath>_ON_ACTION_OR_FOCUS_LOST
 * <p>
 * $ignoreAdjusting: if "Y", the target path becomes <targetPath>_IGNORE_ADJUSTING
 */
class BindingParameterVisitor
	implements FormBindingVisitor
{
	final FormReader context;

	BindingParameterVisitor( FormReader context ) {
		this.context = context;
	}

	@Override
	public boolean visit( FormBinding binding ) {
		// Stays null unless a parameter produces a suffix, so a binding without usable parameters
		// keeps its "targetPath" property untouched.
		String targetPath = null;

		Element elem = (Element) binding.getProperty( "$textChangeStrategy" );
		if( elem != null ) {
			String name = context.getAttributeOrNull( elem, "name" );
			String value = context.getAttributeOrNull( elem, "value" );

			if( isTargetInstanceOf( binding, JTextComponent.class ) ) {
				String targetPath2 = binding.getTargetPath();

				// Each strategy is matched under two spellings. ON_TYPE leaves targetPath null.
				// For example, a JTextComponent bound on "text" with ON_FOCUS_LOST gets
				// "text_ON_FOCUS_LOST".
				if( "javax.swing.binding.TextChangeStrategy.ON_TYPE".equals( value ) ||
					"javax.swing.binding.SwingBindingSupport.TextChangeStrategy.CHANGE_ON_TYPE".equals( value ) )
				{
					// update on every keystroke - keep target path
				} else if( "javax.swing.binding.TextChangeStrategy.ON_FOCUS_LOST".equals( value )  ||
						   "javax.swing.binding.SwingBindingSupport.TextChangeStrategy.CHANGE_ON_FOCUS_LOST".equals( value ) ) {
					// update on focus lost - build target path
					targetPath = targetPath2.concat( "_ON_FOCUS_LOST" );
				} else if( "javax.swing.binding.TextChangeStrategy.ON_ACTION_OR_FOCUS_LOST".equals( value ) ||
						   "javax.swing.binding.SwingBindingSupport.TextChangeStrategy.CHANGE_ON_ACTION_OR_FOCUS_LOST".equals( value ) )
				{
					// update on action or focus lost - build target path
					targetPath = targetPath2.concat( "_ON_ACTION_OR_FOCUS_LOST" );
				} else
					context.logWithElement( "Unknown binding parameter value \"" + value + "\" for \"" + name + "\". Ignored.", elem );
			} else
				context.logWithElement( "Binding parameter \"" + name + "\" only allowed for targets of instance JTextComponent. Ignored.", elem );

			// always remove $textChangeStrategy parameter
			binding.setProperty( "$textChangeStrategy", null );
		}

		// targetPath2 is read from the binding again. A suffix built in the block above is not
		// written until the end, so it is not included here.
		elem = (Element) binding.getProperty( "$ignoreAdjusting" );
		if( elem != null ) {
			String name = context.getAttributeOrNull( elem, "name" );
			String value = context.getAttributeOrNull( elem, "value" );
			String targetPath2 = binding.getTargetPath();

			// only update change ignoring if setting is "Y"
			if( "selectedElement".equals( targetPath2 ) ||
				"selectedElements".equals( targetPath2 ) )
			{
				// The selectedElement(s) paths qualify only on JComboBox, JList or JTable targets.
				// For example, "selectedElements" with value "Y" becomes
				// "selectedElements_IGNORE_ADJUSTING". Any other value, including null, leaves the
				// path unchanged and logs nothing.
				if( isTargetInstanceOf( binding, JComboBox.class ) ||
					isTargetInstanceOf( binding, JList.class ) ||
					isTargetInstanceOf( binding, JTable.class ) )
				{
					if( "Y".equals( value ) )
						targetPath = targetPath2.concat( "_IGNORE_ADJUSTING" );
				} else
					context.logWithElement( "Binding parameter \"" + name + "\" only allowed for targets of instance JComboBox, JList or JTable. Ignored.", elem );
			} else if( "value".equals( targetPath2 ) ) {
				// The "value" path qualifies only for a JSlider target, with the same "Y" rule.
				if( isTargetInstanceOf( binding, JSlider.class ) ) {
					if( "Y".equals( value ) )
						targetPath = targetPath2.concat( "_IGNORE_ADJUSTING" );
				} else
					context.logWithElement( "Binding parameter \"" + name + "\" only allowed for targets of instance JSlider. Ignored.", elem );
			} else
				context.logWithElement( "Binding parameter \"" + name + "\" not supported for target path \"" + targetPath2 + "\". Ignored.", elem );

			// always remove $ignoreAdjusting parameter
			binding.setProperty( "$ignoreAdjusting", null );
		}

		// The suffixed path is written once, after both parameters have been processed and
		// removed.
		if( targetPath != null )
			binding.setProperty( "targetPath", targetPath );

		return true;
	}

	/**
	 * Resolves the binding's target through the model of the group's root form. A target with no
	 * matching FormComponent counts as not an instance, so its parameter is logged as disallowed.
	 */
	private boolean isTargetInstanceOf( FormBinding binding, Class<?> targetClass ) {
		FormComponent formComponent = binding.getBindingGroup().getRoot().getModel().getFormComponent( binding.getTarget() );
		if( formComponent == null )
			return false;
		return context.isInstanceOfClass( formComponent.getClassName(), targetClass );
	}
}
