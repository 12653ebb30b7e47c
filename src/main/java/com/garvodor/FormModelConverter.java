/*
 * Converts the text of an IntelliJ UI Designer .form file into a FormModel tree of FormRoot,
 * FormContainer and FormComponent objects. loadModel parses the text into an LwRootContainer, and
 * buildModel then walks it recursively. For each container, buildContainer picks a layout manager
 * and, for each child, a constraints object from the child's parent layout. Component-typed
 * properties first hold a placeholder reference by UI Designer ID. They are rewritten to component
 * names only after names are assigned. Problems are collected as messages in problems rather than
 * stopping the conversion, except where a build method throws IllegalArgumentException for a
 * layout it does not recognise.
 */
package com.garvodor;

import com.intellij.uiDesigner.compiler.Utils;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.SupportCode;
import com.intellij.uiDesigner.lw.ColorDescriptor;
import com.intellij.uiDesigner.lw.CompiledClassPropertiesProvider;
import com.intellij.uiDesigner.lw.FontDescriptor;
import com.intellij.uiDesigner.lw.IButtonGroup;
import com.intellij.uiDesigner.lw.IconDescriptor;
import com.intellij.uiDesigner.lw.LwComponent;
import com.intellij.uiDesigner.lw.LwContainer;
import com.intellij.uiDesigner.lw.LwHSpacer;
import com.intellij.uiDesigner.lw.LwIntroComponentProperty;
import com.intellij.uiDesigner.lw.LwIntroListModelProperty;
import com.intellij.uiDesigner.lw.LwIntrospectedProperty;
import com.intellij.uiDesigner.lw.LwNestedForm;
import com.intellij.uiDesigner.lw.LwRootContainer;
import com.intellij.uiDesigner.lw.LwScrollPane;
import com.intellij.uiDesigner.lw.LwSplitPane;
import com.intellij.uiDesigner.lw.LwTabbedPane;
import com.intellij.uiDesigner.lw.LwToolBar;
import com.intellij.uiDesigner.lw.LwVSpacer;
import com.intellij.uiDesigner.lw.StringDescriptor;
import com.intellij.uiDesigner.shared.BorderType;
import com.garvodor.designer.wrapper.HSpacer;
import com.garvodor.designer.wrapper.VSpacer;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.SwingColor;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;
import com.garvodor.model.SwingIcon;
import com.garvodor.runtime.FormSpecCoder;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;
import com.garvodor.runtime.RuntimeUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import lombok.SneakyThrows;

/**
 * Creates a FormModel from the content of an IntelliJ UI Designer .form file.
 */
