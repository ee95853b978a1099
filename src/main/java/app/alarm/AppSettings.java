package app.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import app.util.CloudSync;
import app.util.UnitConverter;

/**
 * Helper methods to access application preferences
 */
public class AppSettings {
    /**
     * Our context
     */
    private static Context appContext;

    /**
     * @return the local non-sync preferences
     */
    public static final SharedPreferences getNoSyncPreferences() {
        if (appContext != null) {
            return appContext.getSharedPreferences("NO_SYNC", Context.MODE_PRIVATE);
        } else {
            // Every preference accessor fails until init has stored a context.
            throw new RuntimeException("Settings must be initialized!");
        }
    }

    /**
     * @return notification lights enabled
     */
    public static final boolean isNotifyLightsEnabled() {
        return getBoolean("pref_notify_lights", true);
    }

    /**
     * @return notification melody enabled
     */
    public static final boolean isNotifyMelodyEnabled() {
        return getBoolean("pref_notify_melody", true);
    }

    /**
     * @return notification vibration enabled
     */
    public static final boolean isNotifyVibrationEnabled() {
        return getBoolean("pref_notify_vibration", true);
    }

    /**
     * @return standard application preferences
     */
    public static final SharedPreferences getPreferences() {
        if (appContext != null) {
            return PreferenceManager.getDefaultSharedPreferences(appContext);
        } else {
            throw new RuntimeException("Settings must be initialized!");
        }
    }

    /**
     * Get the custom ringtone URI
     *
     * @return the URI (either custom or default)
     */
    public static final Uri getRingtoneUri() {
        // Some devices have no actual default set, so the system default notification URI is used
        // instead.
        Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(appContext, RingtoneManager.TYPE_NOTIFICATION);
        if (defaultUri == null) defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String stringDefaultUri = defaultUri.toString();
        String uri;
        if (!isRingtoneDefault()) {
            // The stored ringtone is read only when the default is switched off. A missing key
            // falls back to the default URI string.
            uri = PreferenceManager.getDefaultSharedPreferences(appContext).getString("pref_ringtone", stringDefaultUri);
        } else {
            uri = stringDefaultUri;
        }
        return Uri.parse(uri);
    }

    /**
     * @return true if the standard system ringtone should be used (default - true)
     */
    public static final boolean isRingtoneDefault() {
        // Defaults to true, so a stored custom ringtone is ignored until this is switched off.
        return getBoolean("pref_ringtone_default", true);
    }

    /**
     * @return true if voice is enabled
     */
    public static final boolean isVoiceEnabled() {
        return getBoolean("pref_voice", true);
    }

    /**
     * Set the height
     *
     * @param height the height
     */
    public static final void setHeight(final float height) {
        CloudSync.putFloat("height", height);
    }

    /**
     * Set the install of height units
     *
     * @param units the units ("cm" or "ft")
     */
    public static final void setHeightUnits(final String units) {
        CloudSync.putString("heightUnits", units);
    }

    /**
     * Set the number of known applications indexed
     *
     * @param knownApps the number of known applications
     */
    public static final void setKnownApps(final int knownApps) {
        putInt("known_apps", knownApps);
    }

    /**
     * Set liked status
     *
     * @param liked the liked status
     */
    public static final void setLiked(final boolean liked) {
        putBoolean("pref_liked", liked);
    }

    /**
     * Set notification enabled status
     *
     * @param day     day of the week
     * @param enabled is it enabled?
     */
    public static final void setNotificationEnabled(final int day, final boolean enabled) {
        putBoolean("pref_notification_enabled_" + day, enabled);
    }

    /**
     * Set the notification time
     *
     * @param day    day of the week
     * @param hour   hour of the day
     * @param minute minute of the hour
     */
    public static final void setNotificationTime(final int day, final int hour, final int minute) {
        // Stored as "hour:minute" without zero padding, e.g. 7:05 becomes "7:5".
        // getNotificationTime splits it back on ':'.
        putString("pref_notification_time_" + day, Integer.toString(hour) + ":" + Integer.toString(minute));
    }

    /**
     * Set reviewed status
     */
    public static final void setReviewed() {
        putBoolean("reviewed", true);
    }

    /**
     * @param doSyncing whether cloud syncing is enabled
     */
    public static final void setSyncCloud(final boolean doSyncing) {
        putBoolean("pref_sync_cloud", doSyncing);
    }

    public static final void setTestUser(final boolean enabled) {
        putBoolean("pref_test_user", enabled);
    }

    public static final void setTestUserName(String name) {
        putString("test_user_name", name);
    }

    public static final void setTestUserPass(String password) {
        putString("test_user_pass", password);
    }

