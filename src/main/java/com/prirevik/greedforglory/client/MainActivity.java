/*
 * Starts the game on Android and serves as its device host. onCreate runs in a fixed order:
 * settings and store first, then the game with its hosts and user session, then initialize for
 * graphics, then connectivity, push registration, the server connection and the crash-report sink.
 * The chosen store, analytics logger and clipboard bridge are kept in fields that the host methods
 * forward to. Downloads share one broadcast receiver field, which each download replaces and
 * onDestroy releases. reload and sendMessage both restart the activity in a fresh task.
 */
package com.prirevik.greedforglory.client;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gcm.GCMRegistrar;
import com.prirevik.greedforglory.dc.billing.AppConfig;
import com.prirevik.greedforglory.dc.download.AssetDownloader;
import com.prirevik.greedforglory.dc.download.DownloadReceiver;
import com.prirevik.greedforglory.dc.support.NotificationScheduler;
import com.prirevik.standin.host.NoAds;
import com.prirevik.standin.host.NoOffers;
import com.prirevik.standin.host.NoSocial;
import com.tracking.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * The Android start: builds the game with the device's hosts, sets the user session and starts the
 * connection. The activity itself is the host for the browser, downloads, packages, accounts,
 * toasts and restarts.
 */
public class MainActivity extends AndroidApplication implements FriendsCallbackHost, PlatformBridge, ShareHost, StoreListener {
    /**
     * Assigned in onCreate; isReady reports whether this is set yet.
     */
    CityBuilder game;
    GameSettings settings;
    /**
     * Either GoogleStore or AmazonBillingService, chosen once in onCreate by installer.
     */
    AppConfig store;
    AnalyticsEventLogger analytics;
    ClipboardBridge clipboard;
    /**
     * Receiver for the download under way, or null when there is none.
     */
    DownloadReceiver downloadReceiver;

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scheduler hands its reminder times to a ReminderAlarm bound to this activity's
        // context.
        NotificationScheduler.setListener(new ReminderAlarm(this));
        this.settings = new GameSettings(this);
        // Builds installed from the Amazon app store buy through Amazon; all others through Google Play.
        boolean googleStore = !"com.amazon.venezia".equals(getPackageManager().getInstallerPackageName(getPackageName()));
        // GoogleStore gets the activity twice, as its activity and as its StoreListener.
        this.store = googleStore ? new GoogleStore(this, this) : new AmazonBillingService(this);
        this.analytics = new AnalyticsEventLogger(this, new EventTracker());
        this.clipboard = new ClipboardBridge(this);
        // The activity fills four host roles, while ads, offers and social get the NoAds, NoOffers
        // and NoSocial hosts.
        this.game = new CityBuilder(this.store, this, this.settings.getAppVersion(), this, this, this.analytics, new NoAds(),
                new NoOffers(), googleStore, new NoSocial());
        this.game.setUserSession(this.settings);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Requests an OpenGL ES 2.0 context, which libGDX's ShaderProgram needs.
        config.useGL20 = true;
        initialize(this.game, config);
        // The session reads the saved referrer through Gdx.app, which initialize sets.
        this.settings.collectConnectivity(this);
        // With no registration id stored, GCM is asked for one; it answers GCMIntentService.
        if (GCMRegistrar.getRegistrationId(this).length() == 0) {
            GCMRegistrar.register(this, GCMIntentService.SENDER_ID);
        }
        // The connection starts once the graphics are up, as the client info reads the screen.
        this.game.initConnection(true);
        // Crash reports held since start-up go out over the game's connection.
        ((ErrorReporting) getApplication()).reportSender.setSink(this.game.getConnection());
    }

    /**
     * A Google Play purchase screen answers here; the store finishes the purchase.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a GoogleStore gets the result first. A result it does not claim, or any result
        // under Amazon, goes to the default handling.
        if (!(this.store instanceof GoogleStore) || !((GoogleStore) this.store).handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The field is nulled after unregistering, so the receiver is never unregistered twice.
        if (this.downloadReceiver != null) {
            unregisterReceiver(this.downloadReceiver);
            this.downloadReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void reportEvent(String event) {
        this.analytics.logEvent(event);
    }

    @Override
    public void sendMessage(String message) {
        // A message is handled by restarting the activity, with the message as the reason.
        reload(message);
    }

    @Override
    public void reload(String reason) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("reason", reason);
        // NEW_TASK with CLEAR_TASK starts the new activity at the root of a cleared task, and
        // finish ends this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public List<String> getAccounts() {
        List<String> names = new ArrayList<>();
        // Lists only Google accounts, by name. With none on the device the list is empty.
        for (Account account : AccountManager.get(this).getAccountsByType("com.google")) {
            names.add(account.name);
        }
        return names;
    }

    @Override
    public void refreshAccounts() {
        // Opens the system screen for adding an account.
        startActivity(new Intent(Settings.ACTION_ADD_ACCOUNT));
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        return isPackageInstalled(this, packageName);
    }

    @Override
    public boolean launchPackage(String packageName, boolean fromUser) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null when the package is absent or has no launcher
        // activity.
        if (intent == null) {
            return false;
        }
        startActivity(intent);
        return true;
    }

    @Override
    public boolean isReady() {
        return this.game != null;
    }

    @Override
    public void onPlayerLoaded(String accountKey) {
        this.analytics.logEvent("PlayerLoaded");
    }

    @Override
    public void onPlayerUpdated(String accountKey) {
        this.analytics.logEvent("PlayerUpdated");
    }

    @Override
    public void onFriendsRequested(String accountKey) {
        this.clipboard.onStatus(accountKey);
    }

    @Override
    public void showToast(final String message, final int durationMs) {
        // The toast is built on the UI thread, whatever thread calls this. A duration of 3000
        // gives LENGTH_LONG, while 2000 or less gives LENGTH_SHORT.
        runOnUiThread(() -> Toast.makeText(this, message, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    @Override
    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void download(String url, DownloadCallback callback) {
        // The URL is split after its last slash: "a/b/c.zip" gives the site "a/b/" and the file
        // "c.zip". With no slash, cut is 0, the site is empty and the whole string is the file.
        int cut = url.lastIndexOf('/') + 1;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.prirevik.greedforglory.dc.intent.action.PROGRESS");
        filter.addAction("com.prirevik.greedforglory.dc.intent.action.FAILURE");
        // One receiver, for the download under way: the earlier download's callback hears no more.
        if (this.downloadReceiver != null) {
            unregisterReceiver(this.downloadReceiver);
        }
        this.downloadReceiver = new DownloadReceiver(callback);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        registerReceiver(this.downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        Intent intent = new Intent(this, AssetDownloader.class);
        intent.putExtra("downloadSite", url.substring(0, cut));
        intent.putExtra("downloadFile", url.substring(cut));
        intent.putExtra("filesDir", getFilesDir().getPath());
        startService(intent);
    }
}
