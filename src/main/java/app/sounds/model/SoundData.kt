package app.sounds.model

/**
 * The parsed binaural.json: the list of sound categories.
 */
class SoundData(val categories: List<MenuItem2> = ArrayList())
