/*
 * Edits a drop shadow border whose class is loaded at construction through the project's form
 * class loader. If the class or a default instance cannot be obtained, the panel shows only an
 * error message. Otherwise it builds the editor components, fills them from a default border and
 * then wires them to change handlers. setBorderValue() copies a border's properties into the
 * editors, and getBorderValue() builds a fresh border from their state, with opacity edited as a
 * whole percentage.
 */
package com.garvodor;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

/**
 * A panel that allows to specify a drop shadow border.
 */
class DropShadowBorderPanel
	extends BorderEditorPanel
{
	/**
	 * Null when the class could not be loaded; getBorderClass() returns it as is in that case.
	 */
	private final Class<? extends Border> borderClass;
	/**
	 * Used only in the error state, where no editor components exist to hold the border.
	 */
	private Border defaultBorder;

	private com.garvodor.ColorButton colorChooser;
	private com.garvodor.MnemonicLabel shadowSizeLabel;
	private com.garvodor.FormSpinner shadowSizeSpinner;
	private com.garvodor.MnemonicLabel opacityLabel;
	private com.garvodor.FormSpinner opacitySpinner;
	private com.garvodor.FormSpinner cornerSpinner;
	private com.garvodor.MnemonicCheckBox topShadowBox;
	private com.garvodor.MnemonicCheckBox leftShadowBox;
	private com.garvodor.MnemonicCheckBox bottomShadowBox;
	private com.garvodor.MnemonicCheckBox rightShadowBox;

	final BorderPropertyEditor host;

	DropShadowBorderPanel( BorderPropertyEditor host ) {
		this.host = host;
		borderClass = DropShadowBorderInfo.loadBorderClass( host.getComponentContext().getProject().getFormClassLoader() );
		// A null default border also sends the panel into the error state below, even when the
		// class itself loaded.
		Border dummyBorder = DropShadowBorderInfo.createDefaultBorder( borderClass );

		// The error path returns before initComponents(), so the editor fields stay null.
		// getBorderValue() and setBorderValue() check borderClass for null and then only keep
		// the given border.
		if( borderClass == null || dummyBorder == null ) {
			setLayout( new FlowLayout( FlowLayout.LEADING ) );
			add( new ErrorPanel( MessageTable.getMessage( MessageTable.dropShadowSwingXMessage ) ) );
			return;
		}

		initComponents();

		// initialize editors
		colorChooser.configureEditor( host.getComponentContext() );

		// fill components
		setBorderValue( dummyBorder );

		// Listeners are attached only after setBorderValue() has filled the editors, so the
		// initial fill does not reach onChange or onAction.
		colorChooser.addPropertyChangeListener( "color", this::onChange );
		shadowSizeSpinner.addChangeListener( this::onChange );
		opacitySpinner.addChangeListener( this::onChange );
		cornerSpinner.addChangeListener( this::onChange );
		topShadowBox.addActionListener( this::onAction );
		leftShadowBox.addActionListener( this::onAction );
		bottomShadowBox.addActionListener( this::onAction );
		rightShadowBox.addActionListener( this::onAction );
	}

	@Override
	public String toString() {
		return "DropShadowBorder (SwingX)";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return borderClass;
	}

	@Override
	public Border getBorderValue() {
		// Without the border class there are no editor components, so the border last passed to
		// setBorderValue() is returned unchanged.
		if( borderClass == null )
			return defaultBorder;

		// Each call creates a new border from the editors; the opacity spinner holds percent, so
		// 40 becomes 0.4f.
		return DropShadowBorderInfo.createBorder(
			borderClass,
			colorChooser.getColor(),
			shadowSizeSpinner.getIntValue(),
			opacitySpinner.getIntValue() / 100f,
			cornerSpinner.getIntValue(),
			topShadowBox.isSelected(),
			leftShadowBox.isSelected(),
			bottomShadowBox.isSelected(),
			rightShadowBox.isSelected() );
	}

	@Override
	public void setBorderValue( Border border ) {
		if( borderClass == null ) {
			defaultBorder = border;
			return;
		}

		// The info object reads the given border's shadow properties, which are then copied into
		// the editors one by one.
		DropShadowBorderInfo info = new DropShadowBorderInfo( border );

		colorChooser.setColor( info.getShadowColor() );
		shadowSizeSpinner.setIntValue( info.getShadowSize() );
		// The float opacity becomes a clamped percentage to match the spinner's 0 to 100 range:
		// 0.555 truncates to 55, 1.3 gives 130 and is capped at 100, and a negative value becomes
		// 0.
		opacitySpinner.setIntValue( Math.min( Math.max( (int)( info.getShadowOpacity() * 100 ), 0 ), 100 ) );
		cornerSpinner.setIntValue( info.getCornerSize() );
		topShadowBox.setSelected( info.isShowTopShadow() );
		leftShadowBox.setSelected( info.isShowLeftShadow() );
		bottomShadowBox.setSelected( info.isShowBottomShadow() );
		rightShadowBox.setSelected( info.isShowRightShadow() );
	}

	/**
	 * Creates the editors in a three-column grid of label, value and unit; it must run before any
	 * editor field is used, and the constructor's error path never calls it.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		com.garvodor.MnemonicLabel shadowColorLabel = new com.garvodor.MnemonicLabel();
		colorChooser = new com.garvodor.ColorButton();
		shadowSizeLabel = new com.garvodor.MnemonicLabel();
		shadowSizeSpinner = new com.garvodor.FormSpinner();
		JLabel label3 = new JLabel();
		opacityLabel = new com.garvodor.MnemonicLabel();
		opacitySpinner = new com.garvodor.FormSpinner();
		JLabel label4 = new JLabel();
		com.garvodor.MnemonicLabel cornerSizeLabel = new com.garvodor.MnemonicLabel();
		cornerSpinner = new com.garvodor.FormSpinner();
		JLabel label6 = new JLabel();
		topShadowBox = new com.garvodor.MnemonicCheckBox();
		leftShadowBox = new com.garvodor.MnemonicCheckBox();
		bottomShadowBox = new com.garvodor.MnemonicCheckBox();
		rightShadowBox = new com.garvodor.MnemonicCheckBox();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[100:n][60:n,fill][]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[]" +
			"[]" +
			"[]" +
			"[]" ) );

		//---- shadowColorLabel ----
		shadowColorLabel.setTextWithMnemonic( "Shadow &color:" );
		shadowColorLabel.setLabelFor( colorChooser );
		add( shadowColorLabel, "cell 0 0" );

		//---- colorChooser ----
		colorChooser.setEditable( false );
		// The color button spans the value and unit columns because it has no unit label.
		add( colorChooser, "cell 1 0 2 1" );

		//---- shadowSizeLabel ----
		shadowSizeLabel.setTextWithMnemonic( "Shadow &size:" );
		shadowSizeLabel.setLabelFor( shadowSizeSpinner );
		add( shadowSizeLabel, "cell 0 1" );

		//---- shadowSizeSpinner ----
		shadowSizeSpinner.setModel( new SpinnerNumberModel( 5, 1, null, 1 ) );
		// Shadow size starts at 5 with minimum 1, no upper bound and steps of 1.
		add( shadowSizeSpinner, "cell 1 1" );

		//---- label3 ----
		label3.setText( "pixel" );
		add( label3, "cell 2 1" );

		//---- opacityLabel ----
		opacityLabel.setTextWithMnemonic( "Shadow &opacity:" );
		opacityLabel.setLabelFor( opacitySpinner );
		add( opacityLabel, "cell 0 2" );

		//---- opacitySpinner ----
		opacitySpinner.setModel( new SpinnerNumberModel( 0, 0, 100, 10 ) );
		// Opacity is limited to 0 to 100 percent and steps by 10.
		add( opacitySpinner, "cell 1 2" );

		//---- label4 ----
		label4.setText( "%" );
		add( label4, "cell 2 2" );

		//---- cornerSizeLabel ----
		cornerSizeLabel.setTextWithMnemonic( "Corner si&ze:" );
		cornerSizeLabel.setLabelFor( cornerSpinner );
		add( cornerSizeLabel, "cell 0 3" );

		//---- cornerSpinner ----
		cornerSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		// Corner size may be 0 or more, with no upper bound.
		add( cornerSpinner, "cell 1 3" );

		//---- label6 ----
		label6.setText( "pixel" );
		add( label6, "cell 2 3" );

		//---- topShadowBox ----
		topShadowBox.setTextWithMnemonic( "Show &top shadow" );
		// Each check box spans the label and value columns of its own row, rows 4 to 7.
		add( topShadowBox, "cell 0 4 2 1" );

		//---- leftShadowBox ----
		leftShadowBox.setTextWithMnemonic( "Show &left shadow" );
		add( leftShadowBox, "cell 0 5 2 1" );

		//---- bottomShadowBox ----
		bottomShadowBox.setTextWithMnemonic( "Show &bottom shadow" );
		add( bottomShadowBox, "cell 0 6 2 1" );

		//---- rightShadowBox ----
		rightShadowBox.setTextWithMnemonic( "Show &right shadow" );
		add( rightShadowBox, "cell 0 7 2 1" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
