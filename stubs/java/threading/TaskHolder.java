package threading;

import dispatch.Dispatcher;

/**
 * Stand-in for the support SDK's holder of its dispatcher (not served).
 */
public class TaskHolder {
    public final Dispatcher dispatcher;

    public TaskHolder(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
