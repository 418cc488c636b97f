/*
 * Hosts the settings screen. The activity attaches one preference fragment to its content area.
 * The fragment loads the preference XML, then fills three entries by key: a fixed version summary,
 * a store-page link built from the package name, and a prefilled plain-text email intent. The
 * companion pairs a change listener with a binder that attaches it and fires it once with the
 * stored value.
 */
package com.quarino.android.controltotal.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceFragment
import android.preference.PreferenceManager
import android.preference.SwitchPreference
import android.support.v7.app.AppCompatActivity

import com.quarino.android.controltotal.R

class SettingsActivity : AppCompatActivity() {

    private val TAG = SettingsActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the framework restores the fragment that was already added, so adding it
        // unconditionally would stack a second copy over the first.
        if (fragmentManager.findFragmentById(android.R.id.content) == null) {
            fragmentManager.beginTransaction().add(android.R.id.content, SettingsFragment()).commit()
        }
    }

    class SettingsFragment : PreferenceFragment() {
        private val TAG = SettingsFragment::class.java.simpleName


        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Must run before the inflate calls: findPreference looks keys up in this hierarchy,
            // and a missing key gives null, which throws as soon as a property is set on it.
            addPreferencesFromResource(R.xml.preferences)

            inflateVersionPreference()
            inflateRateUsPreference()
            inflateMailPreference()
        }

        private fun inflateVersionPreference() {
            val preference = findPreference("version")
            preference.summary = "10.1.0"
        }

        private fun inflateRateUsPreference() {
            val preference = findPreference("rateUs")
            // getActivity() is non-null here because onCreate only runs while the fragment is
            // attached.
            val packageName = getActivity().packageName
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName"))
            preference.intent = intent
        }

        private fun inflateMailPreference() {
            val preference = findPreference("sendEmail")
            // Clicking the preference launches this intent; ACTION_SEND with text/plain lets any
            // app that accepts shared text receive the recipient, subject and body extras.
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("soporte@correo.example"))
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.contacto_intent_message_subject))
            sendIntent.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.contacto_intent_message_text))
            preference.intent = sendIntent
        }
    }

    companion object {

        /**
         * Returning true accepts every change, so the new value is saved.
         */
        private val sBindPreferenceSummaryToValueListener = object : Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference, value: Any): Boolean {
                val stringValue = value.toString()

                if (preference is SwitchPreference) {

                }

                return true
            }
        }

        private fun bindPreferenceSummaryToValue(preference: Preference) {
            preference.onPreferenceChangeListener = sBindPreferenceSummaryToValueListener

            // Switches are read with getBoolean, defaulting to true, and everything else with
            // getString, so each stored type is fetched with its matching getter.
            if (preference is SwitchPreference) {
                sBindPreferenceSummaryToValueListener.onPreferenceChange(
                        preference,
                        PreferenceManager
                                .getDefaultSharedPreferences(preference.context)
                                .getBoolean(preference.key, true))
            } else {
                sBindPreferenceSummaryToValueListener.onPreferenceChange(
                        preference,
                        PreferenceManager
                                .getDefaultSharedPreferences(preference.context)
                                .getString(preference.key, ""))
            }
        }
    }
}
