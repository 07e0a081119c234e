/*
 * Holds a log tag and level and writes messages through android.util.Log at that level.
 */
package com.syvadex.ads.download;

import android.util.Log;

final class LogConfig
{
  int level;
  String tag;

  boolean isLoggable()
  {
    return Log.isLoggable(tag, level);
  }

  void println(String message)
  {
    Log.println(level, tag, message);
  }
}
