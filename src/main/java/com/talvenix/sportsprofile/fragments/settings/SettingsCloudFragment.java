/*
 * Cloud sync settings screen. It shows the last sync time, offers account deletion behind a
 * confirmation dialog, and in debug builds opens a test-account login after seven toolbar taps.
 * From onCreate to onDestroy it listens to the default shared preferences and calls updateView
 * after every change; updateView recomputes which entries are visible from AppSettings and
 * ParseUtils. Server calls are chained Bolts Tasks, and the steps that touch preferences or views
 * run on Task.UI_THREAD_EXECUTOR.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import bolts.Task;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.alarm.AppIds;
import app.alarm.AppSettings;
import app.alarm.AppStrings;
import app.alarm.XmlResIds;
import app.parse.ParseUtils;
import util.DebugUtils;
import app.util.StringUtils;

public class SettingsCloudFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * These three fields are assigned in onCreatePreferences; updateView, deleteAccount and the
     * login callbacks assume that has already run.
     */
    Preference deleteAccount;
    CheckBoxPreference syncData;
    Preference testUser;

    /**
     * The continuation runs only if the server deletion succeeds: it turns sync off, unchecks the
     * box, hides the delete entry, then returns the log-out task so it joins the chain. On
     * failure, onSuccessTask skips it and settings stay unchanged.
     */
    private void deleteAccount() {
        Log.d("# Cloud", "deleteAccount");
        ParseUtils.deleteAccount().onSuccessTask(task -> {
            AppSettings.setSyncCloud(false);
            syncData.setChecked(false);
            deleteAccount.setVisible(false);
            return ParseUtils.logOut();
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Counts toolbar taps in debug builds. It is reset in onStart, in onStop and each time the
     * dialog opens, so every dialog takes seven fresh taps.
     */
    private int clickCounter;

    private void getCredentialsForTestAccount() {
        clickCounter = 0;

        Log.d("## Settings", "getCredentialsForTestAccount()");
        // Cancelling clears the test-user flag and refreshes visibility, so a dismissed dialog
        // leaves no half-enabled test mode.
        ParseUtils.showTestAccountDialog(getActivity(),
                new ParseUtils.LoginCallback() {

                    @Override
                    public void onSuccess(String user, String pass) {
                        logInToTestAccount(user, pass);
                    }

                    @Override
                    public void onCancel() {
                        AppSettings.setTestUser(false);
                        updateView();
                    }
                });
    }

    private void logInToTestAccount(String user, String pass) {
        Log.d("## Settings", "logInToTestAccount()");

        // Logging out first ensures the test credentials open a new session instead of joining the
        // current one.
        ParseUtils.logOut().onSuccessTask(task -> {
            Map<String, String> loginData = new HashMap<>();
            loginData.put("username", user);
            loginData.put("password", pass);
            return ParseUtils.loginWithCredentials("username", loginData);
        }).onSuccess(task -> {
            syncData.setChecked(true);
            AppSettings.setTestUser(true);
            Toast.makeText(getContext(), "You have enabled a test user.", Toast.LENGTH_SHORT)
                    .show();
            updateView();
            return null;
        }, Task.UI_THREAD_EXECUTOR).continueWith(task -> {
            if (task.isFaulted())
                Toast.makeText(getContext(), task.getError().getMessage(), Toast.LENGTH_LONG).show();
            return null;
        });
    }

    private void onDeleteAccount() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        builder.setTitle(AppStrings.deleteAccount);
        builder.setMessage(AppStrings.deleteAccountConfirm);
        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> deleteAccount());
        // The negative button has an empty handler; the dialog simply dismisses and nothing is
        // deleted.
        builder.setNegativeButton(android.R.string.no, (dialog, which) -> {
        });
        builder.show();
    }

    private void updateView() {
        // Example: with sync on and the test-user flag set, the test-user entry is shown and
        // delete is hidden. With sync on, logged in and no test user, only delete is shown. With
        // sync off, both are hidden.
        deleteAccount.setVisible(AppSettings.isSyncCloud() && ParseUtils.isLoggedIn() && !AppSettings.isTestUser());
        testUser.setVisible(AppSettings.isSyncCloud() && AppSettings.isTestUser());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager
                .getDefaultSharedPreferences(AppSettings.getAppContext()).
                registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(XmlResIds.settingsCloud);

        syncData = findPreference("pref_sync_cloud");

        // A last sync time of 0 means no sync has been recorded; the summary then keeps its value
        // from the XML resource.
        if (ParseUtils.getLastSyncTime() != 0) {
            // Uses the current app locale, so month names follow the chosen language, e.g. "05
            // March, 14:30" in English.
            DateFormat dateFormat = new SimpleDateFormat("dd MMMM, HH:mm", StringUtils.getCurrentLocale());
            syncData.setSummary(dateFormat.format(new Date(ParseUtils.getLastSyncTime())));
        }

        testUser = findPreference("dummy_test_user");
        deleteAccount = findPreference("dummy_remove_account");
        deleteAccount.setOnPreferenceClickListener(preference -> {
            onDeleteAccount();
            // Returning false leaves the click unhandled, so default preference processing still
            // runs after the dialog opens.
            return false;
        });

        updateView();
    }

    @Override
    public void onDestroy() {
        PreferenceManager
                .getDefaultSharedPreferences(AppSettings.getAppContext()).
                unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // When the test-user flag is switched off, the session is logged out, and updateView runs
        // again after log-out finishes because isLoggedIn has changed by then. The call below
        // refreshes immediately for every key.
        if ("pref_test_user".equals(key) && !AppSettings.isTestUser()) {
            ParseUtils.logOut().onSuccess(task -> {
                updateView();
                return null;
            }, Task.UI_THREAD_EXECUTOR);
        }
        updateView();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (DebugUtils.isDebug()) {
            clickCounter = 0;
            // Seven taps on the toolbar open the test account login
            getActivity().findViewById(AppIds.toolbar).setOnClickListener(view -> {
                ++clickCounter;
                // The counter goes back to 0 inside getCredentialsForTestAccount, so the dialog
                // opens on exactly the seventh tap.
                if (clickCounter >= 7)
                    getCredentialsForTestAccount();
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (DebugUtils.isDebug()) {
            clickCounter = 0;
            // Clearing the listener stops the activity toolbar from holding this fragment and
            // opening its dialog after the fragment stops.
            getActivity().findViewById(AppIds.toolbar).setOnClickListener(null);
        }
    }
}
