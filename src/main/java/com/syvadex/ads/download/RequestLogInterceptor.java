package com.syvadex.ads.download;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class RequestLogInterceptor
  implements HttpRequestInterceptor
{
  final RequestClient owner;

  RequestLogInterceptor(RequestClient paramRequestClient)
  {
    owner = paramRequestClient;
  }

  public final void process(HttpRequest paramHttpRequest, HttpContext paramHttpContext)
  {
    LogConfig localLogConfig = owner.logConfig;
    if (localLogConfig != null && localLogConfig.isLoggable() && paramHttpRequest instanceof HttpUriRequest)
      localLogConfig.println(RequestClient.requestLine((HttpUriRequest)paramHttpRequest));
  }
}
