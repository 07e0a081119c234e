/*
 * Cleans up after downloads from DownloadService when a package-added broadcast arrives. For each
 * task whose package name matches the newly installed package, it cancels that task's
 * notification, deletes the downloaded APK from the AppleJDay folder on external storage and
 * reloads AppRegistry. Any other handled action is only logged.
 */
package com.syvadex.ads.download;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.syvadex.ads.mine.AppRegistry;
import com.syvadex.ads.util.AdLog;

import java.io.File;

public class ApkInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            String packageName = intent.getData().getSchemeSpecificPart();
            AdLog.logInfo("apkinstallreceiver 1 :"+packageName);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification ids equal task indexes, so cancel(i) removes the notification posted
            // for task i. The loop does not stop at the first match, so duplicate tasks for one
            // package are all cleared.
            for(int i=DownloadService.downloadTasks.size()-1;i>=0;i--){
            	if(DownloadService.downloadTasks.get(i).packageName.equals(packageName)){
            		AdLog.logInfo("apkinstallreceiver :"+packageName);
            		mNotificationManager.cancel(i);
            		String localPath =Environment.getExternalStorageDirectory().getAbsolutePath()+ "/AppleJDay/" + packageName +".apk";
            		AdLog.deleteFile(new File(localPath));
            		AppRegistry.loadApps(context);
            	}
            	
            }
        }else if("com.zwq.test".equals(intent.getAction())){
        	AdLog.logDebug("ssssssssssssss");
        }
    }
}
