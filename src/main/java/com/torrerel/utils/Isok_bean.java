package com.torrerel.utils;

/**
 * Reply to a submission; state "1" means it was accepted.
 */
public class Isok_bean {

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
