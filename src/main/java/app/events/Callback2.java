/*
 * Callback with no arguments or result, triggered through call().
 */
package app.events;

public interface Callback2
{
    void call();
}
