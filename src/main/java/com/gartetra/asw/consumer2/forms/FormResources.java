/*
 * Holds fixed integer identifiers for a forms module: view ids, strings, colors, drawables,
 * layouts, attributes, and styleable attribute arrays, each group in its own nested holder class
 * that cannot be instantiated. Nothing here is computed at run time; code reads the constants by
 * static reference. The attr ids reappear, written in decimal, inside the styleable arrays. Each
 * styleable index constant gives the position of one attribute within the array named by its
 * prefix, so an array's order and its index constants have to agree.
 */
package com.gartetra.asw.consumer2.forms;

public final class FormResources {

    /**
     * The private constructor keeps the holder from being instantiated, since it only carries
     * static constants.
     */
    private FormResources() {
    }

    /**
     * All view ids share the 0x7f09 prefix but are not declared in value order; for example,
     * etField is 0x7f0901d0 while tilField, declared first, is 0x7f0904ae.
     */
    public static final class ViewIds {
        public static final int tilField = 0x7f0904ae;
        public static final int ibExtraAction = 0x7f09023c;
        public static final int tvFieldConstraint = 0x7f0904ca;
        public static final int etField = 0x7f0901d0;
        public static final int ivFieldCheck = 0x7f09026a;
        public static final int vBackground = 0x7f090523;
        public static final int ibExtraAction2 = 0x7f09023d;
        public static final int swToggle = 0x7f09043a;
        public static final int tvLabel = 0x7f0904cb;
        public static final int tvCustomCounter = 0x7f0904c9;
        public static final int flSwitchContainer = 0x7f0901ec;
        public static final int flCheckBoxContainer = 0x7f0901ea;
        public static final int flRadioContainer = 0x7f0901eb;
        public static final int rgChoices = 0x7f0903ad;
        public static final int ratingBar = 0x7f09039d;
        public static final int cbField = 0x7f090111;
        /**
         * rtl, ltr, locale and inherit use the same 0x7f09 prefix as the view ids above, so they
         * share one value space with them and each value is distinct.
         */
        public static final int rtl = 0x7f0903b7;
        public static final int ltr = 0x7f09028f;
        public static final int locale = 0x7f090288;
        public static final int inherit = 0x7f09025c;

        private ViewIds() {
        }
    }

    /**
     * The thirty ids run consecutively from 0x7f13065c (registration_step_1_email) to 0x7f130679
     * (registration_step_3_terms) in alphabetical order of their names, even though they are
     * declared out of order. They share the 0x7f13 prefix with AppResources.string but do not
     * overlap its 0x7f130002 to 0x7f130007 block.
     */
    public static final class string {
        public static final int registration_step_2_contactAddress = 0x7f130661;
        public static final int registration_step_2_postalCode = 0x7f13066f;
        public static final int registration_step_1_password = 0x7f13065e;
        public static final int registration_step_3_marketing = 0x7f130675;
        public static final int registration_step_2_country = 0x7f130662;
        public static final int registration_step_3_newsletter = 0x7f130676;
        public static final int registration_step_2_phone = 0x7f13066d;
        public static final int registration_step_2_mobileNumber = 0x7f13066c;
        public static final int registration_step_3_offers_frequency = 0x7f130678;
        public static final int registration_step_2_gender = 0x7f130666;
        public static final int registration_step_2_pobox = 0x7f13066e;
        public static final int registration_step_2_addressType = 0x7f130660;
        public static final int registration_step_1_password_confirm = 0x7f13065f;
        public static final int registration_step_2_province = 0x7f130671;
        public static final int registration_step_2_town = 0x7f130674;
        public static final int registration_step_2_line1 = 0x7f130669;
        public static final int registration_step_2_line2 = 0x7f13066a;
        public static final int registration_step_2_firstName = 0x7f130665;
        public static final int registration_step_2_dateOfBirth = 0x7f130664;
        public static final int registration_step_2_lastName = 0x7f130668;
        public static final int registration_step_1_email_confirm = 0x7f13065d;
        public static final int registration_step_2_privacyPolicyAccepted = 0x7f130670;
        public static final int registration_step_2_shippingAddress = 0x7f130672;
        public static final int registration_step_2_termsCheck = 0x7f130673;
        public static final int registration_step_2_dataProtection = 0x7f130663;
        public static final int registration_step_1_email = 0x7f13065c;
        public static final int registration_step_2_job_title = 0x7f130667;
        public static final int registration_step_3_offers = 0x7f130677;
        public static final int registration_step_2_middleName = 0x7f13066b;
        public static final int registration_step_3_terms = 0x7f130679;

