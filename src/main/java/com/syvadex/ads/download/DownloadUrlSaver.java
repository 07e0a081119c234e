/*
 * Callback for the mirror-list fetch started in DownloadService.onCreate. It stores the response
 * text under downloadUrlString in the config preferences, where onStartCommand splits it on
 * newlines into URL prefixes.
 */
package com.syvadex.ads.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvadex.ads.util.ResultCallback;

final class DownloadUrlSaver
  implements ResultCallback<String>
{
  final DownloadService service;

  DownloadUrlSaver(DownloadService service)
  {
    this.service = service;
  }

  @Override
  public final void onResult(String urls)
  {
      SharedPreferences preference=service.getSharedPreferences("config", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor=preference.edit();
      //存入数据  
      // A failed fetch gives null, which would remove the stored mirrors.
      if (urls != null) {
        editor.putString("downloadUrlString", urls);
        editor.commit();
      }
  }
}
