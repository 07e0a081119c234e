/*
 * Callbacks a DownloadTask uses to report progress, completion and errors as int varargs.
 */
package com.syvadex.ads.download;

public interface DownloadListener
{

  void onProgress(int ... args);

  void onComplete(int ... args);

  void onError(int ... args);
}
