package appsupport

/** Support object the app creates at start and keeps for its lifetime; it holds nothing yet. */
class AppSupport
