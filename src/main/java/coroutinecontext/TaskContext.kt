/*
 * Names the coroutine context TaskContext and gives context elements an abstract base class that
 * takes their key.
 */
package coroutinecontext

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

typealias TaskContext = CoroutineContext

abstract class TaskContextElement(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key)
