/*
 * Logs the text that RequestClient.requestLine builds for each URI request, through the owning
 * RequestClient's logConfig. It logs only when that config is set and its tag and level are
 * loggable.
 */
package com.syvadex.ads.download;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class RequestLogInterceptor
  implements HttpRequestInterceptor
{
  final RequestClient owner;

  RequestLogInterceptor(RequestClient owner)
  {
    this.owner = owner;
  }

  public final void process(HttpRequest request, HttpContext context)
  {
    LogConfig logConfig = owner.logConfig;
    if (logConfig != null && logConfig.isLoggable() && request instanceof HttpUriRequest)
      logConfig.println(RequestClient.requestLine((HttpUriRequest)request));
  }
}
