/*
 * Renders a poll's answers as cards, each with a selection icon, the answer text and, once results
 * are known, a percentage label and progress bar. Assigning answers rebinds the whole list;
 * answerType picks radio or checkbox icons and their padding but has no setter, so a change to it
 * only shows on the next bind. Each bind sets text and colors, then the state icon, then the
 * result views and click handling. A card reports its answer id to onClickAnswer only while that
 * answer's percentage is null.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.mitanix.component_poll.domain.entity.PollAnswer
import com.mitanix.component_poll.domain.entity.PollAnswerType
import com.mitanix.feature_dashboard.R
import com.skydoves.progressview.ProgressView
import app.ext.android.getColorCompat
import app.ext.android.gone
import app.ext.android.invisible
import app.ext.android.visible
import org.jetbrains.anko.dimen
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource

class PollAnswerAdapter(private val onClickAnswer: (Long) -> Unit) : RecyclerView.Adapter<PollAnswerAdapter.AnswerViewHolder>() {

    var answers: List<PollAnswer> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var answerType: PollAnswerType = PollAnswerType.SINGLE

    /**
     * The icon is made visible first because a recycled holder may have been made invisible by an
     * earlier bind.
     */
    private fun updateStateIcon(holder: AnswerViewHolder, answer: PollAnswer) {
        val stateImageView = holder.stateImageView
        stateImageView.visible()
        val stateDrawable = when (answerType) {
            PollAnswerType.SINGLE -> if (answer.isVoted) R.drawable.ic_item_detail_radio_selected else R.drawable.ic_item_detail_radio_unselected
            PollAnswerType.MULTIPLE -> when {
                answer.isVoted -> R.drawable.ic_item_detail_checkbox_selected
                else -> {
                    // In a multiple-choice poll with results, an unvoted checkbox is made
                    // invisible, so it keeps its layout space but is not drawn.
                    if (answer.answerPercentage != null) {
                        stateImageView.invisible()
                    }
                    R.drawable.ic_item_detail_checkbox_unselected
                }
            }
        }
        // Radio icons and checkboxes each use their own padding dimension, read in pixels and
        // applied to all four sides.
        val padding =
            (stateImageView.context.dimen(if (answerType == PollAnswerType.SINGLE) R.dimen.contentBlockDetailStateIconPadding else R.dimen.contentBlockDetailCheckboxPadding))
        stateImageView.setPadding(padding, padding, padding, padding)
        stateImageView.imageResource = stateDrawable
    }

    private fun handleProgress(holder: AnswerViewHolder, pollAnswer: PollAnswer) {
        val answerPercentage = pollAnswer.answerPercentage
        if (answerPercentage == null) {
            holder.percentView.gone()
            holder.progressView.gone()
            // Answers can only be picked while no results are known
            holder.cardView.onClick {
                onClickAnswer(pollAnswer.id)
            }
        } else {
            // When results exist but are not to be shown, the percentage and bar are hidden, yet
            // the card still becomes unclickable.
            if (pollAnswer.showResult) {
                holder.percentView.visible()
                // A percentage of 42 shows as "42%" and sets the bar's progress to 42f.
                holder.percentView.text = "$answerPercentage%"
                holder.progressView.visible()
                // The voted answer's bar is highlighted with the light accent color, every other
                // answer with light gray.
                holder.progressView.highlightView.color = holder.progressView.context.getColorCompat(if (pollAnswer.isVoted) R.color.colorAccentSuperLight else R.color.colorGrayLight)
                holder.progressView.progress = answerPercentage.toFloat()
            } else {
                holder.percentView.gone()
                holder.progressView.gone()
            }
            // The listener is cleared explicitly because a recycled card may still hold the one
            // set when it showed an answer without results.
            holder.cardView.apply {
                setOnClickListener(null)
                isClickable = false
            }
        }
    }

    override fun onBindViewHolder(holder: AnswerViewHolder, index: Int) {
        val answer = answers[index]
        holder.textView.text = answer.answer
        // Voted answers with hidden results take the platform white, every other case the app's
        // colorWhite resource.
        holder.textView.textColorResource = if (answer.isVoted and !answer.showResult) android.R.color.white else R.color.colorWhite
        // Voted cards get the gray background, unvoted ones the light background.
        holder.cardView.setCardBackgroundColor(holder.cardView.context.getColorCompat(if (answer.isVoted) R.color.colorBackgroundGray else R.color.colorBackgroundLight))
        updateStateIcon(holder, answer)
        handleProgress(holder, answer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): AnswerViewHolder = AnswerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_poll_answer, parent, false))

    // The answer rows share the mainboard's view pool, whose other types are widget ordinals: a type of their own.
    override fun getItemViewType(position: Int): Int = R.layout.item_poll_answer

    override fun getItemCount(): Int = answers.size

    /**
     * The views are exposed so the adapter's helper methods can set them directly.
     */
    class AnswerViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val stateImageView = view.findViewById<ImageView>(R.id.pollAnswerStateIcon)
        val cardView = view.findViewById<MaterialCardView>(R.id.pollAnswerCard)
        val progressView = view.findViewById<ProgressView>(R.id.pollAnswerProgress)
        val textView = view.findViewById<TextView>(R.id.pollAnswerTextView)
        val percentView = view.findViewById<TextView>(R.id.pollAnswerPercent)
    }

}
