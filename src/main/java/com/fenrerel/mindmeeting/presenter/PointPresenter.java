/*
 * Turns each backend operation the app uses into one method that builds the request, sends it
 * through a service interface from ServiceManager, and reports the outcome to a SimpleCallBack as
 * a Result. Many requests are signed: an MD5 digest over session fields, or over the request
 * fields plus a key, together with a yyyyMMddHHmmss timestamp taken when the method is called.
 * Most calls run on the IO scheduler and deliver on the Android main thread, where most judge
 * success by isSeqlOne(), pass getR() as the payload and turn getM() into the error text. A few
 * methods also hide a progress dialog, or open LoginActivity instead of calling back when the
 * server message is "登录失败". Every subscription goes into one shared CompositeDisposable, and
 * clean() disposes it, which stops all pending callbacks.
 */
package com.fenrerel.mindmeeting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.ServiceManager;
import com.fenrerel.mindmeeting.entity.Point;
import com.fenrerel.mindmeeting.entity.dto.AdRewardRequest;
import com.fenrerel.mindmeeting.entity.dto.CreateOrderInfo;
import com.fenrerel.mindmeeting.entity.dto.DownFileRequest;
import com.fenrerel.mindmeeting.entity.dto.DurationOfUseRequest;
import com.fenrerel.mindmeeting.entity.dto.GenerateBrainMapsRequest;
import com.fenrerel.mindmeeting.entity.dto.GooglePlayRequest;
import com.fenrerel.mindmeeting.entity.dto.InviteListInfo;
import com.fenrerel.mindmeeting.entity.dto.IssueAndUploadVouchers;
import com.fenrerel.mindmeeting.entity.dto.LoginGoogle;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.entity.dto.MasterplateMessage;
import com.fenrerel.mindmeeting.entity.dto.OrderListInfo;
import com.fenrerel.mindmeeting.entity.dto.PointGetResp;
import com.fenrerel.mindmeeting.entity.dto.RecordingsMessage;
import com.fenrerel.mindmeeting.entity.dto.RecordingsRequest;
import com.fenrerel.mindmeeting.entity.dto.RedeemCodeRequest;
import com.fenrerel.mindmeeting.entity.dto.SummaryGetResp;
import com.fenrerel.mindmeeting.entity.dto.SummaryNoAiRequest;
import com.fenrerel.mindmeeting.entity.dto.SummaryRequest;
import com.fenrerel.mindmeeting.entity.dto.UserMessage;
import com.fenrerel.mindmeeting.entity.dto.VersionUpdateMessage;
import com.fenrerel.mindmeeting.entity.dto.VipShopMessage;
import com.fenrerel.mindmeeting.http.service.ProgressRequestBody;
import com.fenrerel.mindmeeting.http.service.RemoteHttpService;
import com.fenrerel.mindmeeting.http.service.RemoteHttpServiceFrom;
import com.fenrerel.mindmeeting.ui.LoginActivity;
import com.fenrerel.mindmeeting.utils.CustomProgressDialog;
import com.fenrerel.mindmeeting.utils.LocalLang;
import com.fenrerel.mindmeeting.utils.MD5Utils;
import com.fenrerel.mindmeeting.utils.Result;
import com.fenrerel.mindmeeting.utils.SimpleCallBack;
import com.fenrerel.mindmeeting.utils.TimeUtils;
import com.fenrerel.mindmeeting.utils.UpdateAppUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;

/**
 * Holds no state apart from the disposable container, so its request methods can be called in any
 * order and any number of times until clean(). The session-signed methods read token, userId and
 * sessionId from a LoginYzm.RDTO, the payload type that yzmLogin and anonymousLogin deliver.
 */
public class PointPresenter {
    /**
     * Collects the Disposable of every request started by this presenter. Entries stay here until
     * clean() disposes the whole container at once.
     */
    private CompositeDisposable disposableContainer;

    public PointPresenter() {
        // Built once per presenter. A disposed CompositeDisposable cannot be reset, so after
        // clean() a new presenter is needed for further requests.
        disposableContainer = new CompositeDisposable();
    }

    /**
     * 获取积分信息
     *
     * @param installId 设备唯一标识
     * @param callBack  回调
     */
    public void getPointInfo(String installId, SimpleCallBack<PointGetResp> callBack) {
        // The only input is the installId path or query value. No timestamp or signature is
        // computed for this call.
        Disposable subscribe = ServiceManager.createService(RemoteHttpService.class)
                .pointGet(installId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ext -> {
                    // isSeqlOne() is the server's success flag used by nearly every method here.
                    // getR() is the typed payload and getM() is the server's message text.
                    if (ext.isSeqlOne()) {
                        // In RxJava 2, anything thrown inside this success consumer, including an
                        // exception from callBack.call, is routed to the error consumer below. A
                        // callback that throws on success is therefore called a second time with an
                        // error.
                        callBack.call(Result.success(ext.getR()));
                    } else {
                        // A server-side rejection is reported through the same Result.error path
                        // as a transport failure. The caller tells them apart only by the wrapped
                        // cause: a message string here, a throwable in the consumer below.
                        callBack.call(Result.error(new RuntimeException(ext.getM())));
                    }
                }, throwable -> callBack.call(Result.error(new RuntimeException(throwable))));
        // Adding the Disposable here lets clean() cancel the request while it is in flight. Once
        // the container is disposed, RxJava disposes anything added later right away, so a call
        // made after clean() never reaches its callback.
        disposableContainer.add(subscribe);
    }

