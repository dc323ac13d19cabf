// Stand-in for Google Play services' ConnectionResult (type only; library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package com.google.android.gms.common;

public class ConnectionResult {
}
