/*
 * Plain holder for six text values named Blind, Preflop, Flop, Turn, River and Showdown, with one
 * getter and setter each. The setters assign to the capitalised fields without "this.", which
 * works because Java treats names that differ only in case as distinct.
 */
package com.torrerel.bean;

public class Tuijina_desc_bean {

    private String Blind;
    private String Showdown;
    private String River;
    private String Turn;
    private String Flop;
    private String Preflop;

    public String getBlind() {
        return Blind;
    }

    public void setBlind(String blind) {
        Blind = blind;
    }

    public String getShowdown() {
        return Showdown;
    }

    public void setShowdown(String showdown) {
        Showdown = showdown;
    }

    public String getRiver() {
        return River;
    }

    public void setRiver(String river) {
        River = river;
    }

    public String getTurn() {
        return Turn;
    }

    public void setTurn(String turn) {
        Turn = turn;
    }

    public String getFlop() {
        return Flop;
    }

    public void setFlop(String flop) {
        Flop = flop;
    }

    public String getPreflop() {
        return Preflop;
    }

    public void setPreflop(String preflop) {
        Preflop = preflop;
    }
}
