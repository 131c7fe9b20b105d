package ui.theme

import o1.B0_2
import o1.z0_2

/**
 * Top-level vals are built once, when this file's class is first loaded, so every getter returns
 * the same precomputed Long on each call.
 */
private val colorWhite: Long = B0_2.d(4294967295L)
private val colorTransparentWhite: Long = B0_2.d(68702699520L)
private val colorIvory: Long = B0_2.d(4294763264L)
private val colorOnPrimary: Long = B0_2.d(4294967295L)
private val colorGrayLight: Long = B0_2.d(4286940549L)
private val colorBlack: Long = B0_2.d(4278190080L)
private val colorOnSurface: Long = B0_2.d(4278190080L)
/**
 * Many fields pass the same literal. For example, colorWhite, colorSnow, colorPaper and colorMilk
 * all use 4294967295L. They stay separate vals, so editing one leaves the others unchanged.
 */
private val colorSnow: Long = B0_2.d(4294967295L)
private val colorSilver: Long = B0_2.d(4288782753L)
private val colorSilverDim: Long = B0_2.d(4288782753L)
private val colorPaper: Long = B0_2.d(4294967295L)
private val colorCloud: Long = B0_2.d(4294967295L)
private val colorCream: Long = B0_2.d(4294763264L)
private val colorInk: Long = B0_2.d(4278190080L)
private val colorMist: Long = B0_2.d(4293075481L)
private val colorCharcoal: Long = B0_2.d(4278190080L)
private val colorFog: Long = B0_2.d(4293075481L)
private val colorSlate: Long = B0_2.d(4286940549L)
private val colorFrost: Long = B0_2.d(4294967295L)
private val colorLinen: Long = B0_2.d(4294967295L)
private val colorPearl: Long = B0_2.d(4292730333L)
private val colorPearlDeep: Long = B0_2.d(4292730333L)
private val colorNight: Long = B0_2.d(4278190080L)
private val colorNavy: Long = B0_2.d(4281648985L)
private val colorHaze: Long = B0_2.d(4293075481L)
private val colorMilk: Long = B0_2.d(4294967295L)
private val colorBlush: Long = B0_2.d(4293585642L)
private val colorDove: Long = B0_2.d(4293075481L)
private val colorStone: Long = B0_2.d(4289211681L)
private val colorAsh: Long = B0_2.d(4293075481L)
private val colorPewter: Long = B0_2.d(4290190100L)
private val colorGraphite: Long = B0_2.d(4291014868L)
private val colorSmoke: Long = B0_2.d(4293075481L)
private val colorOyster: Long = B0_2.d(4292464100L)
private val colorShell: Long = B0_2.d(4292730333L)
private val colorGlow: Long = B0_2.d(4294967295L)
private val colorWash: Long = B0_2.d(4294967295L)
private val colorBone: Long = B0_2.d(4294967295L)
private val colorJet: Long = B0_2.d(4278190080L)
private val colorCotton: Long = B0_2.d(4294967295L)
private val colorOnyx: Long = B0_2.d(4278190080L)
private val colorPure: Long = B0_2.d(4294967295L)
private val colorSand: Long = B0_2.d(4292730333L)
private val colorScrim: Long = B0_2.d(3422552064L)
private val colorFlour: Long = B0_2.d(4294967295L)
private val colorTaupe: Long = B0_2.d(4289170368L)
private val colorOlive: Long = B0_2.d(4282461523L)
private val colorMoss: Long = B0_2.d(4282811145L)
private val colorSage: Long = B0_2.d(4292730333L)
/**
 * Unlike the other fields, colorForest passes the B0_2.d result through z0_2.l with 0.3f and 14,
 * so its value is not that of the literal alone.
 */
private val colorForest: Long = z0_2.l(B0_2.d(4282137667L), 0.3f, 0.0f, 0.0f, 0.0f, 14, null)
private val colorTeal: Long = B0_2.d(4285098345L)
private val colorRose: Long = B0_2.d(4294893759L)
private val colorPeach: Long = B0_2.d(4293430051L)
private val colorLilac: Long = B0_2.d(4291459102L)
private val colorPorcelain: Long = B0_2.d(4293075481L)
private val colorIndigo: Long = B0_2.d(4287304975L)
private val colorIndigoDeep: Long = B0_2.d(4287304975L)
private val colorPaperWarm: Long = B0_2.d(4293075481L)
private val colorVapor: Long = B0_2.d(4291616187L)
private val colorMossLight: Long = B0_2.d(4282811145L)
private val colorFogLight: Long = B0_2.d(4293075481L)
/**
 * colorDisabled comes from z0_2.b.g() rather than from a literal passed to B0_2.d.
 */
private val colorDisabled: Long = z0_2.b.g()
private val colorMarine: Long = B0_2.d(4280624421L)
private val colorCobalt: Long = B0_2.d(4278879487L)
private val colorBlushLight: Long = B0_2.d(4294916912L)
private val colorDew: Long = B0_2.d(4292730333L)
private val colorSlateBlue: Long = B0_2.d(4287523502L)
private val colorGrey: Long = B0_2.d(4293075481L)
private val colorKhaki: Long = B0_2.d(4282461523L)
private val colorGraphiteLight: Long = B0_2.d(4291014868L)
private val colorLatte: Long = B0_2.d(4294763264L)
private val colorAzure: Long = B0_2.d(4284324407L)
private val colorBeige: Long = B0_2.d(4293718772L)
private val colorSeaGreen: Long = B0_2.d(4283137944L)
private val colorLemon: Long = B0_2.d(4294966500L)
private val colorPinkMist: Long = B0_2.d(4293913076L)
private val colorApricot: Long = B0_2.d(4294961439L)
private val colorSteel: Long = B0_2.d(4285439294L)
private val colorPine: Long = B0_2.d(4281494147L)
private val colorSky: Long = B0_2.d(4285317706L)
private val colorVanilla: Long = B0_2.d(4294763264L)
private val colorCoral: Long = B0_2.d(4294812738L)
private val colorTrueBlack: Long = B0_2.d(4278190080L)
private val colorRosewater: Long = B0_2.d(4293197824L)
private val colorDeepBlack: Long = B0_2.d(4278190080L)
private val colorLilacDusk: Long = B0_2.d(4291459102L)
private val colorPowder: Long = B0_2.d(4293784550L)
private val colorIndigoMist: Long = B0_2.d(4287304975L)
private val colorOrchid: Long = B0_2.d(4294110966L)
/**
 * Each getter returns the field written on its right, and that field's name often differs from the
 * getter's. For example, getColorSky yields colorSlateBlue while getColorSky2 yields colorSky. To
 * change what a caller receives, edit the returned field, not the getter name.
 */
