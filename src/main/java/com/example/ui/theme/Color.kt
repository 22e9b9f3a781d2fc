/*
 * Defines the app's fixed palette as opaque ARGB color constants grouped by hue. It also holds
 * status badge color pairs, two-color gradient lists and brush helpers. The gradient lists
 * reference the hue constants and the theme's color schemes use them too, so changing a hue value
 * carries over to those uses.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// ─── PRIMARY ─────────────────────────────────────────────────────────────────
val Primary = Color(0xFF4F46E5)
val PrimaryDark = Color(0xFF3730A3)
val PrimaryLight = Color(0xFF818CF8)
val PrimarySurface = Color(0xFFEDE9FE)
val PrimarySurfaceHover = Color(0xFFDDD6FE)

// ─── EMERALD ─────────────────────────────────────────────────────────────────
val Emerald = Color(0xFF10B981)
val EmeraldDark = Color(0xFF059669)
val EmeraldLight = Color(0xFFECFDF5)

// ─── AMBER / ORANGE ──────────────────────────────────────────────────────────
val Amber = Color(0xFFF59E0B)
val AmberDark = Color(0xFFD97706)
val AmberLight = Color(0xFFFFF7ED)

// ─── ROSE ────────────────────────────────────────────────────────────────────
val Rose = Color(0xFFEF4444)
val RoseDark = Color(0xFFDC2626)
val RoseLight = Color(0xFFFEF2F2)

// ─── VIOLET ──────────────────────────────────────────────────────────────────
val Violet = Color(0xFF7C3AED)

// ─── SKY / BLUE ──────────────────────────────────────────────────────────────
val Sky = Color(0xFF0EA5E9)
val SkyDark = Color(0xFF0284C7)
val SkyLight = Color(0xFFE0F2FE)

// ─── NEUTRAL / TEXT ──────────────────────────────────────────────────────────
val TextPrimary = Color(0xFF1E293B)
val TextSecondary = Color(0xFF64748B)
val TextMuted = Color(0xFF94A3B8)
val BorderColor = Color(0xFFE2E8F0)
val BackgroundLight = Color(0xFFF1F5F9)

val CardBackground = Color(0xFFFFFFFF)
val SurfaceVariantLight = Color(0xFFF8FAFC)

// ─── BADGE COLORS ────────────────────────────────────────────────────────────
val BadgeLunasBg = Color(0xFFECFDF5)
val BadgeLunasText = Color(0xFF059669)
val BadgeBelumBg = Color(0xFFFFF7ED)
val BadgeBelumText = Color(0xFFD97706)
val BadgeSakitBg = Color(0xFFEFF6FF)
val BadgeSakitText = Color(0xFF2563EB)
val BadgeAlpaBg = Color(0xFFFEF2F2)
val BadgeAlpaText = Color(0xFFDC2626)
val BadgeLiburBg = Color(0xFFF1F5F9)
val BadgeLiburText = Color(0xFF94A3B8)

// ─── GRADIENTS ───────────────────────────────────────────────────────────────
val PrimaryGradient = listOf(Primary, Violet)
/**
 * Uses the same two colors as PrimaryGradient in reverse order, so the sweep starts from violet.
 */
val IncomeGradient = listOf(Violet, Primary)
val ActivityGradient = listOf(Sky, Emerald)
val WarmGoldGradient = listOf(Amber, AmberDark) // amber gradient

// ─── Helper: gradient brushes ─────────────────────────────────────────────────
fun primaryBrush() = Brush.linearGradient(PrimaryGradient)
/**
 * Each helper builds a new Brush on every call. With no start or end given, the gradient runs
 * diagonally from the top-left to the bottom-right of the drawn area.
 */
fun incomeBrush() = Brush.linearGradient(IncomeGradient)
fun activityBrush() = Brush.linearGradient(ActivityGradient)
fun warmGoldBrush() = Brush.linearGradient(WarmGoldGradient)
