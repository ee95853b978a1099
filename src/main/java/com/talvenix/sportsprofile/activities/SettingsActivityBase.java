/*
 * Builds a settings screen from a list of Header entries that a subclass supplies. onCreate sets
 * up the toolbar with the app version as subtitle and calls buildHeaders once to fill the shared
 * list. It then shows either the header list or, when the launch intent names a fragment that some
 * header also names, that fragment directly. Subclasses may fill the list from a
 * preference-headers XML resource with loadHeaders or insert fixed entries with the add helpers.
 * HeadersFragment shows the list beside a detail pane and keeps the action bar title in step,
 * while HeadersFragmentImpl turns each Header into a clickable Preference.
 */
package com.talvenix.sportsprofile.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceHeaderFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.talvenix.sportsprofile.fragments.settings.SettingsCloudFragment;

import common.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.alarm.AppIds;
import app.alarm.AppLayouts;
import app.alarm.AppStrings;
import res.AppStyleables;
import res.AppSummaries;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

public abstract class SettingsActivityBase extends BaseActivity {
    /**
     * Filled once by buildHeaders in onCreate; the fragments hold this same list rather than a
     * copy.
     */
    private final ArrayList<SettingsActivityBase.Header> headers = new ArrayList<>();

    /**
     * Expects the parser on a START_TAG; its depth is recorded and events are read until the
     * END_TAG back at that depth, or until the document ends.
     */
    private static void skipSubtree(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = parser.getDepth();

        int type;
        do {
            // Events are consumed until the end tag at the starting depth, so nested children of
            // the skipped element are never read as headers.
            if ((type = parser.next()) == XmlPullParser.END_DOCUMENT) {
                return;
            }
        } while (type != XmlPullParser.END_TAG || parser.getDepth() > depth);

    }

    /**
     * Inserts at index, shifting later entries; with an ArrayList an index outside 0..size throws
     * IndexOutOfBoundsException. Opening the entry shows SettingsCloudFragment.
     */
    protected void addCloudHeader(List<SettingsActivityBase.Header> target, int index) {
        Header header = new Header();
        header.titleRes = AppStrings.cloudTitle;
        header.summaryRes = AppSummaries.cloud;
        header.fragmentName = SettingsCloudFragment.class.getName();
        target.add(index, header);
    }

    /**
     * Sets no fragmentName, so clicking starts the intent, and an initial-fragment request can
     * never match this entry.
     */
    protected void addIntentHeader(List<SettingsActivityBase.Header> target, int index, Intent intent) {
        Header header = new Header();
        header.titleRes = AppStrings.intentTitle;
        header.summaryRes = AppSummaries.intent;
        header.intent = intent;
        target.add(index, header);
    }

