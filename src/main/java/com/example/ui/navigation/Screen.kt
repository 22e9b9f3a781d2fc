/*
 * Defines each navigation destination as a route string. The two detail screens keep a placeholder
 * argument in their pattern, and their createRoute builds the concrete route by putting the given
 * id in its place.
 */
package com.example.ui.navigation

// Sealed class to manage navigation destinations
sealed class Screen(val route: String) {
    object Splash : Screen("splash")
    object Login : Screen("login")
    object Main : Screen("main")
    object ChangePassword : Screen("change_password")
    object PostDetail : Screen("post_detail/{postId}") {
        fun createRoute(postId: String) = "post_detail/$postId"
    }
    object InvoiceDetail : Screen("invoice_detail/{noNota}") {
        fun createRoute(noNota: String) = "invoice_detail/$noNota"
    }
}
