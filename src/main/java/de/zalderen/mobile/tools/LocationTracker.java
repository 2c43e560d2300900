package de.zalderen.mobile.tools;

/**
 * Location helper of SettingOverview, which holds one in a field. The screen takes its location
 * from the zip code (Geocoder) or the typed latitude and longitude, so nothing calls into it.
 */
public class LocationTracker {
}
