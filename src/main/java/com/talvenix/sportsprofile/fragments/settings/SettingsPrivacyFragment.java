/*
 * Shows the privacy policy web page in a WebView. onCreateView inflates the shared web layout and
 * stores the view, and the later onActivityCreated enables JavaScript and loads the page.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.alarm.AppIds;
import app.alarm.AppLayouts;

public class SettingsPrivacyFragment extends Fragment {
    private WebView privacy;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A failure is only printed, so the screen shows an empty WebView.
        try {
            privacy.getSettings().setJavaScriptEnabled(true);
            privacy.loadUrl("https://vendor.example/privacy-policy/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppLayouts.fragmentWeb, container, false);

        privacy = v.findViewById(AppIds.webView);

        return v;
    }
}
