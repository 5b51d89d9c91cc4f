/*
 * Groups entries by initial letter with one List<String> field per letter, A through Z, 26 in all,
 * each with a getter and setter that only store and return the list. There is no map or indexed
 * access, so a caller walking all letters calls each getter in turn. A letter left unset reads
 * null, not an empty list, so each list needs a null check before use. Lists are kept by
 * reference: a setter stores the list passed in and a getter hands that same list back.
 */
package com.torrerel.bean;

import java.util.List;

/*
* desc: 全部明星选手，按姓名拼音首字母 A-Z 分组
* */
public class Index_all_bean {

    /**
     * Declared in alphabetical order, A first; nothing in the class checks that an entry belongs
     * under its field's letter, and a list may hold duplicates.
     */
    private List<String> A;
    private List<String> B;
    private List<String> C;
    private List<String> D;
    private List<String> E;
    private List<String> F;
    private List<String> G;
    private List<String> H;
    private List<String> I;
    private List<String> J;
    private List<String> K;
    private List<String> L;
    private List<String> M;
    private List<String> N;
    private List<String> O;
    private List<String> P;
    private List<String> Q;
    private List<String> R;
    private List<String> S;
    private List<String> T;
    private List<String> U;
    private List<String> V;
    private List<String> W;
    private List<String> X;
    private List<String> Y;
    private List<String> Z;

    public List<String> getA() {
        return A;
    }

    public void setA(List<String> a) {
        // The field is capitalised and the parameter lowercase, so the assignment needs no this;
        // the same holds for every setter below.
        A = a;
    }

    public List<String> getB() {
        return B;
    }

    public void setB(List<String> b) {
        B = b;
    }

    public List<String> getC() {
        return C;
    }

    public void setC(List<String> c) {
        C = c;
    }

    public List<String> getD() {
        return D;
    }

    public void setD(List<String> d) {
        D = d;
    }

    public List<String> getE() {
        return E;
    }

    public void setE(List<String> e) {
        E = e;
    }

    public List<String> getF() {
        return F;
    }

    public void setF(List<String> f) {
        F = f;
    }

    public List<String> getG() {
        return G;
    }

    public void setG(List<String> g) {
        G = g;
    }

    public List<String> getH() {
        return H;
    }

    public void setH(List<String> h) {
        H = h;
    }

    public List<String> getI() {
        return I;
    }

    public void setI(List<String> i) {
        I = i;
    }

    public List<String> getJ() {
        return J;
    }

    public void setJ(List<String> j) {
        J = j;
    }

    public List<String> getK() {
        return K;
    }

    public void setK(List<String> k) {
        K = k;
    }

    public List<String> getL() {
        return L;
    }

    public void setL(List<String> l) {
        L = l;
    }

    public List<String> getM() {
        return M;
    }

    public void setM(List<String> m) {
        M = m;
    }

    public List<String> getN() {
        return N;
    }

    public void setN(List<String> n) {
        N = n;
    }

    public List<String> getO() {
        return O;
    }

    public void setO(List<String> o) {
        O = o;
    }

    public List<String> getP() {
        return P;
    }

    public void setP(List<String> p) {
        P = p;
    }

    public List<String> getQ() {
        return Q;
    }

    public void setQ(List<String> q) {
        Q = q;
    }

    public List<String> getR() {
        return R;
    }

    public void setR(List<String> r) {
        R = r;
    }

    public List<String> getS() {
        return S;
    }

    public void setS(List<String> s) {
        S = s;
    }

    public List<String> getT() {
        return T;
    }

    public void setT(List<String> t) {
        T = t;
    }

    public List<String> getU() {
        return U;
    }

    public void setU(List<String> u) {
        U = u;
    }

    public List<String> getV() {
        return V;
    }

    public void setV(List<String> v) {
        V = v;
    }

    public List<String> getW() {
        return W;
    }

    public void setW(List<String> w) {
        W = w;
    }

    public List<String> getX() {
        return X;
    }

    public void setX(List<String> x) {
        X = x;
    }

    public List<String> getY() {
        return Y;
    }

    public void setY(List<String> y) {
        Y = y;
    }

    public List<String> getZ() {
        return Z;
    }

    /**
     * Z is the last letter; with A through Z there are 52 accessors in all.
     */
    public void setZ(List<String> z) {
        Z = z;
    }
}
