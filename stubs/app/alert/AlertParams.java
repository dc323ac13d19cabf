// Stand-in for the library's alert parameters that the merged app.loginview.ClickDispatcher case 24
// (library code no app path reaches) reads: the handler and the argument it posts.
package app.alert;

import android.os.Handler;

public class AlertParams {
    public Handler handler;
    public Object arg;
}
