package com.garvodor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.prefs.Preferences;

/**
 * The update check: asks the server for information about newer versions,
 * automatically as often as the preferences say (daily, weekly or monthly) or
 * when the user asks for it. The last answer is stored in the preferences.
 */
public class ReportManager
{
	private static final String ENABLED_KEY = "updatecheck.enabled"; //NON-NLS
	private static final String FREQUENCY_KEY = "updatecheck.frequency"; //NON-NLS
	private static final String LAST_CHECK_KEY = "updatecheck.lastcheck"; //NON-NLS
	private static final String SESSION_KEY = "updatecheck.session"; //NON-NLS

	/** Frequency of the automatic check: 0 daily, 1 weekly, 2 monthly. */
	private static final int DEFAULT_FREQUENCY = 1;

	private static Preferences prefs() {
		return PreferencesHolder.getPreferences();
	}

	public static boolean isReportingEnabled() {
		return prefs().getBoolean( ENABLED_KEY, true );
	}

	public static void setReportingEnabled( boolean enabled ) {
		prefs().putBoolean( ENABLED_KEY, enabled );
	}

	/**
	 * Whether the automatic check is enabled and the last one is older than the frequency.
	 */
	public static boolean isReportDue() {
		return isReportingEnabled() && RemoteFormLoader.isCacheExpired( true,
			prefs().getInt( FREQUENCY_KEY, DEFAULT_FREQUENCY ), prefs().getLong( LAST_CHECK_KEY, 0 ) );
	}

	/**
	 * The answer of the last check; null if there is none.
	 */
	public static ModelNode getStoredSession() {
		String xml = prefs().get( SESSION_KEY, null );
		if( xml == null )
			return null;
		try {
			return ModelNode.parse( xml );
		} catch( Exception ex ) {
			prefs().remove( SESSION_KEY );
			return null;
		}
	}

	/**
	 * Shows the data that a check sends in the panel.
	 */
	public static void collectFormData( MessagePanel panel ) {
		panel.setRequestData( collectParameters() );
	}

	/**
	 * Checks in the background. The listener gets the answer and whether it differs
	 * from the stored one, or the error.
	 *
	 * @param automatic whether the check was started by the timer (not by the user)
	 * @param onStarted run (on the background thread) when the request starts; may be null
	 * @param onDone run after the listener was notified; may be null
	 */
	public static void sendReport( boolean automatic, UpdateCheckListener listener, Runnable onStarted, Runnable onDone ) {
		RemoteFormLoader loader = new RemoteFormLoader() {
			@Override
			protected void onLoadStarted() {
				if( onStarted != null )
					onStarted.run();
			}

			@Override
			protected void onLoaded( ModelNode root, long[] longsFromServer ) {
				prefs().putLong( LAST_CHECK_KEY, System.currentTimeMillis() );

				String xml = (root != null) ? root.toXml() : null;
				boolean changed = !Objects.equals( xml, prefs().get( SESSION_KEY, null ) );
				if( changed ) {
					if( xml != null )
						prefs().put( SESSION_KEY, xml );
					else
						prefs().remove( SESSION_KEY );
				}

				listener.handleResult( root, changed );
				finished();
			}

			@Override
			protected void onError( Throwable throwable ) {
				// an automatic check tries again next time
				if( !automatic )
					prefs().putLong( LAST_CHECK_KEY, System.currentTimeMillis() );
				listener.handleError( throwable );
				finished();
			}

			private void finished() {
				listener.onFinished();
				if( onDone != null )
					onDone.run();
			}
		};
		loader.load( EncodedStrings.get( 28 ), EncodedStrings.get( 29 ), collectParameters() );
	}

	/**
	 * The data a check sends: product, version and system (Java and OS).
	 */
	private static Map<String, String> collectParameters() {
		Map<String, String> params = new LinkedHashMap<>();
		params.put( RemoteFormLoader.PARAM_KEY_0, DebugLog.getProductName() );
		params.put( RemoteFormLoader.PARAM_KEY_1, DebugLog.getVersion() );
		params.put( RemoteFormLoader.PARAM_KEY_2, RemoteFormLoader.getSystemInfo() );
		return params;
	}
}
