/*
 * Mutable pair of a state code and a message, each with its own getter and setter.
 */
package com.xxx.zzz.model;

/**
 * The state of a login attempt handed to the game with the user: 1 = success, 2 = cancelled, 3 = failed.
 */
public class BGUserHolder {

    /**
     * Holds 0, which is none of the listed states, until setStateCode is called.
     */
    private int stateCode;
    private String msg;

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
