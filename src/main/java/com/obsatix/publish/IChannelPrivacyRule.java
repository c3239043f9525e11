/*
 * Holds the consent texts shown before play, one per channel family, each greeting the player and
 * listing the agreements that accepting covers. The variants differ in their last paragraphs,
 * which point to the channel's own SDK or privacy terms.
 */
package com.obsatix.publish;

public interface IChannelPrivacyRule {
    public static final String PRIVACY_CN = "尊敬的长官：\n" +
            "感谢您选择本游戏。请您在操作前仔细阅读《星辰工坊游戏用户协议》《星辰工坊个人信息保护政策》及《第三方SDK收集个人信息情况表》。其中需要您特别注意的内容，我们已进行重点标注。\n" +
            "我们会依法处理您的个人信息，包括为实名认证的要求*收集您的身份证信息*，详见《星辰工坊个人信息保护政策》 。\n" +
            "提示：点击“同意”即视为您已阅读并接受上述所有文件。\n";

    /**
     * Same text as PRIVACY_CN except that the final newline is missing.
     */
    public static final String PRIVACY_ANDROID_CN = "尊敬的长官：\n" +
            "感谢您选择本游戏。请您在操作前仔细阅读《星辰工坊游戏用户协议》《星辰工坊个人信息保护政策》及《第三方SDK收集个人信息情况表》。其中需要您特别注意的内容，我们已进行重点标注。\n" +
            "我们会依法处理您的个人信息，包括为实名认证的要求*收集您的身份证信息*，详见《星辰工坊个人信息保护政策》 。\n" +
            "提示：点击“同意”即视为您已阅读并接受上述所有文件。";

    /**
     * Alone among these texts it carries an HTML <b> tag, so it shows as written only where markup
     * is rendered.
     */
    public static final String PRIVACY_BAIDU="尊敬的长官：\n" +
            "感谢您选择本游戏。请您在操作前仔细阅读《星辰工坊游戏用户协议》《星辰工坊个人信息保护政策》及《第三方SDK收集个人信息情况表》。其中需要您特别注意的内容，我们已进行了重点标注。\n" +
            "提示：点击“同意”代表您知悉和接受上述所有文件。\n" +
            "关于您的账号注册、实名认证及支付相关的内容请参考联运渠道的用户协议和隐私政策。当您通过百度手机助手等百度渠道下载和运行我们的应用时，<b>我们的应用中所接入的百度联运渠道SDK将会要求获取您设备的“位置”权限，通过该权限获得的您的个人信息由百度自行收集和处理。";

    /**
     * The generic channel text: it adds a contact route for unresolved charges and defers account,
     * identity and payment matters to the channel's terms.
     */
    public static final String PRIVACY_CYRRENCY="尊敬的长官：\n" +
            "感谢您选择本游戏。请您在操作前仔细阅读《星辰工坊游戏用户协议》《星辰工坊个人信息保护政策》及《第三方SDK收集个人信息情况表》。其中需要您特别注意的内容，我们已进行了重点标注。\n" +
            "提示：点击“同意”代表您知悉和接受上述所有文件。如您不同意且有待解决的资费等问题，您可通过上述协议中列明的方式与我们联系。\n" +
            "账号注册、实名认证及支付等内容请参考联运渠道的用户协议和隐私政策。您也可查看《星辰工坊个人信息保护政策》了解联运渠道方SDK收集的信息。";
    /**
     * This one and PRIVACY_TT name the channel SDK that provides login, payment and real-name
     * checks, and its own policy.
     */
    public static final String PRIVACY_MI="尊敬的长官：\n" +
            "感谢您选择本游戏。请您在操作前仔细阅读《星辰工坊游戏用户协议》《星辰工坊个人信息保护政策》及《第三方SDK收集个人信息情况表》。其中需要您特别注意的内容，我们已进行了重点标注。\n" +
            "提示：点击“同意”代表您知悉和接受上述所有文件。\n" +
            "本游戏接入了小米游戏服务SDK，提供登录和支付以及实名制服务，所收集信息请阅读《小米游戏服务隐私政策》。\n" +
            "您也可查看星辰工坊个人信息保护政策了解联运渠道方SDK收集的信息。";
    public static final String PRIVACY_TT="尊敬的长官：\n" +
            "感谢您选择本游戏。请您在操作前仔细阅读《星辰工坊游戏用户协议》《星辰工坊个人信息保护政策》及《第三方SDK收集个人信息情况表》。其中需要您特别注意的内容，我们已进行了重点标注。\n" +
            "提示：点击“同意”代表您知悉和接受上述所有文件。\n" +
            "本游戏接入了TT玩加游戏服务SDK，提供登录和支付以及实名制服务，所收集信息请阅读《TT玩加隐私保护指引》。\n" +
            "您也可查看星辰工坊个人信息保护政策了解联运渠道方SDK收集的信息。";
}
