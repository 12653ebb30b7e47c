/*
 * Edits a java.lang.reflect.Modifier bit mask through a radio group for access and check boxes for
 * abstract, final, static and transient. The constructor disables every box whose bit is missing
 * from the allowed mask. setModifiers and getModifiers convert between the mask and the selection.
 * After each user click, onModifierChanged enforces the exclusions and then calls the onChanged
 * hook. Only TYPE_METHOD adds extra exclusion and enabling rules.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.lang.reflect.Modifier;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class ModifierPanel
	extends JPanel
{
	static final int TYPE_CLASS=0;
	static final int TYPE_METHOD=1;
	static final int TYPE_FIELD=2;

	/**
	 * Masks of allowed modifiers that a caller can pass as the constructor's second argument.
	 */
	static final int CLASS_MODIFIERS=Modifier.PUBLIC|Modifier.FINAL|Modifier.ABSTRACT;
	static final int METHOD_MODIFIERS=Modifier.PUBLIC|Modifier.PROTECTED|Modifier.PRIVATE|Modifier.STATIC|Modifier.ABSTRACT|Modifier.FINAL;
	static final int INNER_CLASS_MODIFIERS=Modifier.PRIVATE|Modifier.PROTECTED|Modifier.PUBLIC|Modifier.ABSTRACT|Modifier.STATIC|Modifier.FINAL;

	static final int FIELD_MODIFIERS=Modifier.PUBLIC|Modifier.PROTECTED|Modifier.PRIVATE|Modifier.STATIC|Modifier.FINAL|Modifier.TRANSIENT;

	private final int type;

	/**
	 * modifiers is the set of allowed bits, not the initial selection. With CLASS_MODIFIERS, the
	 * protected, private, static and transient boxes are disabled. The default radio button is
	 * never disabled.
	 */
	ModifierPanel(int type,int modifiers)
	{
		this.type=type;

		initComponents();

		if((modifiers&Modifier.PUBLIC)==0) publicBox.setEnabled(false);
		if((modifiers&Modifier.PROTECTED)==0) protectedBox.setEnabled(false);
		// The box labeled private is named packageBox and maps to Modifier.PRIVATE.
		if((modifiers&Modifier.PRIVATE)==0) packageBox.setEnabled(false);
		if((modifiers&Modifier.ABSTRACT)==0) abstractBox.setEnabled(false);
		if((modifiers&Modifier.FINAL)==0) finalBox.setEnabled(false);
		if((modifiers&Modifier.STATIC)==0) staticBox.setEnabled(false);
		if((modifiers&Modifier.TRANSIENT)==0) transientBox.setEnabled(false);
		updateEnabledState();

		// add action listener to all buttons
		publicBox.addActionListener(this::onModifierChanged);
		defaultBox.addActionListener(this::onModifierChanged);
		protectedBox.addActionListener(this::onModifierChanged);
		packageBox.addActionListener(this::onModifierChanged);
		abstractBox.addActionListener(this::onModifierChanged);
		finalBox.addActionListener(this::onModifierChanged);
		staticBox.addActionListener(this::onModifierChanged);
		transientBox.addActionListener(this::onModifierChanged);
	}

	int getModifiers()
	{
		int modifiers=0;

		// At most one access bit is set, and the default button adds none. For example, public
		// plus final gives 1|16 = 17.
		if(publicBox.isSelected()) modifiers|=Modifier.PUBLIC;
		else if(protectedBox.isSelected()) modifiers|=Modifier.PROTECTED;
		else if(packageBox.isSelected()) modifiers|=Modifier.PRIVATE;

		if(abstractBox.isSelected()) modifiers|=Modifier.ABSTRACT;
		if(finalBox.isSelected()) modifiers|=Modifier.FINAL;
		if(staticBox.isSelected()) modifiers|=Modifier.STATIC;
		if(transientBox.isSelected()) modifiers|=Modifier.TRANSIENT;

		return(modifiers);
	}

	void setModifiers(int modifiers)
	{
		// If several access bits are set, public wins over protected and protected over private;
		// with none set, default is chosen. Selecting one button in the group deselects the
		// others.
		if((modifiers&Modifier.PUBLIC)!=0) publicBox.setSelected(true);
		else if((modifiers&Modifier.PROTECTED)!=0) protectedBox.setSelected(true);
		else if((modifiers&Modifier.PRIVATE)!=0) packageBox.setSelected(true);
		else defaultBox.setSelected(true);

		// setSelected fires no action events, so this method never reaches onModifierChanged or
		// onChanged.
		abstractBox.setSelected((modifiers&Modifier.ABSTRACT)!=0);
		finalBox.setSelected((modifiers&Modifier.FINAL)!=0);
		staticBox.setSelected((modifiers&Modifier.STATIC)!=0);
		transientBox.setSelected((modifiers&Modifier.TRANSIENT)!=0);
		updateEnabledState();
	}

	private void onModifierChanged(ActionEvent e)
	{
		Object modified=e.getSource();
		// abstract and final exclude each other. For methods, abstract also excludes static and
		// private.
		if(modified==abstractBox && abstractBox.isSelected())
		{
			finalBox.setSelected(false);
			if(type==TYPE_METHOD)
				staticBox.setSelected(false);
		}
		else if(modified==finalBox && finalBox.isSelected())
		{
			abstractBox.setSelected(false);
		}
		else if(modified==staticBox && staticBox.isSelected())
		{
			if(type==TYPE_METHOD)
				abstractBox.setSelected(false);
		}
		else if(modified==packageBox && packageBox.isSelected() && type==TYPE_METHOD)
		{
			abstractBox.setSelected(false);
		}

		updateEnabledState();
		onChanged();
	}

	/**
	 * An empty hook that subclasses override to react after every user change.
	 */
	protected void onChanged()
	{
	}

	private void updateEnabledState()
	{
		// A private method cannot be abstract, so the abstract box is disabled while private is
		// selected.
		if(type==TYPE_METHOD)
			abstractBox.setEnabled(!packageBox.isSelected());
	}

	private void initComponents()
	{
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		publicBox=new MnemonicRadioButton();
		abstractBox=new MnemonicCheckBox();
		defaultBox=new MnemonicRadioButton();
		finalBox=new MnemonicCheckBox();
		protectedBox=new MnemonicRadioButton();
		staticBox=new MnemonicCheckBox();
		packageBox=new MnemonicRadioButton();
		transientBox=new MnemonicCheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0 0 0 40",
			"[]para[]",
			"[][][][]"));

		//---- publicBox ----
		publicBox.setTextWithMnemonic("&public");
		add(publicBox,"cell 0 0");

		//---- abstractBox ----
		abstractBox.setTextWithMnemonic("&abstract");
		add(abstractBox,"cell 1 0");

		//---- defaultBox ----
		defaultBox.setTextWithMnemonic("&default");
		add(defaultBox,"cell 0 1");

		//---- finalBox ----
		finalBox.setTextWithMnemonic("&final");
		add(finalBox,"cell 1 1");

		//---- protectedBox ----
		protectedBox.setTextWithMnemonic("pr&otected");
		add(protectedBox,"cell 0 2");

		//---- staticBox ----
		staticBox.setTextWithMnemonic("&static");
		add(staticBox,"cell 1 2");

		//---- packageBox ----
		packageBox.setTextWithMnemonic("pr&ivate");
		add(packageBox,"cell 0 3");

		//---- transientBox ----
		transientBox.setTextWithMnemonic("&transient");
		add(transientBox,"cell 1 3");

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1=new ButtonGroup();
		// Only the four access buttons share a group; the check boxes stay independent.
		buttonGroup1.add(publicBox);
		buttonGroup1.add(defaultBox);
		buttonGroup1.add(protectedBox);
		buttonGroup1.add(packageBox);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicRadioButton publicBox;
	private MnemonicCheckBox abstractBox;
	private MnemonicRadioButton defaultBox;
	private MnemonicCheckBox finalBox;
	private MnemonicRadioButton protectedBox;
	private MnemonicCheckBox staticBox;
	private MnemonicRadioButton packageBox;
	private MnemonicCheckBox transientBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
