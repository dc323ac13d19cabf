package app.listeners;

/**
 * Another name of the shared constants holder: it adds nothing, so Constants.x reads and writes
 * the static fields and methods of AppConstants.
 */
public class Constants extends AppConstants {
}
