/*
 * Counts the bytes written through write(byte[], int, int) and reports the running total to its
 * DownloadTask after each write. The count starts at 0 for each file, so it leaves out bytes
 * already present before a resume.
 */
package com.syvadex.ads.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class ProgressFile extends RandomAccessFile
{
  private int bytesWritten = 0;
  final DownloadTask task;

  public ProgressFile(DownloadTask task, File file, String mode)
    throws FileNotFoundException
  {
    super(file, mode);
    this.task = task;
  }

  @Override
  public final void write(byte[] buffer, int offset, int count)
    throws IOException
  {
    super.write(buffer, offset, count);
    bytesWritten += count;
    task.reportProgress(new Integer[] { Integer.valueOf(bytesWritten) });
  }
}
