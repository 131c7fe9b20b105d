/*
 * Base fragment that logs each created subclass, makes the host window's status bar transparent,
 * and on state saving can drop the whole saved bundle when its parcelled size passes a limit; the
 * on/off flag and the limit are both read from app config through the fragment's context.
 */
package app.base

import android.os.Bundle
import android.os.Parcel
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import nl.brisavio.customer.app.core.KVApp
import app.di.ConfigKey2

open class BaseFragment(
    @DrawableRes private val iconBack: Int = 2131165409
) : Fragment() {

    /**
     * Measures the bundle by writing it into a pooled Parcel; the finally block returns the parcel
     * to the pool even when writing throws.
     */
    private fun Bundle.parcelSize(): Long {
        val parcel = Parcel.obtain()
        return try {
            parcel.writeBundle(this) // write bundle to parcel data
            parcel.dataSize().toLong() // calculate parcel length
        } finally {
            parcel.recycle() // recycle parcel to return to the pool
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("BaseFragment", "class=${this.javaClass.name}")
        activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), android.R.color.transparent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val checkBundleSize:Boolean = KVApp.getConfigValueFromContext(context, ConfigKey2.CheckBundleSize) as Boolean? ?:false
        if (checkBundleSize) {
            val maxBundleSizeKB: Int? = (KVApp.getConfigValueFromContext(context, ConfigKey2.MaxBundleSizeKB) as Double?)?.toInt()
            if (maxBundleSizeKB != null) {
                val bundleSize: Long = outState.parcelSize()
                // The limit is in bytes: a MaxBundleSizeKB of 500.0 gives 512000, so a 600000-byte
                // bundle is cleared entirely, not trimmed.
                if (bundleSize > maxBundleSizeKB * 1024) {
                    outState.clear()
                }
            }
        }
        // This runs after the check, so whatever super adds is never measured.
        super.onSaveInstanceState(outState)
    }
}
