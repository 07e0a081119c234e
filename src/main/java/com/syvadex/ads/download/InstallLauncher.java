package com.syvadex.ads.download;

import android.content.Intent;

final class InstallLauncher
  implements Runnable
{
  final DownloadService service;
  final String packageName;

  InstallLauncher(DownloadService paramService, String paramString)
  {
    service = paramService;
    packageName = paramString;
  }

  @Override
  public final void run()
  {
	  Intent intent = DownloadService.buildInstallIntent(packageName);
	  service.startActivity(intent);
  }
}
