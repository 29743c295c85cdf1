/*
 * Pairs the tokens of a session with the user's profile: token, refreshToken and tokenExpiresIn,
 * the sign flag, and a nested UserInfo. Both classes are plain Serializable beans. Every field is
 * null, 0 or false until set, and nothing here checks the values.
 */
package com.vallaren.cloud.bean;

import java.io.Serializable;

/**
 * 登录/注册/刷新 Token 的结果
 */
public class LoginBean implements Serializable {

    private String token;
    private String refreshToken;
    /**
     * A long with no unit given here, and nothing here converts or checks it.
     */
    private long tokenExpiresIn;
    /** true when the account was created by this call */
    private boolean sign;
    /**
     * Null until set, so callers need to check getUser() before reading its fields.
     */
    private UserInfo user;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public long getTokenExpiresIn() { return tokenExpiresIn; }
    public void setTokenExpiresIn(long tokenExpiresIn) { this.tokenExpiresIn = tokenExpiresIn; }
    public boolean isSign() { return sign; }
    public void setSign(boolean sign) { this.sign = sign; }
    public UserInfo getUser() { return user; }
    public void setUser(UserInfo user) { this.user = user; }

    /**
     * 用户资料
     */
    public static class UserInfo implements Serializable {
        private String userId;
        private String realName;
        private String lastname;
        private String nickName;
        private String avatar;
        /**
         * gender, birthDate, income, profession, carOwners and purpose stay as the strings
         * received, and nothing here parses them.
         */
        private String gender;
        private String mobile;
        private String countryCode;
        private String email;
        /** the personal signature */
        private String sign;
        private String birthDate;
        /**
         * height is an int and weight a float, both 0 when unset, so a zero cannot tell a missing
         * value from a real one. No unit is given here.
         */
        private int height;
        private float weight;
        private String background;
        private String profession;
        private String income;
        private String carOwners;
        private String purpose;

        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getRealName() { return realName; }
        public void setRealName(String realName) { this.realName = realName; }
        public String getLastname() { return lastname; }
        public void setLastname(String lastname) { this.lastname = lastname; }
        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getGender() { return gender; }
        public void setGender(String gender) { this.gender = gender; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getCountryCode() { return countryCode; }
        public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
        public String getEmail() { return email; }
        public void setEmail(String email) { this.email = email; }
        /**
         * Returns the String signature, which is unrelated to LoginBean.isSign(), the boolean of
         * the same name.
         */
        public String getSign() { return sign; }
        public void setSign(String sign) { this.sign = sign; }
        public String getBirthDate() { return birthDate; }
        public void setBirthDate(String birthDate) { this.birthDate = birthDate; }
        public int getHeight() { return height; }
        public void setHeight(int height) { this.height = height; }
        public float getWeight() { return weight; }
        public void setWeight(float weight) { this.weight = weight; }
        public String getBackground() { return background; }
        public void setBackground(String background) { this.background = background; }
        public String getProfession() { return profession; }
        public void setProfession(String profession) { this.profession = profession; }
        public String getIncome() { return income; }
        public void setIncome(String income) { this.income = income; }
        public String getCarOwners() { return carOwners; }
        public void setCarOwners(String carOwners) { this.carOwners = carOwners; }
        public String getPurpose() { return purpose; }
        public void setPurpose(String purpose) { this.purpose = purpose; }
    }
}
