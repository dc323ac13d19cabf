// Stand-in for the Facebook SDK's login contract under the short name that
// app.loginview.ClickDispatcher.startLogin (library code no app path reaches) uses: a = its callback.
package com.facebook.login;

public class l_2 {
    public Object a;
}
