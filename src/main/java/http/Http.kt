/*
 * Short names for OkHttp's request and response types.
 */
package http

typealias HttpRequest = okhttp3.Request

typealias HttpResponse = okhttp3.Response