    /**
     * Set the weight
     *
     * @param weight the weight in kg
     */
    public static final void setWeight(final float weight) {
        CloudSync.putFloat("weight", weight);
    }

    /**
     * Set the install of weight units
     *
     * @param units the units ("kg" or "lb")
     */
    public static final void setWeightUnits(final String units) {
        CloudSync.putString("weightUnits", units);
    }

    /**
     * Apply current notification settings to the builder
     *
     * @param builder the notification builder
     */
    public static final void applyNotificationSettings(NotificationCompat.Builder builder) {
        // Each enabled option adds a DEFAULT_* bit. The sound bit is left out when a custom URI is
        // set, so only that URI supplies the sound.
        int defaults = 0;
        if (isNotifyMelodyEnabled()) {
            if (isRingtoneDefault()) {
                defaults |= NotificationCompat.DEFAULT_SOUND;
            } else {
                builder.setSound(getRingtoneUri());
            }
        }
        if (isNotifyVibrationEnabled()) defaults |= NotificationCompat.DEFAULT_VIBRATE;
        if (isNotifyLightsEnabled()) defaults |= NotificationCompat.DEFAULT_LIGHTS;
        // This is called even when the value is 0, which clears any defaults set earlier on the
        // builder.
        builder.setDefaults(defaults);
    }

    /**
     * Check if preference exists
     *
     * @param key pref key to check
     * @return true if the preference key exists
     */
    protected static final boolean hasPref(final String key) {
        return getPreferences().contains(key);
    }

    /**
     * @return the application context
     */
    public static final Context getAppContext() {
        return appContext;
    }

    /**
     * @return the app running count
     */
    public static final int getAppRunCount() {
        return getInt("app_run_count", 0);
    }

    /**
     * @return the beep volume
     */
    public static final float getBeepVolume() {
        // The stored level is divided by 5, e.g. the default 5 gives 1.0 and 3 gives 0.6.
        return getInt("beep_volume", 5) / 5f;
    }

