/*
 * Shows one Android notification per URL and redraws it as progress is reported. show hashes the
 * URL into an int id, records it in notificationIds, builds a plain or a RemoteViews-based
 * notification and posts it. updateProgress and markFinished then reuse the builder and
 * remoteViews fields to repost under the URL's stored id, and markFinished records the finished
 * File for getFile. cancel removes the notification, its id and its file. builder holds whichever
 * notification show built last, and remoteViews holds the last custom layout, for every URL.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ly.ttkpbl.vivo.R;
import com.receiver.NotificationReceiver;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {
    public Context context;
    public NotificationManager notificationManager;
    /**
     * Keys are URLs and values are notification ids as decimal strings. show writes them;
     * updateProgress, markFinished and cancel read them.
     */
    public HashMap<String,String> notificationIds;
    /**
     * Assigned only in buildCustomNotification and never reset to null, so after any custom
     * notification the progress methods take the layout branch.
     */
    public RemoteViews remoteViews;
    /**
     * Set by show. updateProgress and markFinished do nothing while it is null.
     */
    public NotificationCompat.Builder builder;
    public Notification notification;
    public int defaultIcon=R.drawable.s80;
    /**
     * Finished files by URL, filled by markFinished and cleared per URL by cancel.
     */
    public HashMap<String,File> files;
    public NotificationHelper(Context context) {
        notificationManager=(NotificationManager)context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 230));
        this.context=context;
        notificationIds=new HashMap<>();
        files=new HashMap<>();
    }

    public static NotificationHelper instance;

    /**
     * Lazily created without synchronization. The Context from the first call is kept, and
     * contexts passed later are ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }
    /**
     * Does nothing when notificationManager is null.
     */
    public void cancelNotification(int id) {
        if (notificationManager != null) {
            notificationManager.cancel(id);
            notificationIds.remove(String.valueOf(id));
        }
    }

    /**
     * Builds a low-priority, ongoing notification on a channel named after the id. Tapping it
     * sends a broadcast to NotificationReceiver with style, id and url as extras.
     */
    public final NotificationCompat.Builder buildNotification(Context context, int id, String title, String body,String url,int icon,int style) {

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(Base64DecryptUtils.decrypt(new byte[]{},23));
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{},100),style);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},79),id);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},62),url);
        // Using the id as the request code gives each id its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras when the same id is rebuilt.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist only from API 26 on. Each id gets its own channel with minimal importance
        // and no sound or vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id),
                    title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(body);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,
                String.valueOf(id)).setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_LOW)
                .setDefaults(0x8)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        return mBuilder;
    }

    /**
     * hashBytes stays below 2^28, so the masked cast always gives a non-negative id. For example,
     * "A" gives 65 and "AB" gives 65*16+66 = 1106.
     */
    public final int toHashId(String url){
        return (int)(hashBytes(url.getBytes()) & 0xffffffffL);
    }

    /**
     * Returns the file markFinished stored for this URL, or null if there is none or it was
     * cancelled.
     */
    public File getFile(String url){
        return files
                .get(url);
    }

    /**
     * Each byte is read unsigned (b & 0xff) and shifted in four bits at a time. After every step
     * the value is below 2^28, so the result fits in 28 bits.
     */
    public long hashBytes(byte[] data) {
        // ELF-style hash: fold bits above the low 28 back into the value
        long g;
        long a = 0;
        for (byte b : data) {
            a = (a << 4) + (b & 0xff);
            // a < 2^28 before the shift, so a<<4 plus one byte is under 2^33. g isolates bits 28
            // and up.
            g = a & ~0xfffffffL;
            if (g != 0) {
                // Precedence makes this a ^ (g>>24) ^ g: XOR with g clears the high bits, and
                // g>>24 folds them into bits 4 to 8.
                a = a ^ g >> 24 ^ g;
            }
        }
        return a;
    }

    /**
     * Same broadcast and channel setup as buildNotification, but title, body and icon are drawn in
     * the notification_style layout. setDefaults and setOnlyAlertOnce are not set here.
     */
    public final NotificationCompat.Builder buildCustomNotification(Context context,
                                                               int id,
                                                               String title,
                                                               String body,
                                                               String url,
                                                               int icon,int style) {
        // Kept in the shared field so updateProgress and markFinished can change this layout
        // later.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.wkz, icon);
        remoteViews.setTextViewText(R.id.r3q,title);
        remoteViews.setTextViewText(R.id.ngy, body);
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{},219));
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{},158),style);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},201),id);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},247),url);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id),
                    title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(body);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,
                        String.valueOf(id)).setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
        return mBuilder;
    }


    /**
     * Redraws the current builder as finished and reposts it. The URL's stored id is used; when
     * the url is empty or unknown, a fixed string is used instead, which must parse as an int or
     * parseInt throws.
     */
    public void markFinished(File file,String url) {
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                // Edits to remoteViews show on the next builder.build(), because the builder holds
                // this same RemoteViews object. Here the bar is hidden, set full, and the body is
                // shown again.
                remoteViews.setViewVisibility(R.id.kyc, View.GONE);
                remoteViews.setTextViewText(R.id.r3q,Base64DecryptUtils.decrypt(new byte[]{},210));
                remoteViews.setViewVisibility(R.id.ngy,View.VISIBLE);
                remoteViews.setProgressBar(R.id.kyc, 100, 100, false);
            }else {
                builder.setContentText(HexDecryptUtils.decrypt(new byte[]{},102));
                builder.setProgress(100, 100, false);
            }
            String id= HexDecryptUtils.decrypt(new byte[]{},6);
            if(notificationIds!=null){
                if(!TextUtils.isEmpty(url)&&notificationIds.containsKey(url)){
                    id=notificationIds.get(url);
                }
            }
            if(!TextUtils.isEmpty(id)){
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
            // Reached only when notificationManager and builder are set. A null url is accepted as
            // a HashMap key.
            files.put(url,file);
        }
    }

    /**
     * progress is out of 100. Nothing is posted if the URL has no stored id, for example after
     * cancel or if show was never called.
     */
    public void updateProgress(int progress,String url) {
        if (notificationManager != null&&builder!=null) {
            if (remoteViews != null){
                remoteViews.setViewVisibility(R.id.kyc, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.ngy,View.GONE);
                remoteViews.setProgressBar(R.id.kyc, 100, progress, false);
            } else {
                // Content text becomes the number plus a suffix. At 100 or more it is replaced by
                // a fixed completion text.
                builder.setContentText(progress + HexDecryptUtils.decrypt(new byte[]{},187));
                builder.setProgress(100,progress,false);
                if(progress>=100){
                    builder.setContentText(HexDecryptUtils.decrypt(new byte[]{},153));
                }
            }
            String id=notificationIds.get(url);
            if(!TextUtils.isEmpty(id)){
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
        }
    }


    public void show(String title,String body,String url,int icon,int style) {
        // An empty url or style 3 returns without posting. Style 2 picks the custom layout, and
        // any other style the plain one, with defaultIcon as the drawn icon.
        if(TextUtils.isEmpty(url)||style==3){
            return;
        }
        // The same URL always maps to the same id, so a repeated show reuses that notification
        // slot.
        int id=toHashId(url);
        notificationIds.put(url,String.valueOf(id));
        if(style==2){
            builder= buildCustomNotification(context,id,title,body,url,defaultIcon,icon);//自定义
        }else if(style!=3){
            builder=buildNotification(context,id,title,body,url,defaultIcon,icon);//普通
        }
        notification=builder.build();
        // Cancelling before notify reposts the notification from scratch under the same id rather
        // than updating it in place.
        cancelNotification(id);
        notificationManager.notify(id, notification);
    }

    /**
     * The stored file is dropped even when the URL has no stored id. Nothing happens while
     * notificationManager is null.
     */
    public void cancel(String url) {
        if (notificationManager != null) {
            String id = notificationIds.get(url);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.cancel(Integer.parseInt(id));
                notificationIds.remove(url);
            }
            files.remove(url);
        }
    }
}
