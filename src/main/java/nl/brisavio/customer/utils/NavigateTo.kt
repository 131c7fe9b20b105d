/*
 * Thin wrappers over NavController.navigate by route string.
 */
package nl.brisavio.customer.utils

import androidx.navigation.NavController

/** Navigates [navController] to the destination with [route] (e.g. the cart host's CHECKOUT). */
fun navigateTo(navController: NavController, route: String) = navController.navigate(route)

/**
 * Behaves exactly like navigateTo, under another name.
 */
fun navigateToRoute(navController: NavController, route: String) = navigateTo(navController, route)
