/*
 * Assembles the Material 3 theme from two parts: two color schemes that map palette constants onto
 * Material roles, and a shared corner-shape scale. A composable picks the scheme from a dark-mode
 * flag and wraps the content in MaterialTheme. The flag defaults to the system setting.
 * MyApplicationTheme only forwards to the main theme, so both names render the same.
 */
package com.example.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Roles not listed here, such as tertiaryContainer, keep the lightColorScheme defaults.
 */
private val LightColorScheme = lightColorScheme(
    primary = Primary,                  // #4F46E5
    onPrimary = Color.White,
    primaryContainer = PrimarySurface,  // #EDE9FE
    onPrimaryContainer = PrimaryDark,
    secondary = Sky,
    onSecondary = Color.White,
    secondaryContainer = SkyLight,
    onSecondaryContainer = Color(0xFF0369A1),
    tertiary = Violet,
    onTertiary = Color.White,
    background = BackgroundLight,       // #F1F5F9
    onBackground = TextPrimary,
    surface = CardBackground,           // #FFFFFF
    onSurface = TextPrimary,
    surfaceVariant = SurfaceVariantLight, // #F8FAFC
    onSurfaceVariant = TextSecondary,
    error = Rose,
    onError = Color.White,
    outline = BorderColor,
    outlineVariant = Color(0xFFF1F5F9)
)

/**
 * This scheme sets fewer roles than the light one. Tertiary, the containers for secondary and
 * tertiary, and outlineVariant fall back to darkColorScheme defaults rather than palette colors.
 */
private val DarkColorScheme = darkColorScheme(
    primary = PrimaryLight,             // #818CF8
    onPrimary = Color.White,
    primaryContainer = PrimaryDark,
    onPrimaryContainer = Color.White,
    secondary = Sky,
    onSecondary = Color.White,
    background = Color(0xFF0F172A),
    onBackground = Color(0xFFF8FAFC),
    surface = Color(0xFF1E293B),
    onSurface = Color(0xFFF8FAFC),
    surfaceVariant = Color(0xFF334155),
    onSurfaceVariant = Color(0xFFCBD5E1),
    error = Rose,
    onError = Color.White,
    outline = Color(0xFF475569)
)

/**
 * Corner radii grow from 8 dp to 24 dp with component size and stay the same in both modes.
 */
val AppShapes = Shapes(
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(14.dp),
    large = RoundedCornerShape(18.dp),
    extraLarge = RoundedCornerShape(24.dp)
)

@Composable
fun LittleHomeMontessoriTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Only the colors switch; shapes and typography are shared.
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    MaterialTheme(
        colorScheme = colorScheme,
        shapes = AppShapes,
        typography = Typography,
        content = content
    )
}

@Composable
fun MyApplicationTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    LittleHomeMontessoriTheme(darkTheme = darkTheme, content = content)
}
