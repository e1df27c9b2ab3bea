/*
 * Runs Recording database operations through DatabaseHelper off the main thread and delivers each
 * result to a SimpleCallBack on the main thread. Each public method pairs with a private
 * Observable factory that reads the Context only at subscription time, so work that starts after
 * the Context has been collected fails with "context is null". All subscriptions are collected in
 * one CompositeDisposable, which clean() disposes.
 */
package com.fenrerel.mindmeeting.presenter;

import android.content.Context;

import com.fenrerel.mindmeeting.DatabaseHelper;
import com.fenrerel.mindmeeting.entity.Recording;
import com.fenrerel.mindmeeting.utils.Result;
import com.fenrerel.mindmeeting.utils.SimpleCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

public class RecordPresenter {

    private CompositeDisposable disposableContainer = new CompositeDisposable();
    private WeakReference<Context> contextRef;

    public RecordPresenter(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * 获取录音列表信息
     * @param back 回调函数，成功返回录音列表，失败返回异常
     */
    public void getRecordsInfo(SimpleCallBack<List<Recording>> back) {
        // back must not be null, because neither the success lambda nor the error lambda checks
        // it; errors reach it wrapped in a RuntimeException.
        disposableContainer.add(createRecordListObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> back.call(Result.success(l)), e -> back.call(Result.error(new RuntimeException(e)))));
    }

    /**
     * 保存录音信息
     * @param recording 要保存的录音对象
     * @param back 回调函数，成功返回录音ID，失败返回异常
     */
    public void saveRecording(Recording recording, SimpleCallBack<Long> back) {
        // Delivers the id returned by insertRecording; the Recording getters run on the io thread
        // when the Observable executes, so changes made to the object before then are what gets
        // saved.
        disposableContainer.add(createSaveRecordObservable(recording)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> back.call(Result.success(l)), e -> back.call(Result.error(new RuntimeException(e)))));
    }

    /**
     * 获取最大录音ID
     * @param back 回调函数，成功返回最大ID，失败返回异常
     */
    public void getRecordMaxId(SimpleCallBack<Long> back) {
        // Follows the same flow as the other two methods, passing on whatever getRecordingMaxId
        // returns.
        disposableContainer.add(createRecordMaxIdObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> back.call(Result.success(l)), e -> back.call(Result.error(new RuntimeException(e)))));
    }

    /**
     * 创建获取最大录音ID的Observable
     * @return Observable对象，用于获取最大录音ID
     */
    private Observable<Long> createRecordMaxIdObservable() {
        return Observable.create((ObservableEmitter<Long> emitter) -> {
            Context context = contextRef.get();
            // This check runs at subscription time on the io thread; onError here skips the
            // DatabaseHelper call entirely.
            if (context == null) {
                emitter.onError(new RuntimeException("context is null"));
                return;
            }
            // getInstance receives whichever Context this presenter was built with.
            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            long maxId = helper.getRecordingMaxId();
            emitter.onNext(maxId);
            emitter.onComplete();
        });
    }

    /**
     * 创建获取录音列表的Observable
     * @return Observable对象，用于获取录音列表
     */
    private Observable<List<Recording>> createRecordListObservable() {
        return Observable.create((ObservableEmitter<List<Recording>> emitter) -> {
            Context context = contextRef.get();
            if (context == null) {
                emitter.onError(new RuntimeException("context is null"));
                return;
            }
            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            List<Recording> records = helper.getAllRecordings();
            emitter.onNext(records);
            emitter.onComplete();
        });
    }

    /**
     * 创建保存录音信息的Observable
     * @param recording 要保存的录音对象
     * @return Observable对象，用于保存录音信息
     */
    private Observable<Long> createSaveRecordObservable(Recording recording) {
        return Observable.create((ObservableEmitter<Long> emitter) -> {
            Context context = contextRef.get();
            if (context == null) {
                emitter.onError(new RuntimeException("context is null"));
                return;
            }
            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            // The nine fields are passed by position, so their order must match insertRecording's
            // parameter list exactly.
            long recordingId = helper.insertRecording(recording.getFileName(), recording.getFilePath(), recording.getDuration(),
                    recording.getCreatedAt(), recording.getWordCount(), recording.getContent(),
                    recording.getLanguage(), recording.getSummary(),recording.getUserId()
            );
            emitter.onNext(recordingId);
            emitter.onComplete();
        });
    }

    /**
     * 清理资源
     */
    public void clean() {
        // After disposal the container takes no new work: a later call has its subscription
        // disposed at once, and its callback is not delivered.
        if (!disposableContainer.isDisposed()) {
            disposableContainer.dispose();
        }
    }
}
