/*
 * Shows a cycling ticker of link names. Each name either scrolls sideways when it is wider than
 * the view or rests for two seconds, then slides up out of the view while the next name slides up
 * in from below. setLinks starts the cycle, and restartMarquee advances to the next link and
 * chooses scroll or pause. The slide-out end calls endVerticalTransaction, which slides in the
 * next name, and that slide-in's end calls restartMarquee again. The coroutines all run as
 * children of one job that is cancelled on detach, and the steps pass state through the
 * scrollFinished and overflows fields.
 */
package nl.brisavio.customer.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.gartetra.aswgandalf.model.GandalfIconLinkComponent
import app.di.DisplayUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.brisavio.customer.R
import viewutils.RecyclerViewSnapUtils

/**
 * Holds a single TextView built in code. onTouchEvent consumes every event, so the scroll position
 * changes only when the marquee sets scrollX.
 */
class MarqueeLongTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    HorizontalScrollView(context, attrs, defStyleAttr) {

    private var textView: TextView? = null
    var text: String = ""
        private set
    /**
     * False while a horizontal scroll loop runs; the loop in runnableHorizontal exits once it is
     * set true.
     */
    private var scrollFinished = true
    private var animationDuration: Long = 500
    private var repeatedTextWidth = 0
    /**
     * Pixel width of the current text from measureText; the horizontal scroll stops at two thirds
     * of it.
     */
    private var textWidth = 100
    private var textHeight = 20
    /**
     * The text moves from 0 to minus this value on the way out, and from plus this value to 0 on
     * the way in.
     */
    private var translationDistance: Float = 80f
    private var links: List<GandalfIconLinkComponent>? = null
    /**
     * Index of the link on show. It is -1 before the first advance, so the first updateCurrentLink
     * lands on 0.
     */
    private var currentIndex = 0
    private var textColor = Color.rgb(255, 255, 255)

    var actualLink: String = ""
        private set
    /**
     * Set by measureText; true when the text is wider than the view, which selects a horizontal
     * scroll before the slide out.
     */
    private var overflows = true

    /**
     * Parent of the marquee cycle's coroutines: cancelled when the view is detached, and made anew
     * when it is attached again.
     */
    private var job = Job()

    init {
        createTextView()
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A cycle cancelled at detach starts again from the first link, with the text in place
        if (job.isCancelled) {
            job = Job()
            textView?.translationY = 0f
            links?.let { setLinks(it) }
        }
    }

    override fun onDetachedFromWindow() {
        job.cancel()
        super.onDetachedFromWindow()
    }

    private fun startHorizontalMarquee() {
        if (text.isNotEmpty()) {
            // Holds the text at rest for one second before scrolling; being a child of job, the
            // launch is cancelled on detach.
            CoroutineScope(Dispatchers.Default + job).launch {
                delay(1000)
                scrollFinished = false
                startHorizontalRunnable.run()
            }
        }
    }

    private val startHorizontalRunnable = Runnable {
        runnableHorizontal()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return true
    }

    private fun runnableHorizontal() {
        CoroutineScope(Dispatchers.Default + job).launch {
            var scrollX = 0
            while (!scrollFinished) {
                // The test comes before the increment. With textWidth 300 it turns true at scrollX
                // 200, so the view is set to 201 before the loop ends and the slide out begins.
                val scrolledAllWay = scrollX >= (textWidth / 1.5).toInt()
                scrollX++
                delay(10L)
                // scrollX is a view property, so it is set on the main thread while the loop
                // itself runs on Dispatchers.Default.
                withContext(Dispatchers.Main){
                    this@MarqueeLongTextView.scrollX = scrollX
                }
                if (scrolledAllWay) {
                    scrollFinished = true
                    startVerticalOutTransaction()
                }
            }
        }
    }

    private suspend fun startVerticalOutTransaction() {
        // Empty text stops the cycle here: there is no slide out, so no next link follows.
        if (text.isEmpty()) {
            return
        }
        delay(1000)
        withContext(Dispatchers.Main) {
            moveOutRunnable.run()
        }
    }

    private val moveOutRunnable = Runnable {
        slideOutText()
    }

    private fun slideOutText() {
        val valueAnimator = ValueAnimator.ofFloat(0f, -translationDistance)
        val localTextView = textView
        valueAnimator.addUpdateListener { valueAnimator: ValueAnimator -> applyOutTranslation(localTextView, valueAnimator) }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Park the text below the view so the next message can slide in from there
                localTextView?.translationY = translationDistance
                // The cycle continues only through this end callback; onAnimationCancel does
                // nothing.
                endVerticalTransaction()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        valueAnimator.duration = animationDuration
        valueAnimator.start()
    }

    private fun applyOutTranslation(localTextView: TextView?, valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        localTextView?.translationY = value
    }

