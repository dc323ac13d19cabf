/*
 * Lets a task override any one step of a fixed call chain, which runs from run() through execute,
 * perform and runTask to addWordButtons. A task that overrides nothing does nothing, because the
 * last step is empty. An override that does not call super cuts off the steps below it.
 */
package app.task;

/**
 * A piece of work handed to DatabaseHelper's runners (execute, runAsync, runTask, ...), which run
 * it at once on the calling thread. A task overrides one of the hook methods below; the runner
 * calls run(), and each hook that is not overridden passes on to the next, so the overridden one
 * runs exactly once.
 */
public abstract class BaseTask implements Runnable {
    @Override
    public void run() {
        execute();
    }

    public void execute() {
        perform();
    }

    public void perform() {
        runTask();
    }

    public void runTask() {
        addWordButtons();
    }

    public void addWordButtons() {
    }
}
