// Stand-in for the multi-state RecyclerView helper library: only the members the app calls.
package com.multistaterecyclerhelper;

public class RVDataStatus {

    /** Data states a list can show in place of its rows. */
    public enum Status {
        EMPTY
    }
}
