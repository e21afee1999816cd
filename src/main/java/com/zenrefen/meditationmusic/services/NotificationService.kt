/*
 * Runs a started-only service that shows a foreground media-control notification built from a
 * collapsed and an expanded RemoteViews layout. Taps on the notification buttons come back to this
 * service as intents. The service rebroadcasts them under the playPauseKey action, with a
 * PLAY_ACTION extra of prev, pause, play or next. The start action reads the title, artist and
 * playing flag from its extras, builds the notification through initializeNotification, then calls
 * startForeground. The stop action removes the notification and ends the service. trackTitle,
 * artistName and isPaused persist on the instance between commands, and customNotification exists
 * only after a start action has run.
 */
package com.zenrefen.meditationmusic.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast

import androidx.core.app.NotificationCompat

import com.zenrefen.meditationmusic.R
import com.zenrefen.meditationmusic.activity.MainActivity

import app.meditation.music.notification.EventLogger
import app.meditation.music.notification.NotificationLogger
import app.utility.AppUtility

class NotificationService : Service() {

    val logTag = "NotificationService"

    /**
     * Used until a start intent carries a title other than the text "null". After that, the last
     * accepted title is kept.
     */
    var trackTitle = "Meditation Music"
    var artistName = "Unknown Arstidt"
    /**
     * Set from the playing flag on each start action and flipped by each play/pause tap. It
     * decides whether the next tap broadcasts "pause" or "play".
     */
    var isPaused = false
    var showPlayIcon = false

    /**
     * These lateinit fields are assigned only in initializeNotification. Reading one before the
     * first start action throws UninitializedPropertyAccessException.
     */
    lateinit var notificationManager: NotificationManager
    lateinit var collapsedViews: RemoteViews
    lateinit var expandedViews: RemoteViews
    lateinit var pendingIntent: PendingIntent
    lateinit var customNotification: Notification

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

     override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky service restarted by the system gets no intent and has nothing to do.
        intent ?: return START_STICKY
        // Both layouts are rebuilt on every command, so each start action fills fresh views
        // instead of patching the previous ones.
        collapsedViews = RemoteViews(packageName, R.layout.status_bar)
        expandedViews = RemoteViews(packageName, R.layout.status_bar_expanded)


