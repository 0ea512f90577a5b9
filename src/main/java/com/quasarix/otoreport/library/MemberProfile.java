/*
 * Immutable value object for the member row; MemberViewModel fills it from its query, and screens
 * read it through the getters.
 */
package com.quasarix.otoreport.library;

/**
 * The signed-in member: row 1 of the local table "user". Every value is "" until a row is read,
 * so the screens can test isEmpty() on any of them.
 */
public class MemberProfile {
    private final String idMember;
    private final String name;
    private final String balance;
    private final String commission;
    private final String points;
    private final String level;
    /**
     * Placeholders are not replaced here; the text is returned as stored.
     */
    private final String template;
    private final String filterKey;
    private final String sessionKey;
    private final String sessionSecret;

    /**
     * Ten empty strings, the value used when table "user" has no row 1.
     */
    public MemberProfile() {
        this("", "", "", "", "", "", "", "", "", "");
    }

    /**
     * The order matches MemberViewModel's SELECT: template comes from column flashnews and
     * filterKey from menufilter.
     */
    public MemberProfile(String idMember, String name, String balance, String commission, String points, String level, String template, String filterKey, String sessionKey, String sessionSecret) {
        this.idMember = idMember;
        this.name = name;
        this.balance = balance;
        this.commission = commission;
        this.points = points;
        this.level = level;
        this.template = template;
        this.filterKey = filterKey;
        this.sessionKey = sessionKey;
        this.sessionSecret = sessionSecret;
    }

    public String getIdMember() {
        return idMember;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    public String getCommission() {
        return commission;
    }

    public String getPoints() {
        return points;
    }

    public String getLevel() {
        return level;
    }

    /**
     * The info line, with [idmember] [saldo] [komisi] [nama] [poin] placeholders.
     */
    public String getTemplate() {
        return template;
    }

    /**
     * Menu codes to hide, joined with "|".
     */
    public String getFilterKey() {
        return filterKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getSessionSecret() {
        return sessionSecret;
    }
}
