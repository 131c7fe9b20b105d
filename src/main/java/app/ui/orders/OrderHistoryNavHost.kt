/*
 * Hosts a three-screen order flow (order history, order details and an online invoice PDF) inside
 * one navigation graph that starts at the history screen. Selecting an order pushes the details
 * screen with the order code and online flag in the route path. Opening an invoice from details
 * pushes the invoice screen with the URL-encoded invoice address. All three screens share one
 * navigation controller, so back actions pop to the previous screen and only the history screen's
 * back leaves the flow through the caller's callback.
 */
package app.ui.orders

import android.webkit.CookieManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.R
import app.compose.support.FileOpener
import app.ui.common.AppNavHost
import app.ui.common.AppPdfViewer
import app.ui.common.AppToolbar
import app.ui.common.ToolbarItem
import java.io.File
import java.net.URLEncoder

@Composable
fun OrderHistoryNavHost(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    onOpenCustomerService: () -> Unit,
    onShowInvoice: (String) -> Unit
) {
    // Remembered so the same controller and back stack survive recomposition; every destination
    // below navigates or pops through it.
    val navController = rememberNavController()
    AppNavHost(
        navController = navController,
        startDestination = OrderRoute.ORDER_HISTORY.destination,
        modifier = modifier,
        content = { navGraph ->
            navGraph.composable(OrderRoute.ORDER_HISTORY.destination) {
                // The code and flag go into the path as they are, e.g. code A12 on an online order
                // gives ORDER_DETAILS/A12/true.
                OrdersHistoryComposable(
                    modifier = Modifier.fillMaxSize(),
                    onBack = onBack,
                    onOrderSelected = { code, isOnline ->
                        navController.navigate("ORDER_DETAILS/$code/$isOnline")
                    },
                )
            }
            navGraph.composable(
                route = OrderRoute.ORDER_DETAILS.destination,
                arguments = listOf(
                    navArgument("orderCode") { type = NavType.StringType },
                    navArgument("isOnline") { type = NavType.BoolType }
                )
            ) { backStackEntry ->
                val orderCode = backStackEntry.arguments?.getString("orderCode") ?: ""
                // A missing flag is read as false rather than failing.
                val isOnline = backStackEntry.arguments?.getBoolean("isOnline") ?: false
                OrderDetailsComposable(
                    modifier = Modifier.fillMaxSize(),
                    orderCode = orderCode,
                    isOnline = isOnline,
                    onBack = { navController.popBackStack() },
                    onOpenInvoice = {
                        val encodedUrl = URLEncoder.encode(it)
                        navController.navigate("ONLINE_INVOICE/$encodedUrl")
                    },
                    onOpenCustomerService = onOpenCustomerService,
                )
            }
            navGraph.composable(
                route = OrderRoute.ONLINE_INVOICE.destination,
                arguments = listOf(
                    navArgument("invoiceUrl") { type = NavType.StringType }
                )
            ) { backStackEntry ->
                val invoiceURL = backStackEntry.arguments?.getString("invoiceUrl") ?: ""
                // Captured here because the share action runs outside composition and needs a
                // context to open the file.
                val context = LocalContext.current
                // Holds the downloaded PDF for this back-stack entry; it stays null until the
                // viewer reports a finished download, and the share action does nothing until
                // then.
                var invoiceFile by remember { mutableStateOf<File?>(null) }

                // The white toolbar carries a share action for the downloaded file and a back
                // action that pops to the details screen.
                Scaffold(
                    modifier = modifier.fillMaxSize(),
                    topBar = {
                        val backgroundColor = Color.White
                        AppToolbar(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(backgroundColor),
                            backgroundColor = backgroundColor,
                            moreActions = listOf(
                                ToolbarItem(
                                    icon = painterResource(id = R.drawable.ic_share),
                                    action = {
                                        // Only shareable once the PDF has been downloaded
                                        invoiceFile?.let { file ->
                                            FileOpener.openFile(file, context)
                                        }
                                    }
                                )
                            ),
                            backAction = { navController.popBackStack() },
                        )
                    }
                ) { innerPadding ->
                    val cookies = CookieManager.getInstance().getCookie(invoiceURL)
                    // The cookies stored by the WebView cookie store for the invoice URL are
                    // passed on so the viewer's request can carry them; getCookie returns null
                    // when none are stored. When the download finishes, its file is stored in
                    // invoiceFile, which enables sharing.
                    AppPdfViewer(
                        modifier = Modifier
                            .padding(innerPadding)
                            .fillMaxSize(),
                        url = invoiceURL,
                        cookiesString = cookies,
                        onDownloadComplete = { file -> invoiceFile = file }
                    )
                }
            }
        }
    )
}
