package app.sounds.model

/**
 * One sound of a category; sound_content is the file path put after the base URL.
 */
class PlaylistItem(val sound_name: String, val sound_content: String)
