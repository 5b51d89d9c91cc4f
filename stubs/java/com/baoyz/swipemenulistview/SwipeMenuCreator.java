// Stand-in for the SwipeMenuListView library: fills the menu each row of the list gets.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
