/*
 * Builds the screen that lists sound categories in a vertical RecyclerView. onCreateView first
 * reads the saved response under DbSchema.getBinauralKey() from ResponseDatabase. If one is
 * stored, Gson parses it into SoundData and its categories feed a MenuAdapter at once. Otherwise a
 * ResponseFetchTask downloads the file on the thread pool, and MenuDataCallback, which holds this
 * fragment, later saves the response and sets soundData, menuAdapter and the adapter of
 * recyclerView. For that reason databaseBinaural and recyclerView are set before the task starts.
 */
package app.player.ui

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.fetch.ResponseFetchTask
import app.sounds.adapters.MenuAdapter
import app.sounds.model.SoundData
import unnamed.ResponseDatabase
import app.store.schema.DbSchema
import app.utility.AppUtility
import com.zenrefen.meditationmusic.R
import com.zenrefen.meditationmusic.activity.MainActivity
import com.google.gson.Gson

/**
 *  show the categories data item
 *  매체 데이터를  보여주는 화면
 */
class MainFragment : Fragment() {
    lateinit var rootView: View
    lateinit var recyclerView: RecyclerView
    lateinit var menuAdapter: MenuAdapter
    lateinit var layoutManager: RecyclerView.LayoutManager
    lateinit var databaseBinaural: ResponseDatabase
    lateinit var dataSyncTask: ResponseFetchTask
    /**
     * Starts as a default SoundData so it is never unset; the parsed response replaces it here or
     * in MenuDataCallback.
     */
    var soundData: SoundData = SoundData()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_main, container, false)

        recyclerView = rootView.findViewById(R.id.menu_recycle)

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        databaseBinaural = ResponseDatabase(activity as AppCompatActivity)

        //--------if the data is already in the local data table, load it from there----------

        if (databaseBinaural.loadResponse(DbSchema.getBinauralKey()) != "") {

            val gson = Gson()

            soundData = gson.fromJson(
                databaseBinaural.loadResponse(DbSchema.getBinauralKey()),
                SoundData::class.java
            )

            menuAdapter = MenuAdapter(activity as AppCompatActivity, soundData.categories, R.id.Frame_layout)
            recyclerView.adapter = menuAdapter

        } else {

            //------- match for executing true or false

            val isDone = if (databaseBinaural.loadResponse(DbSchema.getBinauralKey()) == "") "false" else "true"

            // In this branch the stored response was empty, so the callback is always built with
            // "false".
            val dataCallback = MenuDataCallback(this, isDone)

            dataSyncTask = ResponseFetchTask(dataCallback)

            // Without a network no fetch starts, and the list has no adapter until the view is
            // created again.
            if (AppUtility.helpers.isNetworkAvailable(activity as AppCompatActivity)) {

                dataSyncTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,

                    AppUtility.helpers.getCurrentUrl() + AppUtility.helpers.getBinauralFileName()

                )
            }
        }

        // The title is set on every view creation, whether the data came from storage or is still
        // being fetched.
        MainActivity.getActionbarTitle().text = resources.getString(R.string.app_name)

        return rootView
    }



    override fun onDestroyView() {

        super.onDestroyView()
    }
}
