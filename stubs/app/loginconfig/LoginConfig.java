// Stand-in for the Facebook SDK's login configuration that app.loginview.ClickDispatcher.startLogin
// (library code no app path reaches) builds from the permissions.
package app.loginconfig;

import java.util.Collection;

public class LoginConfig {
    public final Collection<String> permissions;

    public LoginConfig(Collection<String> permissions) {
        this.permissions = permissions;
    }
}
