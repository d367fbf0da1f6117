/* Stand-in for the host platform (kd.bos): a task run once on a thread of its own. */
package kd.bos.threads;

public class ThreadPools {

    public static void executeOnce(String name, Runnable task) {
        new Thread(task, name).start();
    }
}
