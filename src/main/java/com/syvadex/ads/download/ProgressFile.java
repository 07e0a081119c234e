package com.syvadex.ads.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class ProgressFile extends RandomAccessFile
{
  private int bytesWritten = 0;
  final DownloadTask task;

  public ProgressFile(DownloadTask downloadTask,File paramFile, String paramString)
    throws FileNotFoundException
  {
    super(paramFile, paramString);
    task = downloadTask;
  }

  @Override
  public final void write(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    throws IOException
  {
    super.write(paramArrayOfByte, paramInt1, paramInt2);
    bytesWritten += paramInt2;
    task.reportProgress(new Integer[] { Integer.valueOf(bytesWritten) });
  }
}
