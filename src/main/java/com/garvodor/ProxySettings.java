package com.garvodor;

/**
 * Proxy settings of the update check: whether to use a proxy, its host and port, and the
 * optional authentication (the password as stored, encoded).
 */
public class ProxySettings
{
	public final boolean useProxy;
	public final String host;
	public final String port;
	public final boolean useAuthentication;
	public final String user;
	public final String password;

	/**
	 * A copy of the given settings; null gives the defaults (no proxy).
	 */
	public ProxySettings( ProxySettings settings ) {
		this( settings != null && settings.useProxy,
			(settings != null) ? settings.host : null,
			(settings != null) ? settings.port : null,
			settings != null && settings.useAuthentication,
			(settings != null) ? settings.user : null,
			(settings != null) ? settings.password : null );
	}

	public ProxySettings( boolean useProxy, String host, String port,
		boolean useAuthentication, String user, String password )
	{
		this.useProxy = useProxy;
		this.host = host;
		this.port = port;
		this.useAuthentication = useAuthentication;
		this.user = user;
		this.password = password;
	}
}
