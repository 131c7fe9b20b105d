/*
 * Turns a flat list of named BeautyProfile attributes into typed profile sections, one computed
 * property per section, each rescanning the whole list on every read with nothing cached. Most
 * getters keep local accumulators, match attribute names in a when, cast the untyped value to
 * String or Double, and build the section at the end; names a getter does not know are ignored. In
 * most getters a repeated single-valued name overwrites, so the last one wins, while list-valued
 * names append in list order. The getters share no state and can be read in any order, but a
 * wrongly typed value or unknown enum name throws on read.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

data class BeautyProfileInformation(val attributes: List<BeautyProfile>) {

    /**
     * A null value is skipped through the String? cast and let, so that field stays null or no
     * scent is added. Example: an ff_scents attribute with active null and another with active
     * true give two FFScent entries in that order, the first inactive.
     */
    val fFData: BeautyProfileFF
        get() {
            var scents = mutableListOf<FFScent>()
            var genderObject: FFGender? = null
            var intensity: FFIntensity? = null
            // Favorites come from one comma-joined string split on "," with no trimming, so "a, b"
            // yields "a" and " b".
            var favorites: FFFavorites? = null

            attributes.forEach {
                // valueOf needs the exact constant name, case included, and throws
                // IllegalArgumentException otherwise; there is no fallback here.
                when (it.name) {
                    "ff_gender" -> {
                        (it.value as String?)?.let { gender ->
                            genderObject = FFGender(FFGenderEnum.valueOf(gender))
                        }
                    }
                    "ff_intensity" -> {
                        (it.value as String?)?.let { amount ->
                            intensity = FFIntensity(FFIntensityEnum.valueOf(amount))
                        }
                    }
                    "ff_scents" -> {
                        (it.value as String?)?.let { attribute ->
                            scents.add(
                                FFScent(
                                    active = it.active ?: false,
                                    value = FFScentEnum.valueOf(attribute)
                                )
                            )
                        }
                    }
                    "ff_favorites" -> {
                        (it.value as String?)?.let { categories ->
                            favorites = FFFavorites(categories.split(","))
                        }
                    }
                    else -> {}
                }
            }

            // Sections with no matching attribute stay null; scents is an empty list, not null,
            // when none were found.
            return BeautyProfileFF(
                favorites = favorites,
                gender = genderObject,
                intensity = intensity,
                scents = scents
            )
        }

    /**
     * Scores arrive as Double and toInt truncates toward zero, e.g. 72.9 becomes 72 and -0.5
     * becomes 0. Unlike fFData, a null or non-Double value for any of these names throws instead
     * of being skipped.
     */
    val oSAData: BeautyProfileOSA
        get() {
            var overall: Int? = null
            var skinConcerns = mutableListOf<OSASkinConcern>()
            var skinRoutine: OSASkinRoutine? = null
            var skinType: OSASkinType? = null

            // One nullable score per selfie metric, each set by a single branch of the when below.
            var acne: Int? = null
            var redness: Int? = null
            var dullSkin: Int? = null
            var darkSpots: Int? = null
            var unevenSkinTone: Int? = null
            var melasma: Int? = null
            var hyperpigmentation: Int? = null
            var freckles: Int? = null
            var radiance: Int? = null
            var poreDilation: Int? = null
            var texture: Int? = null
            var skinShine: Int? = null
            var smoothness: Int? = null
            var skinFirmness: Int? = null
            var darkCircles: Int? = null
            var eyebags: Int? = null
            var wrinkles: Int? = null
            var sagging: Int? = null


            attributes.forEach {
                // Matching is exact and case-sensitive; osa_selfie_poreDilation has an upper-case
                // D while the other keys are lower case, so an attribute named
                // osa_selfie_poredilation falls to else and is ignored.
                when (it.name) {
                    "osa_selfie_overall" -> {
                        overall = (it.value as Double).toInt()
                    }
                    "osa_skinconcerns" -> {
                        // Each osa_skinconcerns attribute appends one concern, duplicates kept;
                        // active falls back to false when null.
                        skinConcerns.add(
                            OSASkinConcern(
                                active = it.active  ?: false,
                                value = OSASkinConcernEnum.valueOf(it.value as String)
                            )
                        )
                    }
                    "osa_skincareroutine" -> {
                        // Repeated osa_skincareroutine or osa_skintype attributes overwrite, so
                        // the last one in the list wins.
                        skinRoutine = OSASkinRoutine(OSASkinRoutineEnum.valueOf(it.value as String))
                    }
                    "osa_skintype" -> {
                        skinType = OSASkinType(OSASkinTypeEnum.valueOf(it.value as String))
                    }
                    "osa_selfie_acne" -> {
                        acne = (it.value as Double).toInt()
                    }
                    "osa_selfie_freckles" -> freckles = (it.value as Double).toInt()
                    "osa_selfie_redness" -> redness = (it.value as Double).toInt()
                    "osa_selfie_dullskin" -> dullSkin = (it.value as Double).toInt()
                    "osa_selfie_darkspots" -> darkSpots = (it.value as Double).toInt()
                    "osa_selfie_unevenskintone" -> unevenSkinTone = (it.value as Double).toInt()
                    "osa_selfie_melasma" -> melasma = (it.value as Double).toInt()
                    "osa_selfie_hyperpigmentation" -> hyperpigmentation = (it.value as Double).toInt()

                    "osa_selfie_poreDilation" -> poreDilation = (it.value as Double).toInt()
                    "osa_selfie_texture" -> texture = (it.value as Double).toInt()
                    "osa_selfie_skinshine" -> skinShine = (it.value as Double).toInt()
                    "osa_selfie_smoothness" -> smoothness = (it.value as Double).toInt()
                    "osa_selfie_skinfirmness" -> skinFirmness = (it.value as Double).toInt()
                    "osa_selfie_radiance" -> radiance = (it.value as Double).toInt()
                    "osa_selfie_darkcircles" -> darkCircles = (it.value as Double).toInt()
                    "osa_selfie_eyebags" -> eyebags = (it.value as Double).toInt()
                    "osa_selfie_wrinkles" -> wrinkles = (it.value as Double).toInt()
                    "osa_selfie_skinsagging" -> sagging = (it.value as Double).toInt()
                    else -> {}
                }
            }

            // Absent scores are passed as null rather than 0, so a missing metric can be told
            // apart from a zero score.
            return BeautyProfileOSA(
                skinType = skinType,
                skinConcerns = skinConcerns,
                skinCareRoutine = skinRoutine,
                selfieOverall = overall,
                selfieRedness = redness,
                selfieAcne = acne,
                selfieDarkCircles = darkCircles,
                selfieEyeBags = eyebags,
                selfieWrinkles = wrinkles,
                selfiePoreDilation = poreDilation,
                selfieSkinSagging = sagging,
                selfieSkinFirmness = skinFirmness,
                selfieSkinShine = skinShine,
                selfieDullSkin = dullSkin,
                selfieTexture = texture,
                selfieUnevenSkinTone = unevenSkinTone,
                selfieSmoothness = smoothness,
                selfieRadiance = radiance,
                selfieDarkSpots = darkSpots,
                selfieMelasma = melasma,
                selfieHyperPigmentation = hyperpigmentation,
                selfieFreckles = freckles
            )
        }

    /**
     * Concerns and tone go through lookup functions with nullable results, while skin type uses
     * valueOf and throws on an unknown name; on every branch a null value throws at the non-null
     * String cast.
     */
    val fOFData: BeautyProfileFOF
        get() {
            var skinConcerns = mutableListOf<FOFSkinConcern>()
            var skinTone: FOFSkinTone? = null
            var skinType: FOFSkinType? = null

            attributes.forEach {
                when (it.name) {
                    "fof_skinconcerns" -> {
                        val valueAsString = it.value as String
                        val fofEnum = FOFSkinConcernEnum.getFOFSkinConcernFromValue(valueAsString)
                        // A null lookup result drops this concern silently instead of failing.
                        fofEnum?.let { concernEnum ->
                            skinConcerns.add(
                                FOFSkinConcern(
                                    active = it.active  ?: false,
                                    value = concernEnum
                                )
                            )
                        }
                    }
                    "fof_skintone" -> {
                        // A later fof_skintone whose value the lookup does not recognize resets
                        // skinTone to null, even if an earlier one matched.
                        val fofEnum = FOFSkinToneEnum.getFOFSkinToneFromValue(it.value as String)
                        skinTone = fofEnum?.let { enumSkinTone ->
                            FOFSkinTone(enumSkinTone)
                        }
                    }
                    "fof_skintype" -> {
                        skinType = FOFSkinType(FOFSkinTypeEnum.valueOf(it.value as String))
                    }
                }
            }

            return BeautyProfileFOF(
                skinConcerns = skinConcerns,
                skinTone = skinTone,
                skinType = skinType
            )
        }

    /**
     * Names are matched against the constants in BeautyProfileHC; as with skin tone, a later
     * attribute the lookup does not recognize sets that color back to null.
     */
    val hCData: BeautyProfileHC
        get() {
            var currentColor: HCCurrentColor? = null
            var chosenColor: HCChosenColor? = null

            attributes.forEach {
                when (it.name) {
                    BeautyProfileHC.HC_CURRENT_COLOR_API_KEY -> {

                        val currentColorEnum =
                            HCCurrentColorEnum.getHCCurrentColorFromValue(it.value as String)

                        // Inside this let, it is the looked-up enum, shadowing the outer attribute
                        // it.
                        currentColor = currentColorEnum?.let {
                            HCCurrentColor(it)
                        }
                    }

                    BeautyProfileHC.HC_CHOSEN_COLOR_API_KEY -> {

                        val chosenColorEnum =
                            HCChosenColorEnum.getHCChosenColorFromValue(it.value as String)

                        chosenColor = chosenColorEnum?.let {
                            HCChosenColor(it)
                        }
                    }
                }
            }

            return BeautyProfileHC(
                currentColor = currentColor,
                chosenColor = chosenColor
            )
        }

    /**
     * Each vm_cat1 to vm_cat10 attribute becomes one BeautyProfileVM in list order; repeated names
     * give repeated entries and any other name, such as vm_cat11, is ignored.
     */
    val vMData: List<BeautyProfileVM>
        get() {
            val vMs = mutableListOf<BeautyProfileVM>()

            attributes.forEach {
                when (it.name) {

                    "vm_cat1" -> {
                        // The branch's own key is passed as the id; a null value throws at the
                        // cast.
                        vMs.add(retrieveBeautyProfileVM("vm_cat1", it.value as String))
                    }

                    "vm_cat2" -> {
                        vMs.add(retrieveBeautyProfileVM("vm_cat2", it.value as String))
                    }

                    "vm_cat3" -> {
                        vMs.add(retrieveBeautyProfileVM("vm_cat3", it.value as String))
                    }

                    "vm_cat4" -> {
                        vMs.add(retrieveBeautyProfileVM("vm_cat4", it.value as String))
                    }

                    "vm_cat5" -> {
                        vMs.add(retrieveBeautyProfileVM("vm_cat5", it.value as String))
                    }

                    "vm_cat6" -> {
                        vMs.add(retrieveBeautyProfileVM("vm_cat6", it.value as String))
                    }

                    "vm_cat7" -> {
                        vMs.add(retrieveBeautyProfileVM("vm_cat7", it.value as String))
                    }

                    "vm_cat8" -> {
                        vMs.add(retrieveBeautyProfileVM("vm_cat8", it.value as String))
                    }

                    "vm_cat9" -> {
                        vMs.add(retrieveBeautyProfileVM("vm_cat9", it.value as String))
                    }

                    "vm_cat10" -> {
                        vMs.add(retrieveBeautyProfileVM("vm_cat10", it.value as String))
                    }
                }
            }

            return vMs
        }
    /**
     * Returns null only when no armo_season attribute exists. find takes the first match, so later
     * duplicates are ignored, unlike the last-wins getters above; a null value or unknown season
     * name throws.
     */
    val armoData: BeautyProfileArmo?
        get() {
            val armoAttribute = attributes.find { it.name == "armo_season" } ?: return null
            val value = armoAttribute.value as String
            val seasonEnum = ArmoSeason.valueOf(value)
            return BeautyProfileArmo(value = seasonEnum)
        }

    /**
     * The first comma-separated token becomes the category name and the rest become SKUs. Example:
     * "Lips,111,222" gives categoryName "Lips" and productSKUs ["111", "222"], while "Lips" alone
     * gives an empty SKU list.
     */
    private fun retrieveBeautyProfileVM(idCategory: String, valuesJoinedByComma: String): BeautyProfileVM {
        val valuesSeparatedByComma = valuesJoinedByComma.split(",")

        return BeautyProfileVM(
            id = idCategory,
            categoryName = valuesSeparatedByComma[0],
            productSKUs = valuesSeparatedByComma.drop(1) // the rest of the elements in the list
        )
    }
}
