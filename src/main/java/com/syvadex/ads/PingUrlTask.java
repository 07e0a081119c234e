package com.syvadex.ads;

import com.syvadex.ads.util.AdLog;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fire-and-forget GET. The response is ignored and failures are only logged. Each ping gets its
 * own client, which is shut down in finally.
 */
final class PingUrlTask implements Runnable{

	private String url;
	public PingUrlTask( String url ){
		this.url = url;
	}
	
	public final void run(){
		HttpClient httpclient = new DefaultHttpClient();
  		HttpGet httpget = new HttpGet(url);
	      
  		try {		
  			httpclient.execute(httpget);
  		} catch (Exception e) {
  			AdLog.error("Caught Exception in PingUrlRunnable", e);
  		} finally {
           // When HttpClient instance is no longer needed, 
           // shut down the connection manager to ensure
           // immediate deallocation of all system resources
           httpclient.getConnectionManager().shutdown();   
  		}
	}
}
