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

import d.b.k.l;

import e.e.b.a.a.d_2;
import e.e.b.a.a.i_2;
import e.e.b.a.g.a.ay1;
import e.e.b.a.k.c;
import e.e.b.a.k.h_2;
import e.e.c.h.w0;
import e.e.c.m.e_2;
import e.e.c.m.j_2;
import e.e.c.m.m;

import g.a.a.a.f_2;

import app.sound.core.callback.ResponseCallback;
import app.sound.core.model.MenuItem;
import app.sound.core.model.SoundData;
import app.net.fetch.ResponseFetchTask;
import app.store.schema.DbSchema;
import app.utility.AppUtility;
import unnamed.ResponseDatabase;

import java.util.concurrent.Executor;

/**
 * Splash screen: after about three seconds it shows an interstitial or opens MainActivity, while
 * remote config is fetched and, when no URL was set before, sound data is loaded.
 */
public final class SplashActivty extends l {

    public i_2 interstitialAd;
    public d_2 adRequest;
    public e_2 remoteConfig;

    /**
     * Builds a new instance each call and replaces interstitialAd. The listener's no-argument
     * callback opens MainActivity, so once the ad is shown only that callback moves the user on.
     */
    public final void loadInterstitial(String id) {
        this.interstitialAd = new i_2(this);
        i_2 interstitial = this.interstitialAd;
        interstitial.a(id);

        d_2.a builder = new d_2.a();
        // The test_device resource string goes into every request built here.
        String string = getResources().getString(R.string.test_device);
        builder.a.a(string);
        d_2 build = builder.a();
        this.adRequest = build;
        i_2 interstitial2 = this.interstitialAd;
        d_2 request = this.adRequest;
        interstitial2.a(request);

        i_2 interstitial3 = this.interstitialAd;
        interstitial3.a(new e.e.b.a.a.b() {
            @Override
            public void a(int i) {
            }

            @Override
            public void a() {
                openMainActivity();
            }

            @Override
            public void d() {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // onWindowFocusChanged reapplies the same 4102 flags each time focus returns, so both
        // places must change together.
        window.getDecorView().setSystemUiVisibility(4102);
        if (Build.VERSION.SDK_INT < 26) {
            // The orientation is requested only below API 26.
            this.setRequestedOrientation(7);
        }

        InitializationListener listener = new InitializationListener();

        ay1.a().a(this, (String) null, listener);
        this.getWindow().addFlags(1024);
        AppUtility.Helpers helpers = AppUtility.helpers;
        helpers.initialize();
        this.loadInterstitial("ca-app-pub-0000000000000000/0000000000");
        // remoteConfig must be assigned and given its settings before initFirebase, which reads
        // from it and starts the fetch.
        e.e.c.m.m firebase = FirebaseApp.getInstance().a(m.class);

        remoteConfig = firebase.a("firebase");

        j_2.b configSettingsBuilder = new j_2.b();
        configSettingsBuilder.a = false;
        configSettingsBuilder.c = 3600L;
        j_2 firebaseRemoteConfigSettings = new j_2(configSettingsBuilder, null);

        e.e.c.m.e_2 config = this.remoteConfig;
        config.h.a(firebaseRemoteConfigSettings);

        this.initFirebase();
        (new Handler()).postDelayed((Runnable) (new Runnable() {
            public void run() {
                if (helpers.isNetworkAvailable(SplashActivty.this) && SplashActivty.this.getInterstitial() != null) {
                    i_2 interstitial = SplashActivty.this.getInterstitial();
                    if (interstitial.a.b()) {
                        SplashActivty.this.getInterstitial().a.c();
                        return;
                    }
                }

                SplashActivty.this.openMainActivity();
            }
        }), 3000L);
    }

    public final void initFirebase() {
        f_2.a fabricBuilder = new f_2.a(this);
        fabricBuilder.a(new e.c.a.a());
        fabricBuilder.f = true;
        f_2.b(fabricBuilder.a());
        FirebaseApp.a(this);
        e.e.c.k.a.a().a.b(true);
        FirebaseInstanceId.m().b().a(new c<e.e.c.h.a>() {
            @Override
            public final void a(h_2<e.e.c.h.a> task) {
                if (!task.d()) {
                    return;
                }
                SplashActivty activity = SplashActivty.this;
                Object result = task.b();
                String token = ((w0) result).a;
                SplashActivty.saveToken(activity, token);
            }
        });
        // This logs the medi_home value held before the fetch below has completed.
        StringBuilder builder = (new StringBuilder()).append("$$$$$$$$$$$$$$$---outer---> ");
        e_2 config = this.remoteConfig;
        AppUtility.helpers.getHomeKey();
        Log.e("#######", builder.append(config.a("medi_home"))
                .toString());
        e_2 fetchConfig = this.remoteConfig;
        // Fetch and activate the remote config; developer mode skips the minimum fetch interval.
        e.e.c.m.o.j_2 fetchHandler = fetchConfig.f;
        // Falls back to j_2.j when no interval has been stored.
        long minimumFetchInterval = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", e.e.c.m.o.j_2.j);
        long fetchInterval = fetchHandler.h.a.getBoolean("is_developer_mode_enabled", false) ? 0L : minimumFetchInterval;

        fetchHandler.f.b().b(fetchHandler.c, previousTask -> e.e.c.m.o.j_2.a(fetchHandler, fetchInterval, previousTask))
                .a(e.e.c.m.d_2.a)
                .a(fetchConfig.b, new e.e.c.m.b(fetchConfig))
                .a(this, new c<Boolean>() {
                    @Override
                    public final void a(h_2<Boolean> task) {
                        if (task.d()) {
                            Object result = task.b();
                            ((Boolean) result).booleanValue();
                            // Read before setCurrentUrl overwrites it, so sound data loads only
                            // when no URL was set before this fetch. The Boolean result is
                            // ignored, so the URL is replaced after every successful fetch.
                            boolean isUrlEmpty = AppUtility.helpers.getCurrentUrl()
                                    .equals("");
                            StringBuilder innerBuilder = new StringBuilder().append("$$$$$$$$$$$$$$$---inner---> ");
                            e_2 innerConfig = SplashActivty.this.getRemoteConfig();
                            AppUtility.helpers.getHomeKey();
                            Log.e("#######", innerBuilder.append(innerConfig.a("medi_home")).toString());
                            AppUtility.Helpers helpers = AppUtility.helpers;
                            e_2 urlConfig = SplashActivty.this.getRemoteConfig();
                            AppUtility.helpers.getHomeKey();
                            String homeUrl = urlConfig.a("medi_home");
                            // Later URLs are built by plain concatenation, so medi_home must end
                            // with a separator, e.g. "base/" + "binaural.json".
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
    }

    public final void loadSoundData() {
        ResponseDatabase responseDatabase = new ResponseDatabase(this);
        DbSchema.getResponseId();
        // Decided once, before the request: "true" if a response is already stored under id "1",
        // else "false". The callback saves with this flag.
        String savedFlag = responseDatabase.getResponse("1") == null ? "false" : "true";
        ResponseFetchTask responseFetchTask = new ResponseFetchTask(new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                DbSchema.getResponseId();
                responseDatabase.saveResponse("1", response, savedFlag);
                Object parsed = (new e.e.d.j_2()).a(response, SoundData.class);

                SoundData soundData = (SoundData) parsed;
                int size = soundData.getItems()
                        .size();

                // One download task per item, all tagged "MenuIcon". The URL is the current URL
                // plus the icon, e.g. "base/" + "rain.png" gives "base/rain.png".
                for (int i = 0; i < size; ++i) {
                    AsyncTask<String, Integer, String> task = new AppUtility.Helpers.FileDownloadTask(SplashActivty.this);
                    String[] params = new String[2];
                    params[0] = AppUtility.helpers.getCurrentUrl() + ((MenuItem) soundData.getItems()
                            .get(i)).getIcon();
                    AppUtility.helpers.getMenuIconKey();
                    params[1] = "MenuIcon";
                    task.execute(params);
                }

            }
        });

        // With no network nothing is fetched and the callback never runs, so no response is saved
        // and no icons download.
        if (AppUtility.helpers.isNetworkAvailable(this)) {
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            String[] params = new String[1];
            String baseUrl = AppUtility.helpers.getCurrentUrl();
            AppUtility.helpers.getBinauralFileName();
            params[0] = baseUrl + "binaural.json";
            responseFetchTask.executeOnExecutor(executor, params);
        }

    }

    public final i_2 getInterstitial() {
        return this.interstitialAd;
    }

    public final e_2 getRemoteConfig() {
        return this.remoteConfig;
    }

    public static final void saveToken(SplashActivty activity, String token) {
        // Mode 0 is MODE_PRIVATE. apply() writes to disk in the background, so the token can be
        // lost if the process ends at once.
        SharedPreferences prefs = activity.getSharedPreferences("NotifyTokenGen", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("regId", token);
        editor.apply();
    }
}
