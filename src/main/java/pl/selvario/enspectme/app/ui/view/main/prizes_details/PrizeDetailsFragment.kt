/*
 * Shows one prize's name, points value, description and picture. newInstance stores the prize id
 * in the arguments, and onViewCreated reads it back and attaches a PrizeDetailsPresenter. That
 * attach call runs initView, which builds a Picasso instance, sets the toolbar and asks the
 * presenter for the prize. The presenter answers through displayPrize, and the Picasso instance is
 * shut down in onDestroyView.
 */
package pl.selvario.enspectme.app.ui.view.main.prizes_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.loadBitmap
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.model.ui.model.Prizes

class PrizeDetailsFragment : BaseApplicationFragment(), PrizeDetailsContract.View, View.OnClickListener {

    private lateinit var presenter: PrizeDetailsPresenter

    /**
     * Stays 0 when the arguments lack the key, so the database lookup then runs with id 0.
     */
    private var prizeID: Int? = 0

    private lateinit var picasso: Picasso

    companion object {
        val TAG = PrizeDetailsFragment().getSimpleName()
        private const val PRIZE_ID = "PRIZE_ID"

        /**
         * The id goes into the arguments bundle rather than a field, so the framework keeps it
         * when it recreates the fragment.
         */
        fun newInstance(prizeID: Int) =
            PrizeDetailsFragment().apply {
                arguments = bundleOf(PRIZE_ID to prizeID)
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.prize_details_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before attachView, because attachView calls initView, which reads prizeID.
        arguments?.let {
            if (it.containsKey(PRIZE_ID)) {
                prizeID = it.getInt(PRIZE_ID)
            }
        }

        presenter = PrizeDetailsPresenter()
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun initView() {
        picasso = Picasso.Builder(requireContext())
            .downloader(OkHttp3Downloader(EnspectMeOkHttpClient.getInstance(requireContext())))
            .build()

        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.navigation_prizes)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))

        presenter.getPrizeDetails(prizeID!!)
    }

    override fun displayPrize(prize: Prizes) {
        isProgressBarVisible(false)
        requireView().findViewById<TextView>(R.id.tvName).text = prize.name
        // The safe call leaves the value unset when the layout has no tvValue, and the number is
        // formatted through the points string resource.
        requireView().findViewById<TextView>(R.id.tvValue)?.formatText(
            R.string.points, prize.value
        )
        requireView().findViewById<TextView>(R.id.tvDescription).text = prize.description

        // The picture is requested only for a non-blank GUID. Until it loads, the view shows the
        // placeholder drawable.
        if (!prize.pictureFileGuid.isNullOrBlank()) {
            Glide.with(requireContext())
                .load(loadBitmap(requireContext(), prize.pictureFileGuid!!))
                .fitCenter()
                .centerCrop()
                .placeholder(R.drawable.ic_image_placeholder)
                .into(requireView().findViewById<AppCompatImageView>(R.id.ivPrize))
        }
    }

    override fun onDestroyView() {
        // picasso is assigned only in initView, so this check avoids an exception if the view is
        // torn down before initView has run.
        if (::picasso.isInitialized) {
            picasso.shutdown()
        }
        super.onDestroyView()
    }

    override fun onClick(v: View) {
    }
}
