package com.fenrero.fenrero.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

import androidx.renderscript.RenderScript

/**
 * Blurs a bitmap for the frosted backgrounds behind popups. Callers hand in the RenderScript context
 * they create; the blur itself is a box blur run on the bitmap's pixels, which needs no script.
 */
class RSBlurProcessor(private val mRenderScript: RenderScript) {

    /**
     * Returns a new ARGB_8888 bitmap; the source is left unchanged. Each iteration is one horizontal
     * and one vertical box pass of the given radius in pixels, so three iterations come close to a
     * Gaussian blur. Edge pixels are repeated past the borders. A radius below 1 or no iterations
     * gives an unblurred copy.
     */
    fun blur(bitmap: Bitmap, radius: Float, iterations: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        val boxRadius = radius.toInt()
        if (boxRadius >= 1) {
            val buffer = IntArray(width * height)
            for (i in 0 until iterations) {
                boxBlur(pixels, buffer, width, height, boxRadius, true)
                boxBlur(buffer, pixels, width, height, boxRadius, false)
            }
        }

        val blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        blurred.setPixels(pixels, 0, width, 0, 0, width, height)
        return blurred
    }

    /**
     * One box pass over a row-major width x height array: along each row when horizontal, along
     * each column otherwise. A running sum keeps the cost independent of the radius.
     */
    private fun boxBlur(src: IntArray, dst: IntArray, width: Int, height: Int, radius: Int, horizontal: Boolean) {
        val window = radius * 2 + 1
        val lines = if (horizontal) height else width
        val lineLength = if (horizontal) width else height
        for (line in 0 until lines) {
            fun index(position: Int): Int {
                val clamped = position.coerceIn(0, lineLength - 1)
                return if (horizontal) line * width + clamped else clamped * width + line
            }

            var a = 0
            var r = 0
            var g = 0
            var b = 0
            for (position in -radius..radius) {
                val color = src[index(position)]
                a += color ushr 24
                r += color shr 16 and 0xFF
                g += color shr 8 and 0xFF
                b += color and 0xFF
            }
            for (position in 0 until lineLength) {
                dst[index(position)] = (a / window shl 24) or (r / window shl 16) or (g / window shl 8) or (b / window)

                val removed = src[index(position - radius)]
                val added = src[index(position + radius + 1)]
                a += (added ushr 24) - (removed ushr 24)
                r += (added shr 16 and 0xFF) - (removed shr 16 and 0xFF)
                g += (added shr 8 and 0xFF) - (removed shr 8 and 0xFF)
                b += (added and 0xFF) - (removed and 0xFF)
            }
        }
    }

    companion object {
        /**
         * Returns a new bitmap with each colour channel scaled by contrast (1 keeps it) and then
         * shifted by brightness on the 0..255 scale (0 keeps it). Alpha is kept.
         */
        fun changeBitmapContrastBrightness(bitmap: Bitmap, contrast: Float, brightness: Float): Bitmap {
            val colorMatrix = ColorMatrix(floatArrayOf(
                contrast, 0f, 0f, 0f, brightness,
                0f, contrast, 0f, 0f, brightness,
                0f, 0f, contrast, 0f, brightness,
                0f, 0f, 0f, 1f, 0f
            ))
            val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
            Canvas(result).drawBitmap(bitmap, 0f, 0f, paint)
            return result
        }
    }
}
