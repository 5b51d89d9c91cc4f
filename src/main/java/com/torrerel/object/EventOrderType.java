/*
 * Carries a single MyOrderClass reference, set at construction and replaceable through
 * setOrderClass; the order object is stored as given.
 */
package com.torrerel.object;

public class EventOrderType {

    private MyOrderClass mOrderClass;

    public EventOrderType(MyOrderClass orderClass) {
        mOrderClass = orderClass;
    }

    public MyOrderClass getOrderClass() {
        return mOrderClass;
    }

    public void setOrderClass(MyOrderClass orderClass) {
        mOrderClass = orderClass;
    }
}
