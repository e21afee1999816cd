/*
 * Keeps process-wide playback state (current URL, index, speed, mode) in one companion object,
 * along with six background drawables and the string keys used for preferences and intent extras.
 * It also has helpers that pick a storage root, check connectivity and download a file on a
 * background thread. The alias functions read and write the same fields, so a value changed
 * through one name is seen through every other. FileDownloadTask resolves its folder through
 * getStorageDirectory, so downloads land under the same root that storageDirectory reports. The
 * fields are plain vars with no locking, shared by every caller in the process.
 */
package app.utility

import android.content.Context
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.util.Log

import com.zenrefen.meditationmusic.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class AppUtility{
    companion object Helpers{
        /**
         * The companion itself, the name the app's Java and Kotlin callers reach it by.
         */
        @JvmField val helpers = this
        /**
         * The property has no initializer, so the init block below must assign it before the
         * companion compiles.
         */
        public  var currentUrl : String
        public var playbackIndex = 0
        public var playbackSpeed = 0
        public var playbackMode = 0
        /**
         * Six entries, so any index used to pick a background must be in the range 0 to 5.
         */
        val backgroundImages : IntArray = intArrayOf( R.drawable.bg1,
                                                      R.drawable.bg2,
                                                      R.drawable.bg3,
                                                      R.drawable.bg4,
                                                      R.drawable.bg5,
                                                      R.drawable.bg6)

        public val homeKey = "medi_home"
        public val positionKey = "Postion"
        public val completeKey = "COMPLETE"
        public val lastPlayedKey = "LastPlayed"
        public val menuIconKey = "MenuIcon"
        public val binauralFileName = "binaural.json"
        public val preferencesName = "Prefrances"
        public val dateFormatPattern = "dd/MM/yyyy"

        public val titleKey = "Title"
        /**
         * This holds the same text as titleKey, so an extra written under either name is read back
         * under the other.
         */
        public val titleExtraKey = "Title"

        public val contentKey = "Content"
        public val isPlayingKey = "is_paly"

        public val rateFirstTimeKey = "Rate_First_Time"
        public val rateDateKey = "Rate_Date"
        public val rateDialogShowKey = "Rate_Dialog_show"
        public val rateAfterFiveDayDateKey = "Rate_After_Five_Day_Date"
        public val rateAfterFiveDayKey = "Rate_After_Five_Day"

        public val primaryAdUnitId = "YOUR_PRIMARY_AD_UNIT_ID"
        public val secondaryAdUnitId = "YOUR_SECONDARY_AD_UNIT_ID"

        // Other names the callers use for the values above.
        @JvmName("currentUrlValue") fun getCurrentUrl() = currentUrl
        /**
         * The JVM already has getPlaybackIndex as the property's own getter, so JvmName gives this
         * function a different JVM name to keep the two signatures from clashing.
         */
        @JvmName("playbackIndexValue") fun getPlaybackIndex() = playbackIndex
        /**
         * This writes playbackIndex, the same field that getPlaybackIndex reads.
         */
        fun setSelectedPlaylist(index: Int) { playbackIndex = index }
        @JvmName("playbackSpeedValue") fun getPlaybackSpeed() = playbackSpeed
        @JvmName("playbackSpeedUpdate") fun setPlaybackSpeed(index: Int) { playbackSpeed = index }
        fun setSelectedTrack(index: Int) { playbackSpeed = index }
        fun currentScreen() = playbackMode
        fun setCurrentScreen(screen: Int) { playbackMode = screen }
        fun setPlayerState(screen: Int) { playbackMode = screen }
        @JvmName("menuIconKeyValue") fun getMenuIconKey() = menuIconKey
        fun menuIconFolder() = menuIconKey
        @JvmName("binauralFileNameValue") fun getBinauralFileName() = binauralFileName
        fun prefsName() = preferencesName
        fun dateFormatPattern() = dateFormatPattern
        fun completeKey() = completeKey
        fun rateFirstTimeKey() = rateFirstTimeKey
        fun rateDateKey() = rateDateKey
        fun rateDialogShowKey() = rateDialogShowKey
        fun rateAfterFiveDayDateKey() = rateAfterFiveDayDateKey
        fun rateAfterFiveDayKey() = rateAfterFiveDayKey
        fun nativeAdUnitId() = primaryAdUnitId
        fun interstitialAdUnitId() = secondaryAdUnitId
        fun storageDirectory(context: Context) = getStorageDirectory(context)
        fun isInternetConnected(context: Context) = isNetworkAvailable(context)

        init {
            currentUrl = ""


        }

        /**
         * Prefers the app-specific external files directory. When shared storage is unavailable,
         * getExternalFilesDir returns null and the internal filesDir is used instead.
         */
        fun getStorageDirectory(context: Context): File? {
            return if (context.getExternalFilesDir(null) == null) {
                context.getFilesDir()
            } else {
                context.getExternalFilesDir(null)
            }
        }

        /**
         * Returns true only when there is an active network and it reports connected. A null
         * active network gives false.
         */
        public fun isNetworkAvailable(context: Context): Boolean {
            var connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected

        }
        /**
         * Called with params[0] as the file URL and params[1] as the name of a subfolder under the
         * storage root. Returns the saved file's absolute path, or an empty string when an
         * exception is caught. onPostExecute adds nothing, so a caller that needs the path must
         * override it or wait on the task's result.
         */
        public class FileDownloadTask(var mContext: Context) : AsyncTask<String, Void, String>() {
            override fun onPreExecute() {
                super.onPreExecute()
            }

            override fun doInBackground(vararg params: String): String {
                var context: Context = mContext
                // These reads sit outside the try, so passing fewer than two params throws before
                // any catch can take it.
                var fileUrl: String = params[0]
                var audioTypeKeyValue: String = params[1]
            try {
                var url = URL(fileUrl)
                // Takes everything after the last slash, so "a/b/track.mp3" gives "track.mp3". A
                // query string after the name stays part of it.
                var fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length)
                var storageDirectory: File? = getStorageDirectory(context)
                var audioFile: File = File(storageDirectory?.absolutePath.toString(), audioTypeKeyValue)
                // mkdir creates a single level, so this only succeeds when the storage root
                // already exists.
                if (!audioFile.exists()) audioFile.mkdir()
                var localDestinationFile = File(audioFile, fileName)
                localDestinationFile.exists()
                var urlconnection = url.openConnection()
                var iconnlection = urlconnection as HttpURLConnection
                iconnlection.setRequestMethod("GET")
                iconnlection.connect()
                // For any response code other than 200 the stream is null. The read below then
                // throws, the generic catch takes it, and the task returns the empty string.
                var iinputstream: InputStream? = if (iconnlection.responseCode == HttpURLConnection.HTTP_OK)   iconnlection.inputStream  else null
                // Opening the stream replaces any file already at this path.
                var ibuffer: FileOutputStream = FileOutputStream(localDestinationFile)
                var ibuffer2: ByteArray = ByteArray(1024)
                var bufferLength: Int
                // Copies 1024 bytes at a time and stops when read returns 0 or -1 at end of
                // stream.
                do {
                    bufferLength = iinputstream!!.read(ibuffer2)
                    if (bufferLength > 0) ibuffer.write(ibuffer2, 0, bufferLength)
                } while (bufferLength > 0)
                ibuffer.close()
                Log.e("--------->", "QQQQQQQQQQQQQQQQQQQQQQQQQQQQ---> " + localDestinationFile.absolutePath.toString())
                return localDestinationFile.absolutePath.toString()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

                return ""
            }

            override fun onPostExecute(result: String) {
                super.onPostExecute(result)
            }
        }
    }
}
