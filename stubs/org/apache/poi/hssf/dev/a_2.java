// Stand-in for an R8-outlined string helper under the name xml.BaseUriResolver calls: f(a, b) joins the two strings.
package org.apache.poi.hssf.dev;

public final class a_2 {
    private a_2() {
    }

    public static String f(String a, String b) {
        return a + b;
    }
}
