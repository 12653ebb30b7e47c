/*
 * Adapts the designer to absolute positioning with NullLayout. Each component's NullConstraints
 * hold x, y, width and height, and a negative width or height stands for the preferred size.
 * Drops, insertions, moves and resizes all turn screen positions and sizes into those four
 * properties, and inexact drops are snapped to the grid. The same properties feed the property
 * sheet, the short constraint text, and generated Java source that calls setBounds on each child.
 * In auto-size mode the generated source also sizes the container from its children's bounds.
 * Keyboard shortcuts and the action groups map onto alignment, same-size, move and resize actions.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Map;

import javax.swing.Action;

/**
 * Null layout support.
 */
public class NullLayoutSupport
	extends DesignerHost
{
	/**
	 * Property keys shared by constraint editing, the property descriptors and code generation.
	 * Readers default x and y to 0 and width and height to -1.
	 */
	protected static final String PROP_X = "x";
	protected static final String PROP_Y = "y";
	protected static final String PROP_WIDTH = "width";
	protected static final String PROP_HEIGHT = "height";

	public NullLayoutSupport() {
	}

	@Override
	public String getLayoutName() {
		return "null Layout";
	}

	@Override
	public Class<?> getLayoutClass() {
		return NullLayout.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return NullConstraints.class;
	}

	@Override
	public Object getLayoutValue(ComponentView view) {
		NullLayout layout = (NullLayout) getLayoutManager();
		return layout.getConstraints(ComponentWrappers.unwrapComponent(view));
	}

	@Override
	public Point getDragOffset() {
		// When snap to grid is on, the grid step is returned as the drag offset; otherwise the
		// result is null.
		DesignerPreferences go = DesignerPreferences.getInstance(getListener().getFormModel());
		return go.isSnapToGrid() ? go.getGridStep() : null;
	}

	@Override
	public ComponentPlacement createAction(LayoutLocation newloc) {
		// The superclass supplies the insert index and bounds, and a null result there means no
		// placement, which is passed on.
		ComponentPlacement cl = super.createAction(newloc);
		if (cl == null) {
			return null;
		}
		Point p = newloc.getLocation();
		// Inexact locations are snapped with the grid step and the current zoom; exact ones are
		// used as given.
		if (!newloc.isExact()) {
			p = GridInterpolator.interpolatePoint(p, null, getDragOffset(), getZoom());
		}
		// Only x and y are written, so a dropped component keeps its preferred size.
		FormLayoutConstraints constraints = new FormLayoutConstraints(getConstraintsClass());
		constraints.setPropertyInt(PROP_X, p.x);
		constraints.setPropertyInt(PROP_Y, p.y);
		return new ComponentPlacement(constraints, cl.getIndex(), cl.getBounds(), GeometryFormatter.describePoint(p));
	}

	@Override
	public ComponentPlacement createActionFor(ComponentInsertRequest grp) {
		Rectangle r;
		// Nested insertions, and components whose parent is not the root container, get the
		// default location with a scaled 40x20 box. Otherwise the first component keeps its
		// current view bounds.
		if (grp.isNested() || grp.getComponents()[0].getParent() != getRootContainer()) {
			Point p = getDefaultLocation();
			r = new Rectangle(p.x, p.y, ScaleUtils.scale(40), ScaleUtils.scale(20));
		} else {
			ComponentView src = getListener().getComponentNode(grp.getComponents()[0]);
			r = src.getBounds();
		}
		FormLayoutConstraints constraints = new FormLayoutConstraints(getConstraintsClass());
		constraints.setPropertyInt(PROP_X, r.x);
		constraints.setPropertyInt(PROP_Y, r.y);
		return new ComponentPlacement(constraints, grp.getIndex(), r, null);
	}

	@Override
	public FormLayoutConstraints createConstraints(FormComponent comp, Point p, Dimension dim, Dimension change) {
		FormLayoutConstraints constraints = comp.getConstraints();
		FormLayoutConstraints newconstraints;
		// Missing constraints, or constraints of another layout class, are rebuilt from scratch.
		// Width and height are stored only where the requested size differs from the view's
		// preferred size. Example: preferred 80x20 and requested 80x30 stores only height 30.
		// Without a view node, both are stored.
		if (constraints == null || constraints.getConstraintsClass() != getConstraintsClass()) {
			newconstraints = new FormLayoutConstraints(getConstraintsClass());
			ComponentView spec = getListener().getComponentNode(comp);
			if (spec != null) {
				Dimension size = spec.getPreferredSize();
				if (dim.width != size.width) {
					newconstraints.setPropertyInt(PROP_WIDTH, dim.width);
				}
				if (dim.height != size.height) {
					newconstraints.setPropertyInt(PROP_HEIGHT, dim.height);
				}
			} else {
				newconstraints.setPropertyInt(PROP_WIDTH, dim.width);
				newconstraints.setPropertyInt(PROP_HEIGHT, dim.height);
			}
		} else {
			// Matching constraints are cloned, so the component's own object is not changed here.
			// Only a dimension whose change is non-zero is rewritten.
			newconstraints = (FormLayoutConstraints) constraints.clone();
			if (change.width != 0) {
				newconstraints.setPropertyInt(PROP_WIDTH, dim.width, -1);
			}
			if (change.height != 0) {
				newconstraints.setPropertyInt(PROP_HEIGHT, dim.height, -1);
			}
		}
		// Both branches end by writing the new position.
		newconstraints.setPropertyInt(PROP_X, p.x);
		newconstraints.setPropertyInt(PROP_Y, p.y);
		return newconstraints;
	}

	@Override
	public void setLocation(FormComponent comp, Point location) {
		// Writes straight into the component's existing constraints, so the component must already
		// carry constraints.
		FormLayoutConstraints constraints = comp.getConstraints();
		constraints.setPropertyInt(PROP_X, location.x);
		constraints.setPropertyInt(PROP_Y, location.y);
	}

	@Override
	public void setSize(FormComponent comp, Dimension size, Dimension change) {
		FormLayoutConstraints constraints = comp.getConstraints();
		// Only the axis that actually changed is written, so an axis left at preferred size stays
		// that way.
		if (change.width != 0) {
			constraints.setPropertyInt(PROP_WIDTH, size.width, -1);
		}
		if (change.height != 0) {
			constraints.setPropertyInt(PROP_HEIGHT, size.height, -1);
		}
	}

	static GridLayoutSpec computeGrid(FormContainer cont, LayoutContext ctx) {
		return GridBuilder.computeGrid(cont.getComponents(), ctx);
	}

	/**
	 * Converts a container in place by using it as both the model and the view.
	 */
	static void setNullLayout(FormContainer cont, LayoutContext ctx) {
		convertLayout(cont, cont, NullLayout.class, NullConstraints.class, ctx);
	}

	/**
	 * For each child, reads the resolved view's current bounds and preferred size through ctx and
	 * records those bounds as absolute constraints. Width and height are kept only when they
	 * differ from the preferred size. Child i of the view supplies the bounds for child i of the
	 * model, so both lists must line up by index. The new manager replaces the model's layout only
	 * after every child has been processed.
	 */
	public static void convertLayout(FormContainer model, FormContainer view, Class<?> layoutClass, Class<?> constraintsClass, LayoutContext ctx) {
		FormComponent[] comps = model.getComponents();
		FormLayoutManager manager = new FormLayoutManager(layoutClass);
		for (int i = 0; i < comps.length; i++) {
			ComponentView spec = ctx.resolveSpec(ctx.getComponentSpec(view.getComponent(i)));
			Rectangle cur = spec.getBounds();
			Dimension size = spec.getPreferredSize();
			FormLayoutConstraints constraints = new FormLayoutConstraints(constraintsClass);
			constraints.setPropertyInt(PROP_X, cur.x, 0);
			constraints.setPropertyInt(PROP_Y, cur.y, 0);
			if (cur.width != size.width) {
				constraints.setPropertyInt(PROP_WIDTH, cur.width);
			}
			if (cur.height != size.height) {
				constraints.setPropertyInt(PROP_HEIGHT, cur.height);
			}
			manager.setConstraints(comps[i], constraints);
		}
		model.setLayout(manager);
	}

	@Override
	public DropHandler createOptionsPanel(FormElement inst) {
		return new NullLayoutOptionsPanel(this);
	}

	@Override
	public ActionGroup getComponentActions(FormComponent[] inserts,  int startGroup) {
		// Builds four rows of alignment and sizing actions, followed by a z-order group.
		FormDesignerPanel panel = getListener().getSelectionContext();
		ActionGroup grp = new ActionGroup();
		ActionGroup row = new ActionGroup();
		row.addAction(new TabActionHandler(this, panel, inserts));
		row.addAction(new AlignCentersHorizontalAction(this, panel, inserts));
		row.addAction(new AlignRightAction(this, panel, inserts));
		grp.addAction(row);
		row = new ActionGroup();
		row.addAction(new AlignYAction(this, panel, inserts));
		row.addAction(new AlignVerticalCenterAction(this, panel, inserts));
		row.addAction(new AlignTopAction(this, panel, inserts));
		grp.addAction(row);
		row = new ActionGroup();
		row.addAction(new SameWidthAction(this, panel, inserts));
		row.addAction(new SameHeightAction(this, panel, inserts));
		grp.addAction(row);
		row = new ActionGroup();
		row.addAction(new HorizontalAlignBuilder(this, panel, inserts));
		row.addAction(new VerticalPositionCommand(this, panel, inserts));
		grp.addAction(row);
		// the components may overlap: their order is the z-order
		grp.addAction(new ActionGroup(new Action[] {
			panel.createActionFor("bring-to-front", inserts),
			panel.createActionFor("bring-forward", inserts),
			panel.createActionFor("send-backward", inserts),
			panel.createActionFor("send-to-back", inserts) }));
		return grp;
	}

	@Override
	public void handleKeyPress(KeyEvent e, FormComponent[] selects) {
		FormDesignerPanel panel = getListener().getSelectionContext();
		ComponentAction action = null;
		// Only shift, ctrl and alt are considered (the align key strokes of the menus). Shift+ctrl
		// together matches no case and falls through to the superclass.
		switch (e.getModifiers() & (KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK)) {
			// Ctrl and Shift share the arrow handling: Ctrl moves the selection and Shift resizes
			// it, by one step in the arrow's direction. Other keys leave both deltas at zero and
			// produce no action.
			case KeyEvent.CTRL_MASK:
			case KeyEvent.SHIFT_MASK: {
				int ddx = 0;
				int ddy = 0;
				switch (e.getKeyCode()) {
					case KeyEvent.VK_UP:
						ddy = -1;
						break;
					case KeyEvent.VK_DOWN:
						ddy = 1;
						break;
					case KeyEvent.VK_LEFT:
						ddx = -1;
						break;
					case KeyEvent.VK_RIGHT:
						ddx = 1;
						break;
				}
				if (ddx != 0 || ddy != 0) {
					if ((e.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
						action = new MoveComponentsAction(this, panel, selects, ddx, ddy);
					} else {
						action = new ResizeComponentsAction(this, panel, selects, ddx, ddy);
					}
				}
				break;
			}
			// Alt alone maps the arrow, Home and End keys to the single-edge and center alignment
			// actions.
			case KeyEvent.ALT_MASK: {
				switch (e.getKeyCode()) {
					case KeyEvent.VK_UP:
						action = new AlignYAction(this, panel, selects);
						break;
					case KeyEvent.VK_DOWN:
						action = new AlignTopAction(this, panel, selects);
						break;
					case KeyEvent.VK_HOME:
						action = new AlignCentersHorizontalAction(this, panel, selects);
						break;
					case KeyEvent.VK_END:
						action = new AlignVerticalCenterAction(this, panel, selects);
						break;
					case KeyEvent.VK_LEFT:
						action = new TabActionHandler(this, panel, selects);
						break;
					case KeyEvent.VK_RIGHT:
						action = new AlignRightAction(this, panel, selects);
						break;
				}
				break;
			}
			// Alt+Ctrl maps the arrows to the placement and same-size actions.
			case KeyEvent.ALT_MASK | KeyEvent.CTRL_MASK: {
				switch (e.getKeyCode()) {
					case KeyEvent.VK_UP:
						action = new VerticalPositionCommand(this, panel, selects);
						break;
					case KeyEvent.VK_DOWN:
						action = new SameHeightAction(this, panel, selects);
						break;
					case KeyEvent.VK_LEFT:
						action = new HorizontalAlignBuilder(this, panel, selects);
						break;
					case KeyEvent.VK_RIGHT:
						action = new SameWidthAction(this, panel, selects);
						break;
				}
				break;
			}
		}
		// A matched shortcut runs on the selection and consumes the event. Any other key goes to
		// the superclass handling.
		if (action != null) {
			action.run(null, selects);
			e.consume();
		} else {
			super.handleKeyPress(e, selects);
		}
	}

	/**
	 * Both arrays are built on first request and cached in static fields shared by all instances.
	 * An introspection failure caches an empty array, which is then returned without another
	 * attempt.
	 */
	private static PropertyDescriptor[] autoSizeDescriptors;
	private static PropertyDescriptor[] positionSizeDescriptors;

	@Override
	public PropertyDescriptor[] getLayoutProperties() {
		if (autoSizeDescriptors != null) {
			return autoSizeDescriptors;
		}
		try {
			// The single layout property is autoSize, which defaults to true, matching the default
			// used by code generation.
			BasePropertyDescriptor pd = new BasePropertyDescriptor("autoSize", NullLayout.class);
			pd.setDisplayName("auto-size");
			pd.setDefaultValue(Boolean.TRUE);
			autoSizeDescriptors = new PropertyDescriptor[] { pd };
		} catch (IntrospectionException e) {
			autoSizeDescriptors = new PropertyDescriptor[0];
		}
		return autoSizeDescriptors;
	}

	@Override
	public PropertyDescriptor[] getConstraintsProperties() {
		if (positionSizeDescriptors != null) {
			return positionSizeDescriptors;
		}
		try {
			BasePropertyDescriptor  pdX = new BasePropertyDescriptor(PROP_X, NullConstraints.class);
			pdX.setDisplayName("x");
			pdX.setDefaultValue(0);
			BasePropertyDescriptor  pdY = new BasePropertyDescriptor(PROP_Y, NullConstraints.class);
			pdY.setDisplayName("y");
			pdY.setDefaultValue(0);
			BasePropertyDescriptor  pdWidth = new BasePropertyDescriptor(PROP_WIDTH, NullConstraints.class);
			pdWidth.setDisplayName("width");
			pdWidth.setPropertyEditorClass(PreferredSizeEditor.class);
			// The -1 default matches the negative-means-preferred rule applied by
			// serializeConstraints and getChildCode.
			pdWidth.setDefaultValue(-1);
			BasePropertyDescriptor  pdHeight = new BasePropertyDescriptor(PROP_HEIGHT, NullConstraints.class);
			pdHeight.setDisplayName("height");
			pdHeight.setPropertyEditorClass(PreferredSizeEditor.class);
			pdHeight.setDefaultValue(-1);
			positionSizeDescriptors = new PropertyDescriptor[] { pdX, pdY, pdWidth, pdHeight };
		} catch (IntrospectionException e) {
			positionSizeDescriptors = new PropertyDescriptor[0];
		}
		return positionSizeDescriptors;
	}

	@Override
	public String serializeConstraints(FormLayoutConstraints constraints) {
		// Example: x 10, y 5, no width and height 30 gives "10, 5, Preferred, 30".
		int x = constraints.getPropertyInt(PROP_X, 0);
		int y = constraints.getPropertyInt(PROP_Y, 0);
		int w = constraints.getPropertyInt(PROP_WIDTH, -1);
		int h = constraints.getPropertyInt(PROP_HEIGHT, -1);
		return x + ", " + y + ", " + formatSize(w) + ", " + formatSize(h);
	}

	private String formatSize(int size) {
		return size < 0 ? "Preferred" : Integer.toString(size);
	}

	@Override
	public String getLayoutManagerCode(FormLayoutManager layout, String name) {
		// The generated code sets no layout manager object; null is emitted as the layout
		// expression.
		return "null";
	}

	@Override
	public String getContainerLayoutCode(FormLayoutManager layout, String name, boolean flag) {
		// prefix is empty when the target is "this", otherwise the name plus a dot. pt5prefix adds
		// a JComponent cast when flag is set and FormCodeUtils reports that the form is not
		// version 5 or later.
		String prefix = "this".equals(name) ? "" : name + '.';
		String pt5prefix = flag && !FormCodeUtils.isVersion5OrLater(getFormElement()) ? "((JComponent)" + name + ").": prefix;
		// In auto-size mode, the generated block sizes the container to the farthest right and
		// bottom child edge plus the right and bottom insets. It sets the result as both the
		// minimum and the preferred size.
		if (layout.getPropertyBoolean("autoSize", true)) {
			// Dynamically compute the preferred size of this form when the autoSize property is true
			return "{\n\t" +
			"// compute preferred size\n\t" +
			"Dimension preferredSize = new Dimension();\n\t" +
			"for(int i = 0; i < " + prefix + "getComponentCount(); i++) {\n\t\t" +
				"Rectangle bounds = " + prefix + "getComponent(i).getBounds();\n\t\t" +
				"preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);\n\t\t" +
				"preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);\n\t" +
			"}\n\t" +
			"Insets insets = " + prefix + "getInsets();\n\t" +
			"preferredSize.width += insets.right;\n\t" +
			"preferredSize.height += insets.bottom;\n\t" +
			pt5prefix + "setMinimumSize(preferredSize);\n\t" +
			pt5prefix + "setPreferredSize(preferredSize);\n" +
			"}";
		}
		// Without auto-size, only a container with a stored size gets a fixed preferred size;
		// otherwise null is returned and no code is generated.
		Dimension size =  getContainerSize(layout.getContainer());
		if (size == null) {
			return null;
		}
		return pt5prefix + "setPreferredSize(new Dimension(" + size.width + ", " + size.height + "));";
	}

	private Dimension getContainerSize(FormContainer cont) {
		Dimension dim = null;
		// Only a container whose parent is the FormRoot is checked, and its size property may
		// itself be absent.
		if (cont.getParent() instanceof FormRoot) {
			FormLayoutConstraints constr = cont.getConstraints();
			if (constr != null) {
				dim = (Dimension) constr.getProperty("size");
			}
		}
		return dim;
	}

	@Override
	public String getChildCode(FormComponent comp, String arg1, String arg2) {
		FormLayoutConstraints constraints = comp.getConstraints();
		int x = constraints.getPropertyInt(PROP_X, 0);
		int y = constraints.getPropertyInt(PROP_Y, 0);
		int w = constraints.getPropertyInt(PROP_WIDTH, -1);
		int h = constraints.getPropertyInt(PROP_HEIGHT, -1);
		// Chooses among four setBounds forms so that any negative width or height becomes the
		// component's runtime preferred size. Example: x 4, y 8, width -1 and height 20 gives
		// c.setBounds(4, 8, c.getPreferredSize().width, 20).
		if (w < 0 && h < 0) {
			return arg1 + ".setBounds(new Rectangle(new Point(" + x + ", " + y + "), " + arg1 + ".getPreferredSize()));";
		} else if (w < 0) {
			return arg1 + ".setBounds(" + x + ", " + y + ", " + arg1 + ".getPreferredSize().width, " + h + ");";
		} else if (h < 0) {
			return arg1 + ".setBounds(" + x + ", " + y + ", " + w + ", " + arg1 + ".getPreferredSize().height);";
		} else {
			return arg1 + ".setBounds(" + x + ", " + y + ", " + w + ", " + h + ");";
		}
	}

	@Override
	public String[] getImports(FormLayoutManager layout) {
		boolean autoSize = layout.getPropertyBoolean("autoSize", true);
		// Without explicit imports, a fixed set is returned, with Insets added only in auto-size
		// mode.
		if (!JavaCodeGeneratorSettings.get(getFormElement()).isExplicitImports()) {
			if (autoSize) {
				return new String[] {
					Point.class.getName(),
					Dimension.class.getName(),
					Rectangle.class.getName(),
					Insets.class.getName()
				};
			}
			return new String[] {
				Point.class.getName(),
				Dimension.class.getName(),
				Rectangle.class.getName()
			};
		}
		// we only need Dimension in autoSize mode or if the container has an specific size,
		// Insets and Rectangle are only needed in autoSize mode,
		// the other classes are added below depending on used components
		HashSet<String> classNames = new HashSet<String>();
		if (autoSize || getContainerSize(layout.getContainer()) != null) {
			classNames.add(Dimension.class.getName());
		}
		if (autoSize) {
			classNames.add(Rectangle.class.getName());
			classNames.add(Insets.class.getName());
		}
		// Point, and Rectangle outside auto-size mode, come only from the child scan below.
		addImportsFor(classNames, layout);
		return classNames.toArray(new String[classNames.size()]);
	}

	void addImportsFor(HashSet<String> classNames, FormLayoutManager layout) {
		// Only a child with both width and height negative uses the Rectangle and Point form of
		// setBounds. The first such child adds both names and ends the scan, because later
		// children cannot add anything more.
		for (Map.Entry<?, ?> ent : layout) {
			FormLayoutConstraints cons = (FormLayoutConstraints) ent.getValue();
			int w = cons.getPropertyInt(PROP_WIDTH, -1);
			int h = cons.getPropertyInt(PROP_HEIGHT, -1);
			if (w < 0 && h < 0) {
				classNames.add(Rectangle.class.getName());
				classNames.add(Point.class.getName());
				break;
			}
		}
	}

	@Override
	public boolean canDuplicate(FormComponent[] comps) {
		// Duplication is always allowed under this layout.
		return true;
	}

	@Override
	public void wrapComponents(FormComponent[] comps) {
		// wrap the components in a new container placed at their combined bounds
		FormContainer group = createWrapperContainer();
		// The group is named with a name generated from its class name by the selection's
		// component cache.
		group.setName(getListener().getSelectionContext().getComponentCache().generateName(group.getClassName()));
		FormContainer root = getRootContainer();
		// index starts at the first component's index and drops by one for each selected component
		// removed in front of it, so the group takes the first component's slot. Example: selected
		// at indices 2 and 0 gives index = 1 once both are gone.
		int index = root.getComponentIndex(comps[0]), i;
		FormLayoutConstraints[] constraints = new FormLayoutConstraints[comps.length];
		Rectangle[] bounds = new Rectangle[comps.length];
		Rectangle union = null;
		for (i = 0; i < comps.length; i++) {
			// Constraints and view bounds are captured before each removal, and the union requires
			// comps to be non-empty.
			constraints[i] = comps[i].getConstraints();
			bounds[i] = getListener().getComponentNode(comps[i]).getBounds();
			if (i == 0) {
				union = new Rectangle(bounds[i]);
			} else {
				union.union(bounds[i]);
			}
			if (root.getComponentIndex(comps[i]) < index) {
				index--;
			}
			root.remove(comps[i]);
		}
		FormLayoutConstraints conporigin = new FormLayoutConstraints(getConstraintsClass());
		// The group sits at the union's top-left corner. Its constraints carry no width or height,
		// so it takes its preferred size.
		conporigin.setPropertyInt(PROP_X, union.x, 0);
		conporigin.setPropertyInt(PROP_Y, union.y, 0);
		root.add(group, conporigin, index);
		for (i = 0; i < comps.length; i++) {
			FormLayoutConstraints newconst = (FormLayoutConstraints) constraints[i].clone();
			// Each child's stored position is made relative to the group by subtracting the union
			// origin. Example: a child at (50, 30) with the union at (40, 20) ends at (10, 10).
			// Width and height carry over from the clone.
			newconst.setPropertyInt(PROP_X, newconst.getPropertyInt(PROP_X, 0) - union.x, 0);
			newconst.setPropertyInt(PROP_Y, newconst.getPropertyInt(PROP_Y, 0) - union.y, 0);
			group.add(comps[i], newconst);
		}
		// The new group becomes the selection in place of the wrapped components.
		getListener().selectComponent(group);
	}
}