        val action = intent.action
        when(action){
            EventLogger.startForegroundKey -> {

                // The extra must be present, because the non-null assertion throws on a missing
                // one. A value spelled "null" leaves the current title unchanged.
                if (!intent.getStringExtra (AppUtility.titleKey )!!.contentEquals("null")){
                    trackTitle = intent.getStringExtra(AppUtility.titleKey )
                }
                if (!intent.getStringExtra (AppUtility.contentKey )!!.contentEquals("null")){
                    artistName = intent.getStringExtra(AppUtility.contentKey )
                }

                showPlayIcon = intent.getBooleanExtra (AppUtility.isPlayingKey,false )
                // One flag sets both fields. When it is true, the play icon is shown and the next
                // play/pause tap broadcasts "play".
                isPaused = showPlayIcon

                Log.e("----> ", "@@@@@@@@@@@@@@@@@@@@--flag-1-> " + showPlayIcon)


                initializeNotification(trackTitle,artistName, showPlayIcon)
                // Every start reuses the same notification id, so a later start replaces the shown
                // notification instead of adding another.
                startForeground(NotificationLogger.notificationId, customNotification)

            }
            EventLogger.playPrevKey -> {
                // All three transport buttons broadcast under the playPauseKey action. Receivers
                // tell them apart only by the PLAY_ACTION extra.
                sendBroadcast(Intent().setAction(EventLogger.playPauseKey).putExtra("PLAY_ACTION", "prev"))

            }
            EventLogger.playPauseKey -> {
                // This toggles isPaused, which each start action sets from the player's state.
                if (!isPaused) {
                    sendBroadcast(Intent().setAction(EventLogger.playPauseKey).putExtra("PLAY_ACTION", "pause"))
                    // Only the flag changes here. The notification keeps its current icon until
                    // the next start action rebuilds it.
                    isPaused = true
                } else {
                    sendBroadcast(Intent().setAction(EventLogger.playPauseKey).putExtra("PLAY_ACTION", "play"))
                    isPaused = false
                }
            }
            EventLogger.playNextKey -> {
                sendBroadcast(Intent().setAction(EventLogger.playPauseKey).putExtra("PLAY_ACTION", "next"))

            }
            EventLogger.stopForegroundKey -> {
                Log.i(logTag, "Received Stop Foreground Intent")
                Toast.makeText(this, "Service Stoped", Toast.LENGTH_SHORT).show()
                // Passing true removes the notification along with the foreground state, and
                // stopSelf then ends the service.
                stopForeground(true)
                stopSelf()
            }
        }
        // START_STICKY lets the system recreate the service with a null intent, which the check at
        // the top turns into a no-op.
        return START_STICKY
    }


    //notification init function
    private fun initializeNotification(sName: String, cName: String, showIcon: Boolean ) {
        // Fills both layouts with text and icons, attaches a PendingIntent to each button, creates
        // the channel on Android 8 and later, and stores the result in customNotification for
        // startForeground.
        notificationManager = getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager

        collapsedViews.setViewVisibility(R.id.status_bar_icon, View.VISIBLE)
        // The collapsed layout shows the status icon and hides its album art, so the album-art
        // image set below only shows in the expanded view.
        collapsedViews.setViewVisibility(R.id.status_bar_album_art, View.GONE)

        val notificationIntent = Intent(this, MainActivity::class.java)
        notificationIntent.action = EventLogger.actionKey
        // Tapping the notification clears any existing task and opens MainActivity as a fresh
        // task.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0)

        val previousIntent = Intent(this, NotificationService::class.java)
        previousIntent.action = EventLogger.playPrevKey
        // All these PendingIntents share request code 0 but target different actions. Intents that
        // differ in action are not equal, so each button keeps its own PendingIntent.
        var ppreviousIntent = PendingIntent.getService(this, 0, previousIntent, 0)


        val playIntent = Intent(this, NotificationService::class.java)
        playIntent.action = EventLogger.playPauseKey
        val pplayIntent = PendingIntent.getService(this, 0, playIntent, 0)

        val nextIntent = Intent(this, NotificationService::class.java)
        nextIntent.action = EventLogger.playNextKey
        val pnextIntent = PendingIntent.getService(this, 0, nextIntent, 0)

        val stopIntent = Intent(this, NotificationService::class.java)
        stopIntent.action = EventLogger.stopForegroundKey
        val pstopIntent = PendingIntent.getService(this, 0, stopIntent, 0)

        collapsedViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent)
        expandedViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent)
        collapsedViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent)
        expandedViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent)
        collapsedViews.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent)
        expandedViews.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent)
        collapsedViews.setOnClickPendingIntent(R.id.status_bar_collapse, pstopIntent)
        expandedViews.setOnClickPendingIntent(R.id.status_bar_collapse, pstopIntent)

        // A false flag shows the pause icon and a true flag shows the play icon. showPlayIcon
        // records which one was used.
        if (!showIcon) {
            collapsedViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_pause)
            expandedViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_pause)
            showPlayIcon = false
        } else {
            collapsedViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_play)
            expandedViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_play)
            showPlayIcon = true
        }
        expandedViews.setImageViewResource(R.id.status_bar_album_art, R.drawable.app_icon)
        collapsedViews.setImageViewResource(R.id.status_bar_album_art, R.drawable.ic_launchers)
        collapsedViews.setTextViewText(R.id.status_bar_track_name, sName)
        expandedViews.setTextViewText(R.id.status_bar_track_name, sName)

        collapsedViews.setTextViewText(R.id.status_bar_artist_name, cName)
        expandedViews.setTextViewText(R.id.status_bar_artist_name, cName)
        // The album-name line of the expanded view shows the track title.
        expandedViews.setTextViewText(R.id.status_bar_album_name, sName)

        // Channels exist only from API 26. Creating one again with the same id on each start does
        // not add a second channel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager

            // Low importance keeps the channel silent on Android 8 and later.
            val importance = NotificationManager.IMPORTANCE_LOW

            val mChannel = NotificationChannel(EventLogger.notificationChannelId, "Media playback", importance)
            mChannel.description = "Media playback controls"
            mChannel.setShowBadge(false);
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            notificationManager.createNotificationChannel(mChannel)
        }

        val notificationBuilder = NotificationCompat.Builder(applicationContext, EventLogger.notificationChannelId)
        notificationBuilder.setSmallIcon(R.drawable.ic_launchers)
        // With this style the system draws its standard header and frame around the custom views.
        notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        notificationBuilder.setCustomContentView(collapsedViews)
        notificationBuilder.setCustomBigContentView(expandedViews)
        // This priority only takes effect below Android 8. From then on the channel's importance
        // governs.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        notificationBuilder.setCategory(Notification.CATEGORY_SERVICE)
        // no sound, legacy stream type 0
        notificationBuilder.setSound(null, 0)
        notificationBuilder.setContentIntent(pendingIntent)

        customNotification = notificationBuilder.build()
    }
}
