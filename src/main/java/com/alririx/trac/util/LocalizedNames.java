/*
 * Picks a text's translation for the default locale. It tries the full locale string such as en_US
 * first, then its language part en, then falls back to the default text.
 */
package com.alririx.trac.util;

import com.alririx.telemetry.model.LocalizedText;

import java.util.Locale;

public class LocalizedNames {
	public static String getLocalizedName(LocalizedText name) {
		if (name.translations != null) {
			String countryLocale = Locale.getDefault().toString();
			String langLocale = countryLocale.split("_")[0];
			if (name.translations.containsKey(countryLocale))
				return name.translations.get(countryLocale);
			if (name.translations.containsKey(langLocale))
				return name.translations.get(langLocale);
		}
		return name.defaultText;
	}}