    // always force the style over the current theme
    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        // The first flag is ignored; every style resource is applied the same way.
        theme.applyStyle(resid, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppLayouts.settingsActivity);
        Toolbar toolbar = this.findViewById(AppIds.toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(AppStrings.settingsTitle);

            try {
                // The version name goes in the subtitle; if the package lookup fails, the trace is
                // printed and no subtitle is set.
                String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
                actionBar.setSubtitle(versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        String initialFragment = this.getIntent().getStringExtra(":android:show_fragment");
        // The list is built before the check below, which reads it; the extra named by the key
        // above chooses a fragment to open directly.
        this.buildHeaders(this.headers);
        // A name that no header carries, or no name at all, falls back to the header list, so only
        // fragment names listed in headers are instantiated from the extra.
        if (initialFragment == null || !this.isHeaderFragment(initialFragment)) {
            this.getSupportFragmentManager().beginTransaction().replace(AppIds.fragmentContainer, new HeadersFragment(this.headers)).commit();
        } else {
            this.getSupportFragmentManager().beginTransaction().replace(AppIds.fragmentContainer, Fragment.instantiate(this, initialFragment)).commit();
        }

    }

    /**
     * Linear scan; headers with a null fragmentName, such as intent entries, never match because
     * equals(null) is false.
     */
    private boolean isHeaderFragment(String fragmentName) {
        for (Header header : this.headers) {
            if (fragmentName.equals(header.fragmentName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            this.onBackPressed();
            return true;
        }
    }

    /**
     * Called once from onCreate before the first fragment is chosen; it must add every entry the
     * screen should show.
     */
    protected abstract void buildHeaders(List<SettingsActivityBase.Header> target);

    /**
     * Appends the headers of an XML resource to target in document order. Any parse or resource
     * error is printed and swallowed, leaving the entries added so far.
     */
    protected void loadHeaders(int resid, List<SettingsActivityBase.Header> target) {
        try (XmlResourceParser parser = this.getResources().getXml(resid)) {
            AttributeSet attrs = Xml.asAttributeSet(parser);

            // skip to the first start tag
            int type;
            // If the document holds no start tag, getName returns null, the root check throws, and
            // the catch below prints it, so target is left unchanged.
            while((type = parser.next()) != XmlPullParser.END_DOCUMENT && type != XmlPullParser.START_TAG) {
            }

            String nodeName = parser.getName();
            if (!"preference-headers".equals(nodeName)) {
                throw new RuntimeException("XML document must start with <preference-headers> tag; found" + nodeName + " at " + parser.getPositionDescription());
            }

            // Depth of the root element; an end tag at or above this depth ends parsing.
            int outerDepth = parser.getDepth();

            while(true) {
                while(true) {
                    // Acts as an if: it returns at the root end tag or at document end.
                    while((type = parser.next()) == XmlPullParser.END_DOCUMENT || type == XmlPullParser.END_TAG && parser.getDepth() <= outerDepth) {
                        return;
                    }

                    // END_TAG and TEXT events are ignored; any element other than header is
                    // skipped with its whole subtree.
                    if (type != XmlPullParser.END_TAG && type != XmlPullParser.TEXT) {
                        nodeName = parser.getName();
                        if ("header".equals(nodeName)) {
                            Header header = new Header();
                            try (TypedArray sa = this.obtainStyledAttributes(attrs, AppStyleables.header)) {
                                TypedValue tv = sa.peekValue(AppStyleables.headerTitle);
                                // a literal string or a string resource
                                if (tv != null && tv.type == TypedValue.TYPE_STRING) {
                                    if (tv.resourceId != 0) {
                                        header.titleRes = tv.resourceId;
                                    } else {
                                        header.titleText = tv.string;
                                    }
                                }

                                // A missing summary gives 0 and a missing fragment gives null,
                                // which the list treats as absent.
                                header.summaryRes = sa.getResourceId(AppStyleables.headerSummary, 0);
                                header.fragmentName = sa.getString(AppStyleables.headerFragment);
                            }

                            target.add(header);
                        } else {
                            skipSubtree(parser);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-pane list and detail built on PreferenceHeaderFragmentCompat; the list pane comes from
     * HeadersFragmentImpl, and the action bar title follows the opened page.
     */
    public static class HeadersFragment extends PreferenceHeaderFragmentCompat {
        private ArrayList<SettingsActivityBase.Header> headers;

        public HeadersFragment() {
        }

        private void updateTitleFromRes(int titleRes) {
            this.updateTitle(this.getContext().getString(titleRes));
        }

        private void updateTitle(CharSequence title) {
            AppCompatActivity activity = (AppCompatActivity)this.getActivity();
            if (activity != null) {
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(title);
                }
            }

        }

        @Override
        public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference preference) {
            // The action bar shows the clicked entry's title before the base class opens its
            // fragment.
            this.updateTitle(preference.getTitle());
            return super.onPreferenceStartFragment(caller, preference);
        }

        @Override
        public PreferenceFragmentCompat onCreatePreferenceHeader() {
            return new HeadersFragmentImpl(this.headers);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Closing the page pane (back to the header list) resets the title to the settings
            // title.
            this.getSlidingPaneLayout().addPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                }

                @Override
                public void onPanelOpened(View panel) {
                }

                @Override
                public void onPanelClosed(View panel) {
                    HeadersFragment.this.updateTitleFromRes(AppStrings.settingsTitle);
                }
            });
        }

        /**
         * Used by onCreate to share the activity's header list.
         */
        HeadersFragment(ArrayList<SettingsActivityBase.Header> headers) {
            this.headers = headers;
        }

        public static class HeadersFragmentImpl extends PreferenceFragmentCompat {
            private ArrayList<SettingsActivityBase.Header> headers;

            public HeadersFragmentImpl() {
            }

            @Override
            public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
                PreferenceScreen screen = this.getPreferenceManager().createPreferenceScreen(this.getContext());
                // headers is null when the fragment was built through the no-argument constructor;
                // the screen is then set with no entries.
                if (headers != null) {
                    for (Header header : headers) {
                        Preference preference = new Preference(this.getContext());
                        // A title resource wins over a literal title.
                        if (header.titleRes != 0) {
                            preference.setTitle(header.titleRes);
                        } else {
                            preference.setTitle(header.titleText);
                        }

                        if (header.summaryRes != 0) {
                            preference.setSummary(header.summaryRes);
                        }

                        if (header.fragmentName != null) {
                            preference.setFragment(header.fragmentName);
                        }

                        if (header.intent != null) {
                            preference.setIntent(header.intent);
                        }

                        // The listener returns true, which consumes the click, so the action runs
                        // instead of any fragment or intent set above.
                        if (header.action != null) {
                            preference.setOnPreferenceClickListener(p -> {
                                header.action.run();
                                return true;
                            });
                        }

                        screen.addPreference(preference);
                    }
                }

                this.setPreferenceScreen(screen);
            }

            HeadersFragmentImpl(ArrayList<SettingsActivityBase.Header> headers) {
                this.headers = headers;
            }
        }
    }

    /**
     * A titleRes or summaryRes of 0 means unset, and titleText is used only when titleRes is 0.
     */
    public static class Header {
        int titleRes;
        CharSequence titleText;
        int summaryRes;
        String fragmentName;
        Intent intent;
        Runnable action;
    }
}
