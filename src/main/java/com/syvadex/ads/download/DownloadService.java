/*
 * Downloads one APK per start command and tracks every task in two static vectors, downloadTasks
 * and notifications, both indexed by the task's taskId. onStartCommand reuses or creates a task,
 * posts its notification, picks a random mirror and runs a DownloadTask with the service itself as
 * listener. The listener callbacks only forward messages to DownloadHandler, which updates the
 * notification; a finished download starts the installer two seconds later through
 * InstallLauncher. onCreate refreshes the mirror list in the background and creates the AppleJDay
 * folder if it is absent.
 */
package com.syvadex.ads.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.syvadex.ads.R;
import com.syvadex.ads.mine.AppEntry;
import com.syvadex.ads.util.AdLog;
import com.syvadex.ads.util.HttpUtils;

import java.io.File;
import java.util.Random;
import java.util.Vector;

public class DownloadService extends Service  implements DownloadListener{
    /**
     * Used only while no mirror list is stored. Each entry is a prefix to which the package name
     * and .apk are appended.
     */
    private static final String[] defaultUrls=new String[]{
    	"https://downloads.example/"};
	public static Vector<Notification> notifications = new Vector<Notification>();
	/**
	 * Shared with ApkInstallReceiver and DownloadHandler. A task's taskId is its index here and in
	 * notifications, and no shown code removes tasks, so the index stays valid.
	 */
	public static Vector<AppEntry> downloadTasks = new Vector<AppEntry>();
	
	NotificationManager notificationManager = null;
	public Handler handler = new DownloadHandler(this);

	public DownloadService()
	{
		
	}
	/**
	 * The delay goes through handler, so the installer starts on the handler's looper after the
	 * notification update.
	 */
	void scheduleInstall(String packageName) {
		handler.postDelayed(new InstallLauncher(this, packageName), 2000);
	}
	/**
	 * Points at the same APK path that onStartCommand downloads to, and names the platform package
	 * installer activity directly by class.
	 */
	static Intent buildInstallIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String localPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/AppleJDay/" +packageName+ ".apk";
        intent.setDataAndType(Uri.fromFile(new File(localPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
        return intent;
	}
	
	// Messages carry the percent, an error code or 101 (complete) in arg1 and the task index in arg2.
	@Override
	public final void onProgress(int ...i)
	{
		Message message = handler.obtainMessage();
		message.arg1 = i[0];
		message.arg2 = i[1];
		message.sendToTarget();
	}
	
	@Override
	public final void onComplete(int ...i)
	{
		Message message = handler.obtainMessage();
		// 101 lies outside the 0–100 percent range, which lets DownloadHandler tell completion
		// apart from progress.
		message.arg1 = 101;
		message.arg2 = i[0];
		message.sendToTarget();
	}
	@Override
	public final void onError(int ...i)
	{
		Message message = handler.obtainMessage();

		// Error codes are negative: -2 for no space, -3 for a lost connection or a stall, -4
		// otherwise. That is how DownloadHandler recognises them.
		message.arg1 = i[0];
		message.arg2 = i[1];
		message.sendToTarget();
	}
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HttpUtils.httpGetAsync("https://config.example/download_config.txt",new DownloadUrlSaver(this));
		String localPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/AppleJDay/";
		try {
			File destDir = new File(localPath);  
			if (!destDir.exists() || !destDir.isDirectory()) {  
				
				destDir.mkdirs();  
			}
		} catch (Exception e) {
			
		}
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

	}

	@Override
	public void onDestroy() {
		AdLog.logInfo("downloadservice on destroy");
		notificationManager.cancelAll();
		
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int nameresid = intent.getIntExtra("appName", 0);
		int descresid = intent.getIntExtra("appInfo", 0);
		int iconid = intent.getIntExtra("appIcon",0);
		String packageName = intent.getStringExtra("packageName");
		AppEntry app = null;
		// Looks for an existing task for the same package, so a repeated request reuses its index
		// and notification instead of adding another.
		for (int i = downloadTasks.size() - 1; i >=0; i--)
		{
			app = downloadTasks.get(i);
			if (app.packageName.equals(packageName))
				break;
			app = null;
		}
		// A finished download is not fetched again; only the installer is relaunched.
		if(app != null && app.progress == 100)
		{
			Toast.makeText(this, R.string.appPusherDownloaded, Toast.LENGTH_SHORT).show();
			scheduleInstall(app.packageName);
			return Service.START_NOT_STICKY;
		}
		Toast.makeText(this, R.string.appPusherDownloadStart, Toast.LENGTH_SHORT).show();
		int index = -1;
		if (app != null)
			index = app.taskId;
		else 
		{
			app = new AppEntry(nameresid, descresid, iconid, packageName, 1);
			// taskId is assigned before add, so it equals the new element's index, and the
			// notification added below lands at the same index.
			app.taskId = downloadTasks.size();
			downloadTasks.add(app);
			index = app.taskId;
			Resources resource = getResources(); 
			String name = resource.getString(nameresid);
			String desc = resource.getString(R.string.appPusherDownloadStart);
			
			Notification notification = new Notification(iconid,name,System.currentTimeMillis());
			notification.flags |= Notification.FLAG_ONGOING_EVENT;    
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.contentView = new RemoteViews(getApplication().getPackageName(),  
					R.layout.notify_content);
			notification.contentView.setImageViewResource(R.id.game_icon, iconid);   
			notification.contentView.setTextViewText(R.id.game_name, name); 
			notification.contentView.setTextViewText(R.id.game_desc, desc);
			notifications.add(notification);
		}
		
		notificationManager.notify(index, notifications.get(index));
		try
		{
			app = downloadTasks.get(index);
			String localPath=Environment.getExternalStorageDirectory().getAbsolutePath()+ "/AppleJDay/" + app.packageName +".apk";
			
	    	SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);  
	    	String downloadUrl = sharedPreferences.getString("downloadUrlString", "");
	    	String[] downUrls = defaultUrls;
	    	if(!"".equals(downloadUrl)){
	    		downUrls =  downloadUrl.split("\n");
	    	}		
	    	// Stored mirrors come from DownloadUrlSaver as one prefix per line, and one is chosen
	    	// at random. For example, three lines give nextInt(3), which yields 0, 1 or 2.
	    	int sel_num = new Random().nextInt(downUrls.length);
			downloadUrl = downUrls[sel_num] + downloadTasks.get(index).packageName + ".apk";
			new DownloadTask(index, this, downloadUrl, localPath, this).execute();
		}
		catch(Exception e)
		{
			
			AdLog.logInfo("download service start error", e);
		}
		return Service.START_NOT_STICKY;
	}

}
