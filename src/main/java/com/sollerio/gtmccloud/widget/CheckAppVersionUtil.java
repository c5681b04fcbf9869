/*
 * Reads the installed app version from the package manager and a published version from Firebase
 * Remote Config, and compares two versions given as major, minor and patch numbers.
 * getRemoteVersion starts an asynchronous fetch and returns at once with whatever value is active
 * at that moment, which is the bundled defaults or an earlier fetch. A freshly fetched value
 * therefore only shows up on a later call.
 */
package com.sollerio.gtmccloud.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.sollerio.gtmccloud.R;

public class CheckAppVersionUtil {

    Context context;
    FirebaseRemoteConfig remoteConfig;

    public CheckAppVersionUtil(Context context) {
        this.context = context;
    }

    public String getNowVersion() {
        try {
            // Flag 0 asks for no extra package data; only versionName is used.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Null when the package can't be found, so callers must check before parsing the
            // result.
            return null;
        }
    }

    public String getRemoteVersion() {
        // Each call reapplies the settings and defaults on the shared singleton before fetching.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(30)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The listener only logs; its result can't reach the return below, which runs before the
        // fetch completes.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d("tag", remoteConfig.getString("description"));
                            Log.d("tag", task.getResult().toString());

                        }
                    }
                });
        return remoteConfig.getString(ActivityTag.version_name);
    }

    /**
     * Returns true only when the right version is strictly newer than the left one. Fields are
     * compared in the order major, minor, patch, and the first field that differs decides. For
     * example, left 1.4.9 and right 1.5.0 have equal majors and minor 4 < 5, so the result is
     * true; equal versions give false.
     */
    public Boolean isGreaterVersion(int leftVerMajor, int leftVerMinor, int leftVerPatch, int rightVerMajor, int rightVerMinor, int rightVerPatch) {
        Boolean isGreaterVersion = false;
        if (leftVerMajor == rightVerMajor) {
            if (leftVerMinor == rightVerMinor) {
                if (leftVerPatch == rightVerPatch)
                    isGreaterVersion = false;
                else if (leftVerPatch > rightVerPatch)
                    isGreaterVersion = false;
                else
                    isGreaterVersion = true;
            } else if (leftVerMinor > rightVerMinor)
                isGreaterVersion = false;
            else
                isGreaterVersion = true;
        } else if (leftVerMajor > rightVerMajor)
            isGreaterVersion = false;
        else
            isGreaterVersion = true;

        return isGreaterVersion;
    }
}
