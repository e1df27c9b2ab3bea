/*
 * Holds string event identifiers, each with an inline note of its action. The MEMBER group belongs
 * to the lifetime-member home screen, and the JF pair to the points home screen.
 */
package com.fenrerel.mindmeeting.utils;

public class UmengEvents {
    public final static String EVENT_HOME_ITEM_TEXT = "home_item_text";//记录文字
    public final static String EVENT_HOME_ITEM_HP = "home_item_hp";//记录转写
    public final static String EVENT_HOME_ITEM_HELP = "home_item_help";//记录帮助

    public final static String EVENT_MEMBER_START = "member_start";//终身会员首页-球体
    public final static String EVENT_MEMBER_SAVE = "member_save";//终身会员首页-录音保存
    public final static String EVENT_MEMBER_EXIT = "member_exit";//终身会员首页-退出
    public final static String EVENT_MEMBER_PLAY = "member_play";//终身会员首页-播放暂停
    public final static String EVENT_MEMBER_AISUMMARY = "member_AIsummary";//终身会员首页-AI总结
    public final static String EVENT_MEMBER_ZH = "member_zh";//终身会员首页-翻译中/英
    public final static String EVENT_MEMBER_PLBJ = "member_plbj";//终身会员首页-批量编辑
    /**
     * The value and its note describe a playback click, not points.
     */
    public final static String EVENT_MEMBER_POINT = "member_point";//终身会员首页-播放点击

    public final static String EVENT_MEMBER_JF_START = "member_jf_start";//记录积分首页-录音
    public final static String EVENT_MEMBER_JF_EXIT = "member_jf_exit";//记录积分首页-退出
}
