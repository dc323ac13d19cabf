// Stand-in for AppMetrica PluginErrorDetails, named only by androidx.activity.q_2 (library-only case 18), which no app path runs: just the members used there.
package io.appmetrica.analytics.plugins;

/**
 * Holds no error fields, unlike AppMetrica's.
 */
public class PluginErrorDetails {
}
