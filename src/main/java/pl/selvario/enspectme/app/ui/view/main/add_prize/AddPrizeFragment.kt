/*
 * Shows one prize and one loyalty guest, and lets the user redeem the prize for that guest.
 * newInstance puts the guest and prize IDs in the argument bundle, and onViewCreated reads them
 * back and attaches an AddPrizePresenter with the activity's database. initView sets up the
 * toolbar and an image loader, then asks the presenter for the guest and the prize. The contract
 * callbacks initUserDetails and initPrize fill the screen, and displayPrizeDetails moves on to
 * AddPrizeDetailsFragment. One click handler handles cancel, profile and confirm taps.
 */
package pl.selvario.enspectme.app.ui.view.main.add_prize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.add_prize_details.AddPrizeDetailsFragment
import pl.selvario.enspectme.app.ui.view.main.user_profile.UserProfileFragment
import pl.selvario.enspectme.app.util.changeTextSize
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.loadBitmap
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDataResults
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails
import pl.selvario.enspectme.model.ui.model.Prizes
import java.text.ParseException

class AddPrizeFragment: BaseApplicationFragment(), AddPrizeContract.View,
    View.OnClickListener {
  /**
   * Both IDs stay 0 when the bundle lacks their key.
   */
  private var loyaltyGuestID: Long = 0
  private var prizeID: Long = 0

  private lateinit var presenter: AddPrizePresenter

  /**
   * onClick reads these, so initUserDetails and initPrize must set them before the profile row or
   * the confirm button is tapped.
   */
  private lateinit var userDetails: GetLoyaltyGuestDetails
  private lateinit var prize: Prizes

  /**
   * Uses the app's shared OkHttp client, so image requests go through that client.
   */
  private lateinit var picasso: Picasso

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.add_prize_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The containsKey checks keep the 0 defaults when a key is missing.
    arguments?.let {
      if (it.containsKey(LOYALTY_GUEST_ID)) {
        loyaltyGuestID = it.getLong(LOYALTY_GUEST_ID)
      }

      if (it.containsKey(PRIZE_ID)) {
        prizeID = it.getLong(PRIZE_ID)
      }
    }

    // A new presenter is attached each time the view is created, and it gets this view, the
    // context and the activity's database.
    presenter = AddPrizePresenter()
    presenter.attachView(this, requireContext(), applicationActivity.db)
  }

  override fun initView() {
    val client = EnspectMeOkHttpClient.getInstance(requireContext())
    picasso = Picasso.Builder(requireContext())
        .downloader(OkHttp3Downloader(client))
        .build()

    applicationActivity.removeToolbarTitle()

    applicationActivity.removeNavigationIcon()

    applicationActivity.findViewById<TextView>(R.id.toolbar_cancel).visibility = View.VISIBLE
    applicationActivity.findViewById<TextView>(R.id.toolbar_cancel).setOnClickListener(this)

    presenter.getLoyaltyGuestData(loyaltyGuestID)

    // getPrizeById takes an Int, so the Long is narrowed; for example, 2147483648 wraps to
    // -2147483648.
    presenter.getPrizeById(prizeID.toInt())

    requireView().findViewById<AppCompatButton>(R.id.btnConfirm)?.setOnClickListener(this)
  }

  @Throws(ParseException::class)
  override fun initUserDetails(user: GetLoyaltyGuestDataResults) {
    isProgressBarVisible(false)

    // The !! throws if the result carries no guest details.
    userDetails = user.guestDetails!!

    requireView().findViewById<TextView>(R.id.tvName)?.text = userDetails.firstName

    // The points are converted to Int to fill the R.string.points format; null points are passed
    // on as null.
    requireView().findViewById<TextView>(R.id.tvValue)?.formatText(
        R.string.points,
        userDetails.points?.toInt()
    )

    // The text size is chosen from the character length of the points value as a string.
    requireView().findViewById<TextView>(R.id.tvValue)?.changeTextSize(
        userDetails.points.toString().length
    )

    // Only the first history entry is used as the last visit date; with an empty history the field
    // is left as it was.
    if (userDetails.transactionHistory.isNotEmpty()) {
      requireView().findViewById<TextView>(R.id.tvLastVisitDate)?.text =
          userDetails.transactionHistory[0].date
    }

    // The guest block appears only after the data arrives, and it is also made clickable to open
    // the profile.
    requireView().findViewById<View>(R.id.includeUserDetails)?.visibility = View.VISIBLE
    requireView().findViewById<View>(R.id.includeUserDetails)?.setOnClickListener(this)
  }

  override fun initPrize(prize: Prizes) {
    isProgressBarVisible(false)
    this.prize = prize

    requireView().findViewById<TextView>(R.id.tvPrizeName).text = prize.name
    requireView().findViewById<TextView>(R.id.tvPrizeValue)?.formatText(
        R.string.points,
        prize.value
    )
    requireView().findViewById<TextView>(R.id.tvPrizeDescription).text = prize.description

    // Glide shows the placeholder until the bitmap from loadBitmap is ready.
    Glide.with(requireContext())
        .load(loadBitmap(requireContext(), prize.pictureFileGuid))
        .fitCenter()
        .centerCrop()
        .placeholder(R.drawable.ic_image_placeholder)
        .into(requireView().findViewById<AppCompatImageView>(R.id.ivPrize))
  }

  override fun displayPrizeDetails(loyaltyGuestID: Long, prizeName: String?, prizeDescription: String?) {
    isProgressBarVisible(false)

    // switchContent replaces this screen with the details fragment for the same guest.
    applicationActivity.switchContent(
        AddPrizeDetailsFragment.newInstance(
            prizeName,
            prizeDescription,
            loyaltyGuestID
        )
    )
  }

  override fun onClick(v: View?) {
    // Each branch looks up the view again and compares IDs, and the first match wins.
    if (v?.id == applicationActivity.findViewById<TextView>(R.id.toolbar_cancel)?.id) {
      applicationActivity.onBackPressed()
    } else if (v?.id == requireView().findViewById<View>(R.id.includeUserDetails)?.id) {
      // Opens the profile with addContent, unlike the switchContent call in displayPrizeDetails.
      applicationActivity.addContent(
          UserProfileFragment.newInstance(
              userDetails.id
          )
      )
    } else if (v?.id == requireView().findViewById<AppCompatButton>(R.id.btnConfirm)?.id) {
      // Redeems the prize loaded by initPrize for the guest ID taken from the arguments.
      presenter.redeemPoints(prize, loyaltyGuestID)
    }
  }

  companion object {
    /**
     * Builds a throwaway instance just to get the name.
     */
    val TAG: String = getSimpleName(AddPrizeFragment())

    private const val LOYALTY_GUEST_ID = "LOYALTY_GUEST_ID"
    private const val PRIZE_ID = "PRIZE_ID"

    /**
     * Stores the IDs under the keys that onViewCreated reads.
     */
    fun newInstance(loyaltyGuestID: Long, prizeID: Long) = AddPrizeFragment().apply {
      arguments = bundleOf(
          LOYALTY_GUEST_ID to loyaltyGuestID,
          PRIZE_ID to prizeID
      )
    }
  }
}
