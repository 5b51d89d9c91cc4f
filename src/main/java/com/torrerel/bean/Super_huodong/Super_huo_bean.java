package com.torrerel.bean.Super_huodong;

/*
* desc: 超级服务-比赛
* One entry of the "match" array. Only the number of entries is read.
* */
public class Super_huo_bean {
}
