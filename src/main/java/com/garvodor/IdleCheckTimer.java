/*
 * Drives periodic report checks and shows report results as balloon popups on the given
 * components. `start` creates one process-wide repeating timer whose ticks send a report when
 * `ReportManager` says one is due; results come back through `handleResult`. A separate one-shot
 * timeout shows the stored session instead when reporting is disabled. Showing a result disables
 * further reports, and closing the balloon enables them again and removes the popups from every
 * component.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.Timer;

public class IdleCheckTimer
	implements UpdateCheckListener
{
	/**
	 * The first tick comes one minute after `start`, and later ticks every fifteen minutes.
	 */
	private static final int initialDelay = 60000;
	private static final int period = 900000;

	private static Timer timer;
	private final JComponent[] components;

	/**
	 * Only the first call has any effect, because `timer` is static and never reset; later calls
	 * return before their timeout is scheduled.
	 */
	public static void start( IdleCheckTimer checker, int timeoutDelay ) {
		if( timer != null )
			return; // already started

		// check every quarter of an hour
		timer = new Timer( period, checker::onTick );
		timer.setInitialDelay( initialDelay );
		timer.start();
		// A positive delay schedules `onTimeout` once on the Swing timer; zero or a negative value
		// runs it at once on the calling thread.
		if( timeoutDelay > 0 ) {
			Timer t = new Timer( timeoutDelay, e -> checker.onTimeout() );
			t.setRepeats( false );
			t.start();
		} else
			checker.onTimeout();
	}


	protected IdleCheckTimer() {
		this.components = null;
	}

	public IdleCheckTimer( JComponent component ) {
		this.components = new JComponent[] {
			component
		};
	}

	protected JComponent[] getComponents() {
		return components;
	}

	/**
	 * Acts only while reporting is disabled and a stored session exists.
	 */
	protected void onTimeout() {
		if( ReportManager.isReportingEnabled() )
			return;

		ModelNode node = ReportManager.getStoredSession();
		if( node == null )
			return; // no session

		applyTo( node );
	}

	private void onTick( ActionEvent e ) {
		if( !ReportManager.isReportDue() )
			return; // no report due

		// do report
		ReportManager.sendReport( true, this, null, null );
	}

	@Override
	public void handleResult( ModelNode node, boolean archiveChanged ) {
		if( !archiveChanged )
			return; // nothing to report

		if( node == null || node.isInvalid() )
			return; // no or invalid session

		// disallow further reports
		ReportManager.setReportingEnabled( false );

		applyTo( node );
	}

	@Override
	public void handleError( Throwable ex ) {}

	@Override
	public void onFinished() {}

	//---- component handling -------------------------------------------------

	protected void applyTo( ModelNode node ) {
		// add report notes to each component
		JComponent[] components = getComponents();
		// Without components, for example through the protected constructor, nothing is shown
		// unless a subclass overrides `getComponents`.
		if( components == null )
			return;

		for( JComponent component : components ) {
			if( component == null )
				continue; // avoid NPE
			// A new panel is built for each component, because one Swing component can have only
			// one parent at a time.
			MessagePanel mp = createBundle( node );
			showPanel( mp, component, true );
		}
	}

	protected MessagePanel createBundle( ModelNode node ) {
		MessagePanel mp = new MessagePanel();
		ReportManager.collectFormData( mp );
		mp.setNode( node );
		return mp;
	}

	protected void showPanel( MessagePanel mp, JComponent component, boolean reopen ) {
		if( component == null )
			return; // no component

		String title = getTitle();
		// Any popup with the same title is removed first, so repeated results replace the balloon
		// instead of adding another one.
		PopupSupport.removePopup( title, component );

		// show report notes
		BalloonPanel handle = new BalloonPanel( 4 );
		handle.setTitle( title );
		handle.setContent( mp );
		// Closing any balloon enables reporting again and removes the popups from all components,
		// not only from this one.
		handle.addCloseListener( e -> {
			ReportManager.setReportingEnabled( true );
			clearComponents();
		} );

		PopupSupport.showPopup( handle, component, reopen, 0 );
	}

	protected void clearComponents() {
		// remove report notes from each component
		JComponent[] components = getComponents();
		if( components == null )
			return;

		for( JComponent component : components ) {
			if( component == null )
				continue; // avoid NPE
			PopupSupport.removePopup( getTitle(), component );
		}
	}

	protected String getTitle() {
		return FormStrings.getDecodedString( 1044 );
	}

}