    /**
     * Get boolean preference by key with a default
     *
     * @param key          the key of the preference
     * @param defaultValue a default value to use
     * @return the boolean preference value if exists, the default value otherwise
     */
    protected static final boolean getBoolean(final String key, final boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    /**
     * Get the height, migrating a legacy height preference first
     *
     * @return the height
     */
    public static final float getHeight() {
        try {
            // One-time migration of the legacy string height. If parsing throws, the legacy key
            // stays and 0 is returned, so the next call retries.
            if (hasPref("pref_key_height")) {
                String found = getString("pref_key_height");
                float height = (TextUtils.isEmpty(found) ? 0f : Float.parseFloat(found));
                // getHeightUnits migrates the legacy units key first, so this check sees the
                // current units.
                if ("ft".equals(getHeightUnits())) {
                    height = UnitConverter.feetToCentimeters(height);
                }
                // The legacy value is divided by 100 before storing, e.g. 180 becomes 1.8. An
                // existing cloud value wins, but the legacy key is removed either way.
                if (!CloudSync.contains("height")) CloudSync.putFloat("height", height / 100f);
                removePref("pref_key_height");
            }
            return (float) CloudSync.getDouble("height");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * @return the height display units (defaults to "cm")
     */
    public static final String getHeightUnits() {
        if (hasPref("pref_key_height_units")) {
            // Unlike weight units, this overwrites any cloud value with the legacy one.
            CloudSync.putString("heightUnits", getStringOrDefault("pref_key_height_units", "cm"));
            removePref("pref_key_height_units");
        }
        return CloudSync.getString("heightUnits", "cm");
    }

    /**
     * Get integer preference by key with a negative default value
     *
     * @param key the key of the preference
     * @return the preference value if exists, or -1 otherwise
     */
    protected static final int getIntOrNegative(final String key) {
        return getInt(key, -1);
    }

    /**
     * Get integer preference by key with a default
     *
     * @param key          the key of the preference
     * @param defaultValue a default value to use
     * @return the preference value if exists, the default value otherwise
     */
    protected static final int getInt(final String key, final int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    /**
     * @return the known applications or negative if application default not set
     */
    public static final int getKnownApps() {
        // Returns -1 while the count has never been set.
        return getIntOrNegative("known_apps");
    }

    /**
     * @return liked status
     */
    public static final boolean isLiked() {
        return getBoolean("pref_liked", false);
    }

    /**
     * @param day check notification is enabled for day
     * @return enabled status for the specified day
     */
    public static final boolean isNotificationEnabled(final int day) {
        return getBoolean("pref_notification_enabled_" + day, false);
    }

    /**
     * Get the notification time for day as hour and minute
     *
     * @param day               day of the week
     * @return the notification time (12:00 by default)
     */
    public static final int[] getNotificationTime(final int day) {
        // Defaults to 12:00. A value that does not split into exactly two parts keeps the default.
        // Non-numeric parts make Integer.parseInt throw.
        int[] hourAndMinute = {12, 0};
        final String found = getString("pref_notification_time_" + day);
        if (!TextUtils.isEmpty(found)) {
            String[] split = found.split(":");
            if (split.length == 2) {
                hourAndMinute[0] = Integer.parseInt(split[0]);
                hourAndMinute[1] = Integer.parseInt(split[1]);
            }
        }
        return hourAndMinute;
    }

    /**
     * Get string preference by key
     *
     * @param key the key of the preference
     * @return the preference value or null if not found
     */
    protected static final String getString(final String key) {
        return getPreferences().getString(key, null);
    }

    /**
     * Get string preference by key with a default
     *
     * @param key          the key of the preference
     * @param defaultValue a default value to use
     * @return the preference value if exists, the default value otherwise
     */
    protected static final String getStringOrDefault(final String key, final String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * @return true if cloud syncing is enabled (default - true)
     */
    public static final boolean isSyncCloud() {
        return getBoolean("pref_sync_cloud", true);
    }

    public static final String getTestUserName() {
        return getStringOrDefault("test_user_name", "");
    }

    public static final String getTestUserPass() {
        return getStringOrDefault("test_user_pass", "");
    }

    public static final boolean isTestUser() {
        return getBoolean("pref_test_user", false);
    }

    /**
     * Get the weight, migrating a legacy weight preference first
     *
     * @return the weight in kg
     */
    public static final float getWeight() {
        try {
            if (hasPref("pref_key_weight")) {
                String weight = getString("pref_key_weight");
                float parsed = TextUtils.isEmpty(weight) ? 0 : Float.parseFloat(weight);
                // getWeightUnits migrates the legacy units key first, so this check sees the
                // current units.
                if ("lb".equals(getWeightUnits())) parsed = UnitConverter.poundsToKilograms(parsed);
                // An existing cloud weight is kept. The legacy key is removed only after the parse
                // succeeded.
                if (!CloudSync.contains("weight")) CloudSync.putFloat("weight", parsed);
                removePref("pref_key_weight");
            }
            return (float) CloudSync.getDouble("weight");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * @return the weight display units (defaults to "kg")
     */
    public static final String getWeightUnits() {
        if (hasPref("pref_key_weight_units")) {
            // An existing cloud unit is kept; the legacy key is dropped either way.
            if (!CloudSync.contains("weightUnits"))
                CloudSync.putString("weightUnits", getStringOrDefault("pref_key_weight_units", "kg"));
            removePref("pref_key_weight_units");
        }
        return CloudSync.getString("weightUnits", "kg");
    }

    /**
     * Increment the negotiated ad position
     *
     * @return the ad position to use
     */
    public static final int nextAdPosition() {
        // Returns the value before the increment, so the first call returns 0.
        int previous = getInt("ad_pos", 0);
        putInt("ad_pos", previous + 1);
        return previous;
    }

    /**
     * Increment the app run counter
     */
    public static final void incrementAppRunCount() {
        putInt("app_run_count", getAppRunCount() + 1);
    }

    /**
     * Initialize the settings
     *
     * @param context an early context
     */
    public static final void init(final Context context) {
        // The application context is stored so the static field does not keep the caller's own
        // context alive.
        appContext = context.getApplicationContext();
        // Seeded once: "ft" height units give "lb", anything else "kg". The appContext assignment
        // must come first, because getHeightUnits reads preferences.
        if (!CloudSync.contains("equipmentWeightUnits"))
            CloudSync.putString("equipmentWeightUnits", "ft".equals(AppSettings
                    .getHeightUnits()) ? "lb" : "kg");
    }

    /**
     * @return true if user as prompted about review
     */
    public static final boolean isReviewed() {
        return getBoolean("reviewed", false);
    }

    /**
     * Put boolean preference by key
     *
     * @param key   the key of the preference
     * @param value the value to put
     */
    protected static final void putBoolean(final String key, final boolean value) {
        // apply() writes to disk asynchronously. The new value is visible to readers at once.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Put int preference by key
     *
     * @param key   the key of the preference
     * @param value the value to put
     */
    protected static final void putInt(final String key, final int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * Put string preference by key
     *
     * @param key   the key of the preference
     * @param value the value to put
     */
    protected static final void putString(final String key, final String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Remove preference by key
     *
     * @param key the key of the preference
     */
    protected static final void removePref(final String key) {
        getPreferences().edit().remove(key).apply();
    }
}
