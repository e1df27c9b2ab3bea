/*
 * Shows a VIP purchase screen that lists plans horizontally and walks the user from plan choice to
 * payment. On each resume it reads the stored login JSON and, when present, fetches the plans
 * through the reward delegate's presenter, preselects one and fills the list. The buy button needs
 * both the agreement toggle and a selected plan; it then creates an order, hands the order's pay
 * link to the "alipay_app" handler and, after a successful payment, checks the payment and caches
 * refreshed user data. Callbacks share resp (user), respRDTO (plans) and showMoneyRdto
 * (selection), and onCreate must run initView before onResume dereferences tvLogin.
 */
package com.fenrerel.mindmeeting.mindmeeting.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenrerel.mindmeeting.R
import com.fenrerel.mindmeeting.SPManager
import com.fenrerel.mindmeeting.adapter.OpenVipAdapter
import com.fenrerel.mindmeeting.entity.dto.CreateOrderInfo
import com.fenrerel.mindmeeting.entity.dto.LoginYzm
import com.fenrerel.mindmeeting.entity.dto.VipShopMessage
import com.fenrerel.mindmeeting.ui.LoginActivity
import com.fenrerel.mindmeeting.ui.PersonalActivity
import com.fenrerel.mindmeeting.ui.play.PayFactory
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel
import com.fenrerel.mindmeeting.utils.GifImageView
import com.fenrerel.mindmeeting.utils.LocalLang
import com.fenrerel.mindmeeting.utils.RewardPointDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OpenVipActivity1 : AppCompatActivity() {
    private var rvMeetingFiles: RecyclerView? = null
    private var ivClose: ImageView? = null
    private var tvLogin: TextView? = null
    private var tvItem1: LinearLayout? = null
    private var message1: TextView? = null
    private var message2: TextView? = null
    private var tvItem4: ImageView? = null

    private var ivbg: ImageView? = null
    private var ivItem1: GifImageView? = null
    /**
     * Agreement toggle state; starts false, so a purchase is refused until tvItem4 is tapped once.
     */
    private var isNextProtocol: Boolean = false
    private var adapter: OpenVipAdapter? = null
    /**
     * Plan list replaced by each successful fetch; its items' selection flags are changed in place
     * by setBtn.
     */
    private var respRDTO: MutableList<VipShopMessage.RDTO?>? = null
    private var resp: LoginYzm.RDTO? = null
    private var playOrder: CreateOrderInfo.RDTO? = null
    private var rewardViewModel: RewardViewModel? = null
    /**
     * Read once from the launching intent and used only to decide which plan is preselected after
     * a fetch.
     */
    private var isSvip: Boolean = false
    /**
     * Currently selected plan; it stays null until the first successful fetch, and the buy button
     * will not create an order while it is null.
     */
    private var showMoneyRdto: VipShopMessage.RDTO? = null

    internal var rewardPointDelegate: RewardPointDelegate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_vip)

        ImmersionBar.with(this).transparentStatusBar()
            .statusBarDarkFont(true).init()


        rewardViewModel = ViewModelProvider(this)[RewardViewModel::class.java]

        // Only "biz_reward_exceed_max" is matched and its branch is empty, so every error string
        // arriving here leaves the screen unchanged.
        rewardViewModel!!.liveData.observe(this) { error: String ->
            when (error) {
                "biz_reward_exceed_max" -> {
                    //超过最大赞赏数
                }
            }
        }

        rewardPointDelegate = RewardPointDelegate(this, rewardViewModel!!)

        ivbg = findViewById(R.id.ivbg)
        ivItem1 = findViewById(R.id.iv_item1)

        // Only the exact value "en" gets the English artwork; every other language falls to the zh
        // background and title.
        if ("en" != LocalLang.getCurrentLang()) {
            ivbg?.setBackgroundResource(R.drawable.icon_open_vip_bg_zh)
            ivItem1?.setMovieResource(R.raw.icon_open_vip_title_zh)
        } else {
            ivbg?.setBackgroundResource(R.drawable.icon_open_vip_bg_en)
            ivItem1?.setMovieResource(R.raw.icon_open_vip_title_en)
        }

        isSvip = intent.getBooleanExtra("isSvip", false)

        // initView's findViewById calls depend on setContentView having run above.
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from LoginActivity picks up a new login and
        // refetches; an empty or missing value shows the login prompt and skips the fetch.
        val userLogin = SPManager.getInstance(this@OpenVipActivity1).getString("userLogin")
        if (!TextUtils.isEmpty(userLogin)) {
            tvLogin!!.visibility = View.GONE
            resp = GsonUtils.fromJson(userLogin, LoginYzm.RDTO::class.java)
            getShopInfo()
        } else {
            tvLogin!!.visibility = View.VISIBLE
        }
    }

    private fun getShopInfo() {

        rewardPointDelegate!!.pointPresenter.getVipMessage(this@OpenVipActivity1, resp) { result ->
            if (result.isSuccess) {
                respRDTO = result.data
                // For SVIP the loop keeps the last match, e.g. titles [VIP, SVIP month, SVIP year]
                // give index 2; when nothing matches, index stays 0 and the first plan is shown.
                if (isSvip) {
                    var index: Int = 0
                    for (i in respRDTO!!.indices) {
                        if (respRDTO!![i]?.getItemTitle()
                                ?.contains("SVIP") == true || respRDTO!![i]?.getItemZqTitle()
                                ?.contains("SVIP") == true || respRDTO!![i]?.id == 104
                        ) {
                            index = i

                        }
                    }
                    showMoneyRdto = respRDTO!![index]
                    respRDTO!![index] = showMoneyRdto
                } else {

                    showMoneyRdto = respRDTO!![0]
                    respRDTO!![0] = showMoneyRdto
                }

                message1!!.setText(showMoneyRdto!!.getDescription())
                tvItem4?.visibility = View.VISIBLE


                // Same flag that onItemClick sets, so the initial selection and later taps use one
                // marker.
                showMoneyRdto!!.setBtn(true)
                setDatMessage()

            } else {
                Toast.makeText(
                    this@OpenVipActivity1,
                    R.string.txt_remote_request_bad,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Builds a new layout manager and adapter on every call, so each successful fetch replaces the
     * list instead of updating it.
     */
    private fun setDatMessage() {
        val layoutManager = LinearLayoutManager(
            this@OpenVipActivity1,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        rvMeetingFiles!!.layoutManager = layoutManager
        adapter = OpenVipAdapter(this@OpenVipActivity1, respRDTO)
        rvMeetingFiles!!.adapter = adapter
        adapter!!.setOnFileClickListener(object : OpenVipAdapter.OnFileClickListener {
            override fun onItemClick(rdto: VipShopMessage.RDTO?, position: Int) {


                // Selection follows the tapped position in respRDTO, so the adapter must hold the
                // same list for positions to line up.
                showMoneyRdto = respRDTO!![position]
                message1!!.setText(showMoneyRdto!!.getDescription())
                tvItem4?.visibility = View.VISIBLE

                // Leaves exactly one flag true; tapping position 1 of three plans gives false,
                // true, false.
                for (i in respRDTO!!.indices) {
                    val item = respRDTO!![i]
                    item!!.setBtn(position == i)
                    respRDTO!![i] = item
                }

                // A full refresh is used because any item's flag may have changed.
                adapter!!.notifyDataSetChanged()
            }
        })
    }

    private fun initView() {
        rvMeetingFiles = findViewById(R.id.rvMeetingFiles)
        ivClose = findViewById(R.id.iv_item0)
        tvLogin = findViewById(R.id.tv_item0)
        tvItem1 = findViewById(R.id.tv_item1)
        message1 = findViewById(R.id.tv_message1)
        message2 = findViewById(R.id.tv_message2)
        tvItem4 = findViewById(R.id.tv_item4)

        ivClose?.setOnClickListener(View.OnClickListener {
            finish()
        })
        tvLogin?.setOnClickListener(View.OnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        })
        tvItem1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Agreement is checked first, so the toast about an unset toggle appears even when
                // no plan is loaded.
                if (!isNextProtocol) {
                    ToastUtils.showShort(getResources().getText(R.string.txt_login_error_age))
                } else {
                    if (showMoneyRdto != null) {
                        getOrderInfoMesaaage()
                    } else {
                        Toast.makeText(
                            this@OpenVipActivity1,
                            getResources().getString(R.string.txt_open_vip_play_null),
                            Toast.LENGTH_LONG
                        ).show()

                    }
                }
            }
        })
        message2?.setOnClickListener(View.OnClickListener {

            val intent: Intent = Intent(this, PersonalActivity::class.java)
            // Opens PersonalActivity with describeText set to "vipservice".
            intent.putExtra("describeText", "vipservice")
            startActivity(intent)
        })
        tvItem4?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Flag and icon flip together, keeping the checkbox image in step with
                // isNextProtocol.
                isNextProtocol = !isNextProtocol
                if (isNextProtocol) {
                    tvItem4!!.setBackgroundResource(R.drawable.icon_login_yes)
                } else {
                    tvItem4!!.setBackgroundResource(R.drawable.icon_login_no)
                }
            }
        })
    }

    private fun getOrderInfoMesaaage() {
        // Ids are sent as strings via toString(); on a null user or plan Kotlin's Any?.toString()
        // yields the text "null".
        rewardPointDelegate!!.pointPresenter.getcreateOrder(
            this@OpenVipActivity1,
            resp?.getUserId().toString(),
            showMoneyRdto?.getId().toString()
        ) { result ->
            if (result.isSuccess) {
                playOrder = result.data
                if (playOrder != null) {
                    // The pay link comes from the order's app invoke parameters and is passed on
                    // unchanged.
                    val payLinkInfo = playOrder!!.getAppPayInvokeParam().getPayLinkInfo()
                    toPay(payLinkInfo)
                } else {
                    ToastUtils.showShort(R.string.txt_open_vip_create_error)
                }
            } else {
                Toast.makeText(
                    this@OpenVipActivity1,
                    R.string.txt_remote_request_bad,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * The parameter holds the pay link, while the handler type is always "alipay_app"; if
     * getPayByType returns null the safe call skips payment with no message.
     */
    private fun toPay(payType: String) {
        lifecycleScope.launch {
            PayFactory.getPayByType("alipay_app")
                ?.pay(this@OpenVipActivity1, payType) { boolean, _ ->

                    if (boolean) {
                        ToastUtils.showShort(R.string.txt_open_vip_play_ok)
                        // A successful payment continues the chain checkPay then getUserMessage; a
                        // failure stops here after the toast.
                        checkPay()
                    } else {
                        ToastUtils.showShort(R.string.txt_open_vip_play_error)
                    }
                }
        }
    }

    internal fun checkPay() {
        lifecycleScope.launch {
            // The presenter's checkPay is started from the IO dispatcher; only a successful result
            // moves on, and a failed check gives no feedback.
            withContext(Dispatchers.IO) {
                rewardPointDelegate!!.pointPresenter.checkPay { json ->
                    if (json.isSuccess)
                        getUserMessage()
                }
            }
        }
    }

    internal fun getUserMessage() {
        rewardPointDelegate!!.pointPresenter.getUserMeesage(this, resp) { result ->
            if (result.isSuccess) {
                // Stores the refreshed profile as JSON under "userMessage", a different key from
                // the "userLogin" entry that onResume reads.
                SPManager.getInstance(this@OpenVipActivity1)
                    .put("userMessage", GsonUtils.toJson(result.data))
            } else {
                Toast.makeText(
                    this@OpenVipActivity1,
                    R.string.txt_remote_request_bad,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

}
