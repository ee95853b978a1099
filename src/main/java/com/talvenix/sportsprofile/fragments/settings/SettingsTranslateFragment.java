/*
 * Shows a settings screen that asks users to help translate the app; a tap anywhere on it opens a
 * translation website, and its info text switches to fixed English when the device language is not
 * supported.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvenix.abdominal.R;

import java.util.Arrays;

import app.util.StringUtils;

public class SettingsTranslateFragment extends Fragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment framework.
        final View root = inflater.inflate(R.layout.settings_translate, container, false);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSite();
            }
        });

        // Otherwise the text from the layout is kept unchanged.
        TextView siteInfoText = root.findViewById(R.id.siteInfo);
        // Falls back to a built-in English text when the check fails
        if (!Arrays.asList(StringUtils.getSupportedLanguages()).contains(StringUtils.getCurrentLocale().getLanguage()))
            siteInfoText.setText("Help us improve\n\nthe translation of the app\n\non");

        return root;
    }

    private void openSite() {
        // A view intent with a web address lets the system choose an app to open it; startActivity
        // throws if none can.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://translate.example"));
        startActivity(intent);
    }
}
