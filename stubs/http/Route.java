// Stand-in for an OkHttp internal (a route), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package http;

public class Route {
}
