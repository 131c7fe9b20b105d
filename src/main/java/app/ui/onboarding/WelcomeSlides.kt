/*
 * Supplies the slide lists for the welcome carousel.
 */
package app.ui.onboarding

import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.ui.common.CarouselSlide

/**
 * Slides of the welcome carousel. The tree has no slide texts of its own: the slide shows the start
 * logo with the existing splash text; the alternate set is the same (no other content exists).
 */
object WelcomeSlides {
    fun standard(): List<CarouselSlide> = listOf(CarouselSlide(imageRes = R.drawable.start_logo, titleRes = R.string.splash_text))

    /**
     * Builds a fresh list equal to standard, so both sets always show the same slide.
     */
    fun alternate(): List<CarouselSlide> = standard()
}
