/*
 * Encodes rail item placement as an Int in an inline value class, typed without boxing; the
 * private constructor limits instances to the companion constants, and toString maps the code back
 * to its name.
 */
package androidx.compose.material3

/**
 * Defines the arrangement of items in a [WideNavigationRail] along the vertical axis.
 *
 * Use one of the predefined arrangements such as [Top], [Center], or [Bottom].
 */
@JvmInline
value class WideNavigationRailArrangement private constructor(private val value: Int) {
    companion object {
        /**
         * Items are packed at the top of the wide navigation rail.
         */
        val Top = WideNavigationRailArrangement(topValue)

        /**
         * Items are packed in the center of the wide navigation rail.
         */
        val Center = WideNavigationRailArrangement(centerValue)

        /**
         * Items are packed at the bottom of the wide navigation rail.
         */
        val Bottom = WideNavigationRailArrangement(bottomValue)

        /**
         * Being const, these are inlined at compile time, so the instances above may use them even
         * though they are declared later.
         */
        private const val topValue = 0
        private const val centerValue = 1
        private const val bottomValue = 2
    }

    override fun toString(): String {
        return when (value) {
            topValue -> "Top"
            centerValue -> "Center"
            bottomValue -> "Bottom"
            else -> "Unknown"
        }
    }
}
