package app.sounds.model

/**
 * One sound category. name is also the folder its sounds are downloaded into, and iconUrl is a
 * path put after the base URL.
 */
class MenuItem2(
    val name: String,
    val title: String,
    val category_content: String,
    val iconUrl: String,
    val sounds: List<PlaylistItem>
)
