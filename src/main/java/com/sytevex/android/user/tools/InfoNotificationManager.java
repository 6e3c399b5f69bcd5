/*
 * Shows download notifications through the system NotificationManager, using the Context given to
 * the constructor. The begin notification is posted under NOTIFICATION_DOWNLOADAPP_BEGIN and wraps
 * an empty intent. The end notification first cancels the begin one, then posts under
 * NOTIFICATION_DOWNLOADAPP_END with an intent that views the APK file as a package archive. Both
 * build a legacy Notification by setting its fields and calling setLatestEventInfo, and each call
 * replaces the stored notification field.
 */
package com.sytevex.android.user.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sytevex.android.user.R;

import java.io.File;

public class InfoNotificationManager {

  /**
   * These values serve as notify ids, and posting again under the same id replaces the
   * notification already shown under it.
   */
  public final static int NOTIFICATION_DOWNLOADAPP_BEGIN = 0X01;//--开始下载APP
  public final static int NOTIFICATION_DOWNLOADAPP_END = 0X00;//--下载结束安装APP
  public final static int NOTIFICATION_WEATHER_NEW = 0X02;//--天气预警

  private Notification notification = null;
  private NotificationManager notificationManager = null;
  private Context context = null;

  public InfoNotificationManager(Context context) {
    this.context = context;
    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  
  
  /**
   * 开始下载App的通知栏
   */
  public void sendDownloadBeginNotification(String title, String content) {
    Intent intent = new Intent();
    // Request code 0 with FLAG_UPDATE_CURRENT updates a matching existing PendingIntent instead of
    // creating another.
    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    notification = new Notification();
    notification.when = System.currentTimeMillis();
    notification.defaults |= Notification.DEFAULT_SOUND;
    notification.defaults |= Notification.DEFAULT_VIBRATE;

    notification.tickerText = "开始下载...";
    notification.icon = R.drawable.ic_launcher;
    notification.setLatestEventInfo(context, title, content, contentIntent);

    notificationManager.notify(NOTIFICATION_DOWNLOADAPP_BEGIN, notification);
  }

  
  
  /**
   * 下载结束的通知栏
   */
  @SuppressWarnings("deprecation")
  public void sendDownloadEndNotification(String title, String content, File apkfile) {
    // Removing the begin notification first leaves only the end notification on screen.
    notificationManager.cancel(NOTIFICATION_DOWNLOADAPP_BEGIN);
    Intent intent = new Intent();
    // FLAG_ACTIVITY_NEW_TASK lets the activity start from a notification tap, outside any task of
    // this app.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(Intent.ACTION_VIEW);
    // Pairs a file Uri with the package-archive MIME type, so the system resolves the intent to a
    // package installer.
    intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

    notification = new Notification();
    notification.defaults |= Notification.DEFAULT_SOUND;
    notification.defaults |= Notification.DEFAULT_VIBRATE;
    notification.icon = R.drawable.ic_launcher;
    notification.tickerText = "下载完成";
    notification.when = System.currentTimeMillis();
    // The end notification disappears when tapped; the begin notification lacks this flag and
    // stays until it is cancelled.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.setLatestEventInfo(context, title, content, pendingIntent);

    notificationManager.notify(NOTIFICATION_DOWNLOADAPP_END, notification);
  }
}
