/*
 * Hosts the app's Compose navigation graph: the splash screen decides between the main screen and
 * login, login leads to main, and main opens post, invoice and change-password screens or logs out
 * to login. Screens receive callbacks rather than the NavController, so every route change happens
 * here.
 */
package com.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.example.ui.invoices.InvoiceDetailScreen
import com.example.ui.login.LoginScreen
import com.example.ui.main.MainScreen
import com.example.ui.navigation.Screen
import com.example.ui.posts.PostDetailScreen
import com.example.ui.profile.ChangePasswordScreen
import com.example.ui.splash.SplashScreen
import com.example.ui.theme.LittleHomeMontessoriTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LittleHomeMontessoriTheme {
                val navController = rememberNavController()
                NavHost(navController = navController, startDestination = Screen.Splash.route) {
                    composable(Screen.Splash.route) {
                        SplashScreen(onFinished = { loggedIn ->
                            navController.navigate(if (loggedIn) Screen.Main.route else Screen.Login.route) {
                                // Removing the splash destination inclusively means Back from main
                                // or login leaves the app instead of returning to the splash.
                                popUpTo(Screen.Splash.route) { inclusive = true }
                            }
                        })
                    }
                    composable(Screen.Login.route) {
                        LoginScreen(onLoginSuccess = {
                            navController.navigate(Screen.Main.route) {
                                // Login is popped the same way, so Back from main does not return
                                // to the login form.
                                popUpTo(Screen.Login.route) { inclusive = true }
                            }
                        })
                    }
                    composable(Screen.Main.route) {
                        MainScreen(
                            onNavigateToPostDetail = { navController.navigate(Screen.PostDetail.createRoute(it)) },
                            onNavigateToInvoiceDetail = { navController.navigate(Screen.InvoiceDetail.createRoute(it)) },
                            onNavigateToChangePassword = { navController.navigate(Screen.ChangePassword.route) },
                            onLogoutSuccess = {
                                navController.navigate(Screen.Login.route) {
                                    // popUpTo(0) with inclusive = true is used so that after
                                    // logout no earlier screen remains to go back to.
                                    popUpTo(0) { inclusive = true }
                                }
                            }
                        )
                    }
                    // The route carries postId as a string argument; if it is absent, the detail
                    // screen gets an empty string instead of null.
                    composable(Screen.PostDetail.route, arguments = listOf(navArgument("postId") { type = NavType.StringType })) {
                        PostDetailScreen(postId = it.arguments?.getString("postId") ?: "", onBack = { navController.popBackStack() })
                    }
                    composable(Screen.InvoiceDetail.route, arguments = listOf(navArgument("noNota") { type = NavType.StringType })) {
                        // noNota is read the same way, defaulting to an empty string.
                        InvoiceDetailScreen(noNota = it.arguments?.getString("noNota") ?: "", onBack = { navController.popBackStack() })
                    }
                    composable(Screen.ChangePassword.route) {
                        // Detail and password screens return by popping themselves off the stack.
                        ChangePasswordScreen(onBack = { navController.popBackStack() })
                    }
                }
            }
        }
    }
}
