/*
 * Plain data holder for a response made of an integer code, a message and a list of items. Each
 * item is a flat set of text fields exposed through getters and setters. No method validates or
 * converts anything, and every field stays null (or 0 for code) until its setter runs.
 */
package kds.szkingdom.commons.android.bean;

import java.util.List;

public class BondIssueResult {

    /**
     * Status value stored alongside message; nothing in this class interprets it.
     */
    private int code;
    private String message;
    /**
     * Null until setStock is called, so callers iterating it must check for that first.
     */
    private List<BondIssueItem> stock;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<BondIssueItem> getStock() {
        return stock;
    }

    public void setStock(List<BondIssueItem> stock) {
        this.stock = stock;
    }

    /**
     * Every one of the twelve fields is a String, so each value arrives as text and any parsing is
     * left to the caller. The getters return exactly what the matching setter stored.
     */
    public static class BondIssueItem {

        private String zqdm;
        private String zqmc;
        private String fxsyl;
        private String wsfxsl;
        private String zfxsl;
        private String sgxe;
        private String jysdm;
        private String fxrq;
        private String zqgbrq;
        private String zjjdrq;
        private String sgdm;
        private String fxjg;

        public String getFxjg() {
            return fxjg;
        }

        public void setFxjg(String fxjg) {
            this.fxjg = fxjg;
        }

        public String getFxrq() {
            return fxrq;
        }

        public void setFxrq(String fxrq) {
            this.fxrq = fxrq;
        }

        public String getFxsyl() {
            return fxsyl;
        }

        public void setFxsyl(String fxsyl) {
            this.fxsyl = fxsyl;
        }

        public String getJysdm() {
            return jysdm;
        }

        public void setJysdm(String jysdm) {
            this.jysdm = jysdm;
        }

        public String getSgdm() {
            return sgdm;
        }

        public void setSgdm(String sgdm) {
            this.sgdm = sgdm;
        }

        public String getSgxe() {
            return sgxe;
        }

        public void setSgxe(String sgxe) {
            this.sgxe = sgxe;
        }

        public String getWsfxsl() {
            return wsfxsl;
        }

        public void setWsfxsl(String wsfxsl) {
            this.wsfxsl = wsfxsl;
        }

        public String getZfxsl() {
            return zfxsl;
        }

        public void setZfxsl(String zfxsl) {
            this.zfxsl = zfxsl;
        }

        public String getZjjdrq() {
            return zjjdrq;
        }

        public void setZjjdrq(String zjjdrq) {
            this.zjjdrq = zjjdrq;
        }

        public String getZqdm() {
            return zqdm;
        }

        public void setZqdm(String zqdm) {
            this.zqdm = zqdm;
        }

        public String getZqgbrq() {
            return zqgbrq;
        }

        public void setZqgbrq(String zqgbrq) {
            this.zqgbrq = zqgbrq;
        }

        public String getZqmc() {
            return zqmc;
        }

        public void setZqmc(String zqmc) {
            this.zqmc = zqmc;
        }
    }
}
