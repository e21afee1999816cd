/*
 * Binds category entries to list rows, each with a title, a text and a background image whose
 * click opens the category. For each row the image comes from the local menu icon folder when a
 * stored file has the same name as the last segment of the entry's iconUrl. Otherwise it is
 * fetched from getCurrentUrl() plus iconUrl, and Glide loads either source into backImage.
 * isCategoryDownloaded separately reports whether a category folder holds files.
 */
package app.sounds.adapters

import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.sounds.holders.MenuItemHolder
import app.sounds.model.MenuItem2
import app.utility.AppUtility
import com.bumptech.glide.Glide
import com.zenrefen.meditationmusic.R
import java.io.File

class MenuAdapter(
    @JvmField var activity: AppCompatActivity,
    @JvmField var categoryList: List<MenuItem2>,
    @JvmField var containerId: Int

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Returns true only when the named folder under the storage directory is a directory with at
     * least one entry; a missing folder, a plain file or an empty directory all give false.
     */
    fun isCategoryDownloaded(categoryFolder: String): Boolean {
        var isExists: Boolean = false;

        var storePath = AppUtility.helpers.getStorageDirectory(activity)?.absolutePath.toString()

        var sd: File = File(storePath, categoryFolder)

        var list: Array<File>

        if (sd.isDirectory) {

            list = sd.listFiles();

            if (list.size > 0) {
                isExists = true;
            }
        }

        return isExists;
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.list_row_item,
            parent, false
        )

        return MenuItemHolder(view)

    }




    override fun onBindViewHolder(holderMain: RecyclerView.ViewHolder, position: Int) {

        val holder = holderMain as MenuItemHolder

        // Gravity is set on every bind, so recycled holders always align both texts to the bottom
        // left.
        holder.titleView.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        holder.contentView.setGravity(Gravity.BOTTOM or Gravity.LEFT)

        //=============== THIS CODE IS FOR GET THE ICON IMAGE FROM THE LOCAL CACHE==============

        //====FINE THE PARTH OF THE LOCAL STORE ICON IMAGE FOR THE CHECK THE DOWNLOADED ICON IMAGE==========

        val base_icon_header = categoryList[position].iconUrl

        var storePath = AppUtility.helpers.getStorageDirectory(activity)?.absolutePath.toString()

        val mainFile = File(storePath, AppUtility.helpers.getMenuIconKey())

        val images = holder.backImage

        var flag_display = false

        if (mainFile.isDirectory) {

            var listFile: Array<File>

            listFile = mainFile.listFiles()

            for (i in listFile.indices) {
                //----getting the file enfo from the local store

                val fileData = listFile[i].absolutePath

                // lastIndexOf gives -1 when there is no slash, so adding 1 starts at 0 and the
                // whole string becomes the name; for ".../icons/calm.png" the start falls just
                // after the last slash, giving "calm.png".
                val start_file_data = fileData.lastIndexOf("/") + 1

                val name_img_data = fileData.substring(start_file_data, fileData.length)

                //----getting the file data from the data from the url base

                val start_file_url = base_icon_header.lastIndexOf("/") + 1

                val name_img_url = base_icon_header.substring(start_file_url, base_icon_header.length)

                //----checking both file name are equal the at last each loop


                if (name_img_data == name_img_url) {

                    // A match means the icon is already on disk, so it loads from there and the
                    // search stops at the first hit.
                    Glide.with(activity)
                        .load(listFile[i].absolutePath)
                        .into(images)

                    flag_display = true

                    break;

                }

            }
        }

        // Reached when the folder is missing or no stored name matches; the relative iconUrl is
        // joined to the current base URL.
        if (!flag_display){

            Log.e("####", "!!!!!!!!!!!!--false->  ")

            Glide.with(activity)
                .load(AppUtility.helpers.getCurrentUrl() + categoryList[position].iconUrl)
                .into(holder.backImage)

        }


        holder.titleView.text = categoryList[position].title
        holder.contentView.text = categoryList[position].category_content
        // The listener receives this adapter and the row index rather than the item itself.
        holder.backImage.setOnClickListener(SoundOpenListener(this, position))
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }


}
