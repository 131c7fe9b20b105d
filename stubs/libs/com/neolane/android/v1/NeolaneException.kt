// Stand-in for the Adobe Campaign (Neolane) SDK (com.neolane.android.v1, not served by Maven Central): an SDK error.
package com.neolane.android.v1

class NeolaneException(message: String?) : Exception(message)
