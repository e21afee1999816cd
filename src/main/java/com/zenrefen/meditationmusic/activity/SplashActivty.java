/*
 * Runs the launch screen: it starts an interstitial ad load, sets up crash reporting, messaging
 * and remote config, and after a fixed delay moves on to MainActivity, either directly or once a
 * shown ad is closed. The remote config result sets the shared base URL in AppUtility.helpers.
 * Only when that URL was empty beforehand does loadSoundData fetch binaural.json and start one
 * icon download per category. The interstitialAd and remoteConfig fields are filled in onCreate
 * before the delayed runnable and the config callback read them through getInterstitial and
 * getRemoteConfig.
 */
package com.zenrefen.meditationmusic.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.zenrefen.meditationmusic.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.android.gms.ads.AdListener;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import app.net.callback.ResponseCallback;
import app.sounds.model.SoundData;
import app.net.fetch.ResponseFetchTask;
import app.store.schema.DbSchema;
import app.utility.AppUtility;
import unnamed.ResponseDatabase;

import java.util.concurrent.Executor;

public final class SplashActivty extends AppCompatActivity {

    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    public FirebaseRemoteConfig remoteConfig;

    /**
     * Each call builds a new ad and request and replaces both fields; the request carries the test
     * device id read from resources. Closing the ad is the only way a shown ad leads on to the
     * main screen.
     */
    public final void loadInterstitial(String id) {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(id);

        AdRequest.Builder builder = new AdRequest.Builder();
        String string = getResources().getString(R.string.test_device);
        builder.addTestDevice(string);
        AdRequest build = builder.build();
        this.adRequest = build;
        this.interstitialAd.loadAd(this.adRequest);

        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {
                openMainActivity();
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(4102);
        if (Build.VERSION.SDK_INT < 26) {
            this.setRequestedOrientation(7);
        }

        InitializationListener listener = new InitializationListener();

        MobileAds.initialize(this, listener);
        this.getWindow().addFlags(1024);
        AppUtility.Helpers helpers = AppUtility.helpers;
        this.loadInterstitial("ca-app-pub-0000000000000000/0000000000");

        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder configSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        configSettingsBuilder.setDeveloperModeEnabled(false);
        // Fetched values are reused for up to 3600 seconds (one hour) before fetchAndActivate
        // contacts the server again.
        configSettingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = configSettingsBuilder.build();

        this.remoteConfig.setConfigSettings(firebaseRemoteConfigSettings);

        this.initFirebase();
        (new Handler()).postDelayed((Runnable) (new Runnable() {
            public void run() {
                // A splash the user has left opens nothing.
                if (SplashActivty.this.isFinishing()) {
                    return;
                }
                if (helpers.isNetworkAvailable(SplashActivty.this) && SplashActivty.this.getInterstitial() != null) {
                    if (SplashActivty.this.getInterstitial().isLoaded()) {
                        SplashActivty.this.getInterstitial().show();
                        return;
                    }
                }

                SplashActivty.this.openMainActivity();
            }
        }), 3000L);
    }

    public final void initFirebase() {
        Fabric.Builder fabricBuilder = new Fabric.Builder(this);
        fabricBuilder.kits(new Crashlytics());
        fabricBuilder.debuggable(true);
        Fabric.with(fabricBuilder.build());
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public final void onComplete(Task<InstanceIdResult> task) {
                // Only a successful token lookup is saved; a failure leaves any earlier regId in
                // preferences untouched.
                if (!task.isSuccessful()) {
                    return;
                }
                SplashActivty activity = SplashActivty.this;
                String token = task.getResult().getToken();
                SplashActivty.saveToken(activity, token);
            }
        });
        StringBuilder builder = (new StringBuilder()).append("$$$$$$$$$$$$$$$---outer---> ");
        AppUtility.helpers.getHomeKey();
        // This log reads medi_home before the fetch below completes, so it shows whichever value
        // is active at this moment.
        Log.e("#######", builder.append(this.remoteConfig.getString("medi_home"))
                .toString());
        // Fetch and activate the remote config; developer mode skips the minimum fetch interval.
        this.remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public final void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            Object result = task.getResult();
                            ((Boolean) result).booleanValue();
                            // Emptiness is checked before setCurrentUrl overwrites the URL, so
                            // sound data loads only when no URL was stored before this fetch.
                            // Checking after the overwrite would see the new value instead.
                            boolean isUrlEmpty = AppUtility.helpers.getCurrentUrl()
                                    .equals("");
                            StringBuilder innerBuilder = new StringBuilder().append("$$$$$$$$$$$$$$$---inner---> ");
                            AppUtility.helpers.getHomeKey();
                            Log.e("#######", innerBuilder.append(SplashActivty.this.getRemoteConfig().getString("medi_home")).toString());
                            AppUtility.Helpers helpers = AppUtility.helpers;
                            AppUtility.helpers.getHomeKey();
                            String homeUrl = SplashActivty.this.getRemoteConfig().getString("medi_home");
                            helpers.setCurrentUrl(homeUrl);
                            if (isUrlEmpty) {
                                SplashActivty.this.loadSoundData();
                            }
                        }
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Reapplies the same UI visibility flags as onCreate each time the window regains focus,
        // so they hold again when the user returns.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Window window = this.getWindow();
            window.getDecorView()
                    .setSystemUiVisibility(4102);
        }
    }

    public final void openMainActivity() {
        Intent intent = (new Intent(this, MainActivity.class));
        this.startActivity(intent);
        // Back from the main screen leaves the app instead of returning here.
        this.finish();
    }

    /**
     * Fetches binaural.json from the current base URL; on response it stores the text under id "1"
     * and downloads each category icon. savedFlag is "false" when nothing was stored under "1" yet
     * and "true" otherwise, and is passed to saveResponse along with the new response.
     */
    public final void loadSoundData() {
        ResponseDatabase responseDatabase = new ResponseDatabase(this);
        DbSchema.getResponseId();
        String savedFlag = responseDatabase.loadResponse("1").equals("") ? "false" : "true";
        ResponseFetchTask responseFetchTask = new ResponseFetchTask(new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                DbSchema.getResponseId();
                responseDatabase.saveResponse("1", response, savedFlag);
                Object parsed = (new Gson()).fromJson(response, SoundData.class);

                SoundData soundData = (SoundData) parsed;
                int size = soundData.getCategories()
                        .size();

                // One download task per category: with three categories, three tasks start, each
                // fetching the base URL plus that category's icon path and tagged MenuIcon.
                for (int i = 0; i < size; ++i) {
                    AsyncTask<String, Void, String> task = new AppUtility.Helpers.FileDownloadTask(SplashActivty.this);
                    String[] params = new String[2];
                    params[0] = AppUtility.helpers.getCurrentUrl() + soundData.getCategories()
                            .get(i).getIconUrl();
                    AppUtility.helpers.getMenuIconKey();
                    params[1] = "MenuIcon";
                    task.execute(params);
                }

            }
        });

        // Without network the fetch is skipped, so on this run no response is saved and no icons
        // are downloaded.
        if (AppUtility.helpers.isNetworkAvailable(this)) {
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            String[] params = new String[1];
            String baseUrl = AppUtility.helpers.getCurrentUrl();
            AppUtility.helpers.getBinauralFileName();
            params[0] = baseUrl + "binaural.json";
            // Running on THREAD_POOL_EXECUTOR lets this fetch proceed alongside other AsyncTasks
            // instead of waiting in the default serial queue.
            responseFetchTask.executeOnExecutor(executor, params);
        }

    }

    public final InterstitialAd getInterstitial() {
        return this.interstitialAd;
    }

    public final FirebaseRemoteConfig getRemoteConfig() {
        return this.remoteConfig;
    }

    /**
     * Stores the messaging token under regId in the NotifyTokenGen preferences. Because apply
     * writes to disk in the background, the call returns without waiting.
     */
    public static final void saveToken(SplashActivty activity, String token) {
        SharedPreferences prefs = activity.getSharedPreferences("NotifyTokenGen", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("regId", token);
        editor.apply();
    }
}
