package com.torrerel.bean;

/*
* desc: 评论回复里的图片，与牌谱图片同形
* */
public class Huifu_img_bean extends Paipuimg_bean {
}
