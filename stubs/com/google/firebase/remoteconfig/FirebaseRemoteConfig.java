// Stand-in for Firebase Remote Config. The service's side is a Java properties file named by the
// system property remoteconfig.file: fetch() reads it, and fails its task when it is unset or
// unreadable; activateFetched() makes the last fetched values the ones that the getters read.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Properties fetched;
    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public Task<Void> fetch() {
        String file = System.getProperty("remoteconfig.file");
        if (file == null) return Tasks.forException(new IOException("remoteconfig.file is not set"));
        Properties values = new Properties();
        try (Reader reader = new FileReader(file)) {
            values.load(reader);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        fetched = values;
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }

    public double getDouble(String key) {
        String value = active.getProperty(key);
        return value == null ? 0 : Double.parseDouble(value);
    }
}
