/*
 * Lists the kinds of form field; Gson maps each JSON string to a constant through @SerializedName,
 * and every serialized name here equals the constant's own name, so a string outside this list
 * matches no constant.
 */
package com.gartetra.asw.consumer2.forms.models.constraint

import com.google.gson.annotations.SerializedName

enum class FieldType {
    @SerializedName("CHECKBOX")
    CHECKBOX,
    @SerializedName("DATE")
    DATE,
    @SerializedName("FILE")
    FILE,
    @SerializedName("FORM")
    FORM,
    @SerializedName("HIDDEN")
    HIDDEN,
    @SerializedName("LOYALTY_CARD")
    LOYALTY_CARD,
    @SerializedName("MULTIVALUE_TOGGLER")
    MULTIVALUE_TOGGLER,
    @SerializedName("NUMBER")
    NUMBER,
    @SerializedName("PASSWORD")
    PASSWORD,
    @SerializedName("PIN_CODE")
    PIN_CODE,
    @SerializedName("RADIO")
    RADIO,
    @SerializedName("SELECT")
    SELECT,
    @SerializedName("TEXT")
    TEXT,
    @SerializedName("TEXT_AREA")
    TEXT_AREA,
    @SerializedName("TIME")
    TIME,
    @SerializedName("TOGGLER")
    TOGGLER,
    @SerializedName("RATING")
    RATING,
    @SerializedName("PHONE_NUMBER")
    PHONE_NUMBER,
    @SerializedName("CALENDAR")
    CALENDAR,
    }
