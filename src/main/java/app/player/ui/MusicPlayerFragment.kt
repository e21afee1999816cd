/*
 * Runs the music player screen. It reads a stored category list as JSON, shows the tracks of one
 * category in a swipeable pager, plays the selected track with a MediaPlayer and keeps a seek bar,
 * the elapsed time and the remaining time in step with it. The category index comes from
 * ClassConstants.helpers.getPlaybackIndex() and the track position from getPlaybackSpeed();
 * swipes, next, previous and the end of a track all write that position before playTrack reads it.
 * playTrack and stopPlayer share the "LastPlayed" preference: stopPlayer writes -1 and playTrack
 * writes the position it loaded, which is how playTrack tells a resume from a fresh load. Each
 * play and pause also sends an intent to NotificationService with the current title and content.
 */
package app.player.ui

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.player.callbacks.PlayerCallback
import app.sounds.adapters.PlaylistAdapter
import app.sounds.adapters.SoundPagerAdapter
import app.sounds.model.SoundData
import app.utility.AppUtility as ClassConstants
import com.zenrefen.meditationmusic.R
import com.zenrefen.meditationmusic.activity.MainActivity
import com.zenrefen.meditationmusic.services.NotificationService
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import unnamed.ResponseDatabase

/**
 * Views, player, handler and preferences are lateinit and only assigned in onCreateView, so public
 * methods such as playNext, pausePlayback and stopPlayer may only be called after the view has
 * been created.
 */
class MusicPlayerFragment : Fragment(), PlayerCallback {
    private lateinit var notificationContent: String
    private lateinit var notificationTitle: String
    private lateinit var fragView: View
    private lateinit var binauralDatabase: ResponseDatabase
    private lateinit var viewPager: ViewPager
    private lateinit var playImage: ImageView
    private lateinit var nextImage: ImageView
    private lateinit var previousImage: ImageView
    private lateinit var soundTitle: AppCompatTextView
    private lateinit var soundContent: AppCompatTextView
    private lateinit var pagerAdapter: SoundPagerAdapter
    private lateinit var seekBar: SeekBar
    private lateinit var lastDuration: AppCompatTextView
    private lateinit var timer: AppCompatTextView
    private lateinit var handler: Handler
    /**
     * Starts as an empty Runnable so that removeCallbacks in stopPlayer or startProgressUpdates
     * has a valid reference even before any progress loop was scheduled.
     */
    private var progressRunnable: Runnable = Runnable {}
    private lateinit var mediaPlayer: MediaPlayer
    lateinit var soundData: SoundData
    /**
     * Position in milliseconds. It is set while the user drags the seek bar and by pausePlayback,
     * and read by onStopTrackingTouch and by the resume branch of playTrack.
     */
    private var seekPosition: Int = 0
    @JvmField var isPlaying: Boolean = false
    private lateinit var editor: SharedPreferences.Editor
    lateinit var preferences: SharedPreferences
    lateinit var playlistDialog: Dialog


