/*
 * Holds a LogBatcher and its LogQueue for a timed flush; LogBatcher.setDataStore supplies the run
 * body inline.
 */
package app.logging2;

import logstore.LogQueue;

public class FlushTask implements Runnable{
    public LogBatcher batcher;
    public LogQueue queue;

    public FlushTask(LogBatcher outer, LogQueue queue) {
        this.batcher = outer;
        this.queue = queue;
    }

    @Override
    public void run() {

    }
}
