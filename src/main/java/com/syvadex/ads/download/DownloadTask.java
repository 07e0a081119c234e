/*
 * Downloads one URL into a local file on a background thread. It resumes a partial file with a
 * Range request and checks the result against the server's ETag, taken as an MD5. Bytes written
 * through ProgressFile are reported via publishProgress, and onProgressUpdate turns them into a
 * percent that reaches the listener only when it changes. Every failure goes through fail, which
 * sets cancelled and an error code; onPostExecute then reports either onError with that code or
 * onComplete.
 */
package com.syvadex.ads.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import com.syvadex.ads.util.AdLog;
import com.syvadex.ads.util.Md5Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;

public final class DownloadTask extends AsyncTask
{
	private Context context;
	private long startTime;
	private File outputFile;
	private int taskId;
	private DownloadListener listener;
	private String url;
	private String localPath;
	private RandomAccessFile output;
	private RequestClient client = null;

	private long totalSize;
	private long bytesDownloaded;
	private long speed;
	private long percent;
	private long elapsed;
	private long resumeOffset;

	private Throwable error;
	/**
	 * -1 means no error. Failures set -2 (not enough space), -3 (no connection or a stall) or -4
	 * (anything else). onPostExecute reports an error only when the code is not -1, so a task
	 * cancelled from outside reports nothing.
	 */
	private int errorCode = -1;

	private boolean cancelled = false;
	/**
	 * Allows a single re-download after a checksum mismatch.
	 */
	private boolean retried = false;

	public DownloadTask(int taskId, Context context, String url, String filePath,
			DownloadListener listener) {

		this.taskId = taskId;
		this.url = url;
		this.localPath = filePath;
		this.listener = listener;
		this.context = context;
		try {
			this.outputFile = new File(localPath);
		} catch (Exception e) {
			error = e;
		}
	}

	// Lets ProgressFile report written bytes through the protected publishProgress.
	void reportProgress(Integer[] progress) {
		publishProgress(progress);
	}

	private int transferData(InputStream inputStream,RandomAccessFile output) throws IOException
	{
		// Counts only the bytes read in this call, so the caller adds resumeOffset before
		// comparing with the full size.
		int readed = 0;
		int totalDownloaded = 0;
		final int bufferLength = 8192;
		byte[] buffer = new byte[bufferLength];
		InputStream input = new BufferedInputStream(inputStream,bufferLength);			
		AdLog.logVerbose("out file's location "+output.length());
		// Appending after the existing content is what lets a Range resume continue the partial
		// file.
		output.seek(output.length());
		long lastStopTime = -1;
		try
		{
			while (!cancelled && (readed = input.read(buffer, 0, bufferLength)) != -1)
			{	
				output.write(buffer, 0, readed);
				totalDownloaded += readed;
				// Checked after every buffer, so a lost connection stops the loop before the next
				// read.
				boolean flag = AdLog.isConnected(context);
				if(!flag){
					cancelled = true;
					errorCode = -3;
				}else{
					// Abort when no progress has been measured for 30 seconds
					if(speed ==0){
						// The first pass with zero speed records the time. A later pass more than
						// 30000 ms after it cancels with -3, and any nonzero speed resets the
						// timer.
						if(lastStopTime>0){
							long cur = System.currentTimeMillis();
							if((cur-lastStopTime)>30000){
								errorCode = -3;
								cancelled = true;
							}
						}else{
							lastStopTime = System.currentTimeMillis();
						}
					}else{
						lastStopTime = -1;
					}
				}
			}
		}catch(IOException e){
			fail(-4,e);
		}finally
		{
			try
			{
				output.close();
			}
			catch(IOException e)
			{
				fail(-4,e);
			}
			try
			{
				input.close();
			}
			catch(IOException e)
			{
				fail(-4,e);
			}
		}
		return totalDownloaded;
	}

	private Long runDownload() {
		Long result = null;
		try {
			AdLog.logVerbose("DownloadTask start download ==>" + url);
			result = download();
		} catch (Exception e) {
			if (client != null) {
				client.release();
			}

			fail(-4, e);
		}
		return result;
	}

	/**
	 * Marks the task cancelled, so the copy loop stops and onPostExecute reports errorCode. It
	 * also releases the client, so callers that return right after it leave no connection open. A
	 * null exception records the code without logging.
	 */
	private void fail(int errorCode, Exception e) {
		cancelled = true;
		this.errorCode = errorCode;
		this.error = e;

		if (error != null) {
			AdLog.logInfo("DownloadTask", error);
		}

		if (client != null) {
			client.release();
		}
	}

