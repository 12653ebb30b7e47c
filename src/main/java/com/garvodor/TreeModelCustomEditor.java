/*
 * Panel that edits a tree model as tab-indented text beside a live preview tree. Each non-empty
 * line is a node, and its count of leading tabs is its depth. The constructor loads the owner's
 * model into that text, or shows an empty preview when there is none. Edits stamp lastEditTime,
 * and a repeating 200 ms timer reparses the text into the preview once typing has paused; losing
 * focus parses again and hands the result to the owner. Typing Enter copies the previous line's
 * leading tabs, and the timer stops in removeNotify.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import net.miginfocom.swing.MigLayout;

/**
 * Editor component for tree model of {@link TreeModelEditor}.
 */
class TreeModelCustomEditor
	extends JPanel
	implements HelpIdProvider, FocusListener, DocumentListener
{
	final TreeModelEditor owner;

	private static final int REFRESH_DELAY = 200;
	private final Timer refreshTimer;
	/**
	 * Time of the last document change in milliseconds; 0 means no refresh is pending.
	 */
	private long lastEditTime;

	TreeModelCustomEditor(TreeModelEditor owner) {
		this.owner = owner;

		initComponents();

		// set model
		TreeModel treeModel = owner.getTreeModel();

		if( treeModel != null )
			loadModel( treeModel );
		else
			refreshTree();

		textArea.addFocusListener( this );
		textArea.getDocument().addDocumentListener( this );

		// create timer to regularly refresh tree
		refreshTimer = new Timer( REFRESH_DELAY, e -> {
			// only refresh tree if some time elapsed after last edit
			// to avoid continuously parsing the tree while typing
			if( lastEditTime != 0 && System.currentTimeMillis() >= lastEditTime + REFRESH_DELAY ) {
				// Example: an edit at 1000 ms skips a tick at 1100 and refreshes on the first tick
				// at or after 1200. Clearing the stamp first stops later ticks from parsing the
				// same text again.
				lastEditTime = 0;
				refreshTree();
			}
		} );
		refreshTimer.start();
	}

	private void loadModel( TreeModel treeModel ) {
		StringBuilder buf = new StringBuilder();
		// appendNode always writes at least the root's line ending in a newline, so the buffer is
		// never empty when its trailing newline is checked.
		appendNode( buf, (TreeNode) treeModel.getRoot(), 0 );
		// delete trailing newline
		if( buf.charAt( buf.length() - 1 ) == '\n' )
			buf.deleteCharAt( buf.length() - 1 );

		textArea.setText( buf.toString() );
		textArea.select( 0, 0 );

		refreshTree();

		// Marks the loaded text as clean so the timer does not reparse it right after loading.
		lastEditTime = 0; // not dirty any longer
	}

	/**
	 * Writes the node's toString on one line indented by level tabs, then each child in order one
	 * level deeper.
	 */
	private void appendNode( StringBuilder buf, TreeNode node, int level ) {
		// indent
		for( int i = 0; i < level; i++ )
			buf.append( '\t' );

		// append node
		buf.append( node ).append( '\n' );

		// append children
		int childCount = node.getChildCount();
		for( int i = 0; i < childCount; i++ )
			appendNode( buf, node.getChildAt( i ), level + 1 );
	}

	/** parse the tree model from the text component */
	private TreeModel parseTreeModel() {
		String text = textArea.getText();

		// StringTokenizer returns no empty tokens, so blank lines are skipped; lines holding only
		// tabs are dropped by the check below.
		StringTokenizer st = new StringTokenizer( text, "\n" );

		DefaultMutableTreeNode root = new DefaultMutableTreeNode( "(root)" );
		// Stack of open ancestors: index 0 is the hidden root, and a node at level L sits at index
		// L + 1. So size - 1 is the level a child of the last node would have.
		ArrayList parents = new ArrayList<>();
		parents.add( root );

		while( st.hasMoreTokens() ) {
			String line = st.nextToken();

			int level = 0;
			while( level < line.length() && line.charAt( level ) == '\t' )
				level++;

			line = line.substring( level );
			if( line.length() == 0 )
				continue;

			DefaultMutableTreeNode node = new DefaultMutableTreeNode( line );

			int parentLevel = parents.size() - 1;
			// For a line at or above the last node's level, entries above index level are popped,
			// leaving the level - 1 node, or the hidden root for level 0, on top.
			if( level < parentLevel ) {
				for( int i = parents.size() - 1; i > level; i-- )
					parents.remove( i );
			} else if( level > parentLevel ) {
				// if deeper, then add "(empty)" nodes
				int parentMissing = level - parentLevel;
				// A line more than one level deeper than the last node gets placeholder (empty)
				// nodes for the skipped levels. Example: after a and a one-tab b, a line of three
				// tabs and c yields b, then (empty), then c.
				for( int i = 0; i < parentMissing; i++ ) {
					DefaultMutableTreeNode emptyNode = new DefaultMutableTreeNode( "(empty)" );
					((DefaultMutableTreeNode) parents.get( parents.size() - 1 )).add( emptyNode );
					parents.add( emptyNode );
				}
			}

			((DefaultMutableTreeNode) parents.get( parents.size() - 1 )).add( node );

			// The new node becomes the deepest open ancestor for the following lines.
			parents.add( node );
		}

		// No node parsed gives a null model, which shows an empty preview and is committed as the
		// default value.
		if( root.getChildCount() == 0 )
			return null;

		// A single top-level line becomes the model root itself; several are kept under the
		// synthetic (root) node.
		return new DefaultTreeModel( (root.getChildCount() == 1) ? root.getChildAt( 0 ) : root );
	}

	private void refreshTree() {
		TreeModel treeModel = parseTreeModel();
		previewTree.setModel( treeModel );
		// getRowCount grows as rows expand, so this loop also reaches and opens nested rows.
		for( int i = 0; i < previewTree.getRowCount(); i++ )
			previewTree.expandRow( i );
	}

	//---- FocusListener ------------------------------------------------------

	@Override
	public void focusGained( FocusEvent e ) {
		// not necessary
	}

	@Override
	public void focusLost( FocusEvent e ) {
		// Commits the parsed text to the owner whenever the text area loses focus, independent of
		// the timer.
		TreeModel treeModel = parseTreeModel();
		owner.setValue( (treeModel != null) ? treeModel : FormPropertyEditor.DEFAULT_VALUE );
	}

	//---- DocumentListener ---------------------------------------------------

	@Override
	public void changedUpdate( DocumentEvent e ) {}

	@Override
	public void insertUpdate( DocumentEvent e ) {
		// Stamped before the newline check, so every insertion, not only Enter, schedules a
		// refresh.
		lastEditTime = System.currentTimeMillis();

		try {
			Document doc = e.getDocument();
			int offset = e.getOffset();
			int length = e.getLength();

			// Only a single typed newline triggers tab copying, and the insertion of the tabs is
			// deferred because a document may not be changed during its own notification.
			if( length != 1 ||
				!doc.getText( e.getOffset(), e.getLength() ).equals( "\n" ) )
			  return;

			Element para = ((PlainDocument)doc).getParagraphElement( e.getOffset() );
			int paraStart = para.getStartOffset();
			String line = doc.getText( paraStart, para.getEndOffset() - paraStart );

			int tabs = 0;
			while( tabs < line.length() && line.charAt( tabs ) == '\t' )
				tabs++;
			if( tabs == 0 )
				return;

			String newLineId = line.substring( 0, tabs );
			EventQueue.invokeLater( () -> {
				try {
					doc.insertString( offset + length, newLineId, null );
				} catch( BadLocationException ex ) {
					// ignore
				}
			} );
		} catch( BadLocationException ex ) {
			// ignore
		}
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {
		lastEditTime = System.currentTimeMillis();
	}

	//---- HelpIdProvider ----------------------------------------------------

	@Override
	public String getHelpId() {
		return "ui.property_editors.treemodel";
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		// Stops the repeating timer once the panel leaves its hierarchy; otherwise it would keep
		// firing and holding this panel.
		refreshTimer.stop();
	}

	//---- initComponents -----------------------------------------------------

	private void initComponents() {
		MnemonicLabel treeModelLabel = new MnemonicLabel();
		previewLabel = new MnemonicLabel();
		textScroll = new JScrollPane();
		textArea = new CodeTextArea();
		previewScroll = new JScrollPane();
		previewTree = new FormTree();
		JLabel helpLabel = new JLabel();
		hintLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[grow,fill]unrel[120:n,grow,fill]",
			"[center]" +
			"[grow,fill]" +
			"[center]0" +
			"[center]"));

		//---- treeModelLabel ----
		treeModelLabel.setTextWithMnemonic("&Tree model items:");
		treeModelLabel.setLabelFor(textArea);
		add(treeModelLabel, "cell 0 0");

		//---- previewLabel ----
		previewLabel.setTextWithMnemonic("&Preview:");
		previewLabel.setLabelFor(previewTree);
		add(previewLabel, "cell 1 0");

		//======== textScroll ========
		{

			//---- textArea ----
			textArea.setColumns(30);
			textArea.setRows(15);
			textArea.setTabSize(4);
			textScroll.setViewportView(textArea);
		}
		add(textScroll, "cell 0 1");

		//======== previewScroll ========
		{
			previewScroll.setViewportView(previewTree);
		}
		add(previewScroll, "cell 1 1");

		//---- helpLabel ----
		helpLabel.setText("Each line in the above text field represents a node in the model.");
		// The help and hint labels span both columns, below the text and the preview.
		add(helpLabel, "cell 0 2 2 1");

		//---- hintLabel ----
		hintLabel.setText("Use tabs to indent a line to deeper levels.");
		add(hintLabel, "cell 0 3 2 1");
	}

	private MnemonicLabel previewLabel;
	private JScrollPane textScroll;
	private CodeTextArea textArea;
	private JScrollPane previewScroll;
	private FormTree previewTree;
	private JLabel hintLabel;
}
