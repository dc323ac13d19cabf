// Stand-in for the Facebook SDK's login result callback that app.loginview.ClickDispatcher.startLogin
// (library code no app path reaches) puts into the login contract: type only.
package app.analytics;

public class EventDispatcher {
}
