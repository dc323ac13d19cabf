// Stand-in for an AndroidX appcompat internal (MenuBuilder), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package menu;

public class MenuBuilder {
}
