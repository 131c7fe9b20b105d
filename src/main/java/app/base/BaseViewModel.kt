package app.base

/** The app's view-model superclass is base.BaseViewModel; files importing it from app.base get that class. */
typealias BaseViewModel = base.BaseViewModel
