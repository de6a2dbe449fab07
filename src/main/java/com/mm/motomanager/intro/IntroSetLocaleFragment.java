/*
 * Builds the intro screen where the user picks a locale and an odometer unit, and hands each
 * choice to the hosting IntroActivity. onCreateView inflates the layout and fills one spinner with
 * the sorted display names of available locales that name a country. It preselects the entry equal
 * to the default locale's display name and fills a second spinner from the odo_units array
 * resource. Both listeners cast getActivity() to IntroActivity, so the fragment only works inside
 * that activity.
 */
package com.mm.motomanager.intro;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.mm.motomanager.R;
import com.mm.motomanager.data.Units;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class IntroSetLocaleFragment extends Fragment {

    public static IntroSetLocaleFragment newInstance() {
        return new IntroSetLocaleFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.intro_select_locale_frag, container, false);

        final AppCompatSpinner localeSpinner = (AppCompatSpinner) root.findViewById(R.id.locale);
        // Language-only locales such as plain English have an empty display country and are
        // skipped by the check below.
        final Locale[] locales = Locale.getAvailableLocales();
        final HashMap<String, Locale> countries = new HashMap<>();
        for (int i = 0; i < locales.length; i++) {
            Locale locale = locales[i];
            if (!locale.getDisplayCountry().isEmpty()) {
                // The map is keyed by display name, so two locales with the same name keep only
                // the one seen last.
                countries.put(locale.getDisplayName(), locale);
            }
        }
        // HashMap key order is arbitrary, so the names are copied out and sorted to give the
        // spinner a stable alphabetical order.
        final String[] languages = countries.keySet().toArray(new String[countries.size()]);
        Arrays.sort(languages);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.intro_spinner_item, languages);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final String defaultLocale = Locale.getDefault().getDisplayName();
        // If no name matches the default locale, for example when the default has no country,
        // current stays 0 and the first sorted name is preselected.
        int current = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            String s = adapter.getItem(i);
            if (s.equals(defaultLocale)) {
                current = i;
                break;
            }
        }
        localeSpinner.setAdapter(adapter);
        localeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The shown name is mapped back through countries to get the Locale object the
                // activity needs.
                Locale locale = countries.get(adapter.getItem(pos));
                ((IntroActivity) getActivity()).setCurrentLocale(locale);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The listener is attached before the selection is set, so the preselected locale also
        // reaches the activity through onItemSelected.
        localeSpinner.setSelection(current);

        final AppCompatSpinner odoUnits = (AppCompatSpinner) root.findViewById(R.id.odoUnits);
        ArrayAdapter<CharSequence> odoAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.odo_units, R.layout.intro_spinner_item);
        odoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        odoUnits.setAdapter(odoAdapter);
        odoUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // ArrayAdapter uses the position as the item id, so id 0 is the first odo_units
                // entry (km) and id 1 the second (mi). Any further entry changes nothing.
                if (id == 0) {
                    ((IntroActivity) getActivity()).setUnits(Units.km);
                } else if (id == 1) {
                    ((IntroActivity) getActivity()).setUnits(Units.mi);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return root;
    }
}
