/*
 * Wraps an hourly beat rate and derives beats per second and 44100 divided by that rate; the
 * companion holds seven standard rates.
 */
package com.solnolix.core.model

/**
 * Frequency expressed in Beats Per Hour
 */
data class BeatsPerHour(val bph: Int) {
    private val formatted: String = String.format("%d",bph)

    val bps get(): Float = bph.toFloat()/3600f
    /**
     * Example: 28800 bph gives bps 8.0, so waveLength is 44100 / 8 = 5512.5.
     */
    val waveLength get(): Float = 44100f/this.bps

    override fun toString() = formatted

    companion object {
        var B14400 = BeatsPerHour(14400)
        var B18000 = BeatsPerHour(18000)
        var B19800 = BeatsPerHour(19800)
        var B21600 = BeatsPerHour(21600)
        var B25200 = BeatsPerHour(25200)
        var B28800 = BeatsPerHour(28800)
        var B36000 = BeatsPerHour(36000)

        /**
         * Builds a new list on each call from the current values of the fields, in ascending
         * order.
         */
        fun values(): List<BeatsPerHour> = mutableListOf(
            B14400,
            B18000,
            B19800,
            B21600,
            B25200,
            B28800,
            B36000)
    }
}
