/*
 * Lists the supported app languages and switches the app language when one is tapped. The adapter
 * is built once in onCreate from language tags, so a recreated view reuses it.
 * RecyclerTouchHandler reports taps to onItemClick, which passes the locale at that position to
 * StringUtils.setLanguage. Each row shows the language's name in that language, capitalised, and
 * shows a check mark when the locale equals the current one.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.alarm.AppIds;
import app.alarm.AppLayouts;

import app.ui2.RecyclerTouchHandler;
import app.util.StringUtils;

public class SettingsLanguagesFragment extends Fragment
        implements RecyclerTouchHandler.OnItemClickListener {
    private Adapter adapter;
    private RecyclerView list;
    private RecyclerTouchHandler touchHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new Adapter(StringUtils.getSupportedLanguages());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppLayouts.fragmentList, container, false);
        list = v.findViewById(AppIds.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        // The handler is built with the list and this fragment as its click listener; the field
        // keeps a reference to it for the fragment's lifetime.
        touchHandler = new RecyclerTouchHandler(list, this);
        return v;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        StringUtils.setLanguage(getActivity(), adapter.getItem(position));
    }

    private static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Tags are turned into Locale objects and deduplicated by Locale equality, so two tags
         * that resolve to an equal locale make a single row. The first occurrence keeps its
         * position.
         */
        List<Locale> locales = new ArrayList<>();

        Adapter(String[] tags) {
            for (String tag : tags) {
                Locale locale = Locale.forLanguageTag(tag);
                if (!locales.contains(locale))
                    locales.add(locale);
            }
        }

        Locale getItem(int position) {
            return locales.get(position);
        }

        @Override
        public int getItemCount() {
            return locales.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemHolder h = (ItemHolder) holder;
            Locale locale = locales.get(position);
            // The name is rendered in the locale itself and its first character is upper-cased,
            // e.g. "fr" gives "français", shown as "Français".
            StringBuilder builder = new StringBuilder(locale.getDisplayName(locale));
            builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
            h.name.setText(builder.toString());
            Locale current = StringUtils.getCurrentLocale();
            // Matching uses Locale.equals, so the country must match too: a current "en-US" does
            // not mark an "en" row. INVISIBLE rather than GONE keeps the check mark's space, so
            // row layout stays the same.
            h.checked.setVisibility(locale.equals(current) ? View.VISIBLE : View.INVISIBLE);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // There is a single row type, so viewType is ignored.
            return new Adapter.ItemHolder(LayoutInflater.from(parent.getContext()).inflate(AppLayouts.itemLanguage, parent, false));
        }

        private static class ItemHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final View checked;

            ItemHolder(View v) {
                super(v);

                name = v.findViewById(AppIds.name);
                checked = v.findViewById(AppIds.checked);
            }
        }
    }
}
