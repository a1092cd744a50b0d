/*
 * Native module, exposed to JS as "PDFExporter", that draws a numbered table of from/to entries
 * and durations on pages of 595 by 842 units with Android's PdfDocument, saves it in the app's
 * external files directory and resolves with the file path. generatePDF does all the work: it
 * draws the header, wraps each cell with wrapText, sizes rows with calculateBlockHeight and places
 * text with centerSingleLine and the two multiline helpers. It starts a new page when a row or the
 * closing total would cross the bottom limit. The page, canvas and y cursor are mutable locals
 * that are swapped on each page break.
 */
package com.beltevia.exporter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import java.io.File
import java.io.FileOutputStream

class PDFExporterModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Returns the baseline that centres one line of text in the row. Ascent is negative, so
     * subtracting it moves down from the text box top: rowTop 100, rowHeight 30, ascent -11,
     * descent 3 gives a text height of 14 and a baseline of 100 + 8 + 11 = 119.
     */
    private fun centerSingleLine(rowTop: Float, rowHeight: Float, paint: Paint): Float {
        val fm = paint.fontMetrics
        val textHeight = fm.descent - fm.ascent
        return rowTop + (rowHeight - textHeight) / 2f - fm.ascent
    }

    /**
     * Centres the whole wrapped block in the row the same way centerSingleLine centres one line.
     * It then moves each following baseline down by one line height plus lineSpacing.
     */
    private fun drawMultilineCentered(
        canvas: Canvas,
        lines: List<String>,
        x: Float,
        rowTop: Float,
        rowHeight: Float,
        paint: Paint,
        lineSpacing: Float
    ) {
        val totalHeight = calculateBlockHeight(lines, paint, lineSpacing)
        val fm = paint.fontMetrics
        val lineHeight = fm.descent - fm.ascent
        var y = rowTop + (rowHeight - totalHeight) / 2f - fm.ascent
        for (line in lines) {
            canvas.drawText(line, x, y, paint)
            y += lineHeight + lineSpacing
        }
    }

    /**
     * Like drawMultilineCentered, but each line is measured on its own so that every line's right
     * edge sits on rightX.
     */
    private fun drawMultilineRightAlignedCentered(
        canvas: Canvas,
        lines: List<String>,
        rightX: Float,
        rowTop: Float,
        rowHeight: Float,
        paint: Paint,
        lineSpacing: Float
    ) {
        val totalHeight = calculateBlockHeight(lines, paint, lineSpacing)
        val fm = paint.fontMetrics
        val lineHeight = fm.descent - fm.ascent
        var y = rowTop + (rowHeight - totalHeight) / 2f - fm.ascent
        for (line in lines) {
            val w = paint.measureText(line)
            canvas.drawText(line, rightX - w, y, paint)
            y += lineHeight + lineSpacing
        }
    }

    /**
     * Height of n lines plus n-1 gaps: 3 lines of height 14 with a gap of 6 give 42 + 12 = 54.
     */
    private fun calculateBlockHeight(lines: List<String>, paint: Paint, lineSpacing: Float): Float {
        val fm = paint.fontMetrics
        val lineHeight = fm.descent - fm.ascent
        return (lines.size * lineHeight) + (lineSpacing * (lines.size - 1))
    }

    /**
     * Greedy word wrap that splits first on newlines and then on single spaces. A word wider than
     * maxWidth still gets a line of its own and is never broken, so it can run past the limit.
     * Blank paragraphs add no line.
     */
    private fun wrapText(text: String, paint: Paint, maxWidth: Float): List<String> {
        // Empty text still yields one empty line, so its row keeps one line's height.
        if (text.isEmpty()) return listOf("")

        val lines = mutableListOf<String>()
        val paragraphs = text.split("\n")

        for (paragraph in paragraphs) {
            val words = paragraph.split(" ")
            var currentLine = ""

            for (word in words) {
                val trialLine = if (currentLine.isEmpty()) word else "$currentLine $word"
                val width = paint.measureText(trialLine)

                if (width <= maxWidth) {
                    currentLine = trialLine
                } else {
                    if (currentLine.isNotEmpty()) lines.add(currentLine)
                    currentLine = word
                }
            }
            if (currentLine.isNotEmpty()) lines.add(currentLine)
        }
        return lines
    }

    override fun getName(): String {
        return "PDFExporter"
    }

    /**
     * labels holds the header and total captions, data holds rows with "fromTo" and "result"
     * strings, and total is drawn as the closing line. Any exception rejects the promise with
     * "PDF_ERROR".
     */
    @ReactMethod
    fun generatePDF(labels: ReadableMap, data: ReadableArray, total: String, promise: Promise) {
        val pageWidth = 595f
        val pageHeight = 842f

        val xCount = 40f
        val xFromTo = 90f

        val paddingRight = 40f
        val maxDurationWidth = 220f

        val xDurationRightEdge = pageWidth - paddingRight

        // 595 - 80 - 50 = 465; reduced by maxDurationWidth below to set the duration wrap width.
        val maxWidth = (pageWidth - 2 * 40f) - 50f
        val paddingSmall = 10f

        val minTopY = 40f
        val bottomMargin = 40f

        val startNewPage = { doc: PdfDocument, pgInfo: PdfDocument.PageInfo ->
            doc.startPage(pgInfo)
        }

        val pdfDocument = PdfDocument()
        try {
            var pageNum = 1
            var pageInfo = PdfDocument.PageInfo.Builder(pageWidth.toInt(), pageHeight.toInt(), pageNum).create()
            var page = startNewPage(pdfDocument, pageInfo)
            var canvas = page.canvas

            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = android.graphics.Color.BLACK
                textSize = 12f
            }

            val boldPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = android.graphics.Color.BLACK
                textSize = 12f
                typeface = Typeface.DEFAULT_BOLD
            }

            val durationPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = android.graphics.Color.BLACK
                textSize = 16f
                typeface = Typeface.DEFAULT_BOLD
            }

            val headerLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = android.graphics.Color.LTGRAY
                strokeWidth = 2f
            }

            val rowLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = android.graphics.Color.LTGRAY
                strokeWidth = 0.5f
            }

            var y = minTopY

            // The header baseline sits at y 40, the underline at 55 and the first row's top at 65.
            drawHeader(canvas, xCount, xFromTo, xDurationRightEdge, y, boldPaint, labels)
            y += 15f

            canvas.drawLine(xCount, y, xDurationRightEdge, y, headerLinePaint)
            y += paddingSmall

            // 465 - 220 = 245 is the width the duration text wraps to.
            val pairAreaWidthRight = maxWidth - maxDurationWidth
            val maxFromToWidth = 220f

            for (i in 0 until data.size()) {
                val map = data.getMap(i)
                val no = (i + 1).toString()
                // A missing row map or key becomes an empty string, which is drawn as an empty
                // one-line cell.
                val fromTo = map?.getString("fromTo") ?: ""
                val duration = map?.getString("result") ?: ""

                val fromToLines = wrapText(fromTo, paint, maxFromToWidth)
                val durationLines = wrapText(duration, boldPaint, pairAreaWidthRight)

                val lineGap = 6f

                val fromToHeight = calculateBlockHeight(fromToLines, paint, lineGap)
                val durationHeight = calculateBlockHeight(durationLines, boldPaint, lineGap)

                val innerPad = 8f
                // The taller column sets the row height: two from/to lines of height 14 give 14 *
                // 2 + 6 = 34, plus 16 of padding gives 50.
                val rowHeight = maxOf(fromToHeight, durationHeight) + innerPad * 2

                // 842 - 40 - 40 = 762; rows must end above this, leaving room below them.
                val footerBottomY = pageHeight - bottomMargin - 40f
                // A new page starts at y 40 and does not redraw the column header.
                if (y + rowHeight > footerBottomY) {
                    pdfDocument.finishPage(page)
                    pageNum++
                    pageInfo = PdfDocument.PageInfo.Builder(pageWidth.toInt(), pageHeight.toInt(), pageNum).create()
                    page = startNewPage(pdfDocument, pageInfo)
                    canvas = page.canvas
                    y = minTopY
                }

                canvas.drawText(no, xCount, centerSingleLine(y, rowHeight, paint), paint)

                drawMultilineCentered(canvas, fromToLines, xFromTo, y, rowHeight, paint, lineGap)
                drawMultilineRightAlignedCentered(canvas, durationLines, xDurationRightEdge, y, rowHeight, boldPaint, lineGap)

                // Each row moves the cursor by rowHeight + 20, with the divider halfway through
                // that 20-unit gap.
                val rowDividerY = y + rowHeight + paddingSmall
                canvas.drawLine(xCount, rowDividerY, xDurationRightEdge, rowDividerY, rowLinePaint)
                y = rowDividerY + paddingSmall
            }

            y += paddingSmall

            // One 16-point bold line plus 10 units of padding.
            val totalHeight = calculateBlockHeight(listOf(total), durationPaint, 0f) + paddingSmall

            val bottomLimit = pageHeight - bottomMargin

            // The total is checked against 802, which is lower on the page than the 762 limit used
            // for rows.
            if (y + totalHeight > bottomLimit) {
                pdfDocument.finishPage(page)
                pageNum++
                pageInfo = PdfDocument.PageInfo.Builder(pageWidth.toInt(), pageHeight.toInt(), pageNum).create()
                page = startNewPage(pdfDocument, pageInfo)
                canvas = page.canvas
                y = minTopY
            }

            val totalRowY = centerSingleLine(y, totalHeight, durationPaint)

            val totalLabel = labels.getString("total")
            // A missing "total" label falls back to "TOTAL:".
            canvas.drawText(totalLabel ?: "TOTAL:", xFromTo, totalRowY, durationPaint)

            val totalWidth = durationPaint.measureText(total)

            canvas.drawText(total, xDurationRightEdge - totalWidth, totalRowY, durationPaint)

            pdfDocument.finishPage(page)

            // The file name is fixed, so each export overwrites the previous one in the
            // app-specific external directory.
            val file = File(reactContext.getExternalFilesDir(null), "time_between.pdf")
            FileOutputStream(file).use { pdfDocument.writeTo(it) }
            pdfDocument.close()

            promise.resolve(file.absolutePath)

        } catch (e: Exception) {
            // Releases the document's pages when any step, including the file write, throws.
            pdfDocument.close()
            promise.reject("PDF_ERROR", e)
        }
    }

    /**
     * Draws the three column captions on a shared baseline, with the duration caption
     * right-aligned to col3Right. Any missing label falls back to an English default.
     */
    private fun drawHeader(
          canvas: Canvas,
          col1X: Float,
          col2X: Float,
          col3Right: Float,
          y: Float,
          paint: Paint,
          labels: ReadableMap
    ) {
          val noLabel = labels.getString("no") ?: "No."
          canvas.drawText(noLabel, col1X, y, paint)

          val fromToLabel = labels.getString("fromTo") ?: "From - To"
          canvas.drawText(fromToLabel, col2X, y, paint)

          val durationLabel = labels.getString("duration") ?: "Duration"
          val w = paint.measureText(durationLabel)
          canvas.drawText(durationLabel, col3Right - w, y, paint)
    }
}
