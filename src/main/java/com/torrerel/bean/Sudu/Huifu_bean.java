package com.torrerel.bean.Sudu;

/*
* desc: 回复
* Only created; its callers read no member of it.
* */
public class Huifu_bean {
}
