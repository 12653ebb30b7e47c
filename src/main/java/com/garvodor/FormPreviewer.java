/*
 * Opens running previews of designed Swing forms in real windows. openForm builds the components
 * with a FormCreatorImpl under the designer's look and feel, wraps anything that is not a window
 * in a frame, then sizes, places and shows the window. Each shown window is recorded against its
 * creator in a weak map. updateLookAndFeel, dispose, disposeFor and hasWindows all work from that
 * map. A static hook, if one is set, is told about each window after it is shown.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.FormCreator2;
import com.garvodor.runtime.FormSpecCoder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Implementation of the {@link PreviewSupport} interface that shows forms in preview windows.
 */
public class FormPreviewer
	implements PreviewSupport
{
	/**
	 * Room kept for frame decoration when a component is measured against the usable screen; both
	 * values are scaled before use.
	 */
	private static final int HORIZONTAL_MARGIN = 16;
	private static final int VERTICAL_MARGIN = 40;

	/**
	 * One listener instance, built with the preview action, is added to every preview window.
	 */
	private final WindowListener windowListener;

	// map from opened windows to form creator
	final WeakHashMap<Window, FormCreatorImpl> windows = new WeakHashMap<>();

	public FormPreviewer(PreviewFormAction previewAction) {
		windowListener = new WindowClosedListener(this, previewAction);
	}

	/**
	 * With no windows open, the look and feel is never touched. Otherwise each window and its
	 * creator are refreshed under the new look and feel, and the previous one is restored even if
	 * a refresh fails.
	 */
	@Override
	public void updateLookAndFeel( LookAndFeel newLookAndFeel ) {
		if (windows.size() == 0)
			return;

		LafThemeManager.applyLookAndFeel(newLookAndFeel);
		try {
			for (Map.Entry<Window, FormCreatorImpl> entry : windows.entrySet()) {
				Window window = entry.getKey();

				LafThemeManager.refreshComponent(window);
				entry.getValue().updateUIValues();
			}
		} finally {
			LafThemeManager.restoreLookAndFeel();
		}
	}

	@Override
	public boolean openForm( FormDesignerPanel formDesigner, FormComponent rootComponent,
							 boolean sizeSettable, CompletionListener completionListener )
	{
		// A null content type counts as Swing; any other type returns false without opening
		// anything.
		String contentType = rootComponent.getModel().getContentType();
		if( contentType != null && !contentType.equals( "form/swing" ) )
			return false;

		// Failures while building the window go to the completion listener instead of being
		// thrown, and true is returned either way.
		try {
			createComponentWindow( formDesigner, rootComponent, sizeSettable );
			completionListener.finished( null );
		} catch( Exception ex ) {
			completionListener.finished( ex );
		}
		return true;
	}

	private boolean createComponentWindow(FormDesignerPanel formDesigner, FormComponent formComponent,
										  boolean sizeSettable)
	{
		// This static flag stays FALSE after this call, so it affects every later use of
		// FormSpecCoder as well.
		FormSpecCoder.useLayoutMap = Boolean.FALSE;

		FormCreatorImpl formCreator = new FormCreatorImpl( formDesigner );
		// The root's "$setComponentNames" property decides whether component names are set,
		// falling back to the project's code generator setting.
		formCreator.setSetComponentNames( formCreator.getModel().getRoot().getPropertyBoolean(
			"$setComponentNames", JavaCodeGeneratorSettings.get( formDesigner.getProject() )
				.isSetComponentNames() ) );
		try {
			// The designer's look and feel stays in effect for the whole build and is restored in
			// the finally block, even on failure.
			LafThemeManager.applyLookAndFeel(formDesigner.getLookAndFeel());

			Component component;
			if( formComponent instanceof FormWindow ) {
				FormWindow rootWindow = (FormWindow) formComponent;

				// determine form owner (parent window of a window)
				Window formOwner = null;
				// An owner is passed only when the window class lacks a no-argument constructor
				// but has one taking the type of the designer's window. For example, a dialog
				// class with only a Frame constructor, shown from a JFrame, gets that frame as its
				// owner.
				Class<?> cl = formDesigner.getToolkitSupport().loadClass( formComponent.getClassName() );
				if( cl != null && !hasConstructor( cl, null ) ) {
					Window activeWindow = SwingUtilities.windowForComponent( formDesigner );
					if( activeWindow != null && hasConstructor( cl, activeWindow.getClass() ) )
						formOwner = activeWindow;
				}

				component = formCreator.createWindow( rootWindow, formOwner );
			} else
				component = formCreator.createComponent( formComponent );
			// A failure to create bindings is logged, and the preview still opens without them.
			try {
				formCreator.createBindings();
			} catch( Exception ex ) {
				formDesigner.logError( formComponent.getName(), Messages2.getMessage( Messages2.MSG_GENERAL_BINDINGSCREATETEXT ), ex );
			}

			syncCardLayouts( formDesigner, formComponent, formCreator );

			// create frame that wraps component
			Window window;
			// JFrame and JDialog are disposed on close; other windows get a listener that disposes
			// them. Dialogs are made non-modal so that the preview does not block input to other
			// windows.
			if( component instanceof Window ) {
				window = (Window) component;
				if( window instanceof JFrame )
					((JFrame)window).setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
				else if( window instanceof JDialog )
					((JDialog)window).setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
				else
					window.addWindowListener( new WindowDisposeListener( this, window ) );
				if( window instanceof Dialog )
					((Dialog)window).setModal( false ); // make window non modal
			} else if( component instanceof JPopupMenu ) {
				// A popup cannot stand alone, so a frame is shown with a button that opens the
				// popup at 10,10 relative to the button.
				JPopupMenu popup = (JPopupMenu) component;
				JButton button = new JButton( Messages2.getMessage( Messages2.MSG_GENERAL_SHOWPOPUPTEXT ) );
				button.addActionListener( e -> popup.show( button, 10, 10 ) );

				JFrame frame = new JFrame( formComponent.getName() );
				frame.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
				frame.getContentPane().add( button, BorderLayout.CENTER );
				window = frame;
			} else {
				JComponent comp = new ThemedPanel(this, new BorderLayout(), formDesigner);
				comp.add( component, BorderLayout.CENTER );

				JFrame frame = new JFrame( formComponent.getName() );
				frame.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );

				Rectangle usableScreenBounds = LookAndFeelUtils.getUsableScreenBounds( formDesigner );
				Dimension compPref = comp.getPreferredSize();
				// A scroll pane is used when the preferred size plus margin exceeds the usable
				// screen. For example, on a screen 1000 wide with a scale of 1, a component 1200
				// wide gets frameWidth 984 and a scroll pane 984 wide.
				if( compPref.width + ScaleUtils.scale( HORIZONTAL_MARGIN ) > usableScreenBounds.width ||
					compPref.height + ScaleUtils.scale( VERTICAL_MARGIN ) > usableScreenBounds.height )
				{
					// wrap component in scroll pane
					JScrollPane scrollPane = new JScrollPane( comp );
					int frameWidth = usableScreenBounds.width - ScaleUtils.scale( HORIZONTAL_MARGIN );
					int frameHeight = usableScreenBounds.height - ScaleUtils.scale( VERTICAL_MARGIN );
					// Each dimension starts at the smaller of the preferred size and the frame
					// limit. Room for a scroll bar is then added only in the direction that
					// scrolls, still capped at the limit. For example, a 500x2000 component on a
					// 1000x800 screen becomes 500 wide plus the bar width and insets, by 760 high.
					Dimension scrollPaneSize = new Dimension(
						Math.min( compPref.width, frameWidth ),
						Math.min( compPref.height, frameHeight ) );

					// add width of scroll bar if vertical scrolling is needed
					if( compPref.height > frameHeight ) {
						Insets insets = scrollPane.getInsets();
						int w = scrollPane.getVerticalScrollBar().getPreferredSize().width;
						scrollPaneSize.width = Math.min(
								scrollPaneSize.width + w + insets.left + insets.right,
								frameWidth );
					}
					// add height of scroll bar if horizontal scrolling is needed
					if( compPref.width > frameWidth ) {
						Insets insets = scrollPane.getInsets();
						int h = scrollPane.getHorizontalScrollBar().getPreferredSize().height;
						scrollPaneSize.height = Math.min(
								scrollPaneSize.height + h + insets.top + insets.bottom,
								frameHeight );
					}

					scrollPane.setPreferredSize( scrollPaneSize );

					comp = scrollPane;
				}

				frame.getContentPane().add( comp, BorderLayout.CENTER );
				window = frame;
			}

			// add Escape key listener to close this window
			JComponent rootPane = null;
			// Despite its name, rootPane holds the content pane. Escape disposes the window.
			if( window instanceof RootPaneContainer ) {
				// Escape disposes the window, through the content pane, while focus is anywhere
				// inside it.
				Container contentPane = ((RootPaneContainer)window).getContentPane();
				if( contentPane instanceof JComponent )
					rootPane = (JComponent) contentPane;
			}
			if( rootPane != null ) {
				rootPane.registerKeyboardAction(
					e -> window.dispose(),
					KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false ),
					JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
			}

			// exclude window from application modal blocking
			window.setModalExclusionType( Dialog.ModalExclusionType.APPLICATION_EXCLUDE );

			// A size listener is added only when the caller says the size may be set.
			window.addWindowListener( windowListener );
			if( sizeSettable )
				window.addComponentListener( new ComponentSizeListener() );

			// pack frame
			if( !(formComponent instanceof FormWindow) ||
				formComponent.getPropertyInt( "$sizePolicy" ) != 1 )
			{
				// A window form whose "$sizePolicy" is 1 keeps its own size instead of being
				// packed.
				window.pack();
			}

			// use size of .form file if component (and wrapping frame) are very small
			if( !(component instanceof Window) ) {
				// get size of component
				Dimension compSize = component.getSize();

				// if component is empty, use size defined by form file
				if( compSize.height < ScaleUtils.scale( 10 ) ) {
					// A packed height under 10 scaled pixels means the component is empty. The
					// form's "size" constraint is then scaled and used wherever it is larger, and
					// the frame insets are added. For example, a 0x0 component with size 300x200
					// gives a frame of 300 by 200 plus insets.
					Dimension compConstraintsSize = null;
					FormLayoutConstraints constraints = formComponent.getConstraints();
					if( constraints != null )
						compConstraintsSize = (Dimension) constraints.getProperty( "size" );

					if( compConstraintsSize != null ) {
						// get insets of frame
						Insets frameInsets = window.getInsets();

						// scale size
						compConstraintsSize = ScaleUtils.scale( compConstraintsSize );

						// compute frame size incl. insets and set it
						window.setSize(
							Math.max( compSize.width, compConstraintsSize.width ) + frameInsets.left + frameInsets.right,
							Math.max( compSize.height, compConstraintsSize.height ) + frameInsets.top + frameInsets.bottom );
					}
				}
			}

			// position
			if( !(formComponent instanceof FormWindow) ||
				formComponent.getPropertyInt( "$locationPolicy" ) != 1 )
			{
				// The window is placed 100 right and 50 down from the screen origin, moved back so
				// that it fits but never left of the origin. For example, a frame 950 wide on a
				// 1000-wide screen gets x offset 50, and a frame 1200 wide gets 0.
				Rectangle usableScreenBounds = LookAndFeelUtils.getUsableScreenBounds( formDesigner );
				Dimension frameSize = window.getSize();
				window.setLocation(
					usableScreenBounds.x + Math.max( Math.min( 100, usableScreenBounds.width - frameSize.width ), 0 ),
					usableScreenBounds.y + Math.max( Math.min( 50, usableScreenBounds.height - frameSize.height ), 0 ) );
			} else
				window.setLocationRelativeTo( null ); // "Center on screen", as the generated code does

			// show frame
			window.setVisible( true );

			// remember mapping from frame to creator
			windows.put( window, formCreator );

			// The hook runs only after the window is visible and recorded in the map.
			if (previewHook != null)
				previewHook.onWindowReady(window);

			return true;
		} finally {
			LafThemeManager.restoreLookAndFeel();
		}
	}

	/**
	 * A null parameter, or one that is neither a Frame nor a Dialog, looks up the no-argument
	 * constructor. A window owner of any other type therefore never qualifies in the owner check.
	 */
	private boolean hasConstructor( Class<?> cl, Class<?> parameter ) {
		Class<?>[] parameters = null;
		if( parameter != null ) {
			if( Frame.class.isAssignableFrom( parameter ) )
				parameters = new Class<?>[] { Frame.class };
			else if( Dialog.class.isAssignableFrom( parameter ) )
				parameters = new Class<?>[] { Dialog.class };
		}

		try {
			cl.getConstructor( parameters );
			return true;
		} catch( NoSuchMethodException ex1 ) {
			return false;
		}
	}

	@Override
	public void dispose() {
		// Every preview window is disposed and the map is emptied, whichever designer opened them.
		if( windows.isEmpty() )
			return;

		// dispose windows
		for (Window window : windows.keySet())
			window.dispose();

		windows.clear();
	}

	@Override
	public void disposeFor( FormDesignerPanel formDesigner ) {
		// Only entries whose creator belongs to this designer are removed, through the iterator.
		// An entry is removed even if disposing its window fails; the failure is logged.
		if( windows.isEmpty() )
			return;

		// dispose windows for passed designer
		for( Iterator<Map.Entry<Window, FormCreatorImpl>> it = windows.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<Window, FormCreatorImpl> entry = it.next();
			if( entry.getValue().designer == formDesigner ) {
				Window window = entry.getKey();
				try {
					window.dispose();
				} catch(Throwable ex) {
					formDesigner.logError( null, "dispose", ex ); //NON-NLS
				}
				it.remove();
			}
		}
	}

	@Override
	public boolean hasWindows() {
		return !windows.isEmpty();
	}

	/**
	 * For each container with a CardLayout in both the designer view and the preview, the first
	 * visible child in the designer is found. The "value" constraint of the form child at that
	 * index names the card to show in the preview. For window forms, both sides are first reduced
	 * to their content panes.
	 */
	private void syncCardLayouts( FormDesignerPanel designer, FormComponent rootComponent, FormCreator2 formCreator ) {
		// show in each preview card layout the card that is visible in the designer
		rootComponent.accept( component -> {
			if( !(component instanceof FormContainer) )
				return true;
			FormContainer container = (FormContainer) component;
			FormLayoutManager layoutManager = container.getLayout();
			if( layoutManager == null || layoutManager.getLayoutClass() != CardLayout.class )
				return true;

			Component comp = ComponentWrappers.unwrapComponent( designer.getView( component ) );
			Component previewComp = formCreator.getComponent( component.getName() );
			// the card layout of a window form is that of its content pane
			if( comp instanceof WindowDecorationPanel )
				comp = ((WindowDecorationPanel)comp).getContentPane();
			if( previewComp instanceof RootPaneContainer )
				previewComp = ((RootPaneContainer)previewComp).getContentPane();
			if( !(comp instanceof Container) || !(previewComp instanceof Container) )
				return true;

			LayoutManager layout = ((Container)comp).getLayout();
			LayoutManager previewLayout = ((Container)previewComp).getLayout();
			if( !(layout instanceof CardLayout) || !(previewLayout instanceof CardLayout) )
				return true;

			Component[] comps = ((Container)comp).getComponents();
			for( int i = 0; i < comps.length; i++ ) {
				if( !comps[i].isVisible() )
					continue;

				// determine value of visible card
				if( i < container.getComponentCount() ) {
					FormLayoutConstraints constraints = container.getComponent( i ).getConstraints();
					if( constraints != null ) {
						String value = constraints.getPropertyString( "value" );
						if( value != null )
							((CardLayout)previewLayout).show( (Container)previewComp, value );
					}
				}
				// The loop stops at the first visible child even when no card value was found for
				// it.
				break;
			}

			return true;
		} );
	}
	// --- Static preview hook ---

	private static WindowReadyCallback previewHook;

	/**
	 * The hook is static, so a single callback is shared by all previewers; null means no
	 * callback.
	 */
	public static WindowReadyCallback getPreviewHook() 
	{
		return previewHook;
	}

	/**
	 * Replaces any hook set before; passing null turns the callback off.
	 */
	public static void setPreviewHook(WindowReadyCallback hook)
	{
		previewHook = hook;
	}
}
