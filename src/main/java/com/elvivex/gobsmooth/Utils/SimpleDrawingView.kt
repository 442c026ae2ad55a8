/*
 * A view that collects finger strokes into one Path and draws it as a black, 5-pixel outline with
 * round joins and caps. A touch-down starts a new subpath at the finger, and each move adds a
 * straight segment and asks for a redraw. Other actions are declined. The path is never reset, so
 * every stroke stays on screen.
 */
package com.elvivex.gobsmooth.Utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class SimpleDrawingView constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {

    private val paintColor = Color.BLACK
    private var drawPaint: Paint? = null
    private val path = Path()

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        setupPaint()
    }

    private fun setupPaint() {
        drawPaint = Paint()
        drawPaint!!.color = paintColor
        drawPaint!!.isAntiAlias = true
        drawPaint!!.strokeWidth = 5f
        drawPaint!!.style = Paint.Style.STROKE
        drawPaint!!.strokeJoin = Paint.Join.ROUND
        drawPaint!!.strokeCap = Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas) {
        if (drawPaint != null) canvas.drawPath(path, drawPaint!!)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        val touchX = event.x
        val touchY = event.y
        // we ask if the events that this screen detects are DOWN (only pressing), MOVE (only dragging)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                path.moveTo(touchX, touchY)
                // Returning true on DOWN makes the view receive the MOVE events that follow. No
                // redraw is posted here, so the screen first updates on the first move.
                return true
            }
            MotionEvent.ACTION_MOVE -> path.lineTo(touchX, touchY)
            else -> return false
        }
        postInvalidate()
        return true
    }

}
