package com.syvadex.ads.download;

public abstract interface DownloadListener
{

  public abstract void onProgress(int ... args);

  public abstract void onComplete(int ... args);

  public abstract void onError(int ... args);
}