        private string() {
        }
    }

    /**
     * The five color ids are consecutive, from 0x7f0500b4 to 0x7f0500b8, in name order.
     */
    public static final class color {
        public static final int forms_compound_button_text_color = 0x7f0500b4;
        public static final int forms_custom_counter_default_color = 0x7f0500b5;
        public static final int forms_edit_text_background = 0x7f0500b6;
        public static final int forms_text_error_color = 0x7f0500b7;
        public static final int forms_text_ok_color = 0x7f0500b8;

        private color() {
        }
    }

    /**
     * The drawables share the 0x7f07 prefix; the three checkbox entries sit next to each other at
     * 0x7f0700a7, 0x7f0700a8 and 0x7f0700a9.
     */
    public static final class drawable {
        public static final int ic_scan_pink = 0x7f07016a;
        public static final int ic_baseline_check_24 = 0x7f0700e3;
        public static final int checkbox_empty = 0x7f0700a7;
        public static final int checkbox_full = 0x7f0700a8;
        public static final int icon_info = 0x7f07019e;
        public static final int checkbox_selector = 0x7f0700a9;

        private drawable() {
        }
    }

    /**
     * The six layout ids run consecutively from 0x7f0c004d to 0x7f0c0052 in name order.
     */
    public static final class layout {
        public static final int custom_form_autocomplete_edit_text_view = 0x7f0c004d;
        public static final int custom_form_checkbox = 0x7f0c004e;
        public static final int custom_form_edit_text_view = 0x7f0c004f;
        public static final int custom_form_radio_group = 0x7f0c0050;
        public static final int custom_form_rating = 0x7f0c0051;
        public static final int custom_form_toggler = 0x7f0c0052;

        private layout() {
        }
    }

    /**
     * Each attr id appears again in decimal inside the styleable arrays; for example, textMask is
     * 0x7f030532, which is 2130904370, the last entry of FormEditText.
     */
    public static final class attr {
        public static final int customLayout = 0x7f030191;
        public static final int readOnly = 0x7f030443;
        public static final int radioDividers = 0x7f03043a;
        public static final int customCounter = 0x7f03018b;
        public static final int editTextContentDescription = 0x7f0301d7;
        public static final int counterMaxLength = 0x7f03017e;
        public static final int radioCustomLayout = 0x7f030438;
        public static final int customEditTextBackground = 0x7f03018e;
        public static final int counterEnabled = 0x7f03017d;
        public static final int hintAllCaps = 0x7f03026a;
        public static final int constraintErrorTextSize = 0x7f030155;
        public static final int customCounterTextColor = 0x7f03018c;
        public static final int containerBackground = 0x7f03015d;
        public static final int showFloatingLabel = 0x7f03047f;
        public static final int showCheckMark = 0x7f030479;
        public static final int radioDirection = 0x7f030439;
        public static final int textMask = 0x7f030532;

        private attr() {
        }
    }

