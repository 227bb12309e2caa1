/*
 * Abstract logger with one method per level, two forms that also take a throwable, and an
 * isLoggable query.
 */
package com.cyvotia.app284608.logging;

public abstract class Logger {
  
  public abstract void debug(String msg);
  
  public abstract void error(String msg);
  
  public abstract void logError(String msg, Throwable e);

  public abstract void info(String msg);
  
  public abstract void warn(String msg);

  public abstract void warn(String msg, Throwable e);

  public abstract boolean isLoggable();
  
}
