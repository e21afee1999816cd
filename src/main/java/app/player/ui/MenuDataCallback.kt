package app.player.ui

import androidx.appcompat.app.AppCompatActivity
import app.net.callback.ResponseCallback
import app.sounds.adapters.MenuAdapter
import app.sounds.model.SoundData
import app.store.schema.DbSchema
import com.zenrefen.meditationmusic.R
import com.google.gson.Gson

/**
 * isUpdate is passed on as the third argument of saveResponse; MainFragment passes "false"
 * or "true".
 */
class MenuDataCallback(
    private val fragment: MainFragment,
    private val isUpdate: String
) :

    ResponseCallback {
    override fun onResponse(response: String?) {

        //--------- add binaural.json data in locally data table--------------

        val databaseResponse = fragment.databaseBinaural

        // The response is stored first, then read back; the raw response is parsed only when the
        // stored copy reads back empty.
        databaseResponse.saveResponse(DbSchema.getBinauralKey(), response, isUpdate)

        val gson = Gson()

        //---- this check is for the first time of the download .json file

        if (databaseResponse.loadResponse(DbSchema.getBinauralKey()) != "") {

            fragment.soundData = gson.fromJson(
                databaseResponse.loadResponse(DbSchema.getBinauralKey()),
                SoundData::class.java
            )

        } else {

            fragment.soundData = gson.fromJson(response, SoundData::class.java)

        }

        // A fragment left before the fetch ended has no screen to show the list on.
        fragment.activity ?: return

        fragment.menuAdapter = MenuAdapter(
            fragment.activity as AppCompatActivity,
            fragment.soundData.categories,
            R.id.Frame_layout
        )

        // Setting a new adapter replaces the whole category list.
        fragment.recyclerView.adapter = fragment.menuAdapter

    }
}