    /**
     * Each int[] lists attribute ids in ascending order, and each constant named Array_attribute
     * is that attribute's position in the array. A lookup by index therefore returns the intended
     * attribute only while both stay in step.
     */
    public static final class styleable {
        /**
         * Index constants from different arrays are interleaved here, so the prefix alone tells
         * which array one indexes; for example, FormRating_android_fontFamily is 6, the seventh
         * and last FormRating entry, 16843692.
         */
        public static final int FormRating_android_fontFamily = 6;
        public static final int FormEditText_android_imeOptions = 6;
        public static final int FormToggler_android_fontFamily = 3;
        /**
         * FormEditText has 23 entries, at indexes 0 to 22. The first nine match the android_
         * constants 0 to 8, and the other fourteen equal attr ids and match 9 to 22; for example,
         * constraintErrorTextSize is 9, and 2130903381 equals 0x7f030155.
         */
        public static final int[] FormEditText = {16842901, 16842964, 16842970,
                16843091, 16843092, 16843296, 16843364, 16843660, 16843692, 2130903381,
                2130903389, 2130903421, 2130903422, 2130903435, 2130903436, 2130903438,
                2130903441, 2130903511, 2130903658, 2130904131, 2130904185, 2130904191,
                2130904370};
        public static final int FormEditText_constraintErrorTextSize = 9;
        public static final int FormEditText_customCounterTextColor = 14;
        public static final int FormEditText_android_lines = 4;
        /**
         * FormToggler has four entries and no app attribute, so its only indexes are textSize 0,
         * textColor 1, gravity 2 and fontFamily 3.
         */
        public static final int[] FormToggler = {16842901, 16842904, 16842927, 16843692};
        /**
         * FormRating's seven entries map to textSize 0, textColor 1, gravity 2, numStars 3, rating
         * 4, stepSize 5 and fontFamily 6.
         */
        public static final int[] FormRating = {16842901, 16842904, 16842927, 16843076, 16843077, 16843078, 16843692};
        public static final int FormEditText_android_background = 1;
        public static final int FormEditText_editTextContentDescription = 17;
        public static final int FormEditText_counterMaxLength = 12;
        public static final int FormEditText_android_focusable = 2;
        public static final int FormRadioGroup_android_fontFamily = 5;
        public static final int FormRadioGroup_android_textSize = 0;
        public static final int FormEditText_textMask = 22;
        public static final int FormRadioGroup_constraintErrorTextSize = 6;
        public static final int FormEditText_android_textAllCaps = 7;
        /**
         * All five arrays start with 16842901, so every android_textSize index is 0, and each
         * array holds 16843692 at its own fontFamily index (8, 3, 6, 5 or 1).
         */
        public static final int FormEditText_android_textSize = 0;
        public static final int FormCheckBox_android_fontFamily = 1;
        public static final int FormEditText_android_fontFamily = 8;
        public static final int FormRating_android_stepSize = 5;
        public static final int FormEditText_containerBackground = 10;
        public static final int FormEditText_customCounter = 13;
        public static final int FormCheckBox_constraintErrorTextSize = 2;
        public static final int FormToggler_android_gravity = 2;
        public static final int FormEditText_customEditTextBackground = 15;
        public static final int FormEditText_android_maxLines = 3;
        public static final int FormRating_android_textSize = 0;
        public static final int FormRadioGroup_radioDividers = 9;
        public static final int FormToggler_android_textSize = 0;
        public static final int FormEditText_customLayout = 16;
        public static final int FormRadioGroup_android_gravity = 1;
        public static final int FormEditText_readOnly = 19;
        public static final int FormEditText_hintAllCaps = 18;
        public static final int FormEditText_showFloatingLabel = 21;
        public static final int FormRadioGroup_android_dividerHorizontal = 4;
        public static final int FormEditText_showCheckMark = 20;
        public static final int FormRadioGroup_radioCustomLayout = 7;
        /**
         * FormRadioGroup has ten entries: android_ indexes 0 to 5, then constraintErrorTextSize at
         * 6, followed by radioCustomLayout, radioDirection and radioDividers at 7 to 9, matching
         * attr ids 0x7f030438 to 0x7f03043a.
         */
        public static final int[] FormRadioGroup = {16842901, 16842927, 16842948,
                16843530, 16843564, 16843692, 2130903381, 2130904120, 2130904121,
                2130904122};
        public static final int FormRating_android_numStars = 3;
        public static final int FormRating_android_rating = 4;
        public static final int FormRadioGroup_radioDirection = 8;
        public static final int FormToggler_android_textColor = 1;
        public static final int FormCheckBox_android_textSize = 0;
        public static final int FormEditText_counterEnabled = 11;
        public static final int FormRating_android_textColor = 1;
        public static final int FormRating_android_gravity = 2;
        public static final int FormRadioGroup_android_orientation = 2;
        /**
         * FormCheckBox's three entries map to textSize 0, fontFamily 1 and constraintErrorTextSize
         * 2, the same 2130903381 used in FormEditText and FormRadioGroup.
         */
        public static final int[] FormCheckBox = {16842901, 16843692, 2130903381};
        public static final int FormRadioGroup_android_dividerVertical = 3;
        public static final int FormEditText_android_inputType = 5;

        private styleable() {
        }
    }
}
