/*
 * When the JUnit run starts, installs a process-wide default handler that prints any uncaught
 * exception's thread, message and stack trace to standard error, so the process keeps a handler.
 */
package nl.brisavio.customer.host

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * The host's runtime part that Android's gives a process: a default handler for exceptions that no thread catches.
 * Crashlytics hands every uncaught exception on to the default handler and ends the process when there is none, which
 * would end the whole test run; here the exception is printed, as the device log would show it.
 */
class HostRuntime : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("Uncaught in ${thread.name}: $e")
            e.printStackTrace()
        }
    }
}
