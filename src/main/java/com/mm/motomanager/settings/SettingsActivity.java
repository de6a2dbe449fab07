/*
 * onCreate builds two spinners, each preselected from the current setting. Each listener compares
 * the picked position with the remembered one before acting. A new locale becomes the process-wide
 * default, and its language, country and variant are stored. A new unit goes to
 * MotoManagerApplication.appSettings and is stored by its name. The Up button only closes the
 * screen.
 */
package com.mm.motomanager.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.data.Units;
import com.mm.motomanager.main.MainActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Lets the user change the locale (number, date and currency formatting) and the odometer units.
 * A change is applied at once and stored under MainActivity's preference keys, which MainActivity
 * reads on its next start.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Spinner positions currently shown; a selection callback for the same position (such as the
     * one that follows the initial preselection) changes nothing.
     */
    private int shownLocalePosition;
    /**
     * Starts from the units held in appSettings, with the same same-position rule as the locale
     * spinner.
     */
    private int shownUnitsPosition;

    @NonNull
    public static Intent getLaunchIntent(Context context) {
        // Carries no extras; the screen reads everything it needs from the current settings.
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_act);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.drawer_settings);

        setUpLocaleSpinner((AppCompatSpinner) findViewById(R.id.locale));
        setUpUnitsSpinner((AppCompatSpinner) findViewById(R.id.odoUnits));
    }

    /**
     * Same list as the intro: every available locale with a country, keyed by display name,
     * sorted, with the current default preselected.
     */
    private void setUpLocaleSpinner(AppCompatSpinner localeSpinner) {
        final Locale[] locales = Locale.getAvailableLocales();
        final HashMap<String, Locale> countries = new HashMap<>();
        for (Locale locale : locales) {
            // Locales with only a language and no country are left out.
            if (!locale.getDisplayCountry().isEmpty()) {
                // Keys are display names in the current default locale; when two locales share a
                // display name, the later one in the array wins.
                countries.put(locale.getDisplayName(), locale);
            }
        }
        final String[] languages = countries.keySet().toArray(new String[countries.size()]);
        // Spinner positions index this sorted array, which is why the selection is mapped back
        // through countries by name.
        Arrays.sort(languages);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.intro_spinner_item, languages);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final String defaultLocale = Locale.getDefault().getDisplayName();
        // When the default locale is not in the list, position 0 is shown. Because
        // shownLocalePosition is also 0, nothing is applied until the user picks another entry.
        int current = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(defaultLocale)) {
                current = i;
                break;
            }
        }
        // Set before the listener is attached, so the callback for the preselection returns early.
        shownLocalePosition = current;

        localeSpinner.setAdapter(adapter);
        localeSpinner.setSelection(current);
        localeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos == shownLocalePosition) {
                    return;
                }
                shownLocalePosition = pos;
                // For example, picking position 3 looks up the fourth sorted name in countries and
                // applies that Locale.
                setCurrentLocale(countries.get(adapter.getItem(pos)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Positions follow R.array.odo_units: 0 is km, 1 is mi.
     */
    private void setUpUnitsSpinner(AppCompatSpinner odoUnits) {
        ArrayAdapter<CharSequence> odoAdapter = ArrayAdapter.createFromResource(this,
                R.array.odo_units, R.layout.intro_spinner_item);
        odoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Any unit other than mi is shown as km, at position 0.
        shownUnitsPosition = MotoManagerApplication.appSettings.getOdometerUnits() == Units.mi ? 1 : 0;

        odoUnits.setAdapter(odoAdapter);
        odoUnits.setSelection(shownUnitsPosition);
        odoUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos == shownUnitsPosition) {
                    return;
                }
                // For this ArrayAdapter the item id equals the position, so id 0 is km and id 1 is
                // mi. Any other id changes neither the remembered position nor the units.
                if (id == 0) {
                    shownUnitsPosition = pos;
                    setUnits(Units.km);
                } else if (id == 1) {
                    shownUnitsPosition = pos;
                    setUnits(Units.mi);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Locale.setDefault changes the default for the whole process.
     */
    private void setCurrentLocale(Locale locale) {
        // Objects created earlier keep their old locale; MyMarkerView and PriceValueFormatter read
        // their currency format only once, when they are built.
        Locale.setDefault(locale);
        // The three parts are stored separately so the Locale can be rebuilt later; apply writes
        // them in the background.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(MainActivity.PREF_KEY_LOCALE_LANGUAGE, locale.getLanguage())
                .putString(MainActivity.PREF_KEY_LOCALE_COUNTRY, locale.getCountry())
                .putString(MainActivity.PREF_KEY_LOCALE_VARIANT, locale.getVariant())
                .apply();
    }

    /**
     * Stored as the constant's name, which MainActivity reads back with Units.valueOf.
     */
    private void setUnits(Units units) {
        // The in-memory setting takes effect at once; the preference makes it last beyond this
        // run.
        MotoManagerApplication.appSettings.setOdometerUnits(units);
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(MainActivity.PREF_KEY_UNITS, units.name())
                .apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow finishes this activity and returns to the screen below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
