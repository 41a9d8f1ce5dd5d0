/*
 * Runs submitted tasks one at a time on the caller's thread, oldest first.
 */
package com.oblevex.justinmobile.obscured;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {

	private ArrayList<Runnable> tasks = new ArrayList<>();
	private boolean running = false;

	@Override
	public void execute(final Runnable r) {
		tasks.add(r);

		// A task submitted while another runs, e.g. from inside it, is only queued and picked up
		// by the outer loop after the current task returns, so tasks never nest. If a task throws,
		// the rest stay queued until the next execute call.
		if (!running) {
			while (!tasks.isEmpty()) {
				// Queued tasks are taken from the front, oldest first.
				Runnable r2 = tasks.remove(0);
				running = true;
				try {
					r2.run();
				} finally {
					running = false;
				}
			}
		}

	}
}
