package app.meditation.music.notification

/**
 * The id of the media notification.
 */
object NotificationLogger {
    const val notificationId = 101
}
