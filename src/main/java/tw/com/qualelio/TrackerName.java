/*
 * Keys the tracker cache in QualelioGa; each value selects one tracker configuration file.
 */
package tw.com.qualelio;

public enum TrackerName {
    APP_TRACKER, // GA Tracker for this app, tags data to the app.
    GLOBAL_TRACKER, // Tracker for all mobile app data, tags data to the account.
    ECOMMERCE_TRACKER, // Tracker used only in ecommerce.
}
