package com.galvinor.util;

import java.io.Writer;

/**
 * Log is a utility to support application logging.
 * Messages to the log are done by priority.
 * Logged messages can be output to an output stream defined by the application.
 * At the same time as log messages are output to a stream, messages can be output
 * to standard out in according to the level of the log message.
 */
public class Log
{
  /**
   * The levels rise with urgency, and a message goes to standard out when its level is at least
   * stdOutLevel.
   */
  public static final int LMSG_DEBUG = 1;
  public static final int LMSG_MESSAGE = 3;
  public static final int LMSG_NOTICE = 5;
  public static final int LMSG_WARNING = 7;
  public static final int LMSG_ERROR = 9;

  private static Writer stream;
  private static String lineSep = System.getProperty("line.separator");
  /**
   * Until init is called, warning and error messages still reach standard out.
   */
  private static int stdOutLevel = LMSG_WARNING;
  private static Object oMonitor = new Object();

  /**
   * initializes the log class.
   * init() should be the first to be called prior to using the log facility.
   * init() can be called multiple times if necessary.
   * Multiple calls have the effect of changing the standard out level, but not
   * changing the out stream destination.
   * @param stdOutLevel_ is the logging level at which messages should be copied to
   * standard out.
   * @param stream_ is the stream to which logged messages will be sent.
   * (This can be null if a stream is not desired.)
   */
  public static void init(int stdOutLevel_, Writer stream_)
  {
    stdOutLevel = stdOutLevel_;
    // Only the first non-null stream is kept. A later init changes only the standard out level,
    // unless closeStream has cleared the stream.
    if (stream==null)
    {
      stream = stream_;
    }

    log(LMSG_MESSAGE, Log.class, "Environment information...");
    String sysInfo[] =
    {
      "java.version",
      "java.vm.version",
      "java.runtime.version",
      "java.vendor",
      "java.compiler",
      "os.name",
      "os.version",
      "os.arch",
      "user.home",
      "java.home",
      "java.class.path"
    };
    for (int i=0; i<sysInfo.length; i++)
    {
      log(LMSG_MESSAGE, Log.class, sysInfo[i]+"="+System.getProperty(sysInfo[i]));
    }
  }

  /**
   * closes the log stream.
   * It is a good idea that it be called before the application exits.
   */
  public static void closeStream()
  {
    if (stream!=null)
    {
      try
      {
        stream.close();
        // The stream is cleared only after a successful close. If close throws, the old stream
        // stays in place.
        stream = null;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * log(int, Object, Object) is the method used to log a message to the log stream.
   * based on control of stdOutLevel, the message may also go to standard out.
   * @param urgency The level of the message.
   * @param source The source of the message.
   * @param message The message.
   */
  public static void log(int urgency, Object source, Object message)
  {
    String sourceName;
    if (source==null)
    {
      // With no source given, the current thread's name is used as the source.
      if ((sourceName=Thread.currentThread().getName())==null)
      {
        sourceName = Thread.currentThread().getClass().getName();
      }
    }
    else if (source instanceof Class)
    {
      sourceName = ((Class)source).getName();
    }
    else
    {
      sourceName = source.getClass().getName();
    }
    // Only the simple name is kept, so "com.galvinor.util.Log" becomes "Log".
    int iLastDotPos = sourceName.lastIndexOf('.');
    if (iLastDotPos!=-1)
    {
      sourceName = sourceName.substring(iLastDotPos+1);
    }
    // All writes share one monitor, so lines from different threads do not interleave.
    synchronized (oMonitor)
    {
      _log(urgency, sourceName, String.valueOf(message));
    }
  }

  private static void _log(int urgency, String source, String message)
  {
    // put together the message
    message = "[" + urgencyToString(urgency) + "] " + source + ": " + message;

    try
    {
      // write the message to the stream
      if (stream!=null)
      {
        stream.write(message);
        stream.write(lineSep);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // write the message to standard out
    if (urgency>=stdOutLevel)
    {
      System.out.println(message);
    }
  }

  private static String urgencyToString(int urgency)
  {
    switch (urgency)
    {
      case LMSG_DEBUG: return "debug";
      case LMSG_MESSAGE: return "message";
      case LMSG_NOTICE: return "notice";
      case LMSG_WARNING: return "warning";
      case LMSG_ERROR: return "error";
    }
    return null;
  }
}
