package com.torrerel.bean;

/*
* desc: 推荐首页（带 search / all_search 筛选项）的返回
* Only parsed; its callers read no member of it.
* */
public class New_tuijian_index_bean {
}
