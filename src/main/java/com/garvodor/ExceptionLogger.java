/*
 * Sends severe log records through a private anonymous logger whose only handler is a
 * ForwardingLogHandler bound to this object. Both convenience methods funnel into logWithParams.
 */
package com.garvodor;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class ExceptionLogger
{
  final FormDesignerModel designer;
  private Logger logger;

  ExceptionLogger(FormDesignerModel designer)
  {
    this.designer = designer;
  }

  public void logThrown(String sourceMethodName, String msg, Throwable thrown)
  {
    logWithParams(sourceMethodName, msg, null, thrown);
  }

  public void logWithParam(String sourceMethodName, String msg, Object param,
      Throwable thrown)
  {
    logWithParams(sourceMethodName, msg, new Object[] {
        param
    }, thrown);
  }

  public void logWithParams(String sourceMethodName, String msg,
      Object[] params, Throwable thrown)
  {
    // Reflection failures are logged as their cause, unless the cause is null.
    if (thrown instanceof InvocationTargetException)
    {
      if (((InvocationTargetException)thrown).getCause() != null)
      {
        thrown = ((InvocationTargetException)thrown).getCause();
      }
    }

    LogRecord rec = new LogRecord(Level.SEVERE, msg);
    rec.setParameters(params);
    rec.setThrown(thrown);
    // The source class is set to a fixed label only when a method name is given.
    if (sourceMethodName != null)
    {
      rec.setSourceClassName("Component:");
    }
    rec.setSourceMethodName(sourceMethodName);
    getLogger().log(rec);
  }

  public Logger getLogger()
  {
    if (logger != null)
    {
      return logger;
    }
    logger = Logger.getAnonymousLogger();
    // Records reach only the forwarding handler, not the root logger's handlers; the logger is
    // built on the first call and reused.
    logger.setUseParentHandlers(false);
    logger.addHandler(new ForwardingLogHandler(this));
    return logger;
  }
}
