/*
 * Shows the consent dialog for the user agreement and privacy policy in two modes, switched by
 * quitApp. In the consent mode, agree saves the consent flag to DataStore on a main-thread
 * coroutine and then reports true, while not agree switches to the quit-confirmation mode. In that
 * mode, agree returns to the consent text, and not agree reports false. renderView redraws the
 * texts and buttons for the current mode, and the coroutine scope is cancelled in onDestroy.
 */
package com.fenrerel.mindmeeting.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SpanUtils
import com.fenrerel.mindmeeting.R
import com.fenrerel.mindmeeting.databinding.FragmentUserPrivateBinding
import com.fenrerel.mindmeeting.ui.PersonalActivity
import com.fenrerel.mindmeeting.utils.dataStore
import com.fenrerel.mindmeeting.utils.keyUserAgreePrivate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class UserPrivateDialog : BaseDialogFragment<FragmentUserPrivateBinding>(), CoroutineScope by MainScope() {

    companion object {
        fun newInstance(): UserPrivateDialog {
            return UserPrivateDialog()
        }
    }

    // Dialog类的参数
    private var quitApp = false

    interface Action {
        fun onButtonAction(dialog: DialogFragment, agree: Boolean)
    }

    // Dialog类的参数
    var action: Action? = null
    /**
     * Returns this so it can be chained after newInstance().
     */
    fun setAction(action: Action) : UserPrivateDialog{
        this.action = action
        return this
    }


    override fun createViewBinder(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentUserPrivateBinding {
        return FragmentUserPrivateBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvUserAction = ofViewBinding().tvUserAction
        // A transparent highlight hides the background flash when a clickable span is tapped.
        tvUserAction.highlightColor = resources.getColor(android.R.color.transparent, requireActivity().theme)

        ofViewBinding().btnAgree.setOnClickListener {
            if (!quitApp) {
                // writeUserAgree suspends until the DataStore edit finishes, so the callback runs
                // only after the flag is stored. If the edit throws or the scope is cancelled, the
                // callback is never reached.
                launch {
                    writeUserAgree()
                    action?.onButtonAction(this@UserPrivateDialog, true)
                }
            } else {
                // In quit mode, the agree button reads as viewing the agreement, so it returns to
                // the consent mode.
                quitApp = false
                renderView()
            }
        }

        ofViewBinding().btnNotAgree.setOnClickListener {
            if (!quitApp) {
                quitApp = true
                renderView()
            } else {
                // This is the second refusal. The dialog does not dismiss itself, and what happens
                // next is left to the action.
                action?.onButtonAction(this@UserPrivateDialog, false)
            }
        }

        // 设置不同颜色分割字符串
        SpanUtils.with(tvUserAction)
            .append(getString(R.string.txt_click_is_agree))
            .append(getString(R.string.txt_tag_user_agree))
            .setClickSpan(object: ClickableSpan() {

                // This span covers only the terms text appended just before it, and it opens
                // PersonalActivity with describeText set to "termsofservice".
                override fun onClick(widget: View) {
                    val intent = Intent(requireActivity(), PersonalActivity::class.java)
                    intent.putExtra("describeText", "termsofservice")
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(
                        R.color.main_red,
                        requireActivity().theme
                    )
                    // The link is drawn in main_red without an underline, and the privacy span
                    // below does the same.
                    ds.isUnderlineText = false
                }
            })
            .append(getString(R.string.txt_and))
            .append(getString(R.string.txt_tag_privacy_policy))
            .setClickSpan(object: ClickableSpan() {

                // This span covers the privacy-policy text and passes "privacypolicy" to the same
                // activity.
                override fun onClick(widget: View) {
                    val intent = Intent(requireActivity(), PersonalActivity::class.java)
                    intent.putExtra("describeText", "privacypolicy")
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(
                        R.color.main_red,
                        requireActivity().theme
                    )
                    ds.isUnderlineText = false
                }
            })
            .create()
        // The dialog first renders in consent mode, because quitApp starts false.
        renderView()
    }

    /**
     * Stores true under keyUserAgreePrivate. requireActivity throws if the fragment is no longer
     * attached.
     */
    private suspend fun writeUserAgree() {
        val activity = requireActivity()
        activity.dataStore.edit { mutablePreferences ->
            mutablePreferences[keyUserAgreePrivate] = true
        }
    }

    // UI动作
    private fun renderView() {
        val tvInfo = ofViewBinding().tvInfo
        val tvUserAction = ofViewBinding().tvUserAction
        val btnAgree = ofViewBinding().btnAgree
        val btnNotAgree = ofViewBinding().btnNotAgree
        if (quitApp) {
            //UI
            tvInfo.isVerticalScrollBarEnabled = false
            // Removing the movement method turns off scrolling, and it is restored when returning
            // to consent mode.
            tvInfo.movementMethod = null
            tvInfo.setText(R.string.txt_user_private_quit_app)
            tvUserAction.visibility = View.GONE
            btnAgree.setText(R.string.txt_look_up_agreement)
            btnNotAgree.setText(R.string.txt_still_not_agree)
        }else{
            //UI
            tvInfo.isVerticalScrollBarEnabled = true
            tvInfo.movementMethod = ScrollingMovementMethod.getInstance()
            tvInfo.setText(R.string.txt_user_private_info)
            tvUserAction.visibility = View.VISIBLE
            btnAgree.setText(R.string.txt_agree)
            btnNotAgree.setText(R.string.txt_not_agree)
        }
    }

    override fun onDestroyView() {
        val tvUserAction = ofViewBinding().tvUserAction
        if (tvUserAction is Spannable) {
            tvUserAction.getSpans(
                0,
                tvUserAction.length,
                Any::class.java
            ).forEach{ span ->
                tvUserAction.removeSpan(span)
            }
        }
        // Clearing the text drops the click spans, which capture this fragment, before the view is
        // torn down.
        tvUserAction.text = ""
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending agree coroutine, so its callback never fires after destruction.
        cancel()
    }

    override fun getWidthRatio(): Float {
        // The dialog takes 75% of the screen width.
        return 0.75f
    }

    override fun cancelable(): Boolean {
        // Together with backLogical returning false, neither the back key nor a cancel can close
        // this dialog, so only the buttons lead to an outcome.
        return false
    }
}
