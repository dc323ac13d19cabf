// Stand-in for a Material internal (NavigationView's menu callback), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package com.google.android.material.navigation;

public class d_2 {
}
