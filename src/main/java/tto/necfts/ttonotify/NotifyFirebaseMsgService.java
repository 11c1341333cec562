/*
 * Receives Firebase Cloud Messaging pushes that carry a notification payload and decides whether
 * to show them on this device. A push is shown only when local tables exist, the function lookup
 * for its app type returns a row, and its "sekino" matches one of the stored tables. For the
 * service-POS app type, the "menu_list" JSON is parsed into MessageStatus items. Items the
 * message-status repository does not already return are grouped by status and appended to the
 * body. A shown notification opens MainActivity with the raw data JSON, and for service-POS a
 * "reload" broadcast follows it.
 */
package tto.necfts.ttonotify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import tto.necfts.ttonotify.common.Const;
import tto.necfts.ttonotify.common.Utils;
import tto.necfts.ttonotify.entity.MessageStatus;
import tto.necfts.ttonotify.entity.Table;
import tto.necfts.ttonotify.repository.FunctionRepository;
import tto.necfts.ttonotify.repository.MessageStatusRepository;
import tto.necfts.ttonotify.repository.TableRepository;

public class NotifyFirebaseMsgService extends FirebaseMessagingService {
    private static final String TAG = "NotifyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // getNotification() is called again here and below rather than cached; all reads
            // happen after the null check above.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            // Every failure inside, including a null or malformed "menu_list", is only logged by
            // the catch at the end, so that push is dropped without a notification.
            try {
                // Starts true, so non-service-POS pushes are always shown once the filters pass;
                // the service-POS branch below recomputes it.
                boolean hasNoti = true;
                String body = remoteMessage.getNotification().getBody();
                String title = remoteMessage.getNotification().getTitle();
                String dataJsonString = Utils.convertObjectToJson(remoteMessage.getData());
                TableRepository tableRepository = new TableRepository(getApplication());
                MessageStatusRepository messageStatusRepository = new MessageStatusRepository(getApplication());

                List<Table> tables = tableRepository.getAllWithoutLive();
                // With no tables stored locally, every push is ignored.
                if (tables == null) return;
                if (tables.isEmpty()) return;
                if (dataJsonString == null) return;
                String messageSekino = remoteMessage.getData().get("sekino");
                String notifyAppType = remoteMessage.getData().get("notification_app_number");

                FunctionRepository functionRepository = new FunctionRepository(getApplication());
                // Only the two known app numbers pass; any other value, including a missing key,
                // drops the push. Service-POS queries ids "F02" and "F03", the TTO type queries
                // "F01".
                if (Const.NOTIFICATION_APP_NUMBER_SERVICE_POS.equals(notifyAppType)) {
                    if (functionRepository.getFunctionActiveById("F02", "F03") == null) return;
                } else if (Const.NOTIFICATION_APP_NUMBER_TTO.equals(notifyAppType)) {
                    if (functionRepository.getFunctionActiveById("F01") == null) return;
                } else {
                    return;
                }

                // Same result as anyMatch: true when any stored table's sekino equals the
                // message's sekino.
                boolean isContainTable = tables.stream().filter(tb -> tb.getSekino().equals(messageSekino))
                        .findAny()
                        .orElse(null) != null;

                if (!isContainTable) return;

                if (Const.NOTIFICATION_APP_NUMBER_SERVICE_POS.equals(notifyAppType)) {
                    String menuListString = remoteMessage.getData().get("menu_list");
                    Type listType = new TypeToken<ArrayList<MessageStatus>>() {
                    }.getType();
                    // Gson returns null for a null string, so a missing "menu_list" makes the loop
                    // throw and the outer catch drops the push.
                    ArrayList<MessageStatus> menuList = new Gson().fromJson(menuListString, listType);
                    List<String> servedList = new ArrayList<>();
                    List<String> cookingList = new ArrayList<>();
                    List<String> newOrderList = new ArrayList<>();
                    for (MessageStatus item : menuList) {
                        // Items that the repository already returns are skipped, so only items it
                        // does not return are reported.
                        MessageStatus foundItem = messageStatusRepository.getOneWithoutLive(item);
                        if (foundItem == null) {
                            // "s" goes to served, "c" to cooking, and any other status, including
                            // null, counts as a new order. Each entry is formatted "menu(button)",
                            // e.g. "Ramen(Large)".
                            if ("s".equals(item.getStatus())) {
                                servedList.add(String.format("%s(%s)", item.getMenunm(), item.getUpbtnnm()));
                            } else if ("c".equals(item.getStatus())) {
                                cookingList.add(String.format("%s(%s)", item.getMenunm(), item.getUpbtnnm()));
                            } else {
                                newOrderList.add(String.format("%s(%s)", item.getMenunm(), item.getUpbtnnm()));
                            }
                        }
                    }

                    // The push is shown only if at least one of the three lists is non-empty.
                    // Example: served ["A(x)"], cooking ["B(y)"], no new orders gives body + "A(x)
                    // are already serve" + "," + "B(y) are cooking". Each text is appended right
                    // after the original body with no separator.
                    if (servedList.size() > 0) {
                        body += servedList.stream().collect(Collectors.joining(",")) + " are already serve";
                        if (cookingList.size() > 0) body += ",";
                    } else hasNoti = false;

                    if (cookingList.size() > 0) {
                        body += cookingList.stream().collect(Collectors.joining(",")) + " are cooking";
                        hasNoti = true;
                    }

                    if (newOrderList.size() > 0) {
                        // Adds a comma only when an earlier group was appended, so no comma ever
                        // leads the text.
                        if (servedList.size() > 0 || cookingList.size() > 0) body += ",";
                        body += newOrderList.stream().collect(Collectors.joining(",")) + " has some new orders";
                        hasNoti = true;
                    }
                }


                if (hasNoti) {
                    sendNotification(body, title, dataJsonString, notifyAppType);
                    // The broadcast is sent after the notification is posted, so a broadcast
                    // failure, swallowed here, cannot cancel it.
                    if (Const.NOTIFICATION_APP_NUMBER_SERVICE_POS.equals(notifyAppType)) {
                        try {
                            Intent intent = new Intent("StatusMenuListActivityReceiver");
                            intent.putExtra("message", "reload");
                            getApplicationContext().sendBroadcast(intent);
                        } catch (Exception e) {
                        }
                    }

                }

            } catch (Exception e) {
                Log.i(TAG, String.valueOf(e.getLocalizedMessage()));
            }
        }
    }

    /**
     * Called if the FCM registration token is updated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    /**
     * Placeholder for passing the registration token to a server; currently does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }

    /**
     * Posts the notification that opens MainActivity with the raw data JSON and app type as
     * extras. Request code 0 and FLAG_ONE_SHOT mean the pending intent can fire only once;
     * FLAG_UPDATE_CURRENT puts this push's extras into a pending intent still held from an earlier one.
     */
    private void sendNotification(String messageBody, String title, String dataJsonString, String appType) {
        // Must match the id used when creating the channel below, or Android O+ will not show the
        // notification.
        String channelId = "notify_my_chanel";
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity, so tapping returns to
        // it rather than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("DATA_JSON", dataJsonString);
        intent.putExtra("NOTIFICATION_APP_NUMBER", appType);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_launcher_background)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher_background))
                .setContentTitle(title)
                .setContentText(messageBody).setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating a channel with an id that already exists does
        // not change the importance the user or an earlier call set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new push replace the previous notification instead of adding
        // another one.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
