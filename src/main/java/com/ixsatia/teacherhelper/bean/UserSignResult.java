/*
 * Models a sign-in response: a status part of code, msg, desc and success, plus two nested
 * objects, body and contextInfo. All state sits in private fields reached only through plain
 * getters and setters, which store values without checks. Until set, body and contextInfo are
 * null, code is 0 and success is false, so reading points through getBody throws a
 * NullPointerException while body is unset.
 */
package com.ixsatia.teacherhelper.bean;

/**
 * 签到返回的结果
 */

public class UserSignResult {

    private BodyBean body;
    /**
     * code and success are separate fields and nothing here keeps them in step, so each must be
     * read on its own.
     */
    private int code;
    private ContextInfoBean contextInfo;
    private String desc;
    private String msg;
    private boolean success;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ContextInfoBean getContextInfo() {
        return contextInfo;
    }

    public void setContextInfo(ContextInfoBean contextInfo) {
        this.contextInfo = contextInfo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested, so a BodyBean can be created without an outer UserSignResult and passed to
     * setBody on its own; it carries points, maxPoints, totalPoints and a title.
     */
    public static class BodyBean {

        private int maxPoints;
        private int points;
        private String title;
        private int totalPoints;

        public int getMaxPoints() {
            return maxPoints;
        }

        public void setMaxPoints(int maxPoints) {
            this.maxPoints = maxPoints;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTotalPoints() {
            return totalPoints;
        }

        public void setTotalPoints(int totalPoints) {
            this.totalPoints = totalPoints;
        }
    }

    /**
     * Static nested like BodyBean; carries account, organisation and user identifiers with
     * environment and type strings, each with a plain getter and setter.
     */
    public static class ContextInfoBean {

        /**
         * The identifiers here are int, so a value beyond Integer.MAX_VALUE cannot be held;
         * widening to long means changing the field, getter and setter together.
         */
        private int accountID;
        private String env;
        private String issueSystem;
        private int orgID;
        private int orgType;
        private String sourceType;
        private int userID;
        private String userType;

        public int getAccountID() {
            return accountID;
        }

        public void setAccountID(int accountID) {
            this.accountID = accountID;
        }

        public String getEnv() {
            return env;
        }

        public void setEnv(String env) {
            this.env = env;
        }

        public String getIssueSystem() {
            return issueSystem;
        }

        public void setIssueSystem(String issueSystem) {
            this.issueSystem = issueSystem;
        }

        public int getOrgID() {
            return orgID;
        }

        public void setOrgID(int orgID) {
            this.orgID = orgID;
        }

        public int getOrgType() {
            return orgType;
        }

        public void setOrgType(int orgType) {
            this.orgType = orgType;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public int getUserID() {
            return userID;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }
}
