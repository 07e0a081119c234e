package com.syvadex.ads.download;

import android.content.SharedPreferences;

import com.syvadex.ads.util.ResultCallback;

final class DownloadUrlSaver
  implements ResultCallback
{
  final DownloadService service;

  DownloadUrlSaver(DownloadService service)
  {
    this.service = service;
  }

  @Override
  public final void onResult(Object paramObject )
  {
	  String val_ = (String)paramObject;  
      SharedPreferences preference=service.getSharedPreferences("config", 0);
      SharedPreferences.Editor editor=preference.edit();
      //存入数据  
      // A failed fetch gives null, which would remove the stored mirrors.
      if (val_ != null) {
        editor.putString("downloadUrlString", val_);
        editor.commit();
      }
  }
}
