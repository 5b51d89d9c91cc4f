/*
 * Holds one filter row's option strings in val, stored and returned as the same list reference.
 */
package com.torrerel.bean.Search_platfrom;

import java.util.List;

/*
* desc: 搜索界面-筛选项的一栏（平台、类型、位置、筹码、明星选手）
* */
public class Search_playfrom_bean {

    private List<String> val;

    public List<String> getVal() {
        return val;
    }

    public void setVal(List<String> val) {
        this.val = val;
    }
}
