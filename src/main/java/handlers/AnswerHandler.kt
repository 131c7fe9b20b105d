/*
 * A functional interface, so a lambda that returns the current answers map can stand in for it.
 */
package handlers

/** Gives a form's answers so far (field name to value), for validating a step on a change. */
fun interface AnswerHandler {
    fun answers(): Map<String, Any?>
}
