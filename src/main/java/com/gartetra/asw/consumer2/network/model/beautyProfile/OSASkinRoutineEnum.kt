package com.gartetra.asw.consumer2.network.model.beautyProfile

/**
 *  OSASkinRoutineEnum contains the possible options for the OSASkinRoutine answer
 */
enum class OSASkinRoutineEnum{
        /**
         * The leading underscores are part of the constant names.
         */
        _basic,
        _advanced
}
