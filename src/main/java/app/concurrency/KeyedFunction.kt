package app.concurrency

/**
 * A function interface that takes an argument and returns a result.
 */
interface KeyedFunction<P, R> : Function1<P, R>
