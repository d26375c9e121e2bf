/*
 * Static unit conversions using fixed factors, each a single multiply or divide; for example, 100
 * °C gives 32 + 1.8*100 = 212 °F.
 */
package com.zenmeno.android.iCard.util;

public class UnitConverter {

	public static double celsiusToFahrenheit(double celcius) {
		return 32 + 1.8 * celcius;
	}
	
	public static double milesToKm(double m) {
		return m * 1.6093;
	}
	
	public static double kmToMiles(double km) {
		return km / 1.6093;
	}
	
	public static double kilometersToMiles(double km) {
		return km / 1.6093;
	}
	
	public static double litersToGallonsUs(double liter) {
		return liter / 3.785412;
	}
	
	public static double litersToGallonsUk(double liter) {
		return liter / 4.546092;
	}

}
