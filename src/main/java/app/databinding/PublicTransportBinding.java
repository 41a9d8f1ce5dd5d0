/*
 * Abstract binding base for the public-transport layout. The three views it receives are not
 * stored; only the binding component, root and slot count reach ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public abstract class PublicTransportBinding extends ViewDataBinding {
  protected PublicTransportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardView, RecyclerView transportList, TextView transportTitle) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
