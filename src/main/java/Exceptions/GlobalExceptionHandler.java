/*
 * Last-resort handler for exceptions no thread caught: it clears the system proxy first, then logs
 * the error message as severe.
 */
package Exceptions;

import Proxy.ProxySocketPerformer;

import Utils.LoggingUtils;

import java.util.logging.Level;

public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
	@Override
	public void uncaughtException(Thread t, Throwable e) {

		ProxySocketPerformer.disableProxy();
		LoggingUtils.log.log(Level.SEVERE, "Fatal error: " + e.getMessage());
	}
}
