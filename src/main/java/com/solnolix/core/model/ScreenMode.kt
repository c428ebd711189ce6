/*
 * Lists the screen layouts, each paired with a readable description string.
 */
package com.solnolix.core.model

enum class ScreenMode(val description: String) {
    BASIC("Standard"),
    BASIC_BOTTOM_LEFT_ESTIMATIONS("Standard 2"),
    BASIC_NO_NUMERICAL_ESTIMATIONS("Standard no estimations "),
    SOLAR("Extended"),
    HALF_SCREEN("Rate/Beat Error")
}
