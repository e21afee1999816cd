package app.meditation.music.notification

/**
 * Intent actions of the media notification and the channel it posts on.
 */
object EventLogger {
    const val startForegroundKey = "startforeground"
    const val stopForegroundKey = "stopforeground"
    const val playPrevKey = "action.prev"
    const val playPauseKey = "action.play"
    const val playNextKey = "action.next"
    const val actionKey = "action.main"
    const val notificationChannelId = "media_playback"
}