    /**
     * Called by setLinks and at the end of each slide in. It advances to the next link, shows its
     * name, and then, in the posted block, measures and picks a scroll or a two-second pause
     * before sliding out.
     */
    private fun restartMarquee() {
        updateCurrentLink()
        textView?.setTextColor(textColor)
        textView?.text = text
        RecyclerViewSnapUtils.post(this) {
            // measureText compares the text against measuredWidth, which is 0 until the view has
            // been measured.
            measureText()
            // Drops runnables and messages still queued on the view's handler; the ?. skips this
            // while the view has no handler.
            handler?.removeCallbacksAndMessages(null)
            if (overflows) {
                startHorizontalMarquee()
            } else
                CoroutineScope(Dispatchers.Default + job).launch {
                    delay(2000)
                    startVerticalOutTransaction()
                }
        }
    }

    private fun slideInText() {
        val valueAnimator = ValueAnimator.ofFloat(translationDistance, 0f)
        val localTextView = textView
        valueAnimator.addUpdateListener { valueAnimator: ValueAnimator -> applyInTranslation(localTextView, valueAnimator) }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // restartMarquee advances currentIndex here to the same index that
                // peekNextMessageText read for the name now sliding in.
                restartMarquee()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        valueAnimator.duration = animationDuration
        valueAnimator.start()
    }

    private fun applyInTranslation(localTextView: TextView?, valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        localTextView?.translationY = value
    }

    private val moveInRunnable = Runnable {
        slideInText()
    }

    private fun createTextView() {
        removeAllViews()
        textView = TextView(getContext())
        // The width wraps the text, so the child can be wider than the view and can scroll; the
        // height fills the view.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        textView?.layoutParams = layoutParams
        textView?.gravity = Gravity.CENTER_VERTICAL
        textView?.textSize = 11f
        val typeface = ResourcesCompat.getFont(context, R.font.jost_bold)
        textView?.typeface = typeface
        addView(textView)
    }

    /**
     * Each pass of the loop adds a leading space and a trailing U+3000 and uppercases the result,
     * until the measured width reaches the original width. For non-empty text this runs at least
     * once; empty text skips it. The view keeps that padded width, and the text is then reset to
     * the uppercased field.
     */
    private fun measureText() {
        textWidth = 0
        repeatedTextWidth = 0
        textWidth = textView?.paint?.measureText(textView?.text.toString())?.toInt() ?: 0
        // Both widths go through DisplayUtils.toDp before they are compared.
        overflows = DisplayUtils.toDp(textWidth) > DisplayUtils.toDp(measuredWidth)
        // Keep appending the text until its rendered width covers the original width
        while (repeatedTextWidth < textWidth) {
            textView?.text = " ${textView?.text.toString()}\u3000".uppercase()
            repeatedTextWidth = textView?.paint?.measureText(textView?.text.toString())?.toInt() ?: 0
        }
        textView?.width = repeatedTextWidth
        textView?.text = text.uppercase()
        // Sets a fixed height of textHeight pixels, in place of the MATCH_PARENT layout height.
        textView?.height = textHeight
    }

    fun setLinks(links: List<GandalfIconLinkComponent>) {
        this.links = links
        // Set to -1 so that restartMarquee's first advance selects index 0.
        this.currentIndex = -1
        restartMarquee()
    }

    companion object

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        textView?.setTextColor(textColor)
    }

    /**
     * Resets the horizontal scroll and reads the next name without moving currentIndex. An empty
     * next name ends the cycle, with the text left parked below the view.
     */
    fun endVerticalTransaction() {
        scrollX = 0
        CoroutineScope(Dispatchers.Main + job).launch {
            val nextText = peekNextMessageText()
            if (nextText.isNotEmpty()) {
                text = nextText.uppercase()
                // The TextView gets the name as it stands; measureText then resets it to the
                // uppercased field.
                textView?.text = nextText
                measureText()
                moveInRunnable.run()
            }
        }
    }

    private fun updateCurrentLink() {
        if (!links.isNullOrEmpty()) {
            // Advances cyclically: after the last link the index wraps to 0. An empty list is
            // skipped like a null one, as it has no index 0 to look up.
            if (currentIndex < links!!.size - 1) {
                currentIndex += 1
            } else {
                currentIndex = 0
            }
            val link = links!![currentIndex]
            this.actualLink = link.localizedUrl.orEmpty()
            this.text = link.linkName.orEmpty()
        }
    }

    /**
     * Finds the index updateCurrentLink will move to next, using the same wrap: with 3 links and
     * currentIndex 2 it reads index 0. Returns an empty string when links is null or empty.
     */
    private fun peekNextMessageText(): String {
        var text = ""
        var peekIndex = currentIndex
        if (!links.isNullOrEmpty()) {
            if (peekIndex < links!!.size - 1) {
                peekIndex += 1
            } else {
                peekIndex = 0
            }
            text = links!![peekIndex].linkName.orEmpty()
        }
        return text
    }
}
