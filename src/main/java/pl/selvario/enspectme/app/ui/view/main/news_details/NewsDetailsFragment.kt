/*
 * Shows one News item passed in as a Parceler-wrapped argument. It fills the toolbar title, the
 * start date reformatted to day/month/two-digit year, the title, an optional main image and a body
 * chosen by content type. HTML content goes into the description with tappable links. Video
 * content hides the description and shows a thumbnail from the YouTube image host for the ID
 * parsed from the link; tapping it opens the link in any app that can view it. The image step runs
 * before the content step because it sets isMainPhoto, which decides where the video thumbnail
 * goes.
 */
package pl.selvario.enspectme.app.ui.view.main.news_details

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import org.parceler.Parcels
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.insertHtml
import pl.selvario.enspectme.app.util.loadBitmap
import pl.selvario.enspectme.app.util.toast
import pl.selvario.enspectme.domain.methods.response.News
import pl.selvario.enspectme.domain.utils.DateUtil
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

class NewsDetailsFragment : BaseApplicationFragment(), View.OnClickListener {

    /**
     * True once a fileGuid image is loaded into ivNews, so a video thumbnail must go into the
     * separate ivVideoImage rather than replace it.
     */
    private var isMainPhoto = false

    companion object {

        val TAG = NewsDetailsFragment().getSimpleName()
        private const val TYPE_HTML = 2
        private const val TYPE_VIDEO = 3
        private const val TYPE_NONE = 4
        private const val TYPE_SURVEY = 5
        private const val TYPE_APP_REDIRECTION = 6
        const val TYPE_WWW = 1
        private const val NEWS = "NEWS"

        /**
         * bundleOf first stores the News under NEWS, then putParcelable replaces that entry with
         * the Parceler wrapper, which is the form onViewCreated unwraps.
         */
        fun newInstance(news: News) = NewsDetailsFragment().apply {

            arguments = bundleOf(NEWS to news)

            this.arguments?.putParcelable(NEWS, Parcels.wrap(news))
        }
    }

    /**
     * Set only from the NEWS argument; a fragment created without it throws on the first read of
     * news in onViewCreated.
     */
    private lateinit var news: News


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.news_details_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.navigation_news)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))

        arguments?.let {
            if (it.containsKey(NEWS)) {
                news = Parcels.unwrap(requireArguments().getParcelable<Parcelable>(NEWS))
            }
        }


        news.dateStart?.let {

            // The input must match yyyy-MM-dd HH:mm:ss; if parsing yields null, the date view
            // keeps its layout text.
            DateUtil.parseToDate(it, "yyyy-MM-dd HH:mm:ss", Locale.getDefault())?.let { requireView().findViewById<TextView>(R.id.tvDate)?.apply { text = SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(it) ?: "" } }
        }

        news.title?.let { requireView().findViewById<TextView>(R.id.tvTitle)?.apply { text = it} }


        // image
        news.fileGuid?.let { fileGuid ->
            isMainPhoto = true
            Glide.with(requireContext())
                    .load(loadBitmap(requireContext(), fileGuid))
                    .fitCenter()
                    .centerCrop()
                    .placeholder(R.drawable.ic_image_placeholder)
                    .into(requireView().findViewById<AppCompatImageView>(R.id.ivNews)) ?: run {
                requireView().findViewById<AppCompatImageView>(R.id.ivNews)?.visibility = View.GONE
            }

        } ?: run {
            requireView().findViewById<AppCompatImageView>(R.id.ivNews)?.visibility = View.GONE
        }


        // content
        when (news.contentType) {


            // LinkMovementMethod makes the link spans in the inserted HTML respond to taps; a null
            // htmlContent leaves the description untouched. A content type with no branch in this
            // when leaves every view as laid out.
            TYPE_HTML -> {
                news.htmlContent?.let {
                    requireView().findViewById<TextView>(R.id.tvDescription)?.isClickable = true
                    requireView().findViewById<TextView>(R.id.tvDescription)?.movementMethod = LinkMovementMethod.getInstance()
                    requireView().findViewById<TextView>(R.id.tvDescription)?.insertHtml(it)
                }
            }


            TYPE_VIDEO -> {

                requireView().findViewById<TextView>(R.id.tvDescription)?.visibility = View.GONE

                news.contentVideoLink?.let {

                    // The thumbnail comes from the parsed ID, while taps on it open the original,
                    // unparsed link.
                    val imgUrl = "https://img.youtube.com/vi/" + getYoutubeID(it) + "/0.jpg"

                    if (isMainPhoto) {

                        showVideoImage(requireView().findViewById<AppCompatImageView>(R.id.ivVideoImage), requireView().findViewById<AppCompatImageView>(R.id.ivVideoImagePlay), it)
                        Glide.with(requireContext())
                                .load(imgUrl)
                                .fitCenter()
                                .centerCrop()
                                .placeholder(R.color.app_black)
                                .into(requireView().findViewById<AppCompatImageView>(R.id.ivVideoImage))
                    } else {
                        showVideoImage(requireView().findViewById<AppCompatImageView>(R.id.ivNews), requireView().findViewById<AppCompatImageView>(R.id.ivNewsPlay), it)
                        Glide.with(requireContext())
                                .load(imgUrl)
                                .fitCenter()
                                .centerCrop()
                                .placeholder(R.color.app_black)
                                .into(requireView().findViewById<AppCompatImageView>(R.id.ivNews))

                    }

                }
            }


            TYPE_NONE -> {
                requireView().findViewById<TextView>(R.id.tvDescription)?.visibility = View.GONE
            }
        }
    }

    private fun getYoutubeID(youtubeUrl: String): String {
        var videoID = ""
        if (youtubeUrl.isNullOrEmpty()) {
            return videoID
        }

        val compiledPattern = Pattern.compile("^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*", Pattern.CASE_INSENSITIVE)
        val matcher = compiledPattern.matcher(youtubeUrl)

        if (matcher.matches()) {
            val groupIndex1 = matcher.group(7)
            groupIndex1?.let {
                if (it.length == 11) {
                    videoID = it
                }
            }
        }

        // Reached when the regex did not match or its group was not 11 characters long.
        if (TextUtils.isEmpty(videoID) && youtubeUrl.contains("youtu.be/")) {
            val spl = youtubeUrl.split("youtu.be/".toRegex()).toTypedArray()
            videoID = spl[1]
            if (videoID.contains("?")) {
                val spl1 = videoID.split("\\?".toRegex()).toTypedArray()
                videoID = spl1[0]
            }
        }
        return videoID
    }

    /**
     * Makes the image and its play overlay visible and gives both the same click action, which
     * opens the raw link.
     */
    private fun showVideoImage(ivVideo: AppCompatImageView, ivPlayButton: AppCompatImageView, videoLink: String) {
        ivVideo.visibility = View.VISIBLE
        ivPlayButton.visibility = View.VISIBLE

        ivVideo.setOnClickListener {
            openVideoLink(videoLink)
        }

        ivPlayButton?.setOnClickListener {
            openVideoLink(videoLink)
        }
    }


    /**
     * If no installed app can view the link, a toast says the link is invalid, as in the news list.
     */
    private fun openVideoLink(videoLink: String) {
        // ACTION_VIEW with the parsed URI lets the system pick any installed app that handles the
        // link, such as a browser.
        Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(videoLink)
        }.also {
            try {
                startActivity(it)
            } catch (e: ActivityNotFoundException) {
                toast(R.string.invalid_url)
            }
        }
    }

    override fun onClick(view: View) {
    }
}
