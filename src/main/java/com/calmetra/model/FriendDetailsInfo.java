/*
 * Holds recommended friends split across 27 separate lists of FriendDetailInfo: one field for each
 * letter name A to Z plus one named other. Each list has its own getter and setter, and there is
 * no accessor that walks all of them. A caller that needs every friend must call all 27 getters
 * and skip any that return null.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 推荐藏友详细信息
 */
public class FriendDetailsInfo {
	/**
	 * Every list field starts as null and stays null unless its setter is called, so a missing
	 * letter means null, not an empty list.
	 */
	private List<FriendDetailInfo> A;
	private List<FriendDetailInfo> B;
	private List<FriendDetailInfo> C;
	private List<FriendDetailInfo> D;
	private List<FriendDetailInfo> E;
	private List<FriendDetailInfo> F;
	private List<FriendDetailInfo> G;
	private List<FriendDetailInfo> H;
	private List<FriendDetailInfo> I;
	private List<FriendDetailInfo> J;
	private List<FriendDetailInfo> K;
	private List<FriendDetailInfo> L;
	private List<FriendDetailInfo> M;
	private List<FriendDetailInfo> N;
	private List<FriendDetailInfo> O;
	/**
	 * other sits between O and P in the declarations; field order has no effect on the accessors.
	 */
	private List<FriendDetailInfo> other;
	private List<FriendDetailInfo> P;
	private List<FriendDetailInfo> Q;
	private List<FriendDetailInfo> R;
	private List<FriendDetailInfo> S;
	private List<FriendDetailInfo> T;
	private List<FriendDetailInfo> U;
	private List<FriendDetailInfo> V;
	private List<FriendDetailInfo> W;
	private List<FriendDetailInfo> X;
	private List<FriendDetailInfo> Y;
	private List<FriendDetailInfo> Z;
	/**
	 * Each getter returns the stored list reference itself, so changes the caller makes affect
	 * this object.
	 */
	public List<FriendDetailInfo> getA() {
		return A;
	}
	public List<FriendDetailInfo> getB() {
		return B;
	}
	public List<FriendDetailInfo> getC() {
		return C;
	}
	public List<FriendDetailInfo> getD() {
		return D;
	}
	public List<FriendDetailInfo> getE() {
		return E;
	}
	public List<FriendDetailInfo> getF() {
		return F;
	}
	public List<FriendDetailInfo> getG() {
		return G;
	}
	public List<FriendDetailInfo> getH() {
		return H;
	}
	public List<FriendDetailInfo> getI() {
		return I;
	}
	public List<FriendDetailInfo> getJ() {
		return J;
	}
	public List<FriendDetailInfo> getK() {
		return K;
	}
	public List<FriendDetailInfo> getL() {
		return L;
	}
	public List<FriendDetailInfo> getM() {
		return M;
	}
	public List<FriendDetailInfo> getN() {
		return N;
	}
	public List<FriendDetailInfo> getO() {
		return O;
	}
	public List<FriendDetailInfo> getOther() {
		return other;
	}
	public List<FriendDetailInfo> getP() {
		return P;
	}
	public List<FriendDetailInfo> getQ() {
		return Q;
	}
	public List<FriendDetailInfo> getR() {
		return R;
	}
	public List<FriendDetailInfo> getS() {
		return S;
	}
	public List<FriendDetailInfo> getT() {
		return T;
	}
	public List<FriendDetailInfo> getU() {
		return U;
	}
	public List<FriendDetailInfo> getV() {
		return V;
	}
	public List<FriendDetailInfo> getW() {
		return W;
	}
	public List<FriendDetailInfo> getX() {
		return X;
	}
	public List<FriendDetailInfo> getY() {
		return Y;
	}
	public List<FriendDetailInfo> getZ() {
		return Z;
	}
	/**
	 * The letter setters take a lowercase parameter and assign straight to the uppercase field, so
	 * they need no this qualifier.
	 */
	public void setA(List<FriendDetailInfo> a) {
		// The list is stored by reference, not copied; later changes to the passed list are
		// visible here.
		A = a;
	}
	public void setB(List<FriendDetailInfo> b) {
		B = b;
	}
	public void setC(List<FriendDetailInfo> c) {
		C = c;
	}
	public void setD(List<FriendDetailInfo> d) {
		D = d;
	}
	public void setE(List<FriendDetailInfo> e) {
		E = e;
	}
	public void setF(List<FriendDetailInfo> f) {
		F = f;
	}
	public void setG(List<FriendDetailInfo> g) {
		G = g;
	}
	public void setH(List<FriendDetailInfo> h) {
		H = h;
	}
	public void setI(List<FriendDetailInfo> i) {
		I = i;
	}
	public void setJ(List<FriendDetailInfo> j) {
		J = j;
	}
	public void setK(List<FriendDetailInfo> k) {
		K = k;
	}
	public void setL(List<FriendDetailInfo> l) {
		L = l;
	}
	public void setM(List<FriendDetailInfo> m) {
		M = m;
	}
	public void setN(List<FriendDetailInfo> n) {
		N = n;
	}
	public void setO(List<FriendDetailInfo> o) {
		O = o;
	}
	/**
	 * setOther is the one setter whose parameter has the same name as its field, so it must write
	 * this.other; a bare assignment would only reassign the parameter and leave the field null.
	 */
	public void setOther(List<FriendDetailInfo> other) {
		this.other = other;
	}
	public void setP(List<FriendDetailInfo> p) {
		P = p;
	}
	public void setQ(List<FriendDetailInfo> q) {
		Q = q;
	}
	public void setR(List<FriendDetailInfo> r) {
		R = r;
	}
	public void setS(List<FriendDetailInfo> s) {
		S = s;
	}
	public void setT(List<FriendDetailInfo> t) {
		T = t;
	}
	public void setU(List<FriendDetailInfo> u) {
		U = u;
	}
	public void setV(List<FriendDetailInfo> v) {
		V = v;
	}
	public void setW(List<FriendDetailInfo> w) {
		W = w;
	}
	public void setX(List<FriendDetailInfo> x) {
		X = x;
	}
	public void setY(List<FriendDetailInfo> y) {
		Y = y;
	}
	public void setZ(List<FriendDetailInfo> z) {
		Z = z;
	}
	
}
