// Stand-in for Material's navigation-bar presenter under the short name the app's merged code
// uses (app.importer.ActionClickListener case 6, type only).
package com.google.android.material.navigation;

public class b_2 {
}
