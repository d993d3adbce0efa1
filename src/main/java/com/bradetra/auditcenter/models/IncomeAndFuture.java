/*
 * Records a household's income, wish for support, interest in changing business, and the sources
 * of materials and funds. It is a serializable bean of string fields, each with one getter and one
 * setter. Every answer, income amounts included, is stored as a string, so nothing here parses
 * numbers, checks formats or keeps the fields consistent with each other.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;

/**
 * Default Java serialization writes every one of these string fields, null values included.
 */
public class IncomeAndFuture implements Serializable {

    /**
     * Income is held as text, so callers that need arithmetic must parse it and handle null or
     * non-numeric values themselves.
     */
    private String weavingIncome;
    private String otherSourcesIncome;
    /**
     * The support-related fields that follow are independent: a value in anySupportRequired does
     * not set or clear capitalSupport, technicalSupport, desingSupport or marketingSupport.
     */
    private String anySupportRequired;
    private String interestedInPowerloomBusiness;
    private String capitalSupport;
    private String technicalSupport;
    /**
     * Renaming this field or its accessors changes the bean property name desingSupport that
     * introspection-based binders read.
     */
    private String desingSupport;
    private String marketingSupport;
    private String otherBusinessWantToSwitchTo;
    /**
     * The fields from corporation to otherMaterialSource are separate strings, and none is checked
     * against the others, so several or none may hold values.
     */
    private String corporation;
    private String showkar;
    private String privateMarket;
    private String mill;
    private String yarnMerchant;
    private String otherMaterialSource;
    /**
     * The fields from self to otherFundsSource likewise stand alone, each read and written only
     * through its own getter and setter.
     */
    private String self;
    private String dccb;
    private String mudraLoans;
    private String otherBanks;
    private String microFinance;
    private String privateLoans;
    private String otherFundsSource;

    /**
     * Returns the raw string as set, with no trimming or conversion, and null if never set.
     */
    public String getWeavingIncome() {
        return weavingIncome;
    }

    public void setWeavingIncome(String weavingIncome) {
        this.weavingIncome = weavingIncome;
    }

    public String getOtherSourcesIncome() {
        return otherSourcesIncome;
    }

    public void setOtherSourcesIncome(String otherSourcesIncome) {
        this.otherSourcesIncome = otherSourcesIncome;
    }

    public String getAnySupportRequired() {
        return anySupportRequired;
    }

    public void setAnySupportRequired(String anySupportRequired) {
        this.anySupportRequired = anySupportRequired;
    }

    public String getInterestedInPowerloomBusiness() {
        return interestedInPowerloomBusiness;
    }

    public void setInterestedInPowerloomBusiness(String interestedInPowerloomBusiness) {
        this.interestedInPowerloomBusiness = interestedInPowerloomBusiness;
    }

    public String getCapitalSupport() {
        return capitalSupport;
    }

    /**
     * Each support setter overwrites its field outright, so calling it again replaces the earlier
     * answer rather than adding to it.
     */
    public void setCapitalSupport(String capitalSupport) {
        this.capitalSupport = capitalSupport;
    }

    public String getTechnicalSupport() {
        return technicalSupport;
    }

    public void setTechnicalSupport(String technicalSupport) {
        this.technicalSupport = technicalSupport;
    }

    public String getDesingSupport() {
        return desingSupport;
    }

    public void setDesingSupport(String desingSupport) {
        this.desingSupport = desingSupport;
    }

    public String getMarketingSupport() {
        return marketingSupport;
    }

    public void setMarketingSupport(String marketingSupport) {
        this.marketingSupport = marketingSupport;
    }

    public String getOtherBusinessWantToSwitchTo() {
        return otherBusinessWantToSwitchTo;
    }

    public void setOtherBusinessWantToSwitchTo(String otherBusinessWantToSwitchTo) {
        this.otherBusinessWantToSwitchTo = otherBusinessWantToSwitchTo;
    }

    public String getCorporation() {
        return corporation;
    }

    public void setCorporation(String corporation) {
        this.corporation = corporation;
    }

    public String getShowkar() {
        return showkar;
    }

    public void setShowkar(String showkar) {
        this.showkar = showkar;
    }

    public String getPrivateMarket() {
        return privateMarket;
    }

    public void setPrivateMarket(String privateMarket) {
        this.privateMarket = privateMarket;
    }

    public String getMill() {
        return mill;
    }

    public void setMill(String mill) {
        this.mill = mill;
    }

    public String getYarnMerchant() {
        return yarnMerchant;
    }

    public void setYarnMerchant(String yarnMerchant) {
        this.yarnMerchant = yarnMerchant;
    }

    public String getOtherMaterialSource() {
        return otherMaterialSource;
    }

    public void setOtherMaterialSource(String otherMaterialSource) {
        this.otherMaterialSource = otherMaterialSource;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public String getDccb() {
        return dccb;
    }

    public void setDccb(String dccb) {
        this.dccb = dccb;
    }

    public String getMudraLoans() {
        return mudraLoans;
    }

    public void setMudraLoans(String mudraLoans) {
        this.mudraLoans = mudraLoans;
    }

    public String getOtherBanks() {
        return otherBanks;
    }

    public void setOtherBanks(String otherBanks) {
        this.otherBanks = otherBanks;
    }

    public String getMicroFinance() {
        return microFinance;
    }

    public void setMicroFinance(String microFinance) {
        this.microFinance = microFinance;
    }

    public String getPrivateLoans() {
        return privateLoans;
    }

    public void setPrivateLoans(String privateLoans) {
        this.privateLoans = privateLoans;
    }

    public String getOtherFundsSource() {
        return otherFundsSource;
    }

    public void setOtherFundsSource(String otherFundsSource) {
        this.otherFundsSource = otherFundsSource;
    }
}
