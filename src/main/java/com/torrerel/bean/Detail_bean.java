package com.torrerel.bean;

/*
* desc: 牌谱详情：牌谱本身（data）和它的精彩分析（analysis）
* */
public class Detail_bean {

    /**
     * analysis keeps the JSON array as text; NewsCardetial parses it into Anayles_bean with Gson.
     */
    private NewsCard_bean data;
    private String analysis;

    public NewsCard_bean getData() {
        return data;
    }

    public void setData(NewsCard_bean data) {
        this.data = data;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }
}
