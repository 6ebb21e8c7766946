/*
 * Binds a list of News items into RecyclerView rows inflated from news_item. Each row shows a date
 * reformatted from the start timestamp, the title, and an image loaded through Glide only when a
 * file id is present. Tapping a row passes its News to the optional callback given at
 * construction. The same list backs both the item count and each bind.
 */
package pl.selvario.enspectme.app.ui.view.main.news_list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Locale

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.loadBitmap
import pl.selvario.enspectme.domain.methods.response.News
import pl.selvario.enspectme.domain.utils.DateUtil

class NewsAdapter(
    val ctx: Context,
    private var newsList: List<News>,
    private val onClick: ((News) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with the parent and attachToRoot false gives the row the RecyclerView's layout
        // params without adding it; the RecyclerView attaches the row itself.
        LayoutInflater.from(ctx)
            .inflate(R.layout.news_item, parent, false)
            .let(::ViewHolder)
            .let {
                return it
            }
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(newsList[position], onClick)
    }

    override fun getItemCount(): Int = newsList.size

    private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            news: News,
            onClick: ((News) -> Unit)?
        ) {
            // Rows are recycled, so the date is cleared first; otherwise a News with no dateStart
            // would show a previous row's date.
            itemView.findViewById<TextView>(R.id.tvDate)?.text = ""
            news.dateStart?.let {
                // For example, 2021-03-05 14:30:00 is shown as 05/03/21; when parsing yields null
                // the date stays blank.
                DateUtil.parseToDate(it, "yyyy-MM-dd HH:mm:ss", Locale.getDefault())?.let { date ->
                    itemView.findViewById<TextView>(R.id.tvDate)?.text =
                        SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(date) ?: ""
                }
            }

            itemView.findViewById<TextView>(R.id.tvTitle)?.text = news.title

            // Both branches set visibility because recycled rows keep the previous item's state; a
            // row with no file id would otherwise still show an image view.
            news.fileGuid?.let {
                Glide.with(ctx)
                    .load(loadBitmap(ctx, it))
                    .fitCenter()
                    .centerCrop()
                    .placeholder(R.drawable.ic_image_placeholder)
                    .into(itemView.findViewById<AppCompatImageView>(R.id.ivNews))
                itemView.findViewById<AppCompatImageView>(R.id.ivNews)?.visibility = View.VISIBLE
            } ?: run {
                itemView.findViewById<AppCompatImageView>(R.id.ivNews)?.visibility = View.GONE
            }

            // The listener is replaced on each bind so a recycled row reports the News it
            // currently shows; with no callback a tap does nothing.
            itemView.setOnClickListener {
                onClick?.invoke(news)
            }
        }
    }
}
