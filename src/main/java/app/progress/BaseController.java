/*
 * Subclasses get a component field, which only the one-argument constructor sets; the no-argument
 * constructor leaves it null.
 */
package app.progress;

/**
 * Base of the helper objects that AppComponent hands out. Each keeps the AppComponent that made
 * it in component (typed Object; callers cast it back).
 */
public class BaseController
{
    public Object component;

    public BaseController()
    {
    }

    public BaseController(AppComponent component)
    {
        this.component = component;
    }
}
