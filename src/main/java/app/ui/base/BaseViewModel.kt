package app.ui.base

/** The app's view-model superclass is base.BaseViewModel; files importing it from app.ui.base get that class. */
typealias BaseViewModel = base.BaseViewModel
