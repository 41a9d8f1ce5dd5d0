/*
 * Abstract binding base for a poll item layout. Its constructor takes six mapped views but keeps
 * none of them, passing only the binding component, root and slot count up to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public abstract class PollItemBinding extends ViewDataBinding {
  protected PollItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button pollVoteButton, MaterialCardView pollCard, LinearLayout pollContainer,
      RecyclerView pollList, TextView pollTitle, TextView pollSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
