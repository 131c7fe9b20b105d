package cl

import Cf.c_2
import Sk.b_2
import Sk.e_2

/**
 * Appends clazz to the existing list from a().c().e(), then rebuilds the key from the updated
 * definition.
 */
fun <S> e_2<out S>.a(clazz: c_2<S>): e_2<out S> {
    a().c().g(a().c().e() + clazz)
    val key = b_2.a(clazz, a().c().c(), a().c().d())
    b().j(key, a())
    return this
}
