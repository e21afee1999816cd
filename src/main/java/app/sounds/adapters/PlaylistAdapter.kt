/*
 * Binds playlist entries into rows of a dialog list, showing each sound's name and content and
 * marking the row at selectedPosition in the highlight color. While the device is offline, a row
 * stays visible only when the folder named catName in the storage directory holds a file whose
 * name equals the last path segment of the entry's sound_content; other rows are collapsed. When
 * the device is online, no file check runs and every row is shown. A row click hands this adapter
 * and the row index to DialogDismissListener.
 */
package app.sounds.adapters

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.sounds.holders.SoundItemHolder
import app.sounds.model.PlaylistItem
import app.utility.AppUtility
import com.zenrefen.meditationmusic.R
import java.io.File

class PlaylistAdapter(
    var activity: Activity,
    var soundLists: List<PlaylistItem>,
    var selectedPosition: Int,
    @JvmField var dialog: Dialog,
    var  catName : String

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.playlist_row_item, null)
        return SoundItemHolder(view)

    }


    override fun onBindViewHolder(holderMain: RecyclerView.ViewHolder, position: Int) {

        val holder = holderMain as SoundItemHolder
        // A recycled holder may have been hidden or selected for another row.
        holder.rowLayout.visibility = View.VISIBLE
        holder.titleView.setTextColor(Color.WHITE)

        //-----------------check soft data connection is on or off---------------

        if (!AppUtility.helpers.isNetworkAvailable(activity)) {

            //=================In this code check url file is downloaded or not===========

            val urlPath = soundLists[position].sound_content

            // Stored sounds are looked up in a folder named after the category, not after the
            // entry.
            val urlPathData = catName

            var storePath = AppUtility.helpers.getStorageDirectory(activity)?.absolutePath.toString()

            val sd: File = File(storePath, urlPathData)

            var list: Array<File>

            var isVisible = false;

            if (sd.isDirectory) {

                list = sd.listFiles()

                // Each stored file's name is compared with the URL's last segment; for example,
                // sound_content "audio/rain.mp3" matches a stored ".../rain.mp3", and the first
                // match ends the loop.
                for (i in list.indices) {

                    // start from get the file name from the stored file
                    var binauralUrl = list[i].absolutePath

                    val start_data = binauralUrl.lastIndexOf("/") + 1

                    val storedFile_1 = binauralUrl.substring(start_data, binauralUrl.length)

                    // start for extract the file name from any url
                    var start_binauralUrl = urlPath.lastIndexOf("/") + 1

                    val urlFile_2 = urlPath.substring(start_binauralUrl, urlPath.length)

                    Log.e("#####--> ", "@@@@@@@@@@@@@@--url_file--> " + urlFile_2)

                    Log.e("#####--> ", "@@@@@@@@@@@@@@--store_file--> " + storedFile_1)


                    if (storedFile_1 == urlFile_2) {

                        isVisible = true

                        Log.e("#####--> ", "@@@@@@@@@@@@@@--return true--> " )

                        break;

                    }

                }

            }

            // A missing folder or no match leaves isVisible false; GONE collapses the row, but it
            // still counts in getItemCount.
            if (!isVisible) {

                Log.e("#######", "%%%%%%%%%%%%%%-----true----> ")

                holder.rowLayout.visibility = View.GONE

            }

        }

        // Checked after the offline filter, so a hidden row can still carry the highlight color.
        if(selectedPosition == position){

            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.selectd))

        }

        holder.titleView.text = soundLists[position].sound_name
        holder.contentView.text = soundLists[position].sound_content
        holder.rowLayout.setOnClickListener(DialogDismissListener(this, position))

    }

    override fun getItemCount(): Int {

        return soundLists.size

    }

}
