/*
 * Lists the string identifiers of the game's distribution channels and declares getPublishChannel,
 * which a build's implementation uses to report the one channel it targets. Callers compare the
 * returned string against these constants to pick channel-specific behaviour.
 */
package com.obsatix.publish;

/**
 * Identifiers must stay distinct, since two constants with one value could not be told apart by
 * the returned string.
 */
public interface IPublishChannel {
    /**
     * The early ids use short forms such as cn_ plus a channel name, with no game prefix.
     */
    public static final String PUBLISH_AMAZON = "amazon";
    public static final String PUBLISH_GLOBAL = "market_global";
    public static final String PUBLISH_BAIDU = "cn_baidu";
    /**
     * Separate from PUBLISH_ArmyMenStrike_UC (ams_cn_uc), which is the value PublishImpl returns.
     */
    public  static  final String PUBLISH_UC = "cn_uc";
    public  static final String PUBLISH_360 = "cn_360";
    public  static final String PUBLISH_TENCENT = "tencent";
    public static final String PUBLISH_MI = "cn_mi";
    public static final String PUBLISH_MIHY = "cn_mihy";
    public static final  String PUBLISH_TSTORE = "tstore";
    public static final  String PUBLISH_GASH = "gash";
    //bw
    public  static final String PUBLISH_GLOBAL_HG_BW = "hg_bw_gp";
    //star
    public  static final String PUBLISH_GLOBAL_STAR = "star_google";
   //mw
    public  static final String PUBLISH_GLOBAL_HG_MW = "hg_mw_gp";
    //ams
    public  static final String PUBLISH_ArmyMenStrike_CN = "ams_cn";
    /**
     * The ams family does not share one prefix: ams_cn_, hg_ams_ and ams_ all occur, so a test
     * such as startsWith("ams_cn_") matches ams_cn_uc but misses hg_ams_jp and hg_ams_honor.
     */
    public  static final String PUBLISH_ArmyMenStrike_JP = "hg_ams_jp";
    public  static final String PUBLISH_ArmyMenStrike_360 = "ams_cn_360";
    public  static final String PUBLISH_ArmyMenStrike_BAIDU = "ams_cn_baidu";
    public  static final String PUBLISH_ArmyMenStrike_XiaoMi = "ams_cn_mi";
    public  static final String PUBLISH_ArmyMenStrike_UC = "ams_cn_uc";
    public  static final String PUBLISH_ArmyMenStrike_TENCENT = "ams_cn_tencent";
    public  static final String PUBLISH_ArmyMenStrike_TT = "ams_cn_tt";
    public  static final String PUBLISH_ArmyMenStrike_57K = "ams_cn_57k";
    public  static final String PUBLISH_ArmyMenStrike_OPPO = "ams_cn_oppo";
    public  static final String PUBLISH_ArmyMenStrike_HUAWEI = "ams_cn_huawei";
    public  static final String PUBLISH_ArmyMenStrike_LENOVO = "ams_cn_lenovo";
    public  static final String PUBLISH_ArmyMenStrike_VIVO = "ams_cn_vivo";
    public  static final String PUBLISH_ArmyMenStrike_MEIZU = "ams_cn_meizu";
    public  static final String PUBLISH_ArmyMenStrike_4399 = "ams_cn_4399";
    //华为荣耀
    public  static final String PUBLISH_ArmyMenStrike_HONOR = "hg_ams_honor";
    /**
     * Uses the ams_cn_ prefix, while the HONOR entry just above uses hg_ams_.
     */
    public  static final String PUBLISH_ArmyMenStrike_GIONEE = "ams_cn_gionee";
    //三星ams
    public  static final String PUBLISH_AMS_SAMSUNG = "hg_ams_samsung";
    public  static final String PUBLISH_AMS_CATAPPULT = "hg_ams_catappult";
    /**
     * Its value ams_android_cn puts the platform name inside the id rather than a channel name.
     */
    public  static final String PUBLISH_AMS_Android_CN = "ams_android_cn";
    //华为渠道
    public  static final String PUBLISH_AMS_GlOBAL_HUAWEI ="hg_ams_huawei";
    public  static final String PUBLISH_AMS_GP = "hg_ams_gp";
    public  static final String PUBLISH_AMS_GP_NEW = "hg_ams_gp_new";
    public  static final String PUBLISH_AMS_GP_RU = "hg_ams_gp_ru";
    public  static final String PUBLISH_AMS_GP_BETA = "hg_ams_beta";//beta
    public  static final String PUBLISH_AMS_GP_PTR = "hg_ams_ptr";//测试服
    /**
     * Its value, hg_eoe_gp, does not contain ams at all, despite the constant's name.
     */
    public  static final String PUBLISH_AMS_DeveloperTest = "hg_eoe_gp";
    //俄罗斯渠道
    public  static final String PUBLISH_AMS_RUSTORE="hg_ams_rustore";
    /**
     * The only global id here without the hg_ prefix.
     */
    public  static final String PUBLISH_AMS_GLOABL_LANDPAGE="ams_global_landpage";

    //37游戏平台
    public  static final String PUBLISH_ArmyMenStrike_37GAME_PLATFORM="ams_37game_platform";
    //37游戏SDK
    public  static final String PUBLISH_ArmyMenStrike_37GAME="hg_ams_37game";
    //b站
    public  static final String PUBLISH_ArmyMenStrike_BILIBILI="ams_cn_bili";
    //抖音
    public  static final String PUBLISH_ArmyMenStrike_DY="ams_cn_dy";
    public  static final String PUBLISH_ArmyMenStrike_SHARK="ams_cn_shark";
    //酷派
    public  static final String PUBLISH_ArmyMenStrike_COOLPAD="ams_cn_coolpad";
    /**
     * The channel part itself holds an underscore, so splitting on underscores yields four pieces
     * rather than three.
     */
    public  static final String PUBLISH_ArmyMenStrike_GUOPAN="ams_cn_guo_pan";

    /**
     * Each implementation returns one of the constants above.
     */
    public String getPublishChannel();
}
