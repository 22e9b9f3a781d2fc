/*
 * Lists the four bottom-bar tabs, each pairing a navigation route with its shown title.
 */
package com.example.ui.navigation

enum class BottomTab(val route: String, val title: String) {
    BERANDA("beranda", "Beranda"),
    POSTINGAN("postingan", "Postingan"),
    TAGIHAN("tagihan", "Tagihan"),
    PROFIL("profil", "Profil")
}