public class FormModelConverter
		extends ImportedFormLoader
{
	/**
	 * Shared default insets, compared against form layout and grid bag insets so that only
	 * non-zero insets count as set.
	 */
	private static final Insets zeroInsets = new Insets( 0, 0, 0, 0 );

	/**
	 * Despite its name, this value supplies both sides of defaultSize, so changing it changes the
	 * size defaults compared in buildGridConstraints.
	 */
	private static final int unusedIntConstant = -1;
	/**
	 * Default grid margin passed with the UI Designer grid layout margin; it is the same Insets
	 * instance as zeroInsets.
	 */
	private static final Insets DEFAULT_MARGIN = zeroInsets;
	/**
	 * Default size policy passed with both the horizontal and vertical size policies of each grid
	 * constraint.
	 */
	private static final int DEFAULT_SIZE_POLICY = 3;
	/**
	 * A -1 by -1 size, passed as the default for the minimum, preferred and maximum sizes of grid
	 * constraints.
	 */
	private static final Dimension defaultSize = new Dimension( unusedIntConstant, unusedIntConstant );

	/**
	 * Raw XML text, parsed only when loadModel runs.
	 */
	private final String formContent; // the content of the original .form file
	/**
	 * Used to find nested forms and .jfd files, and passed to ModelSupport.initialize at the end
	 * of buildModel.
	 */
	private final FormElement resourceLocator;
    /**
     * When true, buildModel renames the first root component to "this" if it is a container.
     */
    private boolean nameRootAsThis;

    /**
     * Null until loadModel has run, so getFormRoot returns null before then.
     */
    private String classToBind; // the class name to bind as specified in the original .form file
	/**
	 * Set by loadModel and read by applyButtonGroup during the build, so loadModel must run before
	 * any build method. buildRoot has a local variable with the same name that hides this field.
	 */
	private LwRootContainer rootContainer; // the UI Designer root container of the original .form file

	/**
	 * Filled by copyCommonProperties for each converted component that has an ID. Read by
	 * resolveDeferredReferences to turn ID references into name references.
	 */
	private final HashMap<String, FormComponent> componentsById = new HashMap<>();
	/**
	 * Component-typed properties seen while converting, kept until component names exist.
	 */
	private final ArrayList<ComponentRef> pendingReferences = new ArrayList<>();

    /**
     * Matches any namespace string that contains the UI Designer form namespace prefix, so
     * versioned suffixes after it also match.
     */
    static boolean isFormNamespace(String ns) {
		return ns.contains("http://www.intellij.com/uidesigner/form/");
	}

    /**
	 * @param formContent the content of the original .form file
	 */
	FormModelConverter(String formContent, SourceFile formClass, FormElement ru, ClassLoader loader) {
		// Only stores its arguments; parsing waits until loadModel is called.
		this.formContent = formContent;
		this.formClass = formClass;
		this.resourceLocator = ru;
		this.loader = loader;
	}

    /**
     * Must be set before loadModel for it to have any effect, because buildModel reads it once.
     */
    public void setNameRootAsThis(boolean nameRootAsThis) {
        this.nameRootAsThis = nameRootAsThis;
    }

    /**
     * Maps the bound class name to a source path, for example "com.a.Panel" becomes
     * "com/a/Panel.java" on a system that uses '/' as the separator. It then returns the .jfd file
     * for that source, or null if there is no bound class or no source file.
     */
    @Override
    public SourceFile getFormRoot(FormElement ru) {
        if (classToBind == null) { return null; }
        String path = classToBind.replace('.', File.separatorChar).concat(".java");
        SourceFile file = ComponentUtils.findSourceFile(ru, path, false);
        if (file == null) { return null; }
		return ComponentUtils.getJfdFile(file);
    }

    @Override
	@SneakyThrows
	public FormModel loadModel() {
		rootContainer = Utils.getRootContainer( formContent, new CompiledClassPropertiesProvider( loader ) );
		classToBind = rootContainer.getClassToBind();
		return buildModel( rootContainer );
	}

	/**
	 * The order of steps matters. References are resolved only after assignComponentNames, because
	 * resolveDeferredReferences copies each target's name, and those names must exist by then.
	 * Model initialization runs last, on the finished tree.
	 */
	private FormModel buildModel( LwRootContainer container ) {
		FormRoot root = buildRoot( container );
        // With a NullLayout root, the children have been moved up to the root, so the first
        // component may be a plain component; only a container is renamed.
        if (nameRootAsThis && root.getComponentCount() > 0) {
            FormComponent rc = root.getComponent(0);
            if (rc instanceof FormContainer) { rc.setName("this"); }
        }
		ModelSupport.finishRoot(root);

		FormModel model = new FormModel();
		model.putClientProperty("format", ColorScheme.formatVersion() );
		model.set_ClassLoader( loader );
		model.setContentType( "form/swing" );
		model.setRoot( root );

		configureI18n( model );

		// Gives names to the components that have no binding name; the deferred reference step
		// below relies on these names.
		ComponentUtils.assignComponentNames( model );

		// resolve component referenced by ID
		resolveDeferredReferences();

		ModelSupport.initialize( model, resourceLocator );

		return model;
	}

	/**
	 * Puts the converted top container under a new FormRoot, or unpacks its children when it uses
	 * NullLayout. It then adds one non-visual ButtonGroup per declared group. Those entries are
	 * found by name through the "$buttonGroup" references set in applyButtonGroup.
	 */
	private FormRoot buildRoot( LwRootContainer container ) {
		FormContainer rootContainer = buildContainer( container );
		FormRoot root = new FormRoot();

		// A root container using NullLayout is dropped and its children are added
		// directly to the root.
		FormLayoutManager lm = rootContainer.getLayout();
		// A NullLayout root container is not kept; each child keeps its bounds, but as location
		// and size constraints on the root itself.
		if( lm != null && lm.getLayoutClass() == NullLayout.class ) {
			// Pass 1: move each child to the root and find the smallest top left position
			FormComponent[] children = rootContainer.getComponents();
			Point[] positions = new Point[ children.length ];
			int minX = Integer.MAX_VALUE;
			int minY = Integer.MAX_VALUE;
			for( int i = 0; i < children.length; i++ ) {
				FormComponent c = children[ i ];

				FormLayoutConstraints oldConstraint = c.getConstraints();
				Point p = new Point();
				Dimension d = new Dimension();
				// Reads back the x, y, width and height stored by buildNullConstraints. A missing
				// position counts as 0, and a missing size as -1.
				p.x = oldConstraint.getPropertyInt( "x", 0 );
				p.y = oldConstraint.getPropertyInt( "y", 0 );

				d.width = oldConstraint.getPropertyInt( "width", -1 );
				d.height = oldConstraint.getPropertyInt( "height", -1 );


				// The new constraints have no constraint class, unlike the NullConstraints they
				// replace.
				FormLayoutConstraints constraint = new FormLayoutConstraints( null );
				constraint.setProperty( "location", p );
				constraint.setProperty( "size", d );

				// The child is removed from the old container before being added to the root, so
				// that it has a single parent.
				rootContainer.remove(c);
				root.add( c, constraint );

				positions[ i ] = p;
				minX = Math.min( minX, p.x );
				minY = Math.min( minY, p.y );
			}

			// Pass 2: make the positions relative to the smallest top left position
			for( int i = 0; i < children.length; i++ ) {
				// Shifts each position so that the leftmost child lands at x 0 and the topmost at
				// y 0. For example, children at (40,30) and (100,10) become (0,20) and (60,0).
				positions[ i ].x -= minX;
				positions[ i ].y -= minY;
			}
		}
		else {
			// nothing special, just add the container as is
			root.add( rootContainer );
		}

		// Reads button groups from the UI Designer root that was passed in, not from the converted
		// tree.
		for( IButtonGroup group : container.getButtonGroups() ) {
			String name = group.getName();
			FormNonVisual buttonGroup = new FormNonVisual( ButtonGroup.class.getName() );
			buttonGroup.setName( name );
			root.add( buttonGroup, new FormLayoutConstraints( null ) );
		}

		return root;
	}

	/**
	 * Works recursively. Nested forms and containers are checked before plain components, because
	 * a nested form is also a component. Constraints for each child come from that child's own
	 * parent layout.
	 */
	private FormContainer buildContainer( LwContainer cnt ) {
		FormContainer container = new FormContainer( cnt.getComponentClassName() );
		copyCommonProperties(cnt, container);
		applyBorder(cnt, container);

		container.setLayout(buildLayoutManager(cnt));

		// Children are added in their original order, so their position in the new container
		// matches the index in the form.
		for( int idx = 0, cc = cnt.getComponentCount(); idx < cc; idx++ ) {
			LwComponent childComp = (LwComponent)cnt.getComponent( idx );

			FormComponent compPrime;
			if( childComp instanceof LwNestedForm ) { compPrime = buildNestedForm( (LwNestedForm)childComp ); }
			else if( childComp instanceof LwContainer ) { compPrime = buildContainer( (LwContainer)childComp ); }
			else { compPrime = buildComponent( childComp ); }

			container.add( compPrime, buildConstraints( childComp ) );
		}
		return container;
	}

	/**
	 * UI Designer spacers are replaced by the spacer wrapper classes; every other component keeps
	 * its own class name.
	 */
	private FormComponent buildComponent(LwComponent cmp ) {
		String className = cmp.getComponentClassName();
		if( cmp instanceof LwHSpacer ) { className = HSpacer.class.getName(); }
		else if( cmp instanceof LwVSpacer) { className = VSpacer.class.getName(); }

		FormComponent component = new FormComponent( className );
		copyCommonProperties(cmp, component);
		return component;
	}

	/**
	 * Converts a nested form into a component whose class is the class bound by the nested form.
	 */
	@SneakyThrows
	private FormComponent buildNestedForm(LwNestedForm nestedForm ) {
		// Uses the nested form's bound class as the component class when that form's file can be
		// found and parsed. Otherwise it derives a class name from the file path. Either way, it
		// also checks whether a matching .jfd file exists.
		String cls;
		String formFileName = nestedForm.getFormFileName();
		// Resource paths are searched without a leading slash, so "/com/x/Panel.form" is looked up
		// as "com/x/Panel.form".
		if (formFileName.startsWith("/")) { formFileName = formFileName.substring(1); }
		SourceFile file = ComponentUtils.findSourceFile(resourceLocator, formFileName, true);

		if (file != null) {
			String text = FormUtils3.readFileText(file);
			LwRootContainer container = Utils.getRootContainer(text, new CompiledClassPropertiesProvider( loader ));
			cls = container.getClassToBind();
		} else {
			// With no file found, the class name comes from the path. For example,
			// "com/x/Panel.form" becomes "com.x.Panel".
			cls = StringUtil.removeExtension(formFileName).replace('/', '.');
		}
		FormComponent component = new FormComponent(cls);
		copyCommonProperties(nestedForm, component);
		// The message is attached to the component after copyCommonProperties, so the component
		// already carries its name and ID entry.
		if (file == null) {
			addObjectMessage(component, null, String.format("Could not find nested form \"%s\". Assuming \"%s\" as class name.\n" +
															"If necessary, use \"Morph Bean\" to fix this.", formFileName, cls));
		}
		// Looks for a .jfd file next to the derived class. For example, "com.x.Panel" is looked
		// for as "com/x/Panel.jfd" on a system that uses '/' as the separator.
		String jfdPath = cls.replace('.', File.separatorChar).concat(".jfd");
		file = ComponentUtils.findSourceFile(resourceLocator, jfdPath, true);
		if (file == null) {
			addObjectMessage(component, null, String.format("Note: If not already done, you have to convert the nested form \"%s\"\n" +
															"to a JFormDesigner form with option \"Form class extends top-level container\" checked.", formFileName));
		}
		return component;
	}

	/**
	 * The checks run in a fixed order. Concrete AWT and JGoodies layouts come first, then the UI
	 * Designer grid and XY flags, then the scroll, split, tabbed and toolbar container types. Any
	 * other case throws an exception that names the container's binding and class.
	 */
	private FormLayoutManager buildLayoutManager( LwContainer cnt ) {
		LayoutManager lm = cnt.getLayout();

		// This order must match buildConstraints, which checks the child's parent the same way.
		if( lm instanceof BorderLayout ) return buildBorderLayout( (BorderLayout)lm );
		if( lm instanceof CardLayout ) return buildCardLayout( (CardLayout)lm, cnt );
		if( lm instanceof FlowLayout ) return buildFlowLayout( (FlowLayout)lm );
		if( lm instanceof FormLayout ) return buildFormLayout( (FormLayout)lm );
		if( lm instanceof GridBagLayout ) return buildGridBagLayout( (GridBagLayout)lm );

		// Checked after the concrete layouts, so a container flagged as a grid that also has one
		// of those layouts is converted by the layout class.
		if( cnt.isGrid() ) return buildGridLayout(cnt);
		if( cnt.isXY() ) return buildNullLayout(cnt);

		// These four container types get a layout record named after the Swing container class
		// instead of a real layout manager.
		if( cnt instanceof LwScrollPane ) return new FormLayoutManager( JScrollPane.class );
		if( cnt instanceof LwSplitPane ) return new FormLayoutManager( JSplitPane.class );
		if( cnt instanceof LwTabbedPane ) return new FormLayoutManager( JTabbedPane.class );
		if( cnt instanceof LwToolBar ) return new FormLayoutManager( JToolBar.class );

		// Thrown during the build, not stored as a message, so one unrecognised container stops
		// the whole conversion.
		throw new IllegalArgumentException("Unknown layout in container \"" + cnt.getBinding() + "\" (" + cnt.getComponentClassName() + ").");
	}

	private FormLayoutManager buildBorderLayout( BorderLayout borderLayout) {
		FormLayoutManager layout = new FormLayoutManager( BorderLayout.class );
		layout.setPropertyInt( "hgap", borderLayout.getHgap(), 0 );
		layout.setPropertyInt( "vgap", borderLayout.getVgap(), 0 );
		return layout;
	}

	/**
	 * Copies only the gaps. A default card stored in the "CardLayout" client property is reported
	 * as a message and dropped.
	 */
	private FormLayoutManager buildCardLayout( CardLayout cardLayout, LwContainer cnt ) {
		FormLayoutManager layout = new FormLayoutManager( CardLayout.class );
		layout.setPropertyInt( "hgap", cardLayout.getHgap(), 0 );
		layout.setPropertyInt( "vgap", cardLayout.getVgap(), 0 );
		// The message is keyed by the container's binding name, not by the converted object.
		String defaultCard = (String)cnt.getClientProperty( "CardLayout" );
		if( defaultCard != null ) { addMessage( cnt.getBinding(), null, "CardLayout \"Default Card\" property not supported. Ignored." ); }
		return layout;
	}

	/**
	 * The values passed with the alignment and gaps, 1, 5 and 5, are the standard FlowLayout
	 * centre alignment and gaps.
	 */
	private FormLayoutManager buildFlowLayout( FlowLayout flowLayout ) {
		FormLayoutManager layout = new FormLayoutManager( FlowLayout.class );
		layout.setPropertyInt( "alignment", flowLayout.getAlignment(), 1 );
		layout.setPropertyInt( "hgap", flowLayout.getHgap(), 5 );
		layout.setPropertyInt( "vgap", flowLayout.getVgap(), 5 );
		return layout;
	}

	/**
	 * Converts each column and row spec, encodes them as strings, and encodes the column and row
	 * groups against the counts.
	 */
	private FormLayoutManager buildFormLayout( FormLayout formLayout ) {
		int columnCount = formLayout.getColumnCount();
		int rowCount = formLayout.getRowCount();

		ColumnSpec[] columns = new ColumnSpec[columnCount];
		RowSpec[] rows = new RowSpec[rowCount];

		// JGoodies specs are numbered from 1 and the arrays from 0, so spec i goes into slot i -
		// 1. For example, with 3 columns, specs 1 to 3 fill slots 0 to 2.
		for( int i = 1; i <= columns.length; i++ ) { columns[ i - 1 ] = ModelSupport.convertColumnSpec( formLayout.getColumnSpec( i ) ); }
		for( int i = 1; i <= rows.length; i++ ) { rows[ i - 1 ] = ModelSupport.convertRowSpec( formLayout.getRowSpec( i ) ); }

		String colEncodedCols = FormSpecCoder.encodeColumnSpecs( columns );
		String rowEncodedRows = FormSpecCoder.encodeRowSpecs( rows  );

		// Groups are encoded using the column and row counts read above.
		String columnGroups = ModelSupport.encodeGroups( formLayout.getColumnGroups(), columnCount );
		String rowGroups = ModelSupport.encodeGroups( formLayout.getRowGroups(), rowCount );

		FormLayoutManager layout = new FormLayoutManager( FormLayout.class );
		layout.setPropertyString( "$columnSpecs", colEncodedCols );
		layout.setPropertyString( "$rowSpecs", rowEncodedRows );
		layout.setPropertyString( "$columnGroupIds", columnGroups );
		layout.setPropertyString( "$rowGroupIds", rowGroups );
		return layout;
	}

	/**
	 * Only the layout class is recorded; per-child values come from buildGridBagConstraints.
	 */
	private FormLayoutManager buildGridBagLayout( GridBagLayout gridBagLayout ) {
		return new FormLayoutManager( GridBagLayout.class );
	}

	/**
	 * Reached only when the container reports isGrid, which makes the cast to the UI Designer grid
	 * layout manager hold here.
	 */
	private FormLayoutManager buildGridLayout( LwContainer cnt ) {
		GridLayoutManager gridLayout = (GridLayoutManager)cnt.getLayout();
		FormLayoutManager layout = new FormLayoutManager( GridLayoutManager.class );
		// Column and row counts are stored under "$" names, alongside the gaps, the same-size
		// flags and the margin.
		layout.setPropertyInt( "$columnCount", gridLayout.getColumnCount(), 0 );
		layout.setPropertyInt( "$rowCount", gridLayout.getRowCount(), 0 );
		layout.setPropertyInt( "hGap", gridLayout.getHGap(), -1 );
		layout.setPropertyInt( "vGap", gridLayout.getVGap(), -1 );
		layout.setPropertyBoolean( "sameSizeHorizontally", gridLayout.isSameSizeHorizontally(), false );
		layout.setPropertyBoolean( "sameSizeVertically", gridLayout.isSameSizeVertically(), false );
		layout.setProperty( "margin", gridLayout.getMargin(), DEFAULT_MARGIN );
		return layout;
	}

	/**
	 * The form's XY container becomes a NullLayout with autoSize set to false; child bounds come
	 * from buildNullConstraints.
	 */
	private FormLayoutManager buildNullLayout( LwContainer cnt ) {
		FormLayoutManager layout = new FormLayoutManager( NullLayout.class );
		layout.setPropertyBoolean( "autoSize", false );
		return layout;
	}

	/**
	 * Returns null for children of FlowLayout, scroll pane and toolbar parents, which take no
	 * constraints. It throws for any parent it does not recognise, and the message names both the
	 * child and the parent.
	 */
	private FormLayoutConstraints buildConstraints( LwComponent cmp ) {
		LwContainer parent = cmp.getParent();
		LayoutManager parentLayout = parent.getLayout();

		if( parentLayout instanceof BorderLayout ) { return buildBorderConstraints(cmp); }
		if( parentLayout instanceof CardLayout ) { return buildCardConstraints(cmp); }
		if( parentLayout instanceof FlowLayout ) { return null; }
		if( parentLayout instanceof FormLayout ) { return buildFormConstraints(cmp); }
		if( parentLayout instanceof GridBagLayout ) { return buildGridBagConstraints(cmp); }

		if( parent.isGrid() ) { return buildGridConstraints(cmp); }
		if( parent.isXY() ) { return buildNullConstraints(cmp); }

		if( parent instanceof LwScrollPane ) { return null; }
		if( parent instanceof LwSplitPane ) { return buildSplitConstraints(cmp); }
		if( parent instanceof LwTabbedPane ) { return buildTabConstraints(cmp); }
		if( parent instanceof LwToolBar ) { return null; }

		throw new IllegalArgumentException("Unknown layout constraints in component \"" + cmp.getBinding() + "\" (" + cmp.getComponentClassName() + ") , parent \"" + parent.getBinding() + "\" (" + parent.getComponentClassName() + ").");
	}

	private FormLayoutConstraints buildBorderConstraints( LwComponent cmp ) {
		Object constraints = cmp.getCustomLayoutConstraints();
		return new FormLayoutConstraints( String.class, constraints );
	}

	private FormLayoutConstraints buildCardConstraints( LwComponent cmp ) {
		Object constraints = cmp.getCustomLayoutConstraints();
		return new FormLayoutConstraints( String.class, constraints );
	}

	/**
	 * Takes position and span from the UI Designer grid constraints, and alignment and insets from
	 * the JGoodies CellConstraints stored as custom constraints.
	 */
	private FormLayoutConstraints buildFormConstraints( LwComponent cmp ) {
		GridConstraints constraints = cmp.getConstraints();
		CellConstraints formConstraints = (CellConstraints)cmp.getCustomLayoutConstraints();

		FormLayoutConstraints result = new FormLayoutConstraints( CellConstraints.class );
		// Grid rows and columns count from 0 and CellConstraints count from 1. For example, column
		// 0 with a span of 2 becomes gridX 1 with gridWidth 2.
		result.setPropertyInt( "gridX", constraints.getColumn() + 1, 1 );
		result.setPropertyInt( "gridY", constraints.getRow()  + 1, 1 );
		result.setPropertyInt( "gridWidth", constraints.getColSpan(), 1 );
		result.setPropertyInt( "gridHeight", constraints.getRowSpan(), 1 );
		result.setProperty( "hAlign", formConstraints.hAlign, CellConstraints.DEFAULT );
		result.setProperty( "vAlign", formConstraints.vAlign, CellConstraints.DEFAULT );
		result.setProperty( "insets", formConstraints.insets, zeroInsets );
		return result;
	}

	/**
	 * ModelSupport merges the anchor and fill values into separate horizontal and vertical
	 * alignments. The rest is copied field by field into the extended grid bag constraints.
	 */
	private FormLayoutConstraints buildGridBagConstraints( LwComponent cmp ) {
		GridBagConstraints constraints = (GridBagConstraints)cmp.getCustomLayoutConstraints();

		FormLayoutConstraints result = new FormLayoutConstraints( GridBagConstraintsEx.class );
		result.setPropertyInt( "gridx", constraints.gridx,	0 );
		result.setPropertyInt( "gridy", constraints.gridy,	0 );
		result.setPropertyInt( "gridwidth", constraints.gridwidth, 1 );
		result.setPropertyInt( "gridheight", constraints.gridheight, 1 );
		result.setPropertyInt( "hAlign", ModelSupport.toHAlign( constraints.anchor, constraints.fill ), -1 );
		result.setPropertyInt( "vAlign", ModelSupport.toVAlign( constraints.anchor, constraints.fill ), -1 );
		result.setPropertyDouble( "weightx", constraints.weightx, 0.0 );
		result.setPropertyDouble( "weighty", constraints.weighty, 0.0 );
		result.setProperty( "insets", constraints.insets, zeroInsets );
		result.setPropertyInt( "ipadx", constraints.ipadx, 0 );
		result.setPropertyInt( "ipady", constraints.ipady, 0 );
		return result;
	}

	/**
	 * This code copies all UI Designer GridConstraints to JFormDesigner attributes.
	 */
	private FormLayoutConstraints buildGridConstraints( LwComponent cmp ) {
		GridConstraints gridConstraints = cmp.getConstraints();

		FormLayoutConstraints result = new FormLayoutConstraints( GridConstraints.class );
		result.setPropertyInt( "column", gridConstraints.getColumn(), 0 );
		result.setPropertyInt( "row", gridConstraints.getRow(), 0 );
		result.setPropertyInt( "colSpan", gridConstraints.getColSpan(), 1 );
		result.setPropertyInt( "rowSpan", gridConstraints.getRowSpan(), 1 );
		result.setPropertyInt( "anchor", gridConstraints.getAnchor(), 0 );
		result.setPropertyInt( "fill", gridConstraints.getFill(), 0 );
		result.setPropertyInt( "indent", gridConstraints.getIndent(), 0 );
		result.setPropertyBoolean( "useParentLayout", gridConstraints.isUseParentLayout(), false );
		// Both size policies are passed with DEFAULT_SIZE_POLICY, and each of the three sizes with
		// the -1 by -1 defaultSize.
		result.setPropertyInt( "hSizePolicy", gridConstraints.getHSizePolicy(), DEFAULT_SIZE_POLICY );
		result.setPropertyInt( "vSizePolicy", gridConstraints.getVSizePolicy(), DEFAULT_SIZE_POLICY );
		result.setProperty( "minimumSize", gridConstraints.myMinimumSize, defaultSize );
		result.setProperty( "preferredSize", gridConstraints.myPreferredSize, defaultSize );
		result.setProperty( "maximumSize", gridConstraints.myMaximumSize, defaultSize );
		return result;
	}

	/**
	 * The stored bounds are the values buildRoot reads back when it unpacks a NullLayout root
	 * container.
	 */
	private FormLayoutConstraints buildNullConstraints( LwComponent cmp ) {
		Rectangle bounds = cmp.getBounds();
		FormLayoutConstraints constraints = new FormLayoutConstraints( NullConstraints.class );
		constraints.setPropertyInt( "x", bounds.x, 0 );
		constraints.setPropertyInt( "y", bounds.y, 0 );
		constraints.setPropertyInt( "width", bounds.width, -1 );
		constraints.setPropertyInt( "height", bounds.height, -1 );
		return constraints;
	}

	/**
	 * Split pane children keep their custom constraint string as a String constraint.
	 */
	private FormLayoutConstraints buildSplitConstraints( LwComponent cmp ) {
		String constraints = (String)cmp.getCustomLayoutConstraints();
		return new FormLayoutConstraints( String.class, constraints );
	}

	/**
	 * Title and tool tip may become bundle messages tied to these constraints. The icons become
	 * resource icons, and the enabled flag is passed with true.
	 */
	private FormLayoutConstraints buildTabConstraints( LwComponent cmp ) {
		LwTabbedPane.Constraints constraints = (LwTabbedPane.Constraints)cmp.getCustomLayoutConstraints();

		FormLayoutConstraints result = new FormLayoutConstraints( null );
		// Passing the constraints object as the owner means that a bundle conflict message is
		// attached to the tab constraints.
		Object title = resolveString( constraints.myTitle, result, "title" );
		Object toolTipText = resolveString( constraints.myToolTip, result, "toolTipText" );
		Icon icon = resolveIcon( constraints.myIcon );
		Icon disabledIcon = resolveIcon( constraints.myDisabledIcon );
		boolean enabled = constraints.myEnabled;

		result.setProperty( "title", title );
		result.setProperty( "toolTipText", toolTipText );
		result.setProperty( "icon", icon );
		result.setProperty( "disabledIcon", disabledIcon );
		result.setPropertyBoolean( "enabled", enabled, true );
		return result;
	}

	/**
	 * Shared by containers, components and nested forms. It registers the ID for later reference
	 * resolution, then copies the binding, introspected properties, client properties and button
	 * group. It also marks components that are created by custom code.
	 */
	private void copyCommonProperties( LwComponent src, FormComponent dst ) {
		String id = src.getId();
		// A later component with the same ID replaces the earlier one in the map.
		if( id != null ) { componentsById.put( id, dst ); }

		applyBinding(src, dst);
		applyIntrospectedProperties(src, dst);
		applyClientProperties(src, dst);
		applyButtonGroup(src, dst);

		if(src.isCustomCreate()) {
			dst.auxiliary().setPropertyBoolean("JavaCodeGenerator.customCreate", true);
		}
	}

	/**
	 * A bound component takes its binding as its name. An unbound one keeps no name here and is
	 * flagged to be generated as a local variable.
	 */
	private void applyBinding(LwComponent src, FormComponent dst) {
		// unbound components become local variables
		String binding = src.getBinding();
		if(binding != null) { dst.setName(binding); }
		else { dst.auxiliary().setPropertyBoolean("JavaCodeGenerator.variableLocal", true); }
	}

	/**
	 * Each property value is converted by its descriptor type: strings may become bundle messages,
	 * and colors, fonts and icons become model objects. List models are rebuilt, and component
	 * properties become deferred references. Button and label text is then split into text and
	 * mnemonic.
	 */
	private void applyIntrospectedProperties(LwComponent src, FormComponent dst) {
		 LwIntrospectedProperty[] iProps = src.getAssignedIntrospectedProperties();
		// apply the properties sorted by name
		Arrays.sort(iProps, ((o1, o2) -> o1.getName().compareTo(o2.getName())));

		for( LwIntrospectedProperty iProp : iProps ){
			String key = iProp.getName();
			// Properties are handled in name order, which fixes the order in which they are set on
			// the component.
			Object value = src.getPropertyValue(iProp);
			// An IllegalArgumentException from any conversion, such as an unknown color name or
			// list model type, skips only this property and records a message for it.
			try {
                // Descriptor checks come before property type checks, so a list model or component
                // property is converted only when its value is not a descriptor.
                if( value instanceof StringDescriptor ) { value = resolveString((StringDescriptor) value, dst, key); }
                else if( value instanceof ColorDescriptor ) { value = resolveColor((ColorDescriptor) value); }
                else if( value instanceof FontDescriptor ) { value = resolveFont((FontDescriptor) value); }
                else if( value instanceof IconDescriptor ) { value = resolveIcon((IconDescriptor) value); }
                else if( iProp instanceof LwIntroListModelProperty) { value = buildListModel(iProp.getPropertyClassName(), (String[]) value); }
                else if( iProp instanceof LwIntroComponentProperty) { value = deferComponentReference((String) value, dst, key); }

                // Only text that resolved to a plain String is split, so bundle text stays a
                // FormMessage with its marker intact. The class check loads the class, and a class
                // that cannot be found counts as neither a button nor a label.
                if ("text".equals(key) && value instanceof String
                        && (isButtonClass(dst.getClassName()) || isLabelClass(dst.getClassName()))) {
                    SupportCode.TextWithMnemonic textWithMnemonic = SupportCode.parseText((String) value);
                    // A negative index means the text has no mnemonic, so it is stored unchanged.
                    if (textWithMnemonic.myMnemonicIndex >= 0) {
                        dst.setProperty(key, textWithMnemonic.myText);
                        dst.setPropertyInt(isButtonClass(dst.getClassName()) ? "mnemonic" : "displayedMnemonic", textWithMnemonic.getMnemonicChar());
                        // The index is stored only when the mnemonic is not the first
                        // case-insensitive occurrence of its character. For example, with index 5
                        // and the first occurrence of that character at 1, displayedMnemonicIndex
                        // 5 is stored; with index 1 it is left out.
                        if (LookAndFeelUtils.indexOfAnyCase(textWithMnemonic.myText, textWithMnemonic.getMnemonicChar()) != textWithMnemonic.myMnemonicIndex) {
                            dst.setPropertyInt("displayedMnemonicIndex", textWithMnemonic.myMnemonicIndex);
                        }
                    }
                    else {
                        dst.setProperty(key, value);
                    }
                }
                else {
                    dst.setProperty(key, value);
                }
            } catch( IllegalArgumentException ex ) { addObjectMessage(dst, key, ex.getMessage() + " Property ignored."); }
		}
	}

	/**
	 * Copies each client property under a "$client." prefix, in sorted key order so that the order
	 * is the same on each run.
	 */
	private void applyClientProperties(LwComponent src, FormComponent dst) {
		HashMap clientProperties = src.getDelegeeClientProperties();
		String[] keys = (String[]) clientProperties.keySet().toArray(new String[clientProperties.size()]);
		Arrays.sort(keys);

		for(String key : keys) {
			Object value = clientProperties.get(key);
			dst.setProperty( "$client." + key, value );
		}
	}

	/**
	 * Reads the group name from the parsed root container field and refers to the matching
	 * non-visual ButtonGroup that buildRoot adds by that name.
	 */
	private void applyButtonGroup(LwComponent src, FormComponent dst) {
		String name = rootContainer.getButtonGroupName( src );
		if( name != null ) { dst.setProperty( "$buttonGroup", new FormReference( name ) ); }
	}

	/**
	 * Builds a Swing border from the container's border type, title, font, colors and size, and
	 * stores it as the "border" property.
	 */
	private void applyBorder(LwContainer src, FormComponent container) {
		BorderType borderType = src.getBorderType();
		StringDescriptor borderTitle = src.getBorderTitle();

		// only create border, if necessary
		if( borderTitle == null && borderType.equals( BorderType.NONE ) ) { return; }
		String title = null;
		if( borderTitle != null ) {
			Object titleObj = resolveString(borderTitle, container, "border");
			// A bundle title is encoded as "i18nKey=" followed by its key, because createBorder
			// takes a plain String title.
			title = titleObj instanceof FormMessage ? "i18nKey=" + ((FormMessage) titleObj).getKey() : (String) titleObj;
		}
		// An unknown border title color here throws out of lookupColorField. No handler in this
		// method catches it, unlike the per-property handler in applyIntrospectedProperties.
		Border border = borderType.createBorder(title,
			src.getBorderTitleJustification(),
			src.getBorderTitlePosition(),
			resolveFont(src.getBorderTitleFont()),
			resolveColor(src.getBorderTitleColor()),
			src.getBorderSize(),
			resolveColor(src.getBorderColor()));

		// Default justification and position are replaced with the RuntimeUtils defaults, so that
		// the stored border does not keep the default constants.
		if( border instanceof TitledBorder ) {
			TitledBorder titledBorder = (TitledBorder)border;
			if( (titledBorder).getTitleJustification() == TitledBorder.DEFAULT_JUSTIFICATION ) { (titledBorder).setTitleJustification( RuntimeUtils.defaultTitleJustification ); }
			if( (titledBorder).getTitlePosition() == TitledBorder.DEFAULT_POSITION ) { (titledBorder).setTitlePosition( RuntimeUtils.defaultTitlePosition ); }
		}

		// If there is no title, but a border, wrap the border into a titled one
		if( borderTitle == null ) {
			// A border without a title still goes into a titled border with no title, so a border
			// always has the same wrapper type.
			if( border != null ) { border = BorderFactory.createTitledBorder(border); }
		}

		if( border != null ) { container.setProperty("border", border); }
	}

	/**
	 * Returns a literal value directly. A bundle reference becomes a FormMessage holding only the
	 * key. The first bundle name seen is kept in bundlePath and shared by the whole form.
	 */
	private Object resolveString(StringDescriptor descriptor, FormObject comp, String name) {
		if( descriptor == null ) { return null; }

		String value = descriptor.getValue();
		// A literal value takes priority, so a descriptor with both a value and a key never
		// records a bundle.
		if( value != null ) { return value; }

		String bundleName = descriptor.getBundleName();
		String key = descriptor.getKey();

		// bundlePath must be only one
		if( bundlePath != null ) {
			// A second, different bundle name is reported on the given object and property name,
			// and still returns a message for its key.
			if( !bundlePath.equals( bundleName ) ){
				addObjectMessage( comp, name, "JFormDesigner supports only one resource bundle per form." );
			}
		} else {
			bundlePath = bundleName;
		}

		// The FormMessage gets no bundle name of its own; the bundle recorded in bundlePath is the
		// only one kept for the form.
		return new FormMessage( null, key );
	}

	/**
	 * Checks named Swing colors first, then SystemColor and Color constants, then the explicit
	 * color. Null input returns null.
	 */
	private Color resolveColor( ColorDescriptor desc ) {
		if( desc == null ) { return null; }

		String swing = desc.getSwingColor();
		if( swing != null ) { return new SwingColor( swing ); }

		String system = desc.getSystemColor();
		if( system != null ) { return lookupColorField( SystemColor.class, system ); }

		String awt = desc.getAWTColor();
		if( awt != null ) { return lookupColorField( Color.class, awt ); }

		return desc.getColor();
	}

	/**
	 * Reads a static field of the given class by reflection, for example "red" on Color. Any
	 * failure, such as a missing field or a wrong type, becomes an IllegalArgumentException that
	 * names the color and the class.
	 */
	private Color lookupColorField( Class<?> clazz, String name ) {
		try {
			Field f = clazz.getDeclaredField( name );
			return (Color)f.get( null );
		} catch( Exception ex ) { throw new IllegalArgumentException( "Unknown color \"" + name + "\" in " + clazz.getName() + "." ); }
	}

	/**
	 * A named Swing font wins. Otherwise it needs a name, a style and a size, all set, to build a
	 * plain Font.
	 */
	private Font resolveFont( FontDescriptor desc ) {
		if( desc == null ) { return null; }

		if( desc.getSwingFont() != null ) return new SwingFont( desc.getSwingFont() );

		String fontName = desc.getFontName();
		int fontStyle = desc.getFontStyle();
		int fontSize = desc.getFontSize();

		// A negative style or size means the attribute is not set, and so does a null name. Any of
		// these leads to a derived font instead of a plain Font.
		if( fontName != null && fontStyle >= 0 && fontSize >= 0 ) {
			// all attributes given: use a plain font
			return new Font( fontName, fontStyle, fontSize );
		}
		else {
			// the bits of the style that are not set go into the upper half as style mask
			fontStyle = fontStyle < 0 ? 0 : fontStyle | (~fontStyle & 3) << 16;

			// A negative size is passed as 0.
			return new SwingDerivedFont( fontName, fontStyle, fontSize < 0 ? 0 : fontSize, true );
		}
	}

	/**
	 * The icon path is made absolute as a resource path. For example, "img/a.png" becomes
	 * "/img/a.png".
	 */
	private Icon resolveIcon( IconDescriptor desc ) {
		if( desc == null ) { return null; }
		String value = desc.getIconPath();
		return new SwingIcon( SwingIcon.TYPE_RESOURCE, "/" + value );
	}

	/**
	 * Only the combo box and list model interfaces are rebuilt, as their default implementations,
	 * with the items in order. Any other class throws, which skips the property with a message.
	 */
	private Object buildListModel( String cls, String[] items ) {
		if( ComboBoxModel.class.getName().equals( cls ) ) {
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			for( String i : items ) { model.addElement( i ); }
			return model;
		}

		if( ListModel.class.getName().equals( cls ) ) {
			DefaultListModel model = new DefaultListModel();
			for( String i : items ) { model.addElement( i ); }
			return model;
		}

		throw new IllegalArgumentException("ListModel type " + cls + " not supported.");
	}

	/**
	 * Records the owner, property name and ID, and returns a reference by ID that stays in place
	 * until resolveDeferredReferences replaces it.
	 */
	private Object deferComponentReference( String id, FormObject comp, String name ) {
		ComponentRef ref = new ComponentRef();
		ref.component = comp;
		ref.name = name;
		ref.id = id;
		pendingReferences.add( ref );

		return new FormReference( id );
	}

	/**
	 * Replaces the references by ID with references to the names of the found components
	 */
	private void resolveDeferredReferences() {
		// Runs after the whole tree is built, so an ID can point to a component converted later in
		// the form.
		for( ComponentRef ref : pendingReferences) {
			FormComponent refCmp = componentsById.get( ref.id );
			// An ID with no converted component keeps its reference by ID, without a message.
			if( refCmp != null ) {
				String name = refCmp.getName();
				ref.component.setProperty( ref.name, new FormReference( name ) );
			}
		}
	}

	/**
	 * Loads the class through the form's class loader; a class that cannot be found is treated as
	 * not a button.
	 */
	private boolean isButtonClass( String name ) {
		try {
			Class cls = loader.loadClass( name );
			return AbstractButton.class.isAssignableFrom( cls );
		} catch( ClassNotFoundException ex ) { return false; }
	}

	/**
	 * Loads the class in the same way as isButtonClass, returning false when the class cannot be
	 * found.
	 */
	private boolean isLabelClass( String name ) {
		try {
			Class cls = loader.loadClass( name );
			return JLabel.class.isAssignableFrom( cls );
		} catch( ClassNotFoundException ex ) { return false; }
	}

	/**
	 * Keyed by a binding name string; addObjectMessage is used when the converted object is at
	 * hand.
	 */
	private void addMessage(String key, String section, String message) { problems.add( new ComponentBinding( key, section, message, null ) ); }
	/**
	 * Messages are collected in problems rather than thrown, so conversion continues.
	 */
	private void addObjectMessage(FormObject comp, String section, String message) { problems.add( new ComponentBinding( comp, section, message, null ) ); }
}
