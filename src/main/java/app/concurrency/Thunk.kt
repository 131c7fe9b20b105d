package app.concurrency

/**
 * A simple computation that represents a value that can be computed on-demand.
 */
interface Thunk<T> : Function0<T>
