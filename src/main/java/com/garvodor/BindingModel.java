package com.garvodor;

import com.garvodor.model.FormModel;

import java.util.HashMap;

/**
 * Tells whether a component, or a property of it, is the source (MODE_SOURCE) and/or the
 * target (MODE_TARGET) of bindings; a null property asks for the component itself. Built from
 * the model's bindings (BindingPathVisitor) when asked and dropped on every model change.
 */
class BindingModel
	extends NoOpResolver
{
	private final FormDesignerPanel designer;
	private HashMap<String, Entry> entries;

	BindingModel( FormDesignerPanel designer ) {
		this.designer = designer;
	}

	@Override
	public int findIndexIn( String componentName, String propertyName ) {
		if( entries == null ) {
			FormModel model = designer.getModel();
			if( model == null )
				return 0;

			entries = new HashMap<>();
			model.accept( new BindingPathVisitor( this ) );
		}

		Entry entry = findEntry( componentName, propertyName, false );
		return (entry != null) ? entry.flags : 0;
	}

	/**
	 * The entry of the component (propertyName null) or of its property; created if missing
	 * and create is true, else null.
	 */
	Entry findEntry( String componentName, String propertyName, boolean create ) {
		String key = (propertyName != null) ? componentName + '.' + propertyName : componentName;
		Entry entry = entries.get( key );
		if( entry == null && create ) {
			entry = new Entry();
			entries.put( key, entry );
		}
		return entry;
	}

	@Override
	public void clear() {
		entries = null;
	}

	@Override
	public void elementChanged( ModelChange change ) {
		entries = null;
	}

	@Override
	public void elementsChanged( ModelChange[] changes ) {
		entries = null;
	}

	//---- class Entry --------------------------------------------------------

	static class Entry
	{
		/** MODE_SOURCE if a binding source, MODE_TARGET if a binding target; both or'ed. */
		int flags;
	}
}