    /**
     * 奖励积分
     *
     * @param installId 设备唯一标识
     * @param callBack  回调
     */
    public void rewardPoint(String installId, SimpleCallBack<Point> callBack) {
        // A 14-character local-clock stamp such as yyyyMMddHHmmss gives. It is sent as t and also
        // folded into vt, so both must come from this single value.
        String time = TimeUtils.date2String("yyyyMMddHHmmss");
        // Blankj's encryptMD5ToString hashes the data together with the given key and returns
        // uppercase hex, which is lowercased here. For installId "abc" the hashed data starts
        // "abc&" followed by the timestamp.
        String vt = EncryptUtils.encryptMD5ToString(installId + "&" + time, "YOUR_SIGN_KEY").toLowerCase();

        // The request carries the raw installId and timestamp next to their digest, which lets the
        // receiver recompute vt from the same fields.
        AdRewardRequest request = new AdRewardRequest();
        request.setInstallId(installId);
        request.setT(time);
        request.setVt(vt);

        // Sent through RemoteHttpService, the JSON-body interface. The form-based calls below use
        // RemoteHttpServiceFrom instead.
        Disposable subscribe = ServiceManager.createService(RemoteHttpService.class)
                .adReward(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ext -> {
                    if (ext.isSeqlOne()) {
                        callBack.call(Result.success(ext.getR()));
                    } else {
                        callBack.call(Result.error(new RuntimeException(ext.getM())));
                    }
                }, throwable -> callBack.call(Result.error(new RuntimeException(throwable))));
        disposableContainer.add(subscribe);
    }

    /**
     * 内容总结
     *
     * @param installId 设备唯一标识
     * @param content   内容
     * @param lang      语言
     * @param callBack  回调
     */
    public void summaryContent(String installId, String content, String lang, SimpleCallBack<SummaryGetResp> callBack) {
        String time = TimeUtils.date2String("yyyyMMddHHmmss");
        // Fields are joined with "&" in the fixed order installId, content, lang, time. For
        // installId "d1", content "hi" and lang "en", the data is "d1&hi&en&" followed by the
        // stamp. Changing the order or any field after signing would change vt.
        String vt = EncryptUtils.encryptMD5ToString(installId + "&" + content + "&" + lang + "&" + time, "YOUR_SIGN_KEY").toLowerCase();

        // The whole content string travels both inside the request and inside the signed data.
        // Large texts therefore enlarge both the body and the hashing work.
        SummaryRequest request = new SummaryRequest();
        request.setInstallId(installId);
        request.setContent(content);
        request.setLang(lang);
        request.setT(time);
        request.setVt(vt);

        // The payload is a SummaryGetResp, delivered unchanged from getR() on success.
        Disposable subscribe = ServiceManager.createService(RemoteHttpService.class)
                .aiSummary(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ext -> {
                    if (ext.isSeqlOne()) {
                        callBack.call(Result.success(ext.getR()));
                    } else {
                        callBack.call(Result.error(new RuntimeException(ext.getM())));
                    }
                }, throwable -> callBack.call(Result.error(new RuntimeException(throwable))));
        disposableContainer.add(subscribe);
    }