    /**
     * Notification text used until playTrack loads a track and copies the shown title and content
     * into these fields.
     */
    init {
        notificationTitle = "Meditation Music"
        notificationContent = "Unknown Artist"

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragView = inflater.inflate(R.layout.activity_music_player, container, false)
        setHasOptionsMenu(true)
        MusicPlayerFragment()
        viewPager = fragView.findViewById(R.id.viewpager)
        playImage = fragView.findViewById(R.id.play)
        nextImage = fragView.findViewById(R.id.next)
        previousImage = fragView.findViewById(R.id.previous)
        soundTitle = fragView.findViewById(R.id.sound_title)
        soundContent = fragView.findViewById(R.id.sound_content)
        timer = fragView.findViewById(R.id.timer)
        lastDuration = fragView.findViewById(R.id.final_duration)
        seekBar = fragView.findViewById(R.id.seekbar)
        // Bound to the main looper, so the progress runnable updates views on the UI thread.
        handler = Handler(Looper.getMainLooper())
        binauralDatabase = ResponseDatabase(activity as AppCompatActivity)
        preferences = (activity as AppCompatActivity).getSharedPreferences("Prefrances", AppCompatActivity.MODE_PRIVATE)
        editor = preferences.edit()
        // Parses the response stored under the key "1" into SoundData. Every later lookup indexes
        // its categories with getPlaybackIndex() and that category's sounds with
        // getPlaybackSpeed().
        soundData = Gson().fromJson(binauralDatabase.loadResponse("1"), SoundData::class.java)
        // start a background download for every track of the current category
        for (i in 0 until soundData.categories[ClassConstants.helpers.getPlaybackIndex()].sounds.size) {
            // Each task gets the full track URL (getCurrentUrl() plus sound_content) and the
            // category name. This is the same folder name that playDownloadedTrack and the offline
            // playlist check later search.
            ClassConstants.Helpers.FileDownloadTask(activity as AppCompatActivity).execute(ClassConstants.helpers.getCurrentUrl()+soundData.categories[ClassConstants.helpers.getPlaybackIndex()].sounds[i].sound_content,soundData.categories[ClassConstants.helpers.getPlaybackIndex()].name)
        }
        MainActivity.getActionbarTitle().text = soundData.categories[ClassConstants.helpers.getPlaybackIndex()].name
        // Set here so the lateinit player exists; a fresh player has nothing to resume, so
        // playTrack must load the track.
        mediaPlayer = MediaPlayer()
        editor.putInt("LastPlayed", -1).apply()
        // Loads and starts the track at position getPlaybackSpeed() before the click listeners and
        // the pager adapter are attached.
        playTrack(ClassConstants.helpers.getCurrentUrl()+soundData.categories[ClassConstants.helpers.getPlaybackIndex()].sounds[ClassConstants.helpers.getPlaybackSpeed()].sound_content)
        playImage.setOnClickListener(PlayToggleListener(this))
        nextImage.setOnClickListener(FirstActionListener(this))
        previousImage.setOnClickListener(SecondActionListener(this))
        pagerAdapter = SoundPagerAdapter(activity as AppCompatActivity, soundData.categories[ClassConstants.helpers.getPlaybackIndex()].sounds)
        viewPager.adapter = pagerAdapter
        // playTrack set the page before the pager had an adapter, which the pager ignores.
        viewPager.currentItem = ClassConstants.helpers.getPlaybackSpeed()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
            // The selected page index is stored with setPlaybackSpeed before the track is played,
            // so later lookups use it.
            override fun onPageSelected(postion: Int) {
                // The old player is released and LastPlayed is reset to -1 first, so playTrack
                // takes its load branch for the newly selected page.
                stopPlayer()
                ClassConstants.helpers.setPlaybackSpeed(postion)
                Log.e("------> ","postion---------> $postion")
                Log.e("------> ","Sound track---------> $postion")
                playTrack(ClassConstants.helpers.getCurrentUrl()+soundData.categories[ClassConstants.helpers.getPlaybackIndex()].sounds[ClassConstants.helpers.getPlaybackSpeed()].sound_content)
            }
            override fun onPageScrollStateChanged(arg0: Int) {}
        })
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar,
                                           progress: Int, fromUser: Boolean) {
                // Progress counts whole seconds because seekBar.max is the duration / 1000.
                // Dragging to 75 therefore stores 75000 ms, and the player only seeks once the
                // drag ends.
                if (fromUser) seekPosition = progress * 1000
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mediaPlayer.seekTo(seekPosition)
            }
        })

        return fragView
    }

    /**
     * Plays the track at position getPlaybackSpeed(). soundPath is the remote URL, used only when
     * no downloaded file with the same file name exists.
     */
    fun playTrack(soundPath: String) {
        isPlaying = true
        // "LastPlayed" is kept in SharedPreferences and cleared while no track is loaded. A
        // different track position builds and loads a new player. The same position resumes the
        // existing player at seekPosition without reloading.
        if (preferences.getInt("LastPlayed", 0) != ClassConstants.helpers.getPlaybackSpeed()) {
            playImage.setImageResource(R.drawable.ic_pause)
            try {
                // A new player is built for every load; this branch is reached after stopPlayer
                // released the previous one or on the first play from onCreateView.
                mediaPlayer = MediaPlayer()
                // When playDownloadedTrack finds a local copy, it sets the data source and
                // prepares the player itself. Only otherwise is the URL used, and prepare() blocks
                // until the stream is ready.
                if(!playDownloadedTrack(soundPath.toString(),soundData.categories[ClassConstants.helpers.getPlaybackIndex()].name)){
                    Log.e("----------"  ,"@@@@@@@@@@@@@@@--not Downloaded----> " )
                    mediaPlayer.setDataSource(soundPath)
                    mediaPlayer.prepare()

                }
                viewPager.currentItem = ClassConstants.helpers.getPlaybackSpeed()
                soundTitle.text = soundData.categories[ClassConstants.helpers.getPlaybackIndex()].sounds[ClassConstants.helpers.getPlaybackSpeed()].sound_name
                soundContent.text = soundData.categories[ClassConstants.helpers.getPlaybackIndex()].sounds[ClassConstants.helpers.getPlaybackSpeed()].sound_content
                // The notification names the track just loaded.
                notificationTitle  = soundTitle.text.toString()
                notificationContent  = soundContent.text.toString()
                // Reads the duration to set seekBar.max, so it must run after the player has been
                // prepared.
                startProgressUpdates()
                // At the natural end of the track, stopPlayer releases this player and clears
                // LastPlayed.
                mediaPlayer.setOnCompletionListener {
                    stopPlayer()
                    // Nothing plays now, so play loads the track again.
                    isPlaying = false
                    playImage.setImageResource(R.drawable.ic_play)
                }
                mediaPlayer.start()
            } catch (e: IOException) {
                e.printStackTrace()
                // The track could not be loaded: nothing plays, and the next play tries again.
                isPlaying = false
                playImage.setImageResource(R.drawable.ic_play)
                return
            }
            // Written only after a successful start, so a failed load leaves LastPlayed unchanged
            // and the next call loads the track again.
            editor.putInt("LastPlayed", ClassConstants.helpers.getPlaybackSpeed())
            editor.apply()
        } else {

                // Resume path: the player from the last load is kept, and seekPosition (set by
                // pausePlayback or by a seek-bar drag) decides where playback continues.
                playImage.setImageResource(R.drawable.ic_pause)
                startProgressUpdates()
                mediaPlayer.seekTo(seekPosition)
                mediaPlayer.start()

        }

        // Sent on every play with "is_paly" set to false. pausePlayback sends the same action with
        // it set to true.
        Intent((activity as AppCompatActivity), NotificationService::class.java).apply {
            action = "startforeground"
            putExtra("Title",notificationTitle)
            putExtra("Content",notificationContent)
            putExtra("is_paly",false)
            (activity as AppCompatActivity).startService(this)
        }
    }

    // Plays the track from the category folder when a file with the URL's file name was already downloaded.
    private fun playDownloadedTrack(urlFile: String, categoryFolder: String): Boolean {
        // Looks for files in a folder named after the category, under the app's storage directory.
        val directory = ClassConstants.helpers.getStorageDirectory(activity as AppCompatActivity)
        val fileCat = File(directory?.absolutePath.toString(), categoryFolder)
        if(fileCat.isDirectory){
            for (child in fileCat.listFiles()) {
                // Compares only the part after the last '/'. A stored file .../Calm/rain.mp3
                // matches any URL ending in /rain.mp3, whatever its host or path.
                val storeFile = child.absolutePath.toString().substring(child.absolutePath.toString().lastIndexOf("/") + 1, child.absolutePath.toString().length)
                val url_file = urlFile.substring(urlFile.lastIndexOf("/") + 1, urlFile.length)
                Log.e("#####--> ","@@@@@@@@@@@@@@--url_file--> ${url_file}" )
                Log.e("#####--> ","@@@@@@@@@@@@@@--store_file--> ${storeFile}" )
                if (storeFile == url_file){
                    Log.e("#####--> ","@@@@@@@@@@@@@@--Downloded-->"  )
                    // The first matching file is loaded into the current mediaPlayer, so playTrack
                    // must create that player before calling this method.
                    mediaPlayer.setDataSource(child.absolutePath.toString())
                    mediaPlayer.prepare()
                    return true
                }
            }
        }

        // Also returned when the category folder does not exist, leaving playTrack to set the
        // remote data source.
        return false
    }

    /**
     * Advances the track position and wraps past the end: with 5 tracks, position 4 becomes 5 and
     * then 0.
     */
    fun playNext() {
        ++ClassConstants.helpers.playbackSpeed
        if (ClassConstants.helpers.getPlaybackSpeed() >= soundData.categories[ClassConstants.helpers.getPlaybackIndex()].sounds.size) {
            ClassConstants.helpers.setPlaybackSpeed(0)
        }
        if (ClassConstants.helpers.getPlaybackSpeed() <= 0){
            ClassConstants.helpers.setPlaybackSpeed(0)
        }
        stopPlayer()
        // When the page changes, onPageSelected stops the player, plays the new track and writes
        // LastPlayed, so the check below skips a second load. With one track, next wraps 0 back to
        // 0 and the page does not change.
        viewPager.currentItem = ClassConstants.helpers.getPlaybackSpeed()
        // Only when the page did not change is the track still to be loaded here.
        if (preferences.getInt("LastPlayed", -1) != ClassConstants.helpers.getPlaybackSpeed()) {
            playTrack(ClassConstants.helpers.getCurrentUrl()+soundData.categories[ClassConstants.helpers.getPlaybackIndex()].sounds[ClassConstants.helpers.getPlaybackSpeed()].sound_content)
        }
    }

    /**
     * Steps back without wrapping. At position 0 the decrement gives -1, which the clamp below
     * turns back into 0. The page stays the same and LastPlayed is -1 after stopPlayer, so the
     * first track is loaded again from the start.
     */
    fun playPrevious() {
        --ClassConstants.helpers.playbackSpeed
        if (ClassConstants.helpers.getPlaybackSpeed() >= soundData.categories[ClassConstants.helpers.getPlaybackIndex()].sounds.size) {
            ClassConstants.helpers.setPlaybackSpeed(0)
        }
        if (ClassConstants.helpers.getPlaybackSpeed() <= 0){
            ClassConstants.helpers.setPlaybackSpeed(0)
        }
        stopPlayer()
        viewPager.currentItem = ClassConstants.helpers.getPlaybackSpeed()
        // Only when the page did not change is the track still to be loaded here.
        if (preferences.getInt("LastPlayed", -1) != ClassConstants.helpers.getPlaybackSpeed()) {
            playTrack(ClassConstants.helpers.getCurrentUrl()+soundData.categories[ClassConstants.helpers.getPlaybackIndex()].sounds[ClassConstants.helpers.getPlaybackSpeed()].sound_content)
        }
    }

    /**
     * Starts a once-a-second loop that updates the seek bar and both time labels. It reads
     * mediaPlayer on every tick, so it must be removed before the player is released, which
     * stopPlayer does.
     */
    private fun startProgressUpdates() {
        seekBar.max = mediaPlayer.duration / 1000
        // A resumed track replaces the runnable, so the old one stops here.
        handler.removeCallbacks(progressRunnable)
        progressRunnable = Runnable {
            seekBar.progress = mediaPlayer.currentPosition / 1000

            // Elapsed time is derived from the remaining time truncated to whole seconds. With a
            // duration of 125400 ms at position 10200, the remaining time is 115000 and the
            // elapsed time 10400, shown as "00:10".
            var duration = mediaPlayer.duration - mediaPlayer.currentPosition
            duration = duration / 1000 * 1000
            var milisDuration = mediaPlayer.duration - duration.toLong()

            val secondsMillis = 1000L
            val minutesMillis = secondsMillis * 60
            val hoursMillis = minutesMillis * 60
            val daysMillis = hoursMillis * 24

            // Splits the milliseconds into hours, minutes and seconds by successive division and
            // remainder, largest unit first.
            val days = milisDuration / daysMillis
            milisDuration %= daysMillis
            val hours = milisDuration / hoursMillis
            milisDuration %= hoursMillis
            val minutes = milisDuration / minutesMillis
            milisDuration %= minutesMillis
            val seconds = milisDuration / secondsMillis
            var hoursstring = hours.toString()
            var minutesstring = minutes.toString()
            var secondsstring = seconds.toString()

            // Pads single digits with a leading zero, so 5 seconds prints as "05".
            if (hoursstring.length < 2) {
                hoursstring = "0$hoursstring"
            }
            if (minutesstring.length < 2) {
                minutesstring = "0$minutesstring"
            }
            if (secondsstring.length < 2) {
                secondsstring = "0$secondsstring"
            }

            val min = StringBuilder()

            // An hour part appears only from one hour on. At 1 h 0 min 30 s the text is
            // "01:00:30".
            if (hours > 0) {
                min.append(hoursstring).append(":")
                min.append(minutesstring).append(":").append(secondsstring)
            } else {
                min.append(minutesstring).append(":").append(secondsstring)
            }
            timer.text = min.toString()
            //last duration

            var last_duration = (mediaPlayer.duration - mediaPlayer.currentPosition).toLong()
            last_duration = last_duration / 1000 * 1000

            val days_last = last_duration / daysMillis
            last_duration %= daysMillis
            val hours_last = last_duration / hoursMillis
            last_duration %= hoursMillis
            val minutes_last = last_duration / minutesMillis
            last_duration %= minutesMillis
            val seconds_last = last_duration / secondsMillis
            var hoursstring_last = hours_last.toString()
            var minutesstring_last = minutes_last.toString()
            var secondsstring_last = seconds_last.toString()

            if (hoursstring_last.length < 2) {
                hoursstring_last = "0$hoursstring_last"
            }
            if (minutesstring_last.length < 2) {
                minutesstring_last = "0$minutesstring_last"
            }
            if (secondsstring_last.length < 2) {
                secondsstring_last = "0$secondsstring_last"
            }

            val min_last = StringBuilder()

            if (hours_last > 0) {
                min_last.append("- ").append(hoursstring_last).append(":")
                min_last.append(minutesstring_last).append(":").append(secondsstring_last)
            } else {
                min_last.append("- ").append(minutesstring_last).append(":").append(secondsstring_last)
            }
            lastDuration.text = min_last.toString()

            // With less than one second left, the truncated remaining time is 0 and the label
            // reads "- 00:00", so playNext moves on. For a 125400 ms track this happens once the
            // position passes 124400 ms.
            if (lastDuration.text.toString() == "- 00:00") {
                lastDuration.text = "00:00"
                playNext()
            }
            else if (lastDuration.text.toString() == "- 00:00:00") {
                lastDuration.text = "00:00:00"
                playNext()
            }

            // Reschedules itself every second until stopPlayer or a new start removes it.
            handler.postDelayed(progressRunnable, 1000)
        }
        // The first tick runs one second after the start, not immediately.
        handler.postDelayed(progressRunnable, 1000)
    }

    /**
     * Pauses without releasing the player or clearing LastPlayed, so the next playTrack takes the
     * resume branch and continues at the saved position.
     */
    fun pausePlayback() {
        Log.e("this is pause", "methos")
        isPlaying = false
        playImage.setImageResource(R.drawable.ic_play)
        mediaPlayer.pause()
        seekPosition = mediaPlayer.currentPosition
        Intent((activity as AppCompatActivity), NotificationService::class.java).apply {
            action = "startforeground"
            putExtra("Title",notificationTitle)
            putExtra("Content",notificationContent)
            putExtra("is_paly",true)
            (activity as AppCompatActivity).startService(this)
        }
    }

    /**
     * Removes the progress loop before releasing the player, so no later tick reads a released
     * player.
     */
    fun stopPlayer() {
        handler.removeCallbacks(progressRunnable)
        mediaPlayer.release()
        // A released player has nothing to resume, so the next playTrack loads its track.
        editor.putInt("LastPlayed", -1).apply()
    }

    /**
     * Stops the progress loop and releases the player when the view is torn down, so no tick
     * writes to destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopPlayer()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.music_payer_menu, menu)
    }

    /**
     * Handles the playlist menu item; any other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_paylist -> {
                // When offline, the playlist opens only if the category's download folder exists
                // and holds at least one file. Otherwise a toast is shown and the item still
                // counts as handled.
                if(!ClassConstants.helpers.isInternetConnected(activity as AppCompatActivity)){
                    var directory = soundData.categories[ClassConstants.helpers.getPlaybackIndex()].name
                    val fileCat = File(ClassConstants.helpers.getStorageDirectory(activity as AppCompatActivity)?.absolutePath.toString(), directory)
                    if(fileCat.isDirectory){
                        val listFiles = fileCat.listFiles()
                        if(listFiles.size <= 0 ){
                            Toast.makeText(activity as AppCompatActivity,"Check Internet Connection",Toast.LENGTH_LONG).show()
                            return true

                        }
                    }
                    else{
                        Toast.makeText(activity as AppCompatActivity,"Check Internet Connection",Toast.LENGTH_LONG).show()
                        return true

                    }

                }

                // A new dialog is built on every selection and stored in playlistDialog, replacing
                // the reference to any earlier dialog.
                playlistDialog = Dialog(activity as AppCompatActivity)
                playlistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                playlistDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                playlistDialog.setContentView(R.layout.layout_playlist_dialog)
                playlistDialog.findViewById<ImageView>(R.id.close_dialog).setOnClickListener(CloseDialogListener(this))
                // Every dismissal, whether from the close button or otherwise, plays the selected
                // track when it is not the one last played.
                playlistDialog.setOnDismissListener(PreferenceDismissListener(this))
                val playlistRecycler = playlistDialog.findViewById<RecyclerView>(R.id.playlis_recycle)
                playlistRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,
                        false)
                // The adapter receives the category's sounds, the current track position, the
                // dialog and the category name.
                val adapter = PlaylistAdapter(activity as AppCompatActivity, soundData.categories[ClassConstants.helpers.getPlaybackIndex()].sounds,ClassConstants.helpers.getPlaybackSpeed(),
                        playlistDialog,soundData.categories[ClassConstants.helpers.getPlaybackIndex()].name)
                playlistRecycler.adapter = adapter
                val displayMetrics = DisplayMetrics()
                (activity as AppCompatActivity).windowManager.defaultDisplay?.getMetrics(displayMetrics)
                // The dialog is sized to its content, after the transparent background and the
                // layout have been set.
                playlistDialog.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT)
                playlistDialog.show()
                 true
            }
            else ->
                super.onOptionsItemSelected(item)
        }
    }
    
}
