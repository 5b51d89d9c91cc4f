/*
 * Holds a level's name and its benefits list; both are filled from outside.
 */
package com.torrerel.object;

import java.util.List;

//VIP某一等级的全部权益对象
public class VIPAllBenefitsClass {
	public String name;
	public List<VIPBenefitsClass> mVIPBenefitsList;
}
