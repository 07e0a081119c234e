/*
 * Turns the messages DownloadService posts into notification updates for one download task, on the
 * handler's looper. arg2 selects the task and its notification by index in the shared static
 * vectors. arg1 is a negative error code, 101 for completion, or a percent. Completion marks the
 * task at 100, makes the notification open the installer and schedules the install.
 */
package com.syvadex.ads.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syvadex.ads.R;
import com.syvadex.ads.mine.AppEntry;
import com.syvadex.ads.util.AdLog;

final class DownloadHandler extends Handler
{
  final DownloadService service;

  DownloadHandler(DownloadService service)
  {
    this.service = service;
  }

  @Override
  public final void handleMessage(Message message)
  {
	  int progress = message.arg1;
	  int id = message.arg2;
	  Resources resource = service.getResources();
	  // arg2 must be a valid index into both downloadTasks and notifications, which onStartCommand
	  // fills in step with each other.
	  AppEntry app = DownloadService.downloadTasks.get(id);
	  AdLog.logDebug(app.taskId+"==="+app.packageName);
	  Notification notification = DownloadService.notifications.get(id);
	  if(progress < 0)
	  {
		  Toast.makeText(service, R.string.appPusherDownloadError, Toast.LENGTH_SHORT).show();
		  String desc = resource.getString(R.string.appPusherDownloadError);
		  notification.contentView.setTextViewText(R.id.game_desc, desc);
		  service.notificationManager.notify(id, notification);
	  }
	  else if(progress == 101)
	  {
		  Toast.makeText(service, R.string.appPusherDownloaded, Toast.LENGTH_SHORT).show();
		  app.progress = 100;
		  String desc = resource.getString(R.string.appPusherDownloadedAndInstall);
		  notification.contentView.setTextViewText(R.id.game_desc, desc);
		  // Only a complete file may be opened from the notification.
		  notification.contentIntent = PendingIntent.getActivity(service, 0, DownloadService.buildInstallIntent(app.packageName), 0);
		  service.notificationManager.notify(id, notification);
		  service.scheduleInstall(app.packageName);
	  }
	  else
	  {
		  // app.progress stays below 100 here, because only the 101 branch sets 100, and
		  // onStartCommand treats 100 as already downloaded.
		  app.progress = message.arg1;
		  String desc = resource.getString(R.string.appPusherDownloadProgress) + app.progress + "%";
		  notification.contentView.setTextViewText(R.id.game_desc, desc);
		  service.notificationManager.notify(id, notification);
	  }
  }
}
