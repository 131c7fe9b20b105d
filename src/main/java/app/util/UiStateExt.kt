package app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.gartetra.asw.consumer2.network.model.Price
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.flow.StateFlow

/** The flow's current value as Compose state. */
@Composable
fun <T> StateFlow<T>.collectAsUiState(): State<T> = collectAsState()

/** The price as the backend formatted it, else its value with two decimals (half up). */
fun formatPrice(price: Price): String =
    price.formattedValue ?: BigDecimal(price.value ?: 0.0).setScale(2, RoundingMode.HALF_UP).toString()
