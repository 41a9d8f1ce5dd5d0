/*
 * Binds each poll item of a pager into a card whose title, answer list, vote button and hint
 * follow a PollItemViewModel that Koin builds per bind from that item. Each bind gives the inner
 * answer list the shared view pool and a fresh PollAnswerAdapter. It then drops the holder's
 * earlier observers before attaching four forever-observers. The holder keeps a lambda that
 * removes exactly those four, so the next bind can undo this one. Answer taps and the vote button
 * go to the view model, and error texts go to the widget action listener.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.animation.LayoutTransition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.component_poll.domain.entity.Poll
import com.mitanix.component_poll.domain.entity.PollAnswer
import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel
import com.mitanix.feature_dashboard.R
import app.ext.android.setVisible
import java.io.Serializable
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PollWidgetPagerAdapter(
    private val outerRecycledViewPool: RecyclerView.RecycledViewPool,
    private val onActionClickListener: WidgetAdapter.WidgetActionListener
) : BaseClickAdapter<Serializable, PollWidgetPagerAdapter.PollItemViewHolder>() {


    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PollItemViewHolder {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_poll, parent, false)

        return PollItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: PollItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // The lazy view model is first created at the observeForever calls below; its bundle holds
        // the item at this position, or null if the position is out of range.
        val viewModel: Lazy<PollItemViewModel> = inject(parameters = {
            parametersOf(bundleOf("pollItem" to items?.getOrNull(position)))
        })

        holder.recyclerView.apply {
            // Sharing the outer pool lets answer lists on different pages reuse each other's
            // answer views.
            setRecycledViewPool(outerRecycledViewPool)
            adapter = PollAnswerAdapter(
                onClickAnswer = { viewModel.value.toggleAnswer(it) }
            )
        }

        // The observers of the holder's previous bind are removed, so a rebound holder takes
        // updates from this bind's view model alone.
        holder.removeObservers()
        val pollObserver = Observer<Poll> {
            holder.titleText.text = it?.question

            it.options?.let { poll ->
                (holder.recyclerView.adapter as PollAnswerAdapter).answerType = poll
            }
        }

        val answersObserver = Observer<List<PollAnswer>> {
            it?.let {
                (holder.recyclerView.adapter as PollAnswerAdapter).answers = it
            }
            // Example: answers [voted, not voted] with null percentages give votingActive true and
            // alreadyVoted false, so the button shows. When all percentages are filled and one
            // answer is voted, both are true and it hides. An empty list gives false and true, so
            // the button and hint show; a null list hides both.
            val votingActive: Boolean = it?.let {
                it.any { it.isVoted }
            } ?: false
            val alreadyVoted: Boolean = it?.let {
                it.all { it.answerPercentage != null }
            } ?: false

            when {
                votingActive.xor(alreadyVoted) -> holder.actionButton.setVisible(true)
                else -> holder.actionButton.setVisible(false)
            }

            holder.hintView.setVisible(alreadyVoted)
        }

        // A null resource id returns early, so nothing is reported.
        val errorCodeObserver = Observer<Int?> { messageResId ->
            onActionClickListener.onErrorShown(holder.itemView.context.getString(messageResId ?: return@Observer))
        }

        val messageObserver = Observer<String?> { message ->
            onActionClickListener.onErrorShown(message ?: return@Observer)
        }
        // These observers are not tied to any lifecycle and stay attached until removeObservers
        // runs.
        viewModel.value.pollLiveData.observeForever(pollObserver)
        viewModel.value.answersLiveData.observeForever(answersObserver)
        viewModel.value.errorCode.observeForever(errorCodeObserver)
        viewModel.value.message2.observeForever(messageObserver)
        holder.removeObservers = {
            viewModel.value.pollLiveData.removeObserver(pollObserver)
            viewModel.value.answersLiveData.removeObserver(answersObserver)
            viewModel.value.errorCode.removeObserver(errorCodeObserver)
            viewModel.value.message2.removeObserver(messageObserver)
        }

        holder.actionButton.onClick { viewModel.value.sendAnswers() }

        with(holder.layout) {
            // Each bind installs a new transition that animates size changes inside the container
            // only, not in its parents.
            layoutTransition = LayoutTransition().apply {
                setAnimateParentHierarchy(false)
                enableTransitionType(LayoutTransition.CHANGING)
            }
        }

        // Stores a callback under this position that lays out the container again.
        actionCallbacks.put(position) {
            holder.layout.requestLayout()
        }
    }

    class PollItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val layout: LinearLayout = view.findViewById(R.id.pollContainer)
        val recyclerView: RecyclerView = view.findViewById(R.id.pollList)
        val titleText: TextView = view.findViewById(R.id.pollTitle)
        val hintView: TextView = view.findViewById(R.id.pollSubtitle)
        val actionButton: Button = view.findViewById(R.id.pollVoteButton)
        // Removes the observers that the last bind added
        var removeObservers: () -> Unit = {}
    }
}
