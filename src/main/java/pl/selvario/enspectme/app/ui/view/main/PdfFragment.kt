/*
 * Shows a PDF file whose path arrives in the arguments bundle built by newInstance, and can share
 * that file. onCreate reads the path. onViewCreated clears and recolours the host toolbar title,
 * hides the filter icon and loads the file into the PDFView. share wraps the same file in a
 * FileProvider content URI and sends it with ACTION_SEND. Without a path, nothing is loaded or
 * shared.
 */
package pl.selvario.enspectme.app.ui.view.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf

import com.github.barteksc.pdfviewer.PDFView

import java.io.File

import pl.selvario.enspectme.app.R

class PdfFragment : BaseApplicationFragment() {

    private var path: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            path = it.getString(KEY_EXTRA_PATH)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pdf_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (applicationActivity.findViewById(R.id.toolbar_title) as TextView).text = ""
        (applicationActivity.findViewById(R.id.toolbar_title) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.font_color))
        applicationActivity.findViewById<AppCompatImageView>(R.id.ivFilter).visibility = View.GONE

        path?.let { path ->
            view.findViewById<PDFView>(R.id.pdfView)?.fromFile(File(path))?.onLoad {
                // Once the document has loaded, the view is found again through requireView rather
                // than captured, and it is scrolled back to the top-left of the first page.
                requireView().findViewById<PDFView>(R.id.pdfView).moveTo(0f,0f)
            }?.load()
        }
    }

    companion object {
        private const val KEY_EXTRA_PATH = "KEY_EXTRA_PATH"

        /**
         * This is the only place the path is set; a fragment built with the bare constructor shows
         * nothing and shares nothing.
         */
        fun newInstance(path: String): PdfFragment {
            return PdfFragment().apply {
                arguments = bundleOf(KEY_EXTRA_PATH to path)
            }
        }
    }

    fun share() {
        path?.let {
            // The authority is the package name plus ".provider". It must match a FileProvider
            // declared in the manifest whose paths cover this file, or getUriForFile throws
            // IllegalArgumentException.
            val fileUri: Uri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().applicationContext.packageName}.provider",
                File(it)
            )

            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "application/pdf"
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
            activity?.startActivity(shareIntent)
        }
    }
}
