/*
 * Inflates its own layout into this FrameLayout and forwards clicks on its btnAd button to one
 * optional listener. Callers register that listener through withAction or by setting action.
 * Clicks that arrive before a listener is set do nothing.
 */
package com.fenrerel.mindmeeting.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.fenrerel.mindmeeting.databinding.ViewAdTagBinding

class AdTagView: FrameLayout {

    /**
     * Property initializers run before the constructor body, so binding already exists when init()
     * attaches the click listener.
     */
    val binding = ViewAdTagBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)
    /**
     * The other two constructors delegate here, so the click listener is attached once for each
     * view.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    interface Action {
        fun onAdClick()
    }

    var action: Action? = null

    fun withAction(action: Action) {
        this.action = action
    }

    fun init() {
        binding.btnAd.setOnClickListener {
            action?.onAdClick()
        }
    }
}
