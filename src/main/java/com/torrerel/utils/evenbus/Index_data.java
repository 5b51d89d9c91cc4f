/*
 * Holds one string set at construction and returned by getData.
 */
package com.torrerel.utils.evenbus;

public class Index_data {
    private String data;

    public Index_data( String datas) {
        this.data = datas;
    }


    public String getData() {
        return data;
    }
}
