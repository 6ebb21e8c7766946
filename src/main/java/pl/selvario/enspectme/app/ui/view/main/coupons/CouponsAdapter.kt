/*
 * Binds a list of coupons to recycler rows that show a name, a description and an image. Each row
 * can report taps and long presses back through the optional callbacks. When a row is bound, its
 * old content is cleared, the coupon's translation is applied, and then the coupon's own picture
 * and name fill in whatever the translation left.
 */
package pl.selvario.enspectme.app.ui.view.main.coupons

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.loadBitmap
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage

class CouponsAdapter(
	private val context: Context,
	private var coupons: List<Coupons>,
	private val onClick: ((Coupons) -> Unit)? = null,
	private val onLongClick: ((Coupons) -> Unit)? = null
) :
		RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

		val v = LayoutInflater.from(context).inflate(R.layout.coupon_item, parent, false)
		return ViewHolder2(v)
	}

	/**
	 * The cast holds because onCreateViewHolder creates only ViewHolder2 instances.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		(holder as ViewHolder2).bind(coupons[position], onClick, onLongClick)
	}

	override fun getItemCount(): Int {
		return coupons.size
	}

	inner class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
		fun bind(coupon: Coupons?, onClick: ((Coupons) -> Unit)?, onLongClick: ((Coupons) -> Unit)?) {
			// Clearing the name and cancelling any pending image load stops a recycled row from
			// showing its previous coupon.
			itemView.findViewById<TextView>(R.id.tvName)?.text = ""
			Glide.with(context).clear(itemView.findViewById<AppCompatImageView>(R.id.ivPrize))
			// Throws for a coupon without configTranslation, because only the body of
			// applyLanguageConfig is guarded.
			applyLanguageConfig(coupon?.configTranslation ?: throw NullPointerException())

			coupon?.let { item ->
				item.pictureGuid?.let {
					// Runs after the translation's picture load, so the coupon's own pictureGuid,
					// when present, replaces that image in the same view.
					Glide.with(context).load(loadBitmap(context, it)).fitCenter()
						.centerCrop().placeholder(R.drawable.ic_image_placeholder)
						.into(itemView.findViewById<AppCompatImageView>(R.id.ivPrize))
				}

				// Falls back to the coupon's name only when the translation gave no title, since
				// the name was cleared above.
				if (itemView.findViewById<TextView>(R.id.tvName)?.text.isNullOrBlank()) {
					item.name?.let {
						itemView.findViewById<TextView>(R.id.tvName)?.text = it
					}
				}

				itemView.setOnClickListener {
					onClick?.invoke(item)
				}

				itemView.setOnLongClickListener {
					onLongClick?.invoke(item)

					// Returning true consumes the long press.
					true
				}
			}
		}

		fun applyLanguageConfig(details: VoucherConfigLanguage) {
			// Errors are caught and ignored, which keeps any fields that were set before the
			// failure.
			try {
				var description = details.description ?: ""
				if (!details.longDescription.isNullOrBlank()) {
					description = details.longDescription ?: ""
				}

				itemView.findViewById<TextView>(R.id.tvDescription).text = description

				details.title?.let {
					itemView.findViewById<TextView>(R.id.tvName).text = it
				}

				details.pictureGuid?.let {
					Glide.with(context).load(loadBitmap(context, it)).fitCenter()
						.centerCrop().placeholder(R.drawable.ic_image_placeholder)
						.into(itemView.findViewById<AppCompatImageView>(R.id.ivPrize))
				}
			} catch (th: Throwable) {
			}
		}
	}
}
