/*
 * Mutable holder of three strings, jyzh, name and zjzh, taken by JYInterface.changeJyUser. It has
 * no validation or behaviour beyond getters and setters.
 */
package kds.szkingdom.jiaoyi.android.model;

public class JYUser {
    private String jyzh;
    private String name;
    private String zjzh;

    public String getJyzh() {
        return jyzh;
    }

    public void setJyzh(String jyzh) {
        this.jyzh = jyzh;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZjzh() {
        return zjzh;
    }

    public void setZjzh(String zjzh) {
        this.zjzh = zjzh;
    }
}
