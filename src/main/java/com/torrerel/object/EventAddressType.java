/*
 * Wraps a list of VIPAddressClass entries in one object that can be passed on and replaced through
 * its getter and setter.
 */
package com.torrerel.object;

import java.util.List;

public class EventAddressType {

    private List<VIPAddressClass> mAddressList;

    public EventAddressType(List<VIPAddressClass> addressList) {
        // The list reference is stored as given, not copied, so later changes by the caller show
        // through getAddressList.
        mAddressList = addressList;
    }

    public List<VIPAddressClass> getAddressList() {
        return mAddressList;
    }

    public void setAddressList(List<VIPAddressClass> addressList) {
        mAddressList = addressList;
    }

}
