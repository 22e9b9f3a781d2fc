package com.example.ui.theme

// Lower-case names the screens import; they stand for the palette in ColorKt.kt.
val primary = Primary
val primaryDark = PrimaryDark
val primarySurface = PrimarySurface
val borderColor = BorderColor
val cardBackground = CardBackground
val backgroundLight = BackgroundLight
val textPrimary = TextPrimary
val textSecondary = TextSecondary
val textMuted = TextMuted
val badgeLunasBg = BadgeLunasBg
val badgeLunasText = BadgeLunasText
val badgeBelumBg = BadgeBelumBg
val badgeBelumText = BadgeBelumText
val badgeSakitBg = BadgeSakitBg
val badgeSakitText = BadgeSakitText
val badgeAlpaBg = BadgeAlpaBg
val badgeAlpaText = BadgeAlpaText
val badgeLiburBg = BadgeLiburBg
val badgeLiburText = BadgeLiburText
