/*
 * Copies four saved values into widgets when the screen is created and writes them back when
 * finish runs, comparing each with what was stored. The comparisons are or-ed into one result,
 * which is stored as a preference flag before the screen returns RESULT_OK, so the caller learns
 * whether anything moved through preferences and not through the result Intent.
 */
package com.peltemex.notams;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.peltemex.notams.utils.AppPreference;

/**
 * Edits the settings that HomeActivity and FAANotamsLoader read. They are saved when the screen
 * closes, together with a flag that tells HomeActivity whether anything changed and NOTAMs have to
 * be downloaded again.
 */
public class SettingsActivity extends AdActivity {

    /**
     * Set in onCreate and used again in finish, so finish relies on onCreate having run; the
     * widget fields below depend on it in the same way.
     */
    AppPreference preference;
    CheckBox chkShowDepartureAlternate, chkShowSecondAlternate, chkShowActiveNotamsOnly;
    EditText txtSearchRadius;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(getString(R.string.title_settings));
        preference = AppPreference.getInstance(this);

        chkShowDepartureAlternate = findViewById(R.id.chkShowDepartureAlternate);
        chkShowDepartureAlternate.setChecked(preference.getBooleanFromPreference(getString(R.string.pref_key_show_departure_alternate)));
        chkShowSecondAlternate = findViewById(R.id.chkShowSecondAlternate);
        chkShowSecondAlternate.setChecked(preference.getBooleanFromPreference(getString(R.string.pref_key_show_second_alternate)));
        chkShowActiveNotamsOnly = findViewById(R.id.chkShowActiveNotamsOnly);
        chkShowActiveNotamsOnly.setChecked(preference.getBooleanFromPreference(getString(R.string.pref_key_show_active_notams_only)));
        txtSearchRadius = findViewById(R.id.txtSearchRadius);
        txtSearchRadius.setText(String.valueOf(preference.getIntegerFromPreference(getString(R.string.pref_key_search_radius))));
    }

    @Override
    public void finish() {
        // The |= operator evaluates every call, so all three checkboxes are always saved; a
        // short-circuit || would skip the later saves as soon as one setting had changed.
        boolean changed = saveSetting(R.string.pref_key_show_departure_alternate, chkShowDepartureAlternate.isChecked());
        changed |= saveSetting(R.string.pref_key_show_second_alternate, chkShowSecondAlternate.isChecked());
        changed |= saveSetting(R.string.pref_key_show_active_notams_only, chkShowActiveNotamsOnly.isChecked());

        // An empty or unreadable entry, or one below the minimum, is saved as the minimum.
        int minSearchRadius = getResources().getInteger(R.integer.min_search_radius);
        // Example: with a minimum of 10, an entry of " 25 " is trimmed and kept as 25, an entry of
        // 3 or -3 becomes 10, and text too long to fit an int throws and leaves 10.
        int searchRadius = minSearchRadius;
        try {
            searchRadius = Math.max(minSearchRadius, Integer.parseInt(txtSearchRadius.getText().toString().trim()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String radiusKey = getString(R.string.pref_key_search_radius);
        // Unlike the checkboxes, the radius is written only when it differs from the stored value.
        if (preference.getIntegerFromPreference(radiusKey) != searchRadius) {
            preference.setPreference(radiusKey, searchRadius);
            changed = true;
        }
        // Written on every close, so a visit that changes nothing stores false over any earlier
        // value of the flag.
        preference.setPreference(getString(R.string.pref_key_fetch_notam_for_settings_change), changed);
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Always writes the value, and returns true only when the stored boolean differed before the
     * write.
     */
    private boolean saveSetting(int keyId, boolean value) {
        String key = getString(keyId);
        boolean changed = preference.getBooleanFromPreference(key) != value;
        preference.setPreference(key, value);
        return changed;
    }
}
