/*
 * Runs the splash screen. It shows a background picked by language and a loading ring, then reads
 * the stored privacy consent flag. If the flag is set it moves on at once; if not, it shows a
 * consent dialog, and declining closes the activity. Moving on waits for the app's init thread. It
 * then starts the ring, builds the speech models on an IO thread and, 1000 ms later, opens the
 * guide or main screen according to a stored string. The activity's own MainScope and handler are
 * cleared in onDestroy.
 */
package com.fenrerel.mindmeeting.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import cn.talnolor.aimeet.ad.SplashAdDelegate
import com.gyf.immersionbar.ImmersionBar
import com.k2fsa.sherpa.onnx.ModelSupport
import com.ldoublem.loadingviewlib.view.LVCircularRing
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.fenrerel.mindmeeting.MyApp
import com.fenrerel.mindmeeting.R
import com.fenrerel.mindmeeting.SPManager
import com.fenrerel.mindmeeting.ui.dialog.UserPrivateDialog
import com.fenrerel.mindmeeting.utils.LocalLang
import com.fenrerel.mindmeeting.utils.dataStore
import com.fenrerel.mindmeeting.utils.keyUserAgreePrivate
import com.fenrerel.mindmeeting.utils.startFromSelf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Delegating CoroutineScope to MainScope makes the bare launch calls run on the main dispatcher,
 * and the cancel() in onDestroy ends them. onAdShow only logs and onEnd does nothing.
 */
class StartActivity() : AppCompatActivity(), CoroutineScope by MainScope(),
    SplashAdDelegate.SplashAdCallback {

    companion object {
        const val TAG = "StartActivity"
    }


    lateinit var ll_bg: ConstraintLayout
    lateinit var loadingView: LVCircularRing
    // Made with the activity on the main thread, so it is bound to the main looper; its pending
    // move on is dropped when the splash is destroyed.
    private val handler = Handler()


    @SuppressLint("InlinedApi", "SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "StartActivity:START")
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_start)

        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
        QMUIStatusBarHelper.translucent(this)


        ll_bg = findViewById(R.id.ll_bg)
        loadingView = this.findViewById(R.id.lv_loading_view)
        loadingView.setBarColor(getColor(R.color.main_gray_trans))
        loadingView.setViewColor(getColor(R.color.primary))


        // Every language other than "en" gets the ic_sp_zh background.
        if ("en" != LocalLang.getCurrentLang()) {
            ll_bg.setBackgroundResource(R.drawable.ic_sp_zh)
        } else {
            ll_bg.setBackgroundResource(R.drawable.ic_sp_en)
        }

        // The DataStore read suspends here without blocking the main thread, and the dialog is
        // then shown from the main thread.
        launch {
            //如果同意则模拟点击事件
            if (getUserAgree()) {
                next()
            } else {
                // Agreeing dismisses the dialog, moves on and stores true under "isInitUmengSDK";
                // declining finishes the activity without navigating.
                UserPrivateDialog.newInstance().setAction(object : UserPrivateDialog.Action {
                    @SuppressLint("ApplySharedPref")
                    override fun onButtonAction(dialog: DialogFragment, agree: Boolean) {
                        if (agree) {
                            dialog.dismissAllowingStateLoss()
                            next()
                            SPManager.getInstance(this@StartActivity).put("isInitUmengSDK", true)
                        } else {
                            finish()
                        }
                    }
                }).show(supportFragmentManager, "UserPrivateDialog")
            }
        }
    }

    //当且仅当同意的时候进入主页
    private suspend fun getUserAgree(): Boolean {
        // first() takes the current preferences once and stops collecting; a missing key counts as
        // not agreed.
        return applicationContext.dataStore.data.map { setting ->
            setting[keyUserAgreePrivate] ?: false
        }.first()
    }


    /**
     * If the init thread has finished, goMain runs directly. Otherwise goMain is left to a
     * callback set on the thread before handAfterAgree is called.
     */
    fun next() {
        val initAppThread = MyApp.getApp().initAppThread
        if (!initAppThread.isFinished) {
            initAppThread.setCallBack {
                goMain()
            }
            initAppThread.handAfterAgree()
        } else {
            goMain()
        }
    }


    override fun onAdShow() {
        Log.d(TAG, "SplashAd OnAdShow")
    }

    private fun goMain() {
        // lifecycleScope launches on the main dispatcher, so the ring starts on the main thread
        // whichever thread calls goMain.
        lifecycleScope.launch {
            loadingView.startAnim()
        }
        // Model loading is not awaited, so the 1000 ms navigation goes ahead whether or not the
        // models are built.
        startInitData()
        startLoopGoMain()
    }

    private fun startInitData() {

        launch {
            // Building the models on Dispatchers.IO keeps the main thread free; cancelling the
            // scope cannot stop the init call once it has started, since it has no suspension
            // point.
            withContext(Dispatchers.IO) {
                ModelSupport.getInstance().init(this@StartActivity)
            }
        }

    }


    private fun startLoopGoMain() {
        // The UI-thread hop covers calls made from the init thread's callback; nothing is posted
        // once the activity is finishing.
        runOnUiThread {
            if (!isFinishing) {
                innerGoMain()
            }
        }
    }


    private fun innerGoMain() {
        // Fires after 1000 ms, unless the splash is destroyed first.
        handler.postDelayed(
            {
                val guideMessage = SPManager.getInstance(this@StartActivity).getString("userGuideMessage")!!

                // An empty stored value sends the user to GuideActivity, and any other value sends
                // them to NewMainActivity.
                if (guideMessage.isEmpty()) {
                    startFromSelf(GuideActivity::class.java)
                } else {
                    startFromSelf(NewMainActivity::class.java)
                    this@StartActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }

                // Finishing removes the splash, so Back does not return to it.
                finish()
            }, 1000
        )
    }

    override fun onDestroy() {
        Log.d(TAG, "StartActivity:END")
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        loadingView.stopAnim()

        // This cancels the MainScope, stopping a consent read or model-loading coroutine that is
        // still pending.
        cancel()
    }

    override fun onEnd(isOk: Boolean) {

    }
}
