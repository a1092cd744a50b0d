// Stand-in for the native half of Android's PdfDocument, which Robolectric leaves out: a shadow
// whose pages record the text and lines drawn on their canvas, written out with Apache PDFBox.
package com.beltevia.robolectric

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import java.io.OutputStream
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(PdfDocument::class)
class ShadowPdfDocument {

    /** Each drawing, replayed on a PDF page of the given height. */
    private class RecordingCanvas : Canvas() {
        val drawings = mutableListOf<(PDPageContentStream, Float) -> Unit>()
        private val regular = PDType1Font(Standard14Fonts.FontName.HELVETICA)
        private val bold = PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD)

        /**
         * Only drawText and drawLine are recorded here; any other Canvas drawing, which Android's
         * PdfDocument would put on the page, is missing from the written file.
         */
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            // Every typeface becomes Helvetica, bold or regular, and the paint's colour is
            // dropped; Android draws text in the paint's own typeface and colour.
            val font = if (paint.typeface?.isBold == true) bold else regular
            val size = paint.textSize
            drawings.add { content, height ->
                content.beginText()
                content.setFont(font, size)
                content.newLineAtOffset(x, height - y)
                content.showText(text)
                content.endText()
            }
        }

        override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
            val width = paint.strokeWidth
            val color = paint.color
            drawings.add { content, height ->
                content.setLineWidth(width)
                content.setStrokingColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f)
                content.moveTo(startX, height - startY)
                content.lineTo(stopX, height - stopY)
                content.stroke()
            }
        }
    }

    private val pages = mutableListOf<PdfDocument.Page>()

    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        val constructor = PdfDocument.Page::class.java
            .getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
        constructor.isAccessible = true
        return constructor.newInstance(RecordingCanvas(), pageInfo)
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        pages.add(page)
    }

    @Implementation
    fun writeTo(out: OutputStream) {
        PDDocument().use { document ->
            for (page in pages) {
                val height = page.info.pageHeight.toFloat()
                val pdfPage = PDPage(PDRectangle(page.info.pageWidth.toFloat(), height))
                document.addPage(pdfPage)
                PDPageContentStream(document, pdfPage).use { content ->
                    for (drawing in (page.canvas as RecordingCanvas).drawings) drawing(content, height)
                }
            }
            document.save(out)
        }
    }

    @Implementation
    fun close() {
        pages.clear()
    }
}
