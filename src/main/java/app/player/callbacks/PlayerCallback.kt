package app.player.callbacks

/**
 * Marks a screen that plays sounds.
 */
interface PlayerCallback
