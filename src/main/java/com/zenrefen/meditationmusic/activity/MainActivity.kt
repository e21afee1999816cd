/*
 * Hosts the app's single screen: it sets immersive fullscreen and a custom toolbar title, and
 * swaps MainFragment and MusicPlayerFragment in one container according to the screen number held
 * by AppUtility.helpers. Alongside it loads a native ad and an interstitial ad, checks for an
 * immediate Google Play update at most once per calendar day, and runs a rating prompt whose
 * schedule is kept in the "Prefrances" SharedPreferences. A broadcast receiver forwards
 * notification play actions to the player fragment. onCreate must call setupViews before reading
 * any preference, because that is where sharedPreferences and updateEditor are initialized.
 */
package com.zenrefen.meditationmusic.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.zenrefen.meditationmusic.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

import app.player.ui.MainFragment
import app.player.ui.MusicPlayerFragment
import app.utility.AppUtility

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlin.system.exitProcess

class MainActivity : AppCompatActivity() {

    private lateinit var adRequest: AdRequest
    /**
     * Created in setupViews before the network check, so it is always initialized by the time
     * onBackPressed reads isLoaded.
     */
    private lateinit var interstitialAd: InterstitialAd
    /**
     * Ties the update flow started in checkForAppUpdate to the result handled in onActivityResult.
     */
    private val requestCode = 111
    /**
     * Today's date in dateFormat, set once in onCreate and used by both the update check and the
     * rating schedule.
     */
    private var currentDate = ""
    /**
     * Shared with RateDialogClickListener, so dates written by the dialog and parsed in onCreate
     * use the same dd/MM/yyyy pattern.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy")
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * One editor is shared across methods, so puts made in different places pile up and are all
     * written by whichever apply runs next.
     */
    private lateinit var updateEditor: SharedPreferences.Editor
    private lateinit var adLayout: LinearLayout
    private lateinit var exitLayout: RelativeLayout
    /**
     * Holds the fragment most recently created by openFragment.
     */
    private lateinit var fragment: Fragment
    private lateinit var noInternetLayout: RelativeLayout
    private lateinit var retryButton: AppCompatButton
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private lateinit var notificationBroadcast: NotiFicationBrodcast

    companion object {
        /**
         * Exposed statically so code outside the activity can change the toolbar title; reading it
         * before onCreate assigns it throws, because the backing field is lateinit.
         */
        fun getActionbarTitle(): AppCompatTextView {
            return actionbarTitle
        }

        private lateinit var actionbarTitle: AppCompatTextView
    }

    init {
        AppUtility.helpers.dateFormatPattern()
    }

    /**
     * Shows the exit overlay, then after 2000 ms sends the task to the back and ends the process.
     * Every exit path from onBackPressed ends here.
     */
    private fun showExitDialog() {
        exitLayout.visibility = View.VISIBLE
        Handler().postDelayed({
            moveTaskToBack(true)
            exitProcess(-1)
        }, 2000)
    }

    /**
     * The listener is attached after loadAd is called. Closing the ad leads straight into the exit
     * sequence, so the interstitial only serves as an exit ad.
     */
    private fun loadInterstitialAd(id: String) {
        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = id
        adRequest = AdRequest.Builder().addTestDevice(resources.getString(R.string.test_device)).build()
        interstitialAd.loadAd(adRequest)
        interstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                showExitDialog()
            }

            override fun onAdFailedToLoad(errorCode: Int) {}