fun getColorBlack(): Long = colorBlack
fun getColorOyster(): Long = colorOyster
fun getColorMist(): Long = colorMist
fun getColorSky(): Long = colorSlateBlue
fun getColorIndigoMist(): Long = colorIndigoMist
fun getColorVanilla(): Long = colorLemon
fun getColorHaze(): Long = colorHaze
fun getColorPorcelain(): Long = colorPorcelain
fun getColorFlour(): Long = colorFlour
fun getColorTrueBlack(): Long = colorTrueBlack
fun getColorSky2(): Long = colorSky
fun getColorMilk(): Long = colorMilk
fun getColorPowder(): Long = colorPowder
fun getColorMossLight(): Long = colorMossLight
fun getColorPewter(): Long = colorPewter
fun getColorAsh(): Long = colorAsh
fun getColorStone(): Long = colorStone
fun getColorRosewater(): Long = colorRosewater
fun getColorCoral(): Long = colorCoral
fun getColorSmoke(): Long = colorSmoke
/**
 * From here on, most getters return the field named by the getter just above. For example,
 * getColorOrchid yields colorOnyx and getColorCotton yields colorOrchid. Check the returned field
 * before relying on a color by its getter name.
 */
fun getColorOnyx(): Long = colorSage
fun getColorOrchid(): Long = colorOnyx
fun getColorCotton(): Long = colorOrchid
fun getColorGraphiteLight(): Long = colorCotton
fun getColorCloud(): Long = colorGraphiteLight
fun getColorCream(): Long = colorCloud
fun getColorLinen(): Long = colorCream
fun getColorDove(): Long = colorLinen
fun getColorTaupe(): Long = colorDove
fun getColorMarine(): Long = colorTaupe
fun getColorShell(): Long = colorMarine
fun getColorWash(): Long = colorShell
fun getColorOlive(): Long = colorWash
fun getColorGraphite(): Long = colorOlive
fun getColorWhite(): Long = colorGraphite
fun getColorOnSurface(): Long = colorWhite
fun getColorTransparentWhite(): Long = colorOnSurface
fun getColorRose(): Long = colorTransparentWhite
fun getColorKhaki(): Long = colorRose
fun getColorDisabled(): Long = colorKhaki
fun getColorDeepBlack(): Long = colorDisabled
fun getColorIndigo(): Long = colorDeepBlack
fun getColorPearlDeep(): Long = colorIndigo
fun getColorFogLight(): Long = colorPearlDeep
fun getColorSilver(): Long = colorFogLight
fun getColorPaperWarm(): Long = colorSilver
fun getColorNight(): Long = colorPaperWarm
fun getColorFrost(): Long = colorNight
fun getColorPaper(): Long = colorFrost
/**
 * getColorCharcoal yields colorPearl, and getColorIndigoDeep yields colorCharcoal.
 */
fun getColorCharcoal(): Long = colorPearl
fun getColorIndigoDeep(): Long = colorCharcoal
fun getColorSlate(): Long = colorIndigoDeep
fun getColorPure(): Long = colorSlate
fun getColorTeal(): Long = colorPure
fun getColorVanilla2(): Long = colorTeal
fun getColorLilacDusk(): Long = colorVanilla
fun getColorBone(): Long = colorLilacDusk
fun getColorLilac(): Long = colorBone
fun getColorJet(): Long = colorLilac
fun getColorBlush(): Long = colorJet
fun getColorCobalt(): Long = colorBlush
fun getColorBeige(): Long = colorCobalt
fun getColorShadow(): Long = colorBeige
/**
 * getColorSeaGreen yields colorScrim, the field built from 3422552064L; colorSeaGreen itself is
 * returned by getColorIvory.
 */
fun getColorSeaGreen(): Long = colorScrim
fun getColorIvory(): Long = colorSeaGreen
fun getColorGrey(): Long = colorIvory
fun getColorBlushLight(): Long = colorGrey
fun getColorPinkMist(): Long = colorBlushLight
fun getColorDew(): Long = colorPinkMist
fun getColorSteel(): Long = colorDew
fun getColorForest(): Long = colorSteel
fun getColorVapor(): Long = colorForest
fun getColorNavy(): Long = colorVapor
fun getColorMoss(): Long = colorNavy
fun getColorInk(): Long = colorMoss
fun getColorLatte(): Long = colorInk
fun getColorPaper2(): Long = colorLatte
/**
 * getColorPine yields colorPaper, while getColorPaper yields colorFrost and getColorPaper2 yields
 * colorLatte.
 */
fun getColorPine(): Long = colorPaper
fun getColorGrayLight(): Long = colorPine
fun getColorApricot(): Long = colorGrayLight
fun getColorScrim(): Long = colorApricot
