/*
 * Stand-in for Anko's coroutine listeners (org.jetbrains.anko.sdk27.coroutines), which no package registry
 * here serves: each sets the view's listener and runs the handler in a coroutine on the given context.
 */
package org.jetbrains.anko.sdk27.coroutines

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.TextView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun View.onClick(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(v: View?) -> Unit
) {
    setOnClickListener { v -> GlobalScope.launch(context) { handler(v) } }
}

fun View.onTouch(
    context: CoroutineContext = Dispatchers.Main,
    returnValue: Boolean = false,
    handler: suspend CoroutineScope.(v: View, event: MotionEvent) -> Unit
) {
    setOnTouchListener { v, event ->
        GlobalScope.launch(context) { handler(v, event) }
        returnValue
    }
}

fun CompoundButton.onCheckedChange(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(buttonView: CompoundButton?, isChecked: Boolean) -> Unit
) {
    setOnCheckedChangeListener { buttonView, isChecked -> GlobalScope.launch(context) { handler(buttonView, isChecked) } }
}

fun TextView.onEditorAction(
    context: CoroutineContext = Dispatchers.Main,
    returnValue: Boolean = false,
    handler: suspend CoroutineScope.(v: TextView?, actionId: Int, event: KeyEvent?) -> Unit
) {
    setOnEditorActionListener { v, actionId, event ->
        GlobalScope.launch(context) { handler(v, actionId, event) }
        returnValue
    }
}

fun AdapterView<*>.onItemSelectedListener(
    context: CoroutineContext = Dispatchers.Main,
    init: ItemSelectedListener.() -> Unit
) {
    onItemSelectedListener = ItemSelectedListener(context).apply(init)
}

class ItemSelectedListener(private val context: CoroutineContext) : AdapterView.OnItemSelectedListener {
    private var selected: (suspend CoroutineScope.(AdapterView<*>?, View?, Int, Long) -> Unit)? = null

    fun onItemSelected(listener: suspend CoroutineScope.(AdapterView<*>?, View?, Int, Long) -> Unit) {
        selected = listener
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        selected?.let { GlobalScope.launch(context) { it(parent, view, position, id) } }
    }

    /**
     * Nothing can be run when the selection empties, unlike Anko's listener, which takes a handler
     * through an onNothingSelected builder.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
