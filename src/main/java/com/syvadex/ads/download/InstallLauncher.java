/*
 * Runnable posted by scheduleInstall that starts the installer activity for one package's
 * downloaded APK, using the service as the context.
 */
package com.syvadex.ads.download;

import android.content.Intent;

final class InstallLauncher
  implements Runnable
{
  final DownloadService service;
  final String packageName;

  InstallLauncher(DownloadService service, String packageName)
  {
    this.service = service;
    this.packageName = packageName;
  }

  @Override
  public final void run()
  {
	  Intent intent = DownloadService.buildInstallIntent(packageName);
	  service.startActivity(intent);
  }
}
