package app.listeners;

/**
 * Another name of the shared constants holder: it adds nothing, so AppFlags.x reads and writes
 * the static fields and methods of AppConstants.
 */
public class AppFlags extends AppConstants {
}
