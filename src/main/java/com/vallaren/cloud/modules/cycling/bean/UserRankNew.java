/*
 * Holds one user's ranking figures in two groups, total mileage in a city and continuous riding,
 * each with a last, previous and best rank plus dates and a mileage, all kept as strings that
 * fastjson maps to and from the JSON keys named in the annotations. Every field starts as an empty
 * string, so a key missing from the JSON reads back as "" rather than null. The sn value is
 * carried only inside the object: it is left out when serializing and is filled through the
 * one-argument constructor.
 */
package com.vallaren.cloud.modules.cycling.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 其他 排名
 */
@Keep
public class UserRankNew {

    /**
     * Excluded from fastjson serialization, so it never appears in produced JSON; it is public and
     * written directly, with no getter or setter.
     */
    @JSONField(serialize = false)
    public String sn = "";
    /**
     * 本城市总里程排名
     */
    @JSONField(name = "mileage_last_rank")
    private String mileageLastRank="";
    @JSONField(name = "mileage_pre_rank")
    private String mileagePreRank="";
    @JSONField(name = "mileage_best_rank")
    private String mileageBestRank="";
    @JSONField(name = "mileage_best_date")
    private String mileageBestDate="";
    @JSONField(name = "mileage_rank_date")
    private String mileageRankDate="";
    @JSONField(name = "mileage_rank_mileage")
    private String mileageRankMileage="";

    /**
     * 连续骑行
     */

    @JSONField(name = "stamina_last_rank")
    private String staminaLastRank="";
    @JSONField(name = "stamina_pre_rank")
    private String staminaPreRank="";
    /**
     * Bound to the literal key staminaBestRank, not a snake_case form like its neighbours, so
     * incoming JSON must use that exact spelling.
     */
    @JSONField(name = "staminaBestRank")
    private String staminaBestRank="";
    @JSONField(name = "stamina_best_date")
    private String staminaBestDate="";
    @JSONField(name = "stamina_rank_date")
    private String staminaRankDate="";
    /**
     * Bound to the camelCase key rankCity, unlike the snake_case keys around it.
     */
    @JSONField(name = "rankCity")
    private String rankCity="";
    @JSONField(name = "stamina_rank_mileage")
    private String staminaRankMileage="";

    /**
     * No-argument constructor that leaves sn and every rank field as empty strings, so the parser
     * can create the object before filling fields.
     */
    public UserRankNew() {
    }

    public String getMileageBestDate() {
        return mileageBestDate;
    }

    public String getMileageBestRank() {
        return mileageBestRank;
    }

    public String getMileageLastRank() {
        return mileageLastRank;
    }

    public String getMileagePreRank() {
        return mileagePreRank;
    }

    public String getMileageRankDate() {
        return mileageRankDate;
    }

    public String getMileageRankMileage() {
        return mileageRankMileage;
    }

    public String getRankCity() {
        return rankCity;
    }

    public String getStaminaBestDate() {
        return staminaBestDate;
    }

    public String getStaminaBestRank() {
        return staminaBestRank;
    }

    public String getStaminaLastRank() {
        return staminaLastRank;
    }

    public String getStaminaPreRank() {
        return staminaPreRank;
    }

    public String getStaminaRankDate() {
        return staminaRankDate;
    }

    public String getStaminaRankMileage() {
        return staminaRankMileage;
    }

    /**
     * Setters store their argument as given, so passing null replaces the empty-string default and
     * the matching getter then returns null.
     */
    public void setMileageBestDate(String mileageBestDate) {
        this.mileageBestDate = mileageBestDate;
    }

    public void setMileageBestRank(String mileageBestRank) {
        this.mileageBestRank = mileageBestRank;
    }

    public void setMileageLastRank(String mileageLastRank) {
        this.mileageLastRank = mileageLastRank;
    }

    public void setMileagePreRank(String mileagePreRank) {
        this.mileagePreRank = mileagePreRank;
    }

    public void setMileageRankDate(String mileageRankDate) {
        this.mileageRankDate = mileageRankDate;
    }

    public void setMileageRankMileage(String mileageRankMileage) {
        this.mileageRankMileage = mileageRankMileage;
    }

    public void setRankCity(String rankCity) {
        this.rankCity = rankCity;
    }

    public void setStaminaBestDate(String staminaBestDate) {
        this.staminaBestDate = staminaBestDate;
    }

    public void setStaminaBestRank(String staminaBestRank) {
        this.staminaBestRank = staminaBestRank;
    }

    public void setStaminaLastRank(String staminaLastRank) {
        this.staminaLastRank = staminaLastRank;
    }

    public void setStaminaPreRank(String staminaPreRank) {
        this.staminaPreRank = staminaPreRank;
    }

    public void setStaminaRankDate(String staminaRankDate) {
        this.staminaRankDate = staminaRankDate;
    }

    public void setStaminaRankMileage(String staminaRankMileage) {
        this.staminaRankMileage = staminaRankMileage;
    }

    /**
     * Sets only sn; every rank field keeps its empty-string default.
     */
    public UserRankNew(String sn) {
        this.sn = sn;
    }
}
