/*
 * Holds six text entries, one for each stage from Blind through Showdown. Each is a private field
 * reachable only through its getter and setter, with no validation.
 */
package com.torrerel.bean.update_images_bean;

/*
*介绍
* */
public class Update_desc_bean {

    /**
     * Field names start upper-case, so the lower-case setter parameters do not shadow them and the
     * setters assign through the bare field name.
     */
    private String Blind;
    private String Preflop;
    private String Flop;
    private String Turn;
    private String River;
    private String Showdown;

    public String getBlind() {
        return Blind;
    }

    public void setBlind(String blind) {
        Blind = blind;
    }

    public String getPreflop() {
        return Preflop;
    }

    public void setPreflop(String preflop) {
        Preflop = preflop;
    }

    public String getFlop() {
        return Flop;
    }

    public void setFlop(String flop) {
        Flop = flop;
    }

    public String getTurn() {
        return Turn;
    }

    public void setTurn(String turn) {
        Turn = turn;
    }

    public String getRiver() {
        return River;
    }

    public void setRiver(String river) {
        River = river;
    }

    public String getShowdown() {
        return Showdown;
    }

    public void setShowdown(String showdown) {
        Showdown = showdown;
    }
}
