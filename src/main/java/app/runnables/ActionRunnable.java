/*
 * Wraps a target, an argument and a kind so that running it calls target.a(argument) on whichever
 * thread runs it.
 */
package app.runnables;

import D6.d_2;

import T5.b_2;

public final class ActionRunnable implements Runnable {
	public final b_2 target;
	public final d_2 argument;
	/**
	 * Stored and switched on in run, but no value changes the outcome.
	 */
	public final int kind;

	public ActionRunnable(b_2 target, d_2 argument, int kind) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	@Override
	public final void run() {
		// Every kind forwards the argument to the same target call.
		switch (kind) {
			case 0: {
				target.a(argument);
				return;
			}
			default: {
				target.a(argument);
				return;
			}
		}
	}
}
