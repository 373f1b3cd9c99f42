/*
 * Loads the bundled countries JSON resource once into a process-wide singleton and turns each
 * entry into a Country whose name is localized from its ISO code. The constructor reads the raw
 * resource as UTF-8 text, parses it as a JSON array, and fills both the countries list and the
 * parallel isoCodes array. getCountries hands back that same list, and findCountry scans it
 * linearly. Read or parse failures are printed and leave an empty or partial list rather than
 * throwing.
 */
package com.product.countries;

import android.content.Context;

import com.norrorex.bpo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryManager {

    /**
     * Created on the first getInstance call; the Context passed then is the one this object keeps
     * from then on.
     */
    private static CountryManager instance;
    private Context context = null;
    private ArrayList<Country> countries = new ArrayList<Country>();
    /**
     * Indexed like the JSON array, so a slot stays null when that element is not a JSON object.
     */
    private String[] isoCodes;

    private CountryManager(Context context) {
        this.context = context;
        InputStream countriesInputStream = context.getResources().openRawResource(R.raw.countries);
        final Writer writer = new StringWriter();
        final char[] buffer = new char[1024];
        try {
            final Reader reader = new BufferedReader(new InputStreamReader(countriesInputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                countriesInputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

        // Starts empty so that a parse failure yields zero countries instead of a null array.
        JSONArray jsonArray = new JSONArray();
        final String inputString = writer.toString();
        try {
            jsonArray = new JSONArray(inputString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isoCodes = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                Country country = new Country();
                country.isoCode = jsonObject.optString("iso");
                country.dialCode = jsonObject.optString("tel");
                country.name = getCountryName(jsonObject.optString("iso"));
                countries.add(country);
                isoCodes[i] = country.isoCode;
            }
        }


    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static CountryManager getInstance(Context context) {
        if (instance == null) {
            instance = new CountryManager(context);
        }
        return instance;
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }

    /**
     * Find a country with the ISO code specified in the list of countries
     *
     * @param iso the ISO2 code of the country
     * @return the country corresponding to the ISO code specified; if none matches, the last country
     * in the list, or null if the list is empty
     */
    public Country findCountry(String iso) {
        Country country = null;
        for (int i = 0, countriesSize = countries.size(); i < countriesSize; i++) {
            country = countries.get(i);
            if (country.isoCode.equals(iso)) {
                break;
            }
        }
        return country;
    }

    // get the display name of a country in the default locale
    private String getCountryName(String isoId) {

        // Builds a Locale whose language is the default locale's display-language name and whose
        // country is the ISO code, then returns that country's display name, trimmed.
        Locale english = new Locale(Locale.getDefault().getDisplayLanguage(), isoId);
        String buf = english.getDisplayCountry().trim();
        return buf;
    }
}
