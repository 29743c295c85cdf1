/*
 * Holds the editable profile fields as mutable strings, so UserInfoViewModel can change single
 * fields in place and then notify observers instead of building a new instance.
 */
package com.vallaren.cloud.modules.user.viewmodel

/**
 * headUrl：头像
 * nickName：昵称
 * gen：性别
 * signature：个性签名
 * realName：真实姓名
 * birthday：出生日期
 * countryCode：所在国家
 * phone：手机号
 * email：邮箱
 * profession：行业
 * income：年收入
 * hasCar：车数量
 * carPurpose：养车目的
 */
data class UserInfoBean2(
    var headUrl: String,
    var nickName: String,
    var gen: String,
    var signature: String,
    var realName: String,
    var birthday: String,
    var countryCode: String,
    var phone: String,
    var email: String,
    var profession: String,
    var income: String,
    var hasCar: String,
    var carPurpose: String
) {
    /**
     * Prints every field in declaration order.
     */
    override fun toString(): String {
        return "UserInfoBean(headUrl=$headUrl, nickName=$nickName, gen=$gen, signature=$signature, realName=$realName, birthday=$birthday, countryCode=$countryCode, phone=$phone, email=$email, profession=$profession, income=$income, hasCar=$hasCar, carPurpose=$carPurpose)"
    }
}