	private long download() throws Exception {
		// A retry starts again from the file as it is now.
		resumeOffset = 0;
		client = RequestClient.create("DownloadTask");
		HttpGet get = new HttpGet(url);
		HttpResponse response = client.execute(get);

		HttpEntity entity = response.getEntity();
		totalSize = entity.getContentLength();

		// A missing or zero Content-Length (-1 or 0) cannot be checked, so the task fails with -4.
		if (totalSize <= 0) {
			fail(-4, null);
			return 0;
		}
		AdLog.logVerbose("remote file's totalSize: " + totalSize);

		// Example: a 4000-byte local file against a 10000-byte remote one requests bytes=4000-,
		// sets resumeOffset to 4000 and expects 6000 more bytes.
		if (outputFile.length() > 0 && totalSize > 0
				&& totalSize > outputFile.length()) {
			get.addHeader("Range", "bytes=" + outputFile.length() + "-");

			resumeOffset = outputFile.length();

			client.release();
			client = RequestClient.create("DownloadTask");
			response = client.execute(get);
			AdLog.logVerbose("File is not complete, download now.");
			AdLog.logVerbose("File length:" + outputFile.length()
					+ "remote file's totalSize:" + totalSize);
		} else if (outputFile.exists() && totalSize == outputFile.length()) {
			AdLog.logVerbose("Output file already exists. Skipping download.");
			// A file of equal length still has its MD5 checked. On a match the task ends with 0
			// bytes and no error, so onComplete fires.
			if (isSameFile()) {
				AdLog.logVerbose("isTheSameFile, download complete");
				elapsed = System.currentTimeMillis() - startTime;
				bytesDownloaded = 0;
				percent = 100;
				speed = 1000;
				client.release();
				return 0;
			} else {
				AdLog.logVerbose("Not TheSameFile, delete file");
				AdLog.deleteFile(outputFile);
				outputFile = new File(localPath);
			}
		} else if (outputFile.length() > totalSize) {
			// Longer than the remote file, so it cannot be resumed.
			AdLog.deleteFile(outputFile);
		}

		String storageDirectory = Environment.getExternalStorageDirectory()
				.toString();

		AdLog.logVerbose("getAvailableStorage. storageDirectory : "
				+ storageDirectory);

		StatFs appstats = new StatFs(storageDirectory);
		long availableSize = 0;
		// Cast to long before multiplying so that large volumes do not overflow int.
		availableSize = (long) appstats.getAvailableBlocks()
				* appstats.getBlockSize();
		AdLog.logVerbose("getAvailableStorage. avaliableSize : "
				+ availableSize);

		AdLog.logVerbose("cellphone's storage:" + availableSize
				+ "remote file's totalSize:" + totalSize);

		// Only the missing bytes need room, e.g. 6000 of 10000 when 4000 are already on disk.
		if ((totalSize - outputFile.length()) > availableSize) {
			fail(-2, null);
			return 0;

		}
		try {
			output = new ProgressFile(this, outputFile, "rw");
		} catch (FileNotFoundException e) {
			fail(-4, e);
			return 0; 
		}	
		// This first report computes percent from resumeOffset alone, e.g. 4000 of 10000 gives 40.
		publishProgress(new Integer[] { 0, (int) totalSize });
		InputStream content = null;
		try { 
			content = response.getEntity().getContent();
		} catch (IOException e) {
			output.close();
			fail(-4, e);
			return 0;
		}

		int contentLength = 0;
		try {
			contentLength = transferData(content, output);
		} catch (Exception e) {
			try {
				output.close();
			} catch (Exception e3) {
			}
			fail(-4, e);

			AdLog.deleteFile(outputFile);
			return 0;
		}

		// Example: resumeOffset 4000 plus 6000 bytes read matches a totalSize of 10000. A shorter
		// body fails with -4 unless the loop was already cancelled.
		if (resumeOffset + contentLength != totalSize && totalSize != -1
				&& !cancelled) {
			fail(-4, new IOException("Download incomplete: " + contentLength
					+ " != " + totalSize));
			return 0;
		}

		output.close();

		client.release();
		client = null;

		AdLog.logVerbose("Download completed successfully.");

		// A cancelled transfer keeps its error code and is not checked.
		if (!cancelled && !isSameFile()) {
			if (!retried) {
				AdLog.logVerbose("Not TheSameFile, retry");
				retried = true;
				// The retry runs in the same call; its result is discarded and this call's
				// contentLength is returned.
				download();
			} else {
				fail(-4, new IOException("Downloaded file does not match the server's MD5"));
			}
		}

		return contentLength;
	}

	// Compares the server's ETag with the MD5 of the local file.
	private boolean isSameFile() {
		// Returns false when the ETag header is absent or the request throws, and that path also
		// calls fail with -4.
		boolean sameFile = false;
		RequestClient headClient = RequestClient.create("DownloadTask");
		try {
			HttpHead headMethod = new HttpHead(url);
			HttpResponse headRes = headClient.execute(headMethod);

			String temp = headRes.getFirstHeader("ETag").getValue();
			String md5 = temp.replaceAll("\"", "");
			AdLog.logVerbose("md5 is :" + md5);
			String localmd5 = Md5Utils.getFileMd5(localPath);
			AdLog.logVerbose("local md5 is :" + localmd5);

			headClient.release();
			if (md5.equalsIgnoreCase(localmd5)) {
				sameFile = true;
			}

		} catch (Exception e) {
			if (headClient != null) {
				headClient.release();
			}
			fail(-4, e);
		}
		return sameFile;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runDownload();
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		cancelled = true;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (cancelled) {
			if (errorCode != -1 && listener != null)
				listener.onError(errorCode, taskId);
		} else {
			if (listener != null) {
				listener.onComplete(taskId);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		Integer[] prog = (Integer[]) progress;
		elapsed = System.currentTimeMillis() - startTime;
		bytesDownloaded = prog[0];
		long currentPercent = percent;
		// The percent covers the whole file, e.g. 2000 new bytes after a 4000-byte resume of 10000
		// gives 60. Speed counts only the bytes from this run.
		percent = ((bytesDownloaded + resumeOffset) * 100 / totalSize);
		speed = elapsed > 0 ? bytesDownloaded * 1000 / elapsed : 0;
		// Only a change in percent reaches the listener, so each whole percent posts one message
		// rather than one per 8192-byte write.
		if (listener != null && currentPercent != percent) {
			AdLog.logVerbose("downpercent" + percent );
			listener.onProgress( (int)percent, taskId);
  	   }
	}
}
