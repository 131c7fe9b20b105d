package app.core.shared

import hg.c_2
import kg.b_2
import kg.f_2

fun c_2.readLanguageTag(colIdx: Int): b_2 =
    b_2.f(this.a(colIdx), this.b(colIdx))

fun c_2.readFileType(colIdx: Int): f_2 =
    f_2.k(this.getString(colIdx))
