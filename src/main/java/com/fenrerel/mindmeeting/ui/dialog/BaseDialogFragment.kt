/*
 * Builds frameless dialogs around a subclass-supplied view binding. onCreate applies the style,
 * onCreateView asks the subclass for the binding and keeps it, and onStart makes the window
 * background transparent, sizes the window and hooks up the back key. Subclasses must give the
 * width ratio and may override the back-key result and whether the dialog can be cancelled.
 * ofViewBinding is usable only once onCreateView has run.
 */
package com.fenrerel.mindmeeting.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.fenrerel.mindmeeting.R

abstract class BaseDialogFragment<T : ViewBinding> : DialogFragment(), DialogInterface.OnKeyListener {

    /**
     * Stays unset until onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog, or it has no
        // effect.
        setStyle()
    }

    open fun setStyle() {
        setStyle(STYLE_NO_FRAME, R.style.noFrameDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = createViewBinder(inflater, container)
        return binding.root
    }

    abstract fun createViewBinder(inflater: LayoutInflater, container: ViewGroup?): T

    fun ofViewBinding(): T {
        return binding
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // 返回键交给 onKey() 处理，是否可取消由 cancelable() 决定，点击外部区域不取消
        dialog!!.setOnKeyListener(this)
        dialog!!.setCancelable(cancelable())
        dialog!!.setCanceledOnTouchOutside(false)

        val window = dialog!!.window!!

        // 透明背景
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val params = window.attributes
        // 宽度按屏幕宽度比例，高度自适应
        params.width = (resources.displayMetrics.widthPixels * getWidthRatio()).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-up event of back is routed to backLogical, and every other event returns
        // false. Returning true consumes the back key; false leaves it to the dialog, which closes
        // only when cancelable() is true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
            return backLogical()
        }
        return false
    }

    abstract fun getWidthRatio(): Float

    /**
     * The default of false leaves back-key handling to the dialog itself.
     */
    open fun backLogical() : Boolean{
        return false
    }

    open fun cancelable() : Boolean{
        return true
    }
}
