/*
 * One account's binding state and identifiers, filled by Gson and read only through getters.
 */
package com.xxx.zzz.innerbean;

import com.qg.gson.annotations.JsonAdapter;
import com.xxx.zzz.http.bean.BooleanTypeAdapter;

/**
 * One bound third-party account (Gson model inside BindInfo).
 */
public class ThirdInfo {

    /**
     * The JSON value is turned into a boolean by BooleanTypeAdapter; if the key is absent, the
     * field stays false.
     */
    @JsonAdapter(BooleanTypeAdapter.class)
    private boolean isBind;
    private String otherAccountName;
    private String buid;
    private String bid;

    public boolean isBind() {
        return isBind;
    }

    public String getOtherAccountName() {
        return otherAccountName;
    }

    public String getBuid() {
        return buid;
    }

    public String getBid() {
        return bid;
    }
}
