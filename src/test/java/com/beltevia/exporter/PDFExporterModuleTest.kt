/*
 * Drives PDFExporterModule.generatePDF as JavaScript would, starting the app's host and taking the
 * module by name, then reopens the written file with PDFBox and reads its text page by page. Each
 * test passes labels, rows and a total string and checks that text: given and fallback labels, row
 * numbers, spill onto a second page, wrapping of long cells, and the reject when the file cannot
 * be written.
 */
package com.beltevia.exporter

import com.beltevia.MainApplication
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import java.io.File
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PDFExporterModuleTest {

    /**
     * The tests read these right after generatePDF returns, so they count on the promise being
     * settled by then.
     */
    private class RecordingPromise : Promise {
        var value: Any? = null
        var code: String? = null

        override fun resolve(value: Any?) {
            this.value = value
        }

        override fun reject(code: String, throwable: Throwable?) {
            this.code = code
        }
    }

    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * These differ from the texts the second test expects for empty labels, so each test shows
     * which set was drawn.
     */
    private val labels = JavaOnlyMap.of("no", "Nr", "fromTo", "Span", "duration", "Length", "total", "Sum:")
    private fun row(fromTo: String, result: String) = JavaOnlyMap.of("fromTo", fromTo, "result", result)

    /** Calls the module as JavaScript does, through the app's host. */
    private fun export(labels: JavaOnlyMap, rows: JavaOnlyArray, total: String): RecordingPromise {
        // Later calls keep the modules made first, so every test here reuses one module.
        app.reactHost.start()
        val module = app.reactHost.nativeModules["PDFExporter"] as PDFExporterModule
        return RecordingPromise().also { module.generatePDF(labels, rows, total, it) }
    }

    /** The text of each page of the exported file. */
    private fun pages(promise: RecordingPromise): List<String> =
        Loader.loadPDF(File(promise.value as String)).use { document ->
            (1..document.numberOfPages).map { page ->
                PDFTextStripper().apply { startPage = page; endPage = page }.getText(document)
            }
        }

    @Test
    fun writesLabelsRowsAndTotalToTimeBetweenPdf() {
        val rows = JavaOnlyArray.of(row("08:00 - 09:30", "1h 30m"), row("10:00 - 12:00", "2h"), row("13:15 - 14:00", "45m"))
        val promise = export(labels, rows, "4h 15m")

        assertEquals(File(app.getExternalFilesDir(null), "time_between.pdf").absolutePath, promise.value)
        val text = pages(promise).single()
        for (expected in listOf("Nr", "Span", "Length", "Sum:", "08:00 - 09:30", "1h 30m", "10:00 - 12:00", "2h",
                "13:15 - 14:00", "45m", "4h 15m")) {
            assertTrue(expected, text.contains(expected))
        }
        // A line's first word is its row number; substringBefore returns a line with no space
        // whole.
        assertTrue(text.lines().map { it.substringBefore(' ') }.containsAll(listOf("1", "2", "3")))
    }

    @Test
    fun missingLabelsAndRowKeysStillDrawNumberedRows() {
        // The null entry and the empty map still take numbers 1 and 2.
        val rows = JavaOnlyArray.of(null, JavaOnlyMap.of(), row("08:00 - 09:00", "1h"))
        val text = pages(export(JavaOnlyMap.of(), rows, "1h")).single()

        for (expected in listOf("No.", "From - To", "Duration", "TOTAL:")) assertTrue(expected, text.contains(expected))
        assertTrue(text.lines().map { it.substringBefore(' ') }.containsAll(listOf("1", "2", "3")))
    }

    @Test
    fun rowsPastTheBandRunOntoANewPageWithTheTotalAfterTheLastRow() {
        // The total 210h equals 1+2+...+20 = 20·21/2, but it is passed as text.
        val rows = JavaOnlyArray((1..20).map { row("Span $it", "${it}h") })
        val pages = pages(export(labels, rows, "210h"))

        assertEquals(2, pages.size)
        assertFalse(pages[0].contains("210h"))
        assertTrue(pages[1].indexOf("210h") > pages[1].indexOf("Span 20"))
    }

    @Test
    fun textWiderThanItsColumnWrapsOntoMoreLines() {
        val fromTo = "Monday 1 January 2024 08:00 - Tuesday 2 January 2024 17:30"
        val text = pages(export(labels, JavaOnlyArray.of(row(fromTo, "33h 30m")), "33h 30m")).single()

        // The 58-character span is never on one line, yet collapsing whitespace rebuilds it, so
        // breaks fell only where spaces were.
        assertFalse(text.contains(fromTo))
        assertTrue(text.replace(Regex("\\s+"), " ").contains(fromTo))
    }

    @Test
    fun aFolderWhereTheFileGoesRejectsWithPdfError() {
        // A folder at the file's path makes the write fail, which must end in a reject, not a
        // resolve.
        File(app.getExternalFilesDir(null), "time_between.pdf").mkdirs()
        val promise = export(labels, JavaOnlyArray.of(row("08:00 - 09:00", "1h")), "1h")

        assertEquals("PDF_ERROR", promise.code)
    }
}
