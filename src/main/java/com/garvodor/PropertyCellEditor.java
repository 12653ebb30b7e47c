package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.beans.Customizer;
import java.beans.PropertyEditor;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * Combination of editors for a property table cell.
 * This class handles all editors (own editor components, property editors,
 * renderers, etc.) for a cell and picks one of the editors based on the type
 * of property and the capabilities of the property editor.
 */
class PropertyCellEditor
	extends DefaultCellEditor
{
	static final Border errorBorder = new LineBorder(Color.red);
	static final Border errorCellBorder = new CompoundBorder( errorBorder, new LabelBorder( 0, 2, 0, 0 ) );

	// value returned when cell editor is discarded
	static final Object noValue = new Object();

	PropertyTableNode propertyNode;
	PropertyEditor propertyEditor;
	private Object choices[];

	private TextCellEditorDelegate textEditor;
	private StringArrayDelegate stringArrayEditor;
	private TextCellEditor parseEditor;
	ComboCellEditor choiceEditor;
	CheckBoxCellEditor checkBoxEditor;
	ClickableEditorDelegate rendererEditor;

	JTable table;
	private boolean hasText;
	boolean committing;

	private long lastFailureTime;
	private Object lastText;

	KeyDelegatePanel editorPanel;
	private CustomizerButton customizerButton;
	private ChooserButton chooserButton;
	EllipsisButton defaultButton;
	private Runnable commitAction;
	private final ValueHolder<Runnable> pendingErrors = new ValueHolder<Runnable>();

	/**
	 * Base of the editor delegates in their own files: DefaultCellEditor.EditorDelegate is
	 * protected, so only a class inside this subclass can extend it.
	 */
	abstract class Delegate
		extends EditorDelegate
	{
	}

	/**
	 * The delegate of the cell being edited (for KeyDelegatePanel's key routing).
	 */
	EditorDelegate getDelegate() {
		return delegate;
	}

	PropertyCellEditor() {
		// dummy component; the real editor components are chosen per cell
		super(new JTextField());

		// show editor on single click
		setClickCountToStart( 1 );
	}

	void updateUI() {
		textEditor = null;
		stringArrayEditor = null;
		parseEditor = null;
		choiceEditor = null;
		checkBoxEditor = null;
		rendererEditor = null;

		editorPanel = null;
		customizerButton = null;
		chooserButton = null;
		defaultButton = null;
	}

	/**
	 * Picks one editor per cell in this order: own choices give a combo box; boolean values get
	 * the custom editor; no text, or text editing not allowed, gives the renderer (only with a
	 * custom editor or actions, else null); tags give a combo box; a bound editor with a custom
	 * editor gives the parse editor; tag names give the string-array editor; anything else gets
	 * the text editor.
	 */
	@Override
	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ){
		this.table = table;
		// Action buttons are sized to this height, e.g. row height 20 and margin 1 give 19.
		int buttonHeight = table.getRowHeight(row) - table.getRowMargin();
		// This instance is reused for every cell, so per-cell state is reset first.
		hasText = false;
		committing = false;
		choices = null;

		// get host, property info, and value
		DesignTableModel model = (DesignTableModel) table.getModel();
		propertyNode = model.getPropertyAt(row);
		PropertyEditor pe = model.getEditorAt(row);
		if(pe == null)
			return null;

		// clone editor if possible
		try {
			// A fresh instance keeps edits off the shared editor from the model. If that fails, a
			// CustomEditor supplies its own copy; otherwise the shared instance is used.
			propertyEditor = pe.getClass().newInstance();
		} catch(Exception ex) {
			propertyEditor = (pe instanceof CustomEditor)
				? ((CustomEditor) pe).createPropertyEditor() : pe;
		}

		// set model for bound property editors
		FormPropertyEditor bpe = (propertyEditor instanceof FormPropertyEditor)
			? (FormPropertyEditor) propertyEditor : null;
		// The new instance has no value model yet, so the original's is copied before setValue. It
		// is replaced by the binding cell below.
		if(bpe != null)
			bpe.setComponentContext(((FormPropertyEditor)pe).getComponentContext());

		// if component and has Customizer, set component in customizer
		if(propertyEditor instanceof Customizer &&
			propertyNode instanceof FormObjectProvider &&
			((FormObjectProvider)propertyNode).getFormObject() instanceof FormComponent)
		  ((Customizer)propertyEditor).setObject(
			model.getHost().getComponentTarget((FormComponent)
			((FormObjectProvider)propertyNode).getFormObject()));

		// get value type
		Class valueType = propertyNode.getValueType();

		// return default value of primitive types if value is null
		if(value == null && valueType != null && valueType.isPrimitive())
			value = BackgroundPainter.defaultValueOf(valueType);
		// Keeps the NULL_VALUE marker. The choice and parse editors get this; the other editors
		// see null.
		Object origValue = value;
		if(value == FormObject.NULL_VALUE)
			value = null;

		// set initial value in editor
		try {
			propertyEditor.setValue(value);
		} catch(Exception ex) {
			model.getHost().logError(null,
				DesignerStrings.getFormattedString(DesignerStrings.editorFailed,
				new Object[] { propertyNode.getName() }), ex);
			return null;
		}

		// Set only after setValue has succeeded, so a failed value never gets a binding cell tied
		// to this editor.
		if(bpe != null)
			bpe.setComponentContext(new ComponentBindingCell ( this,
				model.getHost().getProject(), model.getHost(),
				model.getObjectAt(row),
				model.getAuxValueAt(row), propertyNode.getName(),
				propertyNode instanceof Selectable,
				propertyNode.isEditable() ));

		// determine how we should edit property

		// can provide own choices
		String tags[];
		choices = propertyNode.getOptions();
		Icon optionIcons[] = propertyNode.getOptionIcons(choices);
		Comparator<Object> optionComparator = propertyNode.getOptionComparator();
		// Node options take precedence. The bound editor's options, icons and comparator are used
		// only when the node has none.
		if(choices == null && bpe != null) {
			choices = bpe.getOptions();
			optionIcons = bpe.getOptionIcons(choices);
			optionComparator = bpe.getOptionComparator();
		}

		// can have own actions
		Action actions[] = propertyNode.getActions();
		if( actions == null && bpe != null )
			actions = bpe.getActions();

		if(choices != null) {
			// use combo-box for editor
			useChoiceEditor(choices, optionIcons, null, optionComparator);

			// use original value
			value = origValue;

		} else  if(valueType == boolean.class || valueType == Boolean.class) {
			// use check box editor for boolean values
			useCheckBoxEditor();

		} else  if( (value=propertyEditor.getAsText()) == null || !supportsTextEdit() ) {

			// value now holds the editor's text. Without text, the cell is editable only through
			// the custom editor or the action buttons.
			if(propertyEditor.supportsCustomEditor() || actions != null) {
				useRenderer( table, origValue, row, column);
			} else
				return null;

		} else {
			// use combo-box or string-array for editor
			hasText = true;
			// Starting text, so commitTextEdit can skip values the user did not change.
			lastText = value;

			// try tags first
			tags = propertyEditor.getTags();
			if(tags != null) {
				useChoiceEditor(null, null, tags, null);

			} else {
				// use parse editor if custom editor is available
				if(bpe != null && bpe.hasCustomEditor()) {
					useParseEditor();
					value = origValue;
				} else {
					// try tag names
					tags = (bpe != null) ? bpe.getTagNames() : null;
					if(tags != null) {
						useStringArrayEditor(
							NumberStringUtils.formatNameValues(tags, null),
							bpe.getTagLabels(), bpe.getComponentContext().isEditable());
						// lastText gets the same array the delegate starts with, so the
						// Arrays.equals check in commitTextEdit treats an untouched editor as
						// unchanged.
						lastText = value = bpe.getCurrentValues();
					} else {
						// use text editor
						ValueValidator<String> validator = propertyNode.getValidator();
						if(validator == null && bpe != null)
							validator = bpe.getValidator();

						useTextEditor(validator);
					}
				}
			}

		}
		// Must run after a use...Editor call has set delegate and editorComponent.
		delegate.setValue(value);

		Font font = table.getFont();
		// On Mac OS X the panel is the editor component, but the font still goes on the check box.
		if( checkBoxEditor != null && editorComponent == checkBoxEditor.panel )
			checkBoxEditor.checkBox.setFont( font );
		else
			editorComponent.setFont( font );

		// combine components and actions
		if( editorPanel == null )
			editorPanel = new KeyDelegatePanel( this );
		// The panel is reused, so the previous cell's components are removed.
		editorPanel.removeAll();
		editorPanel.add( editorComponent );

		// add custom editor component
		if( bpe != null ){
			// Created once. Setting committing makes commitTextEdit skip parsing and
			// getCellEditorValue return the property editor's value.
			if(commitAction == null )
				commitAction = () -> {
				  committing = true;
				  stopCellEditing();
				};

			Component bpeEditor = bpe.createEditorComponent( buttonHeight, commitAction);
			if( bpeEditor != null )
				editorPanel.add( bpeEditor );
		}

		// Default button priority: action marked DefaultAction (the last one wins), then the chooser
		// button (only if customizable), then the customizer button.
		defaultButton = null;

		// add action buttons
		if( actions != null ){
			for( Action action : actions ){
				// create button
				EllipsisButton button = new EllipsisButton( buttonHeight );

				// bind action
				if(  action instanceof CheckableAction )
					((CheckableAction)action).bind(model.getHost(), (FocusHost) table);
				BackgroundPainter.bindAction( button, action );
				button.addActionListener( new EditorStopActionListener( this, action ) );

				// add button to panel
				editorPanel.add( button );

				// register default button
				if( action.getValue( "DefaultAction" ) != null ) //NON-NLS
					defaultButton = button;
			}
		}

		if(bpe != null && bpe.isSelectable()) {
			if(chooserButton == null)
				chooserButton = new ChooserButton( this, buttonHeight  );
			chooserButton.setIconOrDefault(bpe.getIcon());

			editorPanel.add( chooserButton );

			if(defaultButton == null && bpe.isCustomizable())
				defaultButton = chooserButton;
		}

		// add customizer button if property editor has custom editor
		if( propertyEditor.supportsCustomEditor() ){
			if(customizerButton == null )
				customizerButton = new CustomizerButton( this, buttonHeight );
			editorPanel.add( customizerButton );

			if(defaultButton == null)
				defaultButton = customizerButton;
		}

		// show category tooltip
		String category = propertyNode.getCategory();
		if( category == null && bpe != null )
			category = bpe.getCategory();
		if( category != null ){
			final String categoryText = category;
			// Deferred so the popup is anchored to editorPanel after the table has added it.
			EventQueue.invokeLater( () -> {
				BalloonPanel panel = new BalloonPanel( 8, false );
				panel.setContent( new JLabel( categoryText ) );
				PopupSupport.showPopup( panel, editorPanel, false, 3000 );
			} );
		}

		return editorPanel;
	}

	/**
	 * Always true for other editors. For a FormPropertyEditor, true only when its isNullable tells
	 * that it edits as text.
	 */
	private boolean supportsTextEdit(){
		return !(propertyEditor instanceof FormPropertyEditor) || ((FormPropertyEditor)propertyEditor).isNullable();
	}

	/**
	 * Commits the edited text to the property editor.
	 *
	 * @return false if the edited text could not be committed, true otherwise
	 */
	final boolean commitTextEdit() {
		// check preconditions
		if( committing )
			return true;
		// No text editor was used, so there is nothing to parse.
		if( !hasText || !supportsTextEdit() )
			return true;

		// if editing with text editor then get value from it and parse it
		if( delegate == parseEditor ) {
			// A ParseException keeps the cell editing. An empty message falls back to a generic
			// string.
			try {
				parseEditor.editor.commitEdit();
			} catch( ParseException ex ) {
				String message = ex.getMessage();
				if(message == null || message.length() == 0)
					message = DesignerStrings.getString(DesignerStrings.commitSpinnerFailed);
				showErrorLater( editorComponent, message, null, editorComponent );
				return false;
			}
			return true;
		}

		// check whether value has changed at all
		Object cellEditorValue = delegate.getCellEditorValue();
		// String arrays are compared by content, since equals on arrays compares identity.
		if( (cellEditorValue instanceof String[] && lastText instanceof String[])
			? Arrays.equals( (String[])cellEditorValue, (String[])lastText )
			: StringUtil.safeEquals( cellEditorValue, lastText ) )
			return true;

		// avoid really short blocks in combo-box editors if a previous attempt just failed
		if( delegate == choiceEditor && choiceEditor.comboBox.isEditable()
			&& lastFailureTime + 100 > System.currentTimeMillis() ) {
			// Within 100 ms of a failed parse, an editable combo box refuses to stop without
			// parsing again. For example, a failure at t=1000 blocks until t=1100.
			editorComponent.requestFocus();
			return false;
		}

		// values from choices need no parsing
		if(choices != null)
			return true;

		// A null value is parsed as "". A failure records its time for the 100 ms check above.
		try {
			// set text in property editor
			if(delegate == stringArrayEditor)
				((FormPropertyEditor)propertyEditor).setTags( (String[]) cellEditorValue );
			else
				propertyEditor.setAsText( (cellEditorValue != null) ? cellEditorValue.toString() : "" );
			return true;
		} catch( Exception ex ){
			showErrorLater( editorComponent, ex.getMessage(), ex, editorComponent );
			lastFailureTime = System.currentTimeMillis();
			return false;
		}
	}

	// commit current value
	@Override
	public boolean stopCellEditing(){
		// Text is committed only while the table is actually editing.
		if( table.isEditing() && !commitTextEdit() )
			return false;

		return super.stopCellEditing();
	}

	// get value set by text editor or render editor
	@Override
	public Object getCellEditorValue(){
		// The order matters: committed edits read the property editor; choice, custom
		// and parse editors give their own value; text is parsed last.
		if( committing )
			return propertyEditor.getValue();

		// the renderer edits nothing itself (its dialog and actions set the value)
		if( delegate == rendererEditor )
			return noValue;

		// check for choice editor or other custom editor
		Object value = delegate.getCellEditorValue();
		if( delegate == checkBoxEditor || delegate == parseEditor || choices != null )
			return value;

		// noValue means "store nothing".
		if( !hasText || !supportsTextEdit() )
			return noValue; // text may have been originally null or text editor not allowed

		// parse editor value
		try {
			// set text in property editor
			if(delegate == stringArrayEditor)
				((FormPropertyEditor)propertyEditor).setTags( (String[]) value );
			else
				propertyEditor.setAsText( (value != null) ? value.toString() : "" );
		}catch( Exception ex ){
			// The error is shown later without moving focus, and nothing is stored.
			showErrorLater( editorComponent, ex.getMessage(), ex, null );
			return noValue;
		}

		// parsing successful -> return value from property editor
		return propertyEditor.getValue();
	}

	/**
	 * Shows an error after this method has returned.
	 */
	private void showErrorLater( final Component editorComponent,
			final String message, final Exception exception,
			final JComponent focusComponent )
	{
		// Deferred so the caller returns first. The error is dropped if editing has ended by then.
		StringUtil.invokeLaterIfCurrent(pendingErrors, () -> {
			// ignore error if table is no longer editing
			if (!table.isEditing())
				return;

			// show error dialog
			showError(editorComponent, message, exception);

			if(focusComponent != null)
				focusComponent.requestFocus();
		});
	}

	/**
	 * Shows an error.
	 */
	private void showError( Component editorComponent, String message, Exception ex ){
		// use message from exception if there is one
		Exception exception = null;
		// The exception is attached when there is no message or when it is not an
		// IllegalArgumentException. So an IllegalArgumentException with a message shows only the
		// message.
		if(message == null || message.length() == 0) {
			message = DesignerStrings.getFormattedString(DesignerStrings.invalidValueMessage,
				new Object[] { ex.getClass().getName() });
			exception = ex;
		}

		// print stack trace for unexpected exceptions
		if(!(ex instanceof IllegalArgumentException))
			exception = ex;

		MessageDialog.showErrorWithException(this.editorComponent,
			DesignerStrings.getString(DesignerStrings.editColumn), message, exception);
	}

	private void useTextEditor(ValueValidator<String> validator) {
		if(textEditor == null)
			textEditor = new TextCellEditorDelegate(this);
		delegate = textEditor;
		editorComponent = textEditor.textField;

		textEditor.setValidator( validator );
	}

	private void useStringArrayEditor(TextBuilder textBuilder, String choices[], boolean inclNull) {
		if( stringArrayEditor == null )
			stringArrayEditor = new StringArrayDelegate( this );
		delegate = stringArrayEditor;
		editorComponent = stringArrayEditor.editor;

		if(inclNull)
			choices = withNullTag(choices);

		stringArrayEditor.editor.setBinding( textBuilder );
		stringArrayEditor.editor.setTags( choices );
	}

	/**
	 * Returns the given tags plus one extra "null" tag.
	 */
	static String[] withNullTag(String[] tags) {
		// A null tags array gives a one-element array holding only the null tag.
		String nullTag = FormObject.NULL_VALUE.toString();
		return (tags != null) ? StringUtil.appendElement(tags, nullTag) : new String[] { nullTag };
	}

	private void useParseEditor() {
		if(parseEditor == null)
			parseEditor = new TextCellEditor(this);
		delegate = parseEditor;
		editorComponent = parseEditor.editor;
	}

	private void useChoiceEditor(Object choices[], Icon optionIcons[], String tags[], Comparator<Object> optionIconbComparator ) {
		if(choiceEditor == null)
			choiceEditor = new ComboCellEditor(this);
		delegate = choiceEditor;
		editorComponent = choiceEditor.comboBox;

		if(choices != null)
			choiceEditor.binding.setItems(choices, optionIcons, optionIconbComparator);
		else
			choiceEditor.binding.setStringItems(tags);
	}

	private void useCheckBoxEditor() {
		if(checkBoxEditor == null)
			checkBoxEditor = new CheckBoxCellEditor(this);
		delegate = checkBoxEditor;
		// use "altField" instead of "field" on Mac OS X
		if (!VersionUtil.IS_MAC_OS_X)
			editorComponent = checkBoxEditor.checkBox;
		else
			editorComponent = checkBoxEditor.panel;
	}

	private void useRenderer(JTable table, Object value, int row, int column) {
		if( rendererEditor == null )
			rendererEditor = new ClickableEditorDelegate( this );
		delegate = rendererEditor;
		editorComponent = rendererEditor.wrapper;

		// prepare renderer component
		rendererEditor.editorPanel.getTableCellRendererComponent( table, value, true, true, row, column );

		// use the padding border if isUnsetProperty() returns false
		boolean isUnset = ((DesignTableModel)table.getModel()).isUnsetProperty( row );
		rendererEditor.editorPanel.setBorder( isUnset ? null : new LabelBorder( 0, 2, 0, 0 ) );

		rendererEditor.wrapper.add( rendererEditor.editorPanel );
	}

	/**
	 * Tries to process the given event with the given event processor as key binding.
	 *
	 * @param component  the component on which the binding has been registered
	 * @param ks  key stroke
	 * @param e  the key event
	 * @param condition  {@link JComponent#WHEN_FOCUSED} or {@link JComponent#WHEN_IN_FOCUSED_WINDOW}
	 * @param pressed    <code>true</code> to indicate a key press, <code>false</code> for a key release
	 * @return <code>true</code> if the event has been processed as key binding, <code>false</code> otherwise
	 */
	static boolean processKeyBinding(JComponent component, KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		// Returns false when the component is disabled, a map is missing, or the key stroke has no
		// action.
		InputMap inputMap = component.getInputMap(condition);
		ActionMap actionMap = component.getActionMap();

		if(inputMap != null && actionMap != null && component.isEnabled()) {
			Object binding = inputMap.get(ks);
			Action action = (binding == null) ? null : actionMap.get(binding);
			if(action != null)
				return SwingUtilities.notifyAction(action, ks, e, component, e.getModifiers());
		}
		return false;
	}
}