            override fun onAdOpened() {}
        }
    }

    /**
     * Each loaded native ad is inflated into a fresh view and shown in adLayout; a failed load
     * hides the container.
     */
    private fun loadNativeAd(id: String) {
        val builder = AdLoader.Builder(this, id)
        builder.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(nativeAd: UnifiedNativeAd) {
                @SuppressLint("InflateParams") val adView = layoutInflater.inflate(R.layout.ad_unified_new, null) as UnifiedNativeAdView
                populateNativeAdView(nativeAd, adView)
                adLayout.visibility = View.VISIBLE
                // Removing the old children first means a later load replaces the earlier ad
                // instead of stacking under it.
                adLayout.removeAllViews()
                adLayout.addView(adView)
                adView.bringToFront()
                adLayout.invalidate()
            }
        })
        // Video creatives start muted, so an ad does not play sound over the meditation audio.
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        builder.withNativeAdOptions(adOptions)
        val adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                adLayout.visibility = View.GONE
            }
        }
        val adLoader = builder.withAdListener(adListener).build()
        adLoader.loadAd(AdRequest.Builder().addTestDevice(resources.getString(R.string.test_device)).build())
    }

    /**
     * Returns true only when the folder under the helper's storage directory exists as a directory
     * and holds at least one entry; a missing folder or an empty one both give false.
     */
    private fun hasCategoryFiles(categoryFolder: String): Boolean {
        val musicDir = File(AppUtility.helpers.storageDirectory(this)?.absolutePath.toString(), categoryFolder)
        if (musicDir.isDirectory) {
            if (musicDir.listFiles().size > 0) {
                return true
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fullscreen and hidden navigation are applied here and again in onWindowFocusChanged.
        val mDecorView = getWindow().decorView
        mDecorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        setContentView(R.layout.activity_main)
        // The portrait lock is requested only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // A custom view replaces the default title, which is turned off just above.
        val mTitleView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null)
        actionbarTitle = mTitleView.findViewById(R.id.action_bar_title)
        actionbarTitle.text = resources.getString(R.string.app_name)
        supportActionBar?.customView = mTitleView

        // Has to run before the preference reads below, because it assigns sharedPreferences and
        // updateEditor.
        setupViews()

        val calendar = Calendar.getInstance()
        currentDate = dateFormat.format(calendar.time)
        // "update" stores the date of the last check, so the check runs at most once per calendar
        // day; the comparison is a plain string match.
        if (currentDate != sharedPreferences.getString("update", "")) {
            checkForAppUpdate()
        }

        // Lets notification buttons that send "action.play" reach the player while this activity
        // is alive.
        notificationBroadcast = NotiFicationBrodcast(this)
        registerReceiver(notificationBroadcast, IntentFilter("action.play"))
        // With no snooze date stored, the default "26/01/1990" lies in the past, so the flag is
        // cleared on every launch until "remind me later" writes a real date. For example, a
        // snooze set on 10/03 stores 15/03: a launch on 14/03 keeps it and a launch on 15/03
        // clears it.
        fun change_Rating_Date() {
            val currentDate = currentDate
            AppUtility.helpers.rateAfterFiveDayDateKey()
            // This clears the five-day snooze on the first launch on or after the date stored by
            // "remind me later".
            if (!dateFormat.parse(currentDate)!!.before(dateFormat.parse(sharedPreferences.getString("Rate_After_Five_Day_Date", "26/01/1990")!!))) {
                AppUtility.helpers.rateAfterFiveDayKey()
                updateEditor.putBoolean("Rate_After_Five_Day", false)
                updateEditor.apply()
            }
        }
        change_Rating_Date()
        // Rate pop up
        AppUtility.helpers.rateAfterFiveDayKey()
        // When the snooze flag is set, nothing happens on this launch.
        if (sharedPreferences.getBoolean("Rate_After_Five_Day", false)) {
            /*it's not time yet*/
        } else {
            AppUtility.helpers.rateDateKey()
            // "Rate_Date" only changes when the dialog is actually shown, so the dialog appears at
            // most once per calendar day.
            if (sharedPreferences.getString("Rate_Date", "26/01/1990") != currentDate) {
                AppUtility.helpers.rateDialogShowKey()
                // Once "no thanks" or "yes" is pressed, "Rate_Dialog_show" is true and this branch
                // never runs again.
                if (!sharedPreferences.getBoolean("Rate_Dialog_show", false)) {
                    AppUtility.helpers.rateFirstTimeKey()
                    // "Rate_First_Time" alternates between launches that qualify: a launch that
                    // finds it false only sets it to true, and the next launch that qualifies
                    // shows the dialog and sets it back to false. So the dialog appears on every
                    // second qualifying launch, starting with the second one.
                    if (sharedPreferences.getBoolean("Rate_First_Time", false)) {
                        showRateDialog(false)
                        AppUtility.helpers.rateFirstTimeKey()
                        updateEditor.putBoolean("Rate_First_Time", false)
                        AppUtility.helpers.rateDateKey()
                        updateEditor.putString("Rate_Date", currentDate).apply()
                    } else {
                        Log.e("-------->","#####################------Rate_First_Time--inner--> ")
                        AppUtility.helpers.rateFirstTimeKey()
                        updateEditor.putBoolean("Rate_First_Time", true).apply()
                    }
                }
            }
        }
    }

    /**
     * Holds the activity so it can reach its fragment manager; the context passed to onReceive is
     * not used for that.
     */
    class NotiFicationBrodcast(private val context: AppCompatActivity) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action
            // Actions and the "PLAY_ACTION" extra are matched by prefix, so anything that starts
            // with "next", for example, counts as next.
            if (action?.startsWith("action.play") == true) {
                // Acts only when the fragment tagged "music" is a MusicPlayerFragment; otherwise
                // the broadcast is ignored.
                val fragment = this.context.supportFragmentManager.findFragmentByTag("music")
                if (fragment is MusicPlayerFragment) {
                    if (intent.getStringExtra("PLAY_ACTION")?.startsWith("prev") == true) {
                        fragment.playPrevious()
                        Log.e("------------", "------prev-------- ")
                    } else if (intent.getStringExtra("PLAY_ACTION")?.startsWith("next") == true) {
                        fragment.playNext()
                        Log.e("------------", "------next-------- ")
                    } else if (intent.getStringExtra("PLAY_ACTION")?.startsWith("play") == true) {
                        // Plays the sound_content of the entry chosen by playbackIndex and
                        // playbackSpeed in the fragment's soundData.
                        fragment.playTrack(fragment.soundData.categories[AppUtility.helpers.playbackIndex].sounds[AppUtility.helpers.playbackSpeed].sound_content)
                    } else if (intent.getStringExtra("PLAY_ACTION")?.startsWith("pause") == true) {
                        fragment.pausePlayback()
                    }
                }
            }
        }
    }

    /**
     * Screen 0 exits, showing the interstitial first when the device is online and the ad is
     * loaded; any other route goes directly to the exit overlay.
     */
    override fun onBackPressed() {
        when {
            AppUtility.helpers.currentScreen() == 0 -> {
                if (AppUtility.helpers.isNetworkAvailable(this)) {
                    if (interstitialAd.isLoaded) {
                        interstitialAd.show()
                    } else {
                        showExitDialog()
                    }
                } else {
                    showExitDialog()
                }
            }
            // Screens 1 and 2 are handed to openFragment with their own number; any other screen
            // value makes back do nothing.
            AppUtility.helpers.currentScreen() == 1 || AppUtility.helpers.currentScreen() == 2 -> openFragment(AppUtility.helpers.currentScreen())
        }
    }

    private lateinit var appUpdateManager: AppUpdateManager
    private lateinit var updateListener: InstallStateUpdatedListener

    /**
     * Asks Google Play whether an update is available, and starts the immediate flow only when one
     * is available and that update type is allowed.
     */
    private fun checkForAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        // Requests the update info for this app.
        val appUpdateInfo = appUpdateManager.appUpdateInfo
        // Checks that the platform will allow the specified type of update.
        appUpdateInfo.addOnSuccessListener { appUpdateInfo1 ->
            if (appUpdateInfo1.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo1.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                Log.e("0000 if ", " Update ")
                try {
                    // The result comes back to onActivityResult under requestCode.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo1, AppUpdateType.IMMEDIATE, this, requestCode)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            } else {
                Log.e("0000 else ", " Update ")
            }
        }
        updateListener = AppUpdateListener
        appUpdateManager.registerListener(updateListener)
        // The date is stored as soon as the request is sent, before its result arrives, so a
        // failed lookup is not retried the same day.
        updateEditor.putString("update", currentDate)
        updateEditor.putInt("updateVer", 1)
        updateEditor.apply()
    }

    /**
     * Receives install-state changes while registered; onDestroy unregisters it.
     */
    private object AppUpdateListener : InstallStateUpdatedListener {
        override fun onStateUpdate(installState: InstallState) {
            installState.installStatus()
        }
    }

    /**
     * Besides the views, this initializes the preference fields that onCreate relies on, starts
     * both ad loads, and either shows MainFragment or the offline screen.
     */
    private fun setupViews() {
        AppUtility.helpers.prefsName()
        sharedPreferences = getSharedPreferences("Prefrances", Context.MODE_PRIVATE)
        updateEditor = sharedPreferences.edit()
        adLayout = findViewById(R.id.ad_layout)
        exitLayout = findViewById(R.id.exit_layout)
        val FrameLayout = findViewById<FrameLayout>(R.id.Frame_layout)
        noInternetLayout = findViewById(R.id.no_internet)
        retryButton = findViewById(R.id.retry_btn)
        AppUtility.helpers.nativeAdUnitId()
        loadNativeAd("ca-app-pub-0000000000000000/NATIVE_AD_UNIT_ID")
        AppUtility.helpers.interstitialAdUnitId()
        loadInterstitialAd("ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID")
        // Retrying rebuilds the activity, which runs this whole setup again.
        retryButton.setOnClickListener { recreate() }
        // When offline, the main screen appears only if the "MenuIcon" folder already has files;
        // otherwise the offline layout is shown and no fragment is added.
        if (!AppUtility.helpers.isNetworkAvailable(this)) {
            AppUtility.helpers.menuIconFolder()
            if (!hasCategoryFiles("MenuIcon")) {
                noInternetLayout.visibility = View.VISIBLE
                return
            }
        }
        noInternetLayout.visibility = View.GONE
        // Shows the main screen and marks the current screen as 0, which onBackPressed treats as
        // the top level.
        val fragment = MainFragment()
        val transaction = supportFragmentManager.beginTransaction()
        AppUtility.helpers.setCurrentScreen(0)
        transaction
                .replace(R.id.Frame_layout, fragment)
                .addToBackStack(null)
                .commit()
    }

    /**
     * Each asset view is registered with the ad view before setNativeAd is called, so the SDK
     * knows which views belong to the ad.
     */
    private fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {

        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        (adView.headlineView as AppCompatTextView).text = nativeAd.headline
        (adView.bodyView as AppCompatTextView).text = nativeAd.body
        (adView.callToActionView as AppCompatButton).text = nativeAd.callToAction

        // A missing icon collapses its view, while a missing price or rating below only makes its
        // view invisible and keeps its space in the layout.
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as AppCompatTextView).text = nativeAd.price
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        adView.setNativeAd(nativeAd)

    }

    /**
     * Maps a screen number to a fragment and the screen value it records. For example, back from
     * screen 2 opens MusicPlayerFragment and records 1; back again opens MainFragment and records
     * 0, so the next back exits.
     */
    private fun openFragment(key: Int) {
        when {
            key == 0 -> {
                AppUtility.helpers.setCurrentScreen(0)
                fragment = MainFragment()
            }
            key == 1 -> {
                AppUtility.helpers.setCurrentScreen(0)
                fragment = MainFragment()
            }
            key == 2 -> {
                AppUtility.helpers.setCurrentScreen(1)
                fragment = MusicPlayerFragment()
            }
            else -> {
                AppUtility.helpers.setCurrentScreen(0)
                fragment = MainFragment()
            }
        }
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.Frame_layout, fragment)
                .addToBackStack(null)
                .commit()
    }
    /*---------------Rate Dialog -------------*/

    private fun showRateDialog(value: Boolean) {
        // Builds a full-screen rating dialog that can only be closed through its buttons. When
        // value is true, "no thanks" ends the process; onCreate passes false.
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_rate_us)
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window!!.setBackgroundDrawableResource(R.color.dialogbg)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        // "No thanks" records a final answer, so the dialog never comes back.
        dialog.findViewById<View>(R.id.btn_no_thanks).setOnClickListener {
            if (value) exitProcess(0) else dialog.dismiss()
            val editor = sharedPreferences.edit()
            AppUtility.helpers.completeKey()
            editor.putString("COMPLETE", "true")
            AppUtility.helpers.rateFirstTimeKey()
            editor.putBoolean("Rate_First_Time", true)
            AppUtility.helpers.rateDialogShowKey()
            editor.putBoolean("Rate_Dialog_show", true)
            editor.apply()
        }
        // "Remind me later" snoozes the prompt, and "yes" records a final answer and opens the
        // app's store page; both are handled by RateDialogClickListener.
        dialog.findViewById<View>(R.id.btn_remind_me_later).setOnClickListener(RateDialogClickListener(RateDialogClickListener.INACTIVE, this, dialog))
        dialog.findViewById<View>(R.id.btn_yes).setOnClickListener(RateDialogClickListener(RateDialogClickListener.PLAY_STORE, this, dialog))
        val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        display.getMetrics(DisplayMetrics())
        // The dialog fills the screen in both directions.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.show()

    }

    /**
     * One listener class serves two buttons, and type selects which branch onClick runs.
     */
    private class RateDialogClickListener(private val type: Int, private val activity: MainActivity, private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(view: View) {
            when (type) {
                INACTIVE -> {
                    // The snooze date is five calendar days ahead; for example 28/02 becomes 05/03
                    // in a non-leap year, because Calendar handles the month rollover.
                    val c = Calendar.getInstance()
                    c.add(Calendar.DATE, 5)
                    val editor = activity.sharedPreferences.edit()
                    AppUtility.helpers.rateAfterFiveDayDateKey()
                    editor.putString("Rate_After_Five_Day_Date", activity.dateFormat.format(c.time))
                    AppUtility.helpers.rateAfterFiveDayKey()
                    editor.putBoolean("Rate_After_Five_Day", true)
                    editor.apply()
                    dialog.dismiss()
                }
                // Writes the same three keys as "no thanks" before opening the store page through
                // an ACTION_VIEW intent.
                PLAY_STORE -> {
                    val editor = activity.sharedPreferences.edit()
                    AppUtility.helpers.completeKey()
                    editor.putString("COMPLETE", "true")
                    AppUtility.helpers.rateFirstTimeKey()
                    editor.putBoolean("Rate_First_Time", true)
                    AppUtility.helpers.rateDialogShowKey()
                    editor.putBoolean("Rate_Dialog_show", true)
                    editor.apply()
                    val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.zenrefen.meditationmusic"))
                    activity.startActivity(intent)
                    dialog.dismiss()
                }
            }
        }

        companion object {
            /**
             * Values of type; any other value makes onClick do nothing.
             */
            const val INACTIVE = 0
            const val PLAY_STORE = 1
        }
    }
    /*-----Rate Dialog ----*/

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the update flow are handled; any result code other than -1
        // (Activity.RESULT_OK) is just logged.
        if (requestCode == this.requestCode) {
            if (resultCode != -1) {
                Log.e("------>", "WWWWWWWWWWWWW$resultCode")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the registration in onCreate.
        unregisterReceiver(notificationBroadcast)
        // The update check is skipped when it already ran today
        if (::appUpdateManager.isInitialized && ::updateListener.isInitialized) {
            appUpdateManager.unregisterListener(updateListener)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Immersive flags are applied again whenever focus returns, so fullscreen comes back after
        // a dialog closes or the system bars are shown.
        if (hasFocus) {
            val mDecorView = window.decorView
            mDecorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }
}
