/*
 * Wraps one mutable string, null until its setter is called.
 */
package com.evsanor.h5box.data;

public class DefData {
    private String defData;

    public String getDefData() {
        return defData;
    }

    public void setDefData(String defData) {
        this.defData = defData;
    }
}
