/*
 * Fetches a form description from a remote host and parses the XML reply into a ModelNode tree
 * plus an array of longs. load starts one background task per instance, and subclasses implement
 * the abstract onLoadStarted, onLoaded and onError callbacks. fetch does the blocking work: it
 * moves tracked keys out of the query, builds the URL, downloads with the primary scheme and, for
 * some failures, retries with the other scheme. isCacheExpired separately decides whether stored
 * contents are too old.
 */
package com.garvodor;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class RemoteFormLoader
{
	public final static String PARAM_KEY_0=EncodedStrings.get(0);
	public final static String PARAM_KEY_1=EncodedStrings.get(1);
	public final static String PARAM_KEY_2=EncodedStrings.get(2);
	public final static String PARAM_KEY_3=EncodedStrings.get(3);
	public final static String PARAM_KEY_4=EncodedStrings.get(4);
	public final static String PARAM_KEY_5=EncodedStrings.get(5);
	public final static String PARAM_KEY_6=EncodedStrings.get(6);
	public final static String PARAM_KEY_7=EncodedStrings.get(7);
	public final static String PARAM_KEY_8=EncodedStrings.get(8);

	/**
	 * Keys that are taken out of the query parameters and sent as
	 * request properties instead.
	 */
	public final static String[] TRACKED_PARAM_KEYS={
		PARAM_KEY_2,
		PARAM_KEY_3,
		PARAM_KEY_8,
	};

	/**
	 * Determines if cached contents are too old. Never true when the cache
	 * is not used, always true when nothing has been stored yet.
	 */
	public static boolean isCacheExpired(boolean useCache, int cacheExpiration,
			long lastModified)
	{
		if(!useCache)
			return(false);

		if(lastModified==0)
			return(true);

		int expiration;
		// A cacheExpiration of 1 gives 7 days, 2 gives 30 days, and any other value gives 1 day.
		switch(cacheExpiration)
		{
			case 1:
				expiration=7;
				break;
			case 2:
				expiration=30;
				break;
			default:
				expiration=1;	// 1 is the default expiration
		}

		// Both sides are whole days since the epoch, so time of day is ignored. For example,
		// contents stored on day 100 with a 7-day expiration count as expired from day 107 on.
		return( (lastModified/MILLIS_PER_DAY+expiration) <= (System.currentTimeMillis()/MILLIS_PER_DAY) );
	}

	private static final long MILLIS_PER_DAY=24*60*60*1000;

	BackgroundTask<ModelNode> loader;

	public void load(final String host,final String form,final Map<String,String> params)
  {
  	// load may be called only once per instance; a second call fails this assertion when
  	// assertions are enabled.
  	assert loader==null;

  	final ValueHolder<long[]> longsHolder=new ValueHolder<long[]>();
  	final ValueHolder<ModelNode> infoHolder=new ValueHolder<ModelNode>();

  	loader=new BackgroundInvocationTask(this,host,form,params,longsHolder,infoHolder);
  	loader.start();

  }

  protected abstract void onLoadStarted();

  protected abstract void onLoaded(ModelNode root,long[] longsFromServer);

  protected abstract void onError(Throwable throwable);

	public void cancel()
  {
    // Before load has been called there is no task, so cancel does nothing.
    if(loader!=null)
    	loader.cancel();
  }

	public static ModelNode fetch(final String host,final String form,Map<String,String> params,
			ValueHolder<long[]> longsHolder) throws IOException
	{
		// Tracked keys are removed from the caller's map, so params is modified. Their non-null
		// values travel as request properties instead of query text, in TRACKED_PARAM_KEYS order.
		Map<String,String> trackedParams=new LinkedHashMap<>();
		for(String key:TRACKED_PARAM_KEYS)
		{
			String value=params.remove(key);
			if(value!=null)
				trackedParams.put(key,value);
		}

		URL url=buildUrl(host,form,params);

		try
		{
			return(parseResponse(url,trackedParams,longsHolder));
		}
		catch(UnknownHostException ex)
		{
			// The exception is replaced by a new one with a formatted message, and the original is
			// not attached as its cause.
			throw new UnknownHostException(EncodedStrings.format(26));
		}
		catch(FileNotFoundException ex)
		{
			String path=ex.getMessage();
			int i=path.indexOf('?');

			String authority=path.substring(0,i);
			throw new FileNotFoundException(EncodedStrings.format(25));
		}
		catch(ParserConfigurationException|SAXException ex)
		{
			// Parser failures are rethrown as IOException carrying only the original's text, so
			// callers handle a single exception type.
			throw new IOException(ex.toString());
		}
	}

	private static URL buildUrl(String host,String form,Map<String,String> params)
	{
		StringBuilder query=new StringBuilder();
		for(Map.Entry<String,String> entry:params.entrySet())
		{
			// Entries with null values are left out. The others are joined as key=value pairs
			// separated by '&', for example a=1&b=2.
			if(entry.getValue()==null)
				continue;

			if(query.length()>0)
				query.append('&');
			query.append(entry.getKey()).append('=').append(entry.getValue());
		}

		return(createUrl(true,host,form,query.toString()));
	}

	private static URL createUrl(boolean primaryScheme,String host,String form,String query)
	{
		try
		{
			// The multi-argument URI constructor quotes characters that are illegal in each
			// component, so the query is not encoded beforehand.
			URI uri=new URI(EncodedStrings.get(primaryScheme?24:23),host,form,query,null);
			return(uri.toURL());
		}
		catch(MalformedURLException|URISyntaxException ex)
		{
			// ignore
		}

		// A malformed URL yields null instead of an exception.
		return(null);
	}

	private static ModelNode parseResponse(URL url,Map<String,String> params,ValueHolder<long[]> longsHolder)
		throws IOException,ParserConfigurationException,SAXException
	{
		byte[] buffer;
		try
		{
			buffer=download(url,params);
		}
		catch(IOException ex)
		{
			// retry with the other scheme unless the exception is not of the looked-up class
			try
			{
				// The download is retried with the other scheme only if the failure is an instance
				// of the looked-up class, or if that class cannot be loaded at all. Otherwise the
				// first exception propagates.
				Class<?> cls=Class.forName(EncodedStrings.get(27));
				if(!cls.isInstance(ex))
					throw(ex);
			}
			catch(ClassNotFoundException ex2)
			{
			}

			// The second attempt keeps the host, path and query and sends the same request
			// properties.
			buffer=download(createUrl(false,url.getHost(),url.getPath(),url.getQuery()),params);
		}

		// An empty reply yields null instead of a parse error.
		if(buffer.length==0)
			return(null);

		SAXParserFactory factory=SAXParserFactory.newInstance();
		// do not resolve external entities of the downloaded document
		factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
		XMLReader xr=factory.newSAXParser().getXMLReader();
		PropertyXmlHandler xmlHandler=new PropertyXmlHandler();
		xr.setContentHandler(xmlHandler);

		xr.parse(new InputSource(new ByteArrayInputStream(buffer)));

		// The longs holder is filled as a side result, while the return value is the handler's
		// current section.
		longsHolder.value=xmlHandler.getParsedLongs();
		return(xmlHandler.getCurrentSection());
	}

	private static byte[] download(URL url,Map<String,String> params)
		throws IOException
	{
		URLConnection connection=url.openConnection();
		// Both connecting and reading time out after 30 seconds.
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		if(params!=null)
		{
			for(Map.Entry<String,String> param:params.entrySet())
			{
				connection.setRequestProperty(param.getKey(),param.getValue());
			}
		}

		return(StreamUtils.readResource(connection.getInputStream()));
	}

	/**
	 * @return three system properties joined with the <tt>;</tt> character
	 */
	public static String getSystemInfo()
	{
		// read through the properties, which give null for a name they do not hold (an empty one too)
		String firstProperty=System.getProperties().getProperty(EncodedStrings.get(20));
		String secondProperty=System.getProperties().getProperty(EncodedStrings.get(21));
		String thirdProperty=System.getProperties().getProperty(EncodedStrings.get(22));
    	// A missing property appears as the text "null" in the joined result.
    	return(firstProperty+';'+secondProperty+';'+thirdProperty);
	}
}