    /**
     * 获取登录验证码
     *
     * @param callBack 回调
     */
    public void getYzm(String phone, SimpleCallBack<String> callBack) {
        // The salt is appended straight to the phone number with no separator. For phone "555" the
        // MD5 input is "555" immediately followed by the salt text.
        String salt = "YOUR_SMS_SALT";
        String sign = MD5Utils.md5(phone + salt);
        // Fixed action literal passed as the first form argument of getYzm. The phone and its sign
        // follow it.
        String yzmGet = "phone_login";
        Disposable subscribe = ServiceManager
                .createService(RemoteHttpServiceFrom.class)
                .getYzm(yzmGet, phone, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(yzmGetResp -> {
                            // On success the payload is a plain String from getR().
                            if (yzmGetResp.isSeqlOne()) {
                                callBack.call(Result.success(yzmGetResp.getR()));
                            } else {
                                callBack.call(Result.error(new RuntimeException(yzmGetResp.getM())));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 登陆接口
     *
     * @param callBack 回调
     */
    public void yzmLogin(Activity activity, String deviceToken, String phone, String code, SimpleCallBack<LoginYzm.RDTO> callBack) {
        // Arguments in order: phone, the code the user typed, the literal "android", the device's
        // Settings.Secure.ANDROID_ID read through ServiceManager.context, the channel read from
        // the activity, and the push deviceToken. The ANDROID_ID lookup runs on the calling thread
        // when the method is invoked, not on the IO scheduler.
        Disposable subscribe = ServiceManager
                .createService(RemoteHttpServiceFrom.class)
                .yzmLogin(phone, code, "android", Settings.Secure.getString(ServiceManager.context.getContentResolver(), Settings.Secure.ANDROID_ID).toString(), UpdateAppUtil.getChannel(activity), deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(yzm -> {
                            if (yzm.isSeqlOne()) {
                                // The LoginYzm.RDTO delivered here supplies the token, userId and
                                // sessionId that the signed methods below read.
                                callBack.call(Result.success(yzm.getR()));
                            } else {
                                callBack.call(Result.error(new RuntimeException(yzm.getM())));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 获取用户信息接口
     *
     * @param callBack 回调
     */
    public void getUserMeesage(Activity activity, LoginYzm.RDTO rdto, SimpleCallBack<UserMessage.RDTO> callBack) {
        // All three session values come from the login payload. A stale RDTO produces a signature
        // the server will not accept for that session.
        String token = rdto.getToken();
        int userId = rdto.getUserId();
        String sessionid = rdto.getSessionId();
        String t = TimeUtils.date2String("yyyyMMddHHmmss");
        // Plain string concatenation with no separators; the int userId is written in decimal. For
        // sessionId "s1", userId 42 and token "tk", the MD5 input is "s142tk" followed by the
        // 14-character stamp. Only sessionid, t and sign are sent, so the token itself never
        // leaves the device in this call.
        String sign = MD5Utils.md5(sessionid + userId + token + t);

        // The activity parameter is not used by this method. Only the session-derived values reach
        // the request.
        Disposable subscribe = ServiceManager
                .createService(RemoteHttpServiceFrom.class)
                .userMessage(sessionid, t, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userMessage -> {
                            if (userMessage.isSeqlOne()) {
                                callBack.call(Result.success(userMessage.getR()));
                            } else {
                                callBack.call(Result.error(new RuntimeException(userMessage.getM())));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 退出登录接口
     *
     * @param callBack 回调
     */
    public void getLoginOut(LoginYzm.RDTO rdto, SimpleCallBack<String> callBack) {
        String token = rdto.getToken();
        int userId = rdto.getUserId();
        String sessionid = rdto.getSessionId();
        String t = TimeUtils.date2String("yyyyMMddHHmmss");
        // Same session signature as getUserMeesage. A fresh timestamp is taken here, so each call
        // produces a different sign.
        String sign = MD5Utils.md5(sessionid + userId + token + t);

        Disposable subscribe = ServiceManager
                .createService(RemoteHttpServiceFrom.class)
                .loginOut(sessionid, t, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Out -> {
                            // On success the payload is the String from getR().
                            if (Out.isSeqlOne()) {
                                callBack.call(Result.success(Out.getR()));
                            } else {
                                callBack.call(Result.error(new RuntimeException(Out.getM())));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 获取会员列表信息接口
     *
     * @param callBack 回调
     */
    public void getVipMessage(Activity activity, LoginYzm.RDTO rdto, SimpleCallBack<List<VipShopMessage.RDTO>> callBack) {
        // Converted to a decimal string because getVipMessage takes form fields as strings. No
        // sign is computed, so only userId, the timestamp and the current language identify the
        // caller.
        String userId = String.valueOf(rdto.getUserId());
        String t = TimeUtils.date2String("yyyyMMddHHmmss");

        // Sends the literal "android", the user id, the timestamp and LocalLang.getCurrentLang(),
        // in that order.
        Disposable subscribe = ServiceManager
                .createService(RemoteHttpServiceFrom.class)
                .getVipMessage("android", userId, t, LocalLang.getCurrentLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vipMessage -> {
                            if (vipMessage.isSeqlOne()) {
                                callBack.call(Result.success(vipMessage.getR()));
                            } else {
                                // An exact, case-sensitive match against the server text. In this
                                // branch LoginActivity is started and callBack is not called, so a
                                // caller waiting on the callback gets no result. If getM()
                                // returned null, equals would throw inside the consumer, and
                                // RxJava 2 would route that to the error consumer below.
                                if (vipMessage.getM().equals("登录失败")) {
                                    activity.startActivity(new Intent(activity, LoginActivity.class));
                                } else {
                                    callBack.call(Result.error(new RuntimeException(vipMessage.getM())));
                                }
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 获取版本更新信息接口
     *
     * @param callBack 回调
     */
    public void getVersionUpdate(SimpleCallBack<VersionUpdateMessage.RDTO> callBack) {
        // The platform literal "android" is the only argument. The result type is
        // VersionUpdateMessage.RDTO.
        Disposable subscribe = ServiceManager
                .createService(RemoteHttpServiceFrom.class)
                .getVersionUpdate("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vipMessage -> {
                            if (vipMessage.isSeqlOne()) {
                                callBack.call(Result.success(vipMessage.getR()));
                            } else {
                                callBack.call(Result.error(new RuntimeException(vipMessage.getM())));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 获取创建订单信息接口
     *
     * @param callBack 回调
     */
    public void getcreateOrder(Activity activity, String pinKey, String userId, SimpleCallBack<CreateOrderInfo.RDTO> callBack) {
        // Sends "android", pinKey, userId and the fixed literal "alipay_zq" in that order. The
        // payment channel is not chosen by the caller.
        Disposable subscribe = ServiceManager.createService(RemoteHttpServiceFrom.class)
                .createOrderInfo("android", pinKey, userId, "alipay_zq")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderInfo -> {
                            if (orderInfo.isSeqlOne()) {
                                callBack.call(Result.success(orderInfo.getR()));
                            } else {
                                // Same login-failure redirect as getVipMessage: LoginActivity
                                // opens and the callback is skipped.
                                if (orderInfo.getM().equals("登录失败")) {
                                    activity.startActivity(new Intent(activity, LoginActivity.class));
                                } else {
                                    callBack.call(Result.error(new RuntimeException(orderInfo.getM())));
                                }
                            }
                        },

                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 获取订单信息接口
     *
     * @param callBack 回调
     */
    public void getOrderInfo(Activity activity, String sessionId, String pageSize, String pageNo, SimpleCallBack<OrderListInfo.RDTO> callBack) {
        // sessionId and the paging values are passed through unchanged as strings. Nothing is
        // signed or timestamped for this call.
        Disposable subscribe = ServiceManager.createService(RemoteHttpServiceFrom.class)
                .getOrderInfo(sessionId, pageSize, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderInfo -> {
                            if (orderInfo.isSeqlOne()) {
                                callBack.call(Result.success(orderInfo.getR()));
                            } else {
                                // Login failure opens LoginActivity without calling back. Every
                                // other server message becomes Result.error.
                                if (orderInfo.getM().equals("登录失败")) {
                                    activity.startActivity(new Intent(activity, LoginActivity.class));
                                } else {
                                    callBack.call(Result.error(new RuntimeException(orderInfo.getM())));
                                }
                            }
                        },

                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * Takes no caller input. Both arguments are fixed literals: "android" and "alipay_app".
     */
    public void checkPay(SimpleCallBack<String> callBack) {
        // This chain has observeOn(mainThread) but no subscribeOn, so which thread performs the
        // request depends on how the service call itself is built. The callback still runs on the
        // main thread.
        Disposable subscribe = ServiceManager.createService(RemoteHttpServiceFrom.class)
                .checkPay("android", "alipay_app")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                            if (resp.isSeqlOne()) {
                                callBack.call(Result.success(resp.getR()));
                            } else {
                                callBack.call(Result.error(new RuntimeException(resp.getM())));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 提示语接口
     *
     * @param callBack 回调
     */
    public void prompts(String pageNum, String pageSize, SimpleCallBack<List<MasterplateMessage.ListObjsDTO>> callBack) {
        // The paging values go out as strings exactly as given.
        Disposable subscribe = ServiceManager.createService(RemoteHttpServiceFrom.class)
                .prompts(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(prompts -> {
                            // Unlike the other methods, success depends only on getCurrentPage()
                            // being 1, not on isSeqlOne(). A reply whose current page is 2, for
                            // example, is reported as an error even if it contains items.
                            if (prompts.getCurrentPage() == 1) {
                                callBack.call(Result.success(prompts.getListObjs()));
                            } else {
                                // The error carries the literal message "null", not any server
                                // text.
                                callBack.call(Result.error(new RuntimeException("null")));
                            }
                        },

                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 内容总结
     */
    public void summaryContentNoAi(int index, CustomProgressDialog progress, Activity activity, LoginYzm.RDTO rdto, String content, SimpleCallBack<SummaryGetResp> callBack) {
        String token = rdto.getToken();
        int userId = rdto.getUserId();
        String sessionid = rdto.getSessionId();
        String t = TimeUtils.date2String("yyyyMMddHHmmss");
        // Same sessionid+userId+token+t MD5 as the other session calls. The timestamp is shared
        // between t and the sign, so both are taken from this one value.
        String sign = MD5Utils.md5(sessionid + userId + token + t);

        SummaryNoAiRequest request = new SummaryNoAiRequest();
        request.setSessionid(sessionid);
        request.setContent(content);
        // The language comes from LocalLang.getCurrentLang() at call time, not from a parameter.
        request.setLang(LocalLang.getCurrentLang());
        request.setT(t);
        request.setVt(sign);
        // The int index becomes the extPromptId field, which ties this summary to the prompt
        // selected by the caller.
        request.setExtPromptId(index);

        Disposable subscribe = ServiceManager.createService(RemoteHttpService.class)
                .summaryNoPoint(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ext -> {
                    // Hidden as soon as a response arrives and before branching, so success,
                    // server errors and the login redirect all close it; a network error closes
                    // it below.
                    progress.hide();
                    if (ext.isSeqlOne()) {
                        callBack.call(Result.success(ext.getR()));
                    } else {
                        // On the login-failure text the callback is skipped, though the dialog has
                        // already been hidden above.
                        if (ext.getM().equals("登录失败")) {
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        } else {
                            callBack.call(Result.error(new RuntimeException(ext.getM())));
                        }
                    }
                }, throwable -> {
                    // Hidden on the transport error path too, so the dialog is closed on every
                    // route that reaches a consumer. It stays visible only if clean() disposes the
                    // request first.
                    progress.hide();
                    callBack.call(Result.error(new RuntimeException(throwable)));
                });
        disposableContainer.add(subscribe);
    }


    /**
     * 匿名会员登陆
     *
     * @param callBack 回调
     */
    public void anonymousLogin(Activity activity, String deviceToken, String key, SimpleCallBack<LoginYzm.RDTO> callBack) {
        // Sends "android", the caller's key, the channel from the activity and the deviceToken, in
        // that order. No phone number or code is needed.
        Disposable subscribe = ServiceManager
                .createService(RemoteHttpServiceFrom.class)
                .anonymousLogin("android", key, UpdateAppUtil.getChannel(activity), deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(yzm -> {
                            // On success this delivers the same LoginYzm.RDTO type as yzmLogin, so
                            // its token, userId and sessionId feed the signed methods in the same
                            // way.
                            if (yzm.isSeqlOne()) {
                                callBack.call(Result.success(yzm.getR()));
                            } else {
                                callBack.call(Result.error(new RuntimeException(yzm.getM())));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 文件上传
     */
    public void upload(CustomProgressDialog progressDialog, File file, Activity activity, SimpleCallBack<String> callBack) {

        // The whole file is sent as a generic binary body. The file name and type are not sent as
        // part of this media type.
        MediaType mediaType = MediaType.parse("application/octet-stream");
        // 创建 ProgressListener 并设置到 ProgressRequestBody 中
        ProgressRequestBody.ProgressListener listener = (bytesWritten, contentLength) -> {

            // Integer percentage. For 512 bytes written of 2048 total, 512*100 = 51200, and
            // 51200/2048 = 25. The multiply comes before the divide, so values below 100% are not
            // truncated to zero.
            int progress = (int) ((bytesWritten * 100) / contentLength);

            // The listener can be called from the thread writing the request body. The log line is
            // posted to the UI thread, and the percentage is only logged; it does not update
            // progressDialog.
            activity.runOnUiThread(() -> {

                Log.e("zlll", "===" + progress);

            });

        };
        // Wraps the file so that each write reports bytesWritten and contentLength to the listener
        // above.
        ProgressRequestBody body = new ProgressRequestBody(file, listener, mediaType);

        Disposable subscribe = ServiceManager.createService(RemoteHttpServiceFrom.class)
                .upload(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(upload -> {
                            // Hidden before the result is examined, so both outcomes close the
                            // dialog, as a network error does below.
                            progressDialog.hide();
                            if (upload.isSeqlOne()) {
                                callBack.call(Result.success(upload.getR()));
                            } else {
                                // The error uses the fixed text "上传失败", not getM(), so the
                                // server's own message is not passed to the caller.
                                callBack.call(Result.error(new RuntimeException("上传失败")));
                            }
                        },
                        throwable -> {
                            progressDialog.hide();
                            callBack.call(Result.error(new RuntimeException(throwable)));
                        }
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 记录
     */
    public void recordings(int userId, String fileName, String filePath, SimpleCallBack<String> callBack) {
        // Sends only uid, fileName and filePath. Nothing is timestamped or signed, and the file's
        // bytes are not sent here.
        RecordingsRequest request = new RecordingsRequest();
        request.setUid(userId);
        request.setFileName(fileName);
        request.setFilePath(filePath);

        Disposable subscribe = ServiceManager.createService(RemoteHttpService.class)
                .recordings(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ext -> {
                    if (ext.isSeqlOne()) {
                        // On success the callback receives getR() as a String.
                        callBack.call(Result.success(ext.getR()));
                    } else {
                        callBack.call(Result.error(new RuntimeException(ext.getM())));
                    }
                }, throwable -> callBack.call(Result.error(new RuntimeException(throwable))));
        disposableContainer.add(subscribe);
    }

    /**
     * 后台获取记录
     */
    public void recordingsGet(int recordingId, SimpleCallBack<RecordingsMessage.RDTO> callBack) {
        // Only the numeric recordingId is sent, as the single argument of recordingsGet.
        Disposable subscribe = ServiceManager.createService(RemoteHttpServiceFrom.class).recordingsGet(recordingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                            if (message.isSeqlOne()) {
                                callBack.call(Result.success(message.getR()));
                            } else {
                                callBack.call(Result.error(new RuntimeException(message.getM())));
                            }
                        }, // 第二个参数为 onError
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable))));
        disposableContainer.add(subscribe);
    }

    /**
     * Fills uid from the login payload and usage from type; the token and session are not sent.
     */
    public void getRedeemCodeInfo(String code, int type, LoginYzm.RDTO yzm, SimpleCallBack<String> callBack) {
        RedeemCodeRequest request = new RedeemCodeRequest();
        request.setCode(code);
        request.setUid(yzm.getUserId());
        // type is passed through unchanged as the usage value, so its meaning is set by the caller
        // and the server.
        request.setUsage(type);
        Disposable subscribe = ServiceManager.createService(RemoteHttpService.class)
                .useRedemptionCode(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ext -> {
                    if (ext.isSeqlOne()) {
                        callBack.call(Result.success(ext.getR()));
                    } else {
                        callBack.call(Result.error(new RuntimeException(ext.getM())));
                    }
                }, throwable -> callBack.call(Result.error(new RuntimeException(throwable))));
        disposableContainer.add(subscribe);
    }

    /**
     * 发放并上传凭证
     *
     * @param response yzm参数
     * @param callBack 回调
     */
    public void issueAndUploadVouchers(LoginYzm.RDTO response, SimpleCallBack<IssueAndUploadVouchers.RDTO> callBack) {
        String token = response.getToken();
        int userId = response.getUserId();
        String sessionid = response.getSessionId();
        String t = TimeUtils.date2String("yyyyMMddHHmmss");
        String sign = MD5Utils.md5(sessionid + userId + token + t);

        // Reuses SummaryNoAiRequest with only sessionid, lang, t and vt set; content and
        // extPromptId keep whatever default the class gives them.
        SummaryNoAiRequest request = new SummaryNoAiRequest();
        request.setSessionid(sessionid);
        request.setLang(LocalLang.getCurrentLang());
        request.setT(t);
        request.setVt(sign);

        Disposable subscribe = ServiceManager
                .createService(RemoteHttpService.class)
                .issueAndUploadVouchers(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data.isSeqlOne()) {
                                callBack.call(Result.success(data.getR()));
                            } else {
                                // A bare RuntimeException with no message or cause, so
                                // getMessage() on the error is null and the server's reason is
                                // dropped.
                                callBack.call(Result.error(new RuntimeException()));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }


    /**
     * 生成思维导图
     *
     * @param response yzm参数
     * @param callBack 回调
     */
    public void generateBrainMaps(String text, LoginYzm.RDTO response, SimpleCallBack<String> callBack) {
        String token = response.getToken();
        int userId = response.getUserId();
        String sessionid = response.getSessionId();
        String t = TimeUtils.date2String("yyyyMMddHHmmss");
        // Same session signature as the other session calls. It is computed before the request
        // object is built because both t and vt are copied into it.
        String sign = MD5Utils.md5(sessionid + userId + token + t);

        // The user's text goes into content, alongside the current language and the session
        // fields.
        GenerateBrainMapsRequest request = new GenerateBrainMapsRequest();
        request.setContent(text);
        request.setLang(LocalLang.getCurrentLang());
        request.setSessionid(sessionid);
        request.setT(t);
        request.setVt(sign);

        Disposable subscribe = ServiceManager
                .createService(RemoteHttpService.class)
                .generateBrainMaps(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reform -> {
                            // Logs the whole response as JSON at error level under tag "zll"
                            // before it is examined. This serialization runs on the main thread.
                            Log.e("zll", "000" + GsonUtils.toJson(reform));
                            if (reform.isSeqlOne()) {
                                callBack.call(Result.success(reform.getR()));
                            } else {
                                callBack.call(Result.error(new RuntimeException(reform.getM())));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 生成PPT
     *
     * @param response yzm参数
     * @param callBack 回调
     */
    public void generateBrainPPT(String text, LoginYzm.RDTO response, SimpleCallBack<String> callBack) {
        // Builds the same request as generateBrainMaps. Only the service method generatePPT
        // differs, and the result is again a String from getR().
        String token = response.getToken();
        int userId = response.getUserId();
        String sessionid = response.getSessionId();
        String t = TimeUtils.date2String("yyyyMMddHHmmss");
        String sign = MD5Utils.md5(sessionid + userId + token + t);

        // GenerateBrainMapsRequest is reused for the PPT call with identical fields, so a change
        // to that class affects all three generate methods.
        GenerateBrainMapsRequest request = new GenerateBrainMapsRequest();
        request.setContent(text);
        request.setLang(LocalLang.getCurrentLang());
        request.setSessionid(sessionid);
        request.setT(t);
        request.setVt(sign);

        Disposable subscribe = ServiceManager
                .createService(RemoteHttpService.class)
                .generatePPT(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reform -> {
                            Log.e("zll", "000" + GsonUtils.toJson(reform));
                            if (reform.isSeqlOne()) {
                                callBack.call(Result.success(reform.getR()));
                            } else {
                                callBack.call(Result.error(new RuntimeException(reform.getM())));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 生成excel
     *
     * @param response yzm参数
     * @param callBack 回调
     */
    public void generateBrainExcel(String text, LoginYzm.RDTO response, SimpleCallBack<String> callBack) {
        // Identical signing and request building to the other two generate methods; the only
        // difference is that the call goes to generateExcel.
        String token = response.getToken();
        int userId = response.getUserId();
        String sessionid = response.getSessionId();
        String t = TimeUtils.date2String("yyyyMMddHHmmss");
        String sign = MD5Utils.md5(sessionid + userId + token + t);

        GenerateBrainMapsRequest request = new GenerateBrainMapsRequest();
        request.setContent(text);
        request.setLang(LocalLang.getCurrentLang());
        request.setSessionid(sessionid);
        request.setT(t);
        request.setVt(sign);

        Disposable subscribe = ServiceManager
                .createService(RemoteHttpService.class)
                .generateExcel(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reform -> {
                            // Logs the full response JSON under tag "zll" before checking
                            // isSeqlOne().
                            Log.e("zll", "000" + GsonUtils.toJson(reform));
                            if (reform.isSeqlOne()) {
                                callBack.call(Result.success(reform.getR()));
                            } else {
                                callBack.call(Result.error(new RuntimeException(reform.getM())));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 申请邀请码
     *
     * @param response yzm参数
     * @param callBack 回调
     */
    public void applyForInvitationCode(LoginYzm.RDTO response, SimpleCallBack<String> callBack) {
        String token = response.getToken();
        int userId = response.getUserId();
        String sessionid = response.getSessionId();
        String t = TimeUtils.date2String("yyyyMMddHHmmss");
        String sign = MD5Utils.md5(sessionid + userId + token + t);

        // Carries only session, language, timestamp and sign, which is the same shape as
        // issueAndUploadVouchers.
        SummaryNoAiRequest request = new SummaryNoAiRequest();
        request.setSessionid(sessionid);
        request.setLang(LocalLang.getCurrentLang());
        request.setT(t);
        request.setVt(sign);

        Disposable subscribe = ServiceManager
                .createService(RemoteHttpService.class)
                .applyForInvitationCode(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data.isSeqlOne()) {
                                callBack.call(Result.success(data.getR()));
                            } else {
                                // The server message is discarded here, as in
                                // issueAndUploadVouchers: the callback gets a RuntimeException
                                // without a message.
                                callBack.call(Result.error(new RuntimeException()));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 查询用户邀请记录
     *
     * @param response yzm参数
     * @param callBack 回调
     */
    public void redemptionCodeRecordByUser(LoginYzm.RDTO response, SimpleCallBack<List<InviteListInfo.RDTO>> callBack) {
        String token = response.getToken();
        int userId = response.getUserId();
        String sessionid = response.getSessionId();
        String t = TimeUtils.date2String("yyyyMMddHHmmss");
        String sign = MD5Utils.md5(sessionid + userId + token + t);

        // Same minimal signed request as applyForInvitationCode. The caller supplies nothing
        // besides the login payload.
        SummaryNoAiRequest request = new SummaryNoAiRequest();
        request.setSessionid(sessionid);
        request.setLang(LocalLang.getCurrentLang());
        request.setT(t);
        request.setVt(sign);

        Disposable subscribe = ServiceManager
                .createService(RemoteHttpService.class)
                .redemptionCodeRecordByUser(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data.isSeqlOne()) {
                                callBack.call(Result.success(data.getR()));
                            } else {
                                // On failure the caller gets no server text, only a
                                // RuntimeException with a null message.
                                callBack.call(Result.error(new RuntimeException()));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 上报使用时长
     *
     * @param response yzm参数
     * @param callBack 回调
     */
    public void durationOfUse(LoginYzm.RDTO response, long useTime, int usageWay, SimpleCallBack<String> callBack) {
        String token = response.getToken();
        int userId = response.getUserId();
        String sessionid = response.getSessionId();
        String t = TimeUtils.date2String("yyyyMMddHHmmss");
        String sign = MD5Utils.md5(sessionid + userId + token + t);

        DurationOfUseRequest request = new DurationOfUseRequest();
        request.setSessionid(sessionid);
        request.setT(t);
        request.setVt(sign);
        // The long is widened to double for the request. Values up to 2^53 convert exactly, so
        // 3600 becomes 3600.0.
        request.setSecondsCount((double) useTime);
        // usageWay is passed through unchanged; this method does not check its range.
        request.setUsageWay(usageWay);
        Disposable subscribe = ServiceManager
                .createService(RemoteHttpService.class)
                .durationOfUse(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            if (data.isSeqlOne()) {
                                callBack.call(Result.success(data.getR()));
                            } else {
                                callBack.call(Result.error(new RuntimeException()));
                            }
                        },

                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 下载PPT
     *
     * @param response yzm参数
     * @param callBack 回调
     */
    public void downLoadPPT(String urlS, LoginYzm.RDTO response, SimpleCallBack<String> callBack) {
        String token = response.getToken();
        int userId = response.getUserId();
        String sessionid = response.getSessionId();
        String t = TimeUtils.date2String("yyyyMMddHHmmss");
        String sign = MD5Utils.md5(sessionid + userId + token + t);

        // urlS becomes objectStorageUrl, alongside the current language and the signed session
        // fields.
        DownFileRequest request = new DownFileRequest();
        request.setObjectStorageUrl(urlS);
        request.setLang(LocalLang.getCurrentLang());
        request.setSessionid(sessionid);
        request.setT(t);
        request.setVt(sign);

        Disposable subscribe = ServiceManager
                .createService(RemoteHttpService.class)
                .downloadPPT(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reform -> {
                            // Logs the full response JSON at error level under tag "hpf". On
                            // success the payload is a String from getR().
                            Log.e("hpf", "000" + GsonUtils.toJson(reform));
                            if (reform.isSeqlOne()) {
                                callBack.call(Result.success(reform.getR()));
                            } else {
                                callBack.call(Result.error(new RuntimeException(reform.getM())));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * 下载Excel
     *
     * @param response yzm参数
     * @param callBack 回调
     */
    public void downLoadExcel(String urlS, LoginYzm.RDTO response, SimpleCallBack<String> callBack) {
        String token = response.getToken();
        int userId = response.getUserId();
        String sessionid = response.getSessionId();
        String t = TimeUtils.date2String("yyyyMMddHHmmss");
        String sign = MD5Utils.md5(sessionid + userId + token + t);

        // Same DownFileRequest layout as downLoadPPT. Only the service method downloadExcel
        // differs.
        DownFileRequest request = new DownFileRequest();
        request.setObjectStorageUrl(urlS);
        request.setLang(LocalLang.getCurrentLang());
        request.setSessionid(sessionid);
        request.setT(t);
        request.setVt(sign);
        Disposable subscribe = ServiceManager
                .createService(RemoteHttpService.class)
                .downloadExcel(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reform -> {
                            // Logs the response as JSON under tag "hpf" before the success check.
                            Log.e("hpf", "000" + GsonUtils.toJson(reform));
                            if (reform.isSeqlOne()) {
                                callBack.call(Result.success(reform.getR()));
                            } else {
                                callBack.call(Result.error(new RuntimeException(reform.getM())));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * google play 用户登陆
     *
     * @param callBack 回调
     */
    public void googlePlayLogin(Activity activity, String token, String deviceToken, String googlePlayId, SimpleCallBack<LoginGoogle.RDTO> callBack) {
        // Built from caller values plus the activity's channel and the fixed os "android". No
        // timestamp or signature is added.
        GooglePlayRequest request = new GooglePlayRequest();
        request.setDeviceToken(deviceToken);
        request.setChannel(UpdateAppUtil.getChannel(activity));
        request.setOs("android");
        // The token parameter goes into the field set by setU, and googlePlayId is sent
        // separately.
        request.setU(token);
        request.setGooglePlayId(googlePlayId);
        Disposable subscribe = ServiceManager
                .createService(RemoteHttpService.class)
                .googlePlayLogin(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reform -> {
                            // On success this delivers a LoginGoogle.RDTO, not the LoginYzm.RDTO
                            // type that the session-signed methods read.
                            if (reform.isSeqlOne()) {
                                callBack.call(Result.success(reform.getR()));
                            } else {
                                callBack.call(Result.error(new RuntimeException(reform.getM())));
                            }
                        },
                        throwable -> callBack.call(Result.error(new RuntimeException(throwable)))
                );
        disposableContainer.add(subscribe);
    }

    /**
     * Disposes every request this presenter has started, so no further callbacks, dialog hides or
     * LoginActivity launches happen. This also fixes the presenter in a disposed state for good.
     */
    public void clean() {
        // The isDisposed check makes repeated calls harmless: a second clean() does nothing.
        if (!disposableContainer.isDisposed()) {
            disposableContainer.dispose();
        }
    }
}
