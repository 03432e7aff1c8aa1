/*
 * Plain holder for three public doubles: the constructors set λ and β from lon and lat, and Δ from
 * rad.
 */
package persian.calendar.widget.util;

public class Ecliptic {
	
	Ecliptic(){}
	Ecliptic(double lon, double lat){
		λ = lon;
		β = lat;
	}
	Ecliptic(double lon, double lat, double rad){
		λ = lon;
		β = lat;
		 Δ = rad;
	 }
	 public double λ;
	 public double β;
	 public double    Δ;
};
