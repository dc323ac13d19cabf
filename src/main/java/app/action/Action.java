/*
 * A Runnable base whose entry points all lead to the one method a subclass overrides. run, execute
 * and perform call each other in a ring, and every other name calls run, so the override is where
 * the ring stops. Example: in a subclass that overrides perform, start() goes through run and
 * execute to perform.
 */
package app.action;

/**
 * A deferred piece of work, handed to handlers, watchers and animations and run later. Callers
 * start it under several names (run, execute, perform, invoke, onAnimationDone, onComplete, start); a subclass
 * overrides exactly one of run, execute or perform, and the others lead to it.
 */
public abstract class Action implements Runnable {

    @Override
    public void run() {
        execute();
    }

    public void execute() {
        perform();
    }

    public void perform() {
        run();
    }

    public void invoke() {
        run();
    }

    public void onAnimationDone() {
        run();
    }

    public void onComplete() {
        run();
    }

    public void start() {
        run();
    }
}
