/*
 * Contract for a stateful, lifecycled, disposable, observable screen that applies updates and
 * exposes its state and sections.
 */
package app.ui.screen

import state.Stateful

import section.Section

import ui.Disposable
import ui.Lifecycled
import ui.Observable

import model.ScreenState
import model.ScreenUpdate

import event.ScreenEvent

interface ScreenController : Stateful<ScreenEvent>, Lifecycled, Disposable, Observable {
    fun applyUpdate(update: (ScreenUpdate) -> Unit)
    fun getState(): ScreenState
    fun getSections(): List<Section>
}
