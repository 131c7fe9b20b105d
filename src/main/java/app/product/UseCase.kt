/*
 * Generic suspend base for use cases: T is out and P is in, so a UseCase<Boolean, Any> can serve
 * as a UseCase<Any, String>.
 */
package app.product

/**
 * Base of the club's use cases: one suspend call from params to a result. Subclasses implement
 * either execute or load; the other one forwards to it, so callers may use both names.
 */
abstract class UseCase<out T, in P> {
    open suspend fun execute(params: P): T = load(params)

    open suspend fun load(params: P): T = execute(params)
}
