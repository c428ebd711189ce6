/*
 * Draws the numeric readout of a watch-timing display onto an Android canvas: four labelled rows
 * for BPH, rate, beat error and amplitude. Each row has a name on the left, a mode or unit label
 * on the right, and a value drawn by DigitRender between them. All positions are given in percent
 * of the screen: x as a percent of the width, y as a percent of the height. The layout therefore
 * scales with the screen size passed in.
 */
package com.solnolix.app.renderengine

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.geometry.Size
import com.solnolix.app.graphics.DigitRender
import com.solnolix.app.utils.UIUtils
import com.solnolix.core.Settings
import com.solnolix.core.estimations.EstimationsResult

fun renderDarkNumericalEstimates(canvas: Canvas, xLabel: Float, yLabel: Float, parameterEstimations: EstimationsResult, settings: Settings, digitRender: DigitRender, screenSize: Size, labelColor:Int) {

    // One percent of the screen height and width. Every text size and coordinate below is a
    // multiple of these two values.
    val pHeight = (screenSize.height / 100)
    val pWidth=(screenSize.width/100)

    // The row names use 5% of the screen height as their text size, and the unit labels use 4%.
    val textMainPant = Paint()
    textMainPant.isAntiAlias = true
    textMainPant.color= labelColor
    textMainPant.textSize = pHeight.toFloat() * 5
    val textSub = Paint()
    textSub.isAntiAlias = true
    textSub.color= labelColor
    textSub.textSize = pHeight.toFloat() * 4

    val textDTMainPant = Paint()
    textDTMainPant.isAntiAlias = true
    textDTMainPant.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    textDTMainPant.color= labelColor
    textDTMainPant.textSize = pHeight.toFloat() * 6

    // row positions, in percent of the screen height
    val yTickRate = yLabel * pHeight
    // The rows sit 6% of the height apart. For example, with yLabel 30 on a 1000 px high screen,
    // the rows fall at 300, 360 and 420 px, and the amplitude row falls at 480 px.
    val yBeatRate = (yLabel + 6) * pHeight
    val yBeatError = (yLabel + 12) * pHeight



    val linePant = Paint()
    linePant.setColor(Color.rgb(76, 56, 43))
    linePant.strokeWidth = (0.5f * pHeight)

    // This value is passed unchanged to every DigitRender call, so all four values are drawn with
    // the same setting.
    val xDigitLenght = 5
    val xShift =0
    val auto ="AUTO"
    val hand ="SET"
    // In manual mode this takes the configured BPH. In auto mode it stays empty until it is
    // replaced by the estimated value further down.
    var setBph =""

    var startPoint=xLabel
    UIUtils.drawYTextLeftAlign("BPH ", startPoint * pWidth, yTickRate, textMainPant, canvas)

    // The mode label goes in the right-hand column at xLabel + 48 percent of the width: "AUTO"
    // when estimating, "SET" when the BPH is fixed by settings.
    if (settings.auto) {
        UIUtils.drawYTextLeftAlign(auto, (startPoint+(48)) * pWidth, yTickRate, textSub, canvas)
    } else {
        UIUtils.drawYTextLeftAlign(hand, (startPoint+(48)) * pWidth, yTickRate, textSub, canvas)
        setBph= settings.bph.toString()
    }


    UIUtils.drawYTextLeftAlign("Rate ", startPoint * pWidth, yBeatRate, textMainPant, canvas)
    UIUtils.drawYTextLeftAlign("s/d", (startPoint+(48)) * pWidth, yBeatRate, textSub, canvas)


    UIUtils.drawYTextLeftAlign("Beat Error ", startPoint * pWidth, yBeatError, textMainPant, canvas)
    UIUtils.drawYTextLeftAlign("ms", (startPoint+(48)) * pWidth, yBeatError, textSub, canvas)



    // The amplitude row name shows the configured lift angle in brackets.
    UIUtils.drawYTextLeftAlign("Ampl.(${settings.liftAngle}°) ", startPoint * pWidth, (yLabel + 18) * pHeight, textMainPant, canvas)
    UIUtils.drawYTextLeftAlign("°", (startPoint+(48)) * pWidth, (yLabel + 18) * pHeight, textSub, canvas)


    var bph=setBph
    val rateValue = parameterEstimations.formattedRate()
    val amplitude = parameterEstimations.formattedAmplitude()


    // Values start 25 percent of the width to the right of the row names. With xLabel 25 and a
    // 1000 px wide screen, the digits start at 500 px and the unit column at 730 px.
    val xDigitsStartPix= ((startPoint+xShift+25) * pWidth)
    digitRender.renderText(canvas,rateValue,xDigitsStartPix, yBeatRate,xDigitLenght)
    textMainPant.setColor(Color.RED)

    textMainPant.strokeWidth=10f
    // The BPH row shows the estimated value in auto mode and the set value in manual mode.
    if (settings.auto) bph = parameterEstimations.formattedBPH()

    // The BPH value is drawn at the same height as the "BPH" label row.
    digitRender.renderText(canvas,bph,xDigitsStartPix,yLabel * pHeight,xDigitLenght )
    // The beat error is handed over as the raw estimate, and renderBeatError formats it, unlike
    // the other rows, which receive preformatted strings.
    digitRender.renderBeatError(canvas,  parameterEstimations.beatError,xDigitsStartPix, yBeatError,xDigitLenght)

    digitRender.renderText(canvas,amplitude,xDigitsStartPix,(yLabel + 18) * pHeight,xDigitLenght)


}
