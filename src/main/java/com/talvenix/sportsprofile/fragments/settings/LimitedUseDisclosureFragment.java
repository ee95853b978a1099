/*
 * Shows the limited-use disclosure web page inside a WebView and sets the host activity's toolbar
 * subtitle. onCreateView inflates the shared web layout and keeps the WebView. onActivityCreated
 * runs later in the fragment lifecycle, so the field is already set when it enables JavaScript and
 * loads the page.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.alarm.AppIds;
import app.alarm.AppLayouts;
import app.alarm.AppStrings;

public class LimitedUseDisclosureFragment extends Fragment {
    private WebView webView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar belongs to the host activity's layout, not this fragment's, so it is looked
        // up through the activity; when absent, the subtitle step is skipped.
        Toolbar toolbar = getActivity().findViewById(AppIds.toolbar);
        if (toolbar != null)
            toolbar.setSubtitle(AppStrings.limitedUseDisclosure);

        // Any exception while configuring or loading is only printed, leaving an empty WebView on
        // screen.
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://vendor.example/limited-use-disclosure/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppLayouts.fragmentWeb, container, false);

        webView = v.findViewById(AppIds.webView);

        return v;
    }
}
