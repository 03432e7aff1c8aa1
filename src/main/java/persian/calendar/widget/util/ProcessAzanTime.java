/*
 * Computes one day's dawn, sunrise, noon, sunset, maghrib and midnight times from a month, a day,
 * a longitude and a latitude, and stores them as "HH:MM" strings in public static fields.
 * ProcessAzanTimex drives the work: for each event, sun gives the Sun's transit time and
 * declination, and loc2hor turns a zenith angle into a half-arc in hours. The static settings are
 * written at the start of each run, and hms reads them, so they must be set before any time is
 * formatted. The fields are shared by every instance, so each run overwrites the last.
 */
package persian.calendar.widget.util;

import android.text.format.Time;
import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ProcessAzanTime {


	static PersianReshape fars = new PersianReshape();
	static CalendarTool pcal = new CalendarTool();
	public static int nyesno = 0;
	public static double latx;
	public static double lonx = 0.0;
	public static int azanmethod;//0:manual, 1:gmtOffset, 2:lon*24/360
	public static int gps1;
	public static int adjustx;
	public static int plenmonth;
	static public  String AzanSOb;
	static public  String Toloe;
	static public  String AzanZohr;
	static public  String Ghoroob;
	static public  String Maghreb;
	static public  String Nimeh;

	
/**
 * Morning events are transit minus the half-arc, and evening events are transit plus it. Each
 * event is computed twice: first at a rough clock hour, then again at that first estimate, so the
 * declination matches the event's own time.
 */
public void ProcessAzanTimex(int oPDay, int oPMonth,double longi, double latit, int adjustxx, int azanmethodx, int gpsx, int nyesnox){
		azanmethod  = azanmethodx;//0:manual, 1:gmtOffset, 2:lon*24/360
		gps1      = gpsx;
		nyesno    = nyesnox;
		latx         = latit; lonx        = longi; adjustx      = adjustxx;
    	double t = 12; // Noon
    	double zr,delta, ha;
    	double l = longi;
    	double ph = latit;
    	double t1,t2, t3; 
    	double sunriseZenith = 90.833;
    	double fajrZenith = 108.0;
    	double maghribZenith = 94.3;
    	// For t=4 (4am)
    	int monkay = oPMonth;
    	int gunkay = oPDay;
    	// The "_"-joined result splits into index 0, the transit time in hours, and index 1, the
    	// declination in degrees.
    	String[] matn = sun(oPMonth, oPDay, 4, l).split("_");
    	zr = Double.parseDouble(matn[0]);
    	delta = Double.parseDouble(matn[1]);
    	ha = loc2hor(fajrZenith,delta,ph);
    	// Worked example: zr 12.1 and ha 7.5 give 4.6, which is 04:36; rRound keeps a negative
    	// difference inside [0, 24).
    	t1 = rRound(zr-ha,24); 
    	
    	// For t1 (dawn)
    	matn = sun(monkay,gunkay,t1,l).split("_");
    	zr = Double.parseDouble(matn[0]);
    	delta = Double.parseDouble(matn[1]);
    	ha = loc2hor(fajrZenith,delta,ph);
    	t1 = rRound(zr-ha,24); 
    	AzanSOb = hms(t1, monkay);
    	
    	// For t=6 (6am)
    		matn = sun(monkay,gunkay,6,l).split("_");
    	zr = Double.parseDouble(matn[0]);
    	delta = Double.parseDouble(matn[1]);
    	ha = loc2hor(sunriseZenith,delta,ph);
    	t2 = rRound(zr-ha,24); 
    	
    	// For t2 (sunrise)
    		matn = sun(monkay,gunkay,t2,l).split("_");
    	zr = Double.parseDouble(matn[0]);
    	delta = Double.parseDouble(matn[1]);
    	ha = loc2hor(sunriseZenith,delta,ph);
    	t2 = rRound(zr-ha,24); 
    	Toloe = hms(t2, monkay);


    	// For t=12 (Noon)
    	// First guess
    		matn = sun(monkay,gunkay,12,l).split("_");
    	zr = Double.parseDouble(matn[0]);
    	t = zr;
    	// Repeat for better guess
    		matn = sun(monkay,gunkay,t,l).split("_");
    	zr = Double.parseDouble(matn[0]);
    	// Noon needs no zenith: the refined transit time itself is formatted.
    	AzanZohr = hms(zr, monkay);

    	
    	// For t=18 (6pm)
    		matn = sun(monkay,gunkay,18,l).split("_");
    	zr = Double.parseDouble(matn[0]);
    	delta = Double.parseDouble(matn[1]);
    	ha = loc2hor(sunriseZenith,delta,ph);
    	// The half-arc is added for sunset; t3 is kept because the midnight step uses it.
    	t3 = rRound(zr+ha,24);
    	
    	// For t3 (sunset)
    	// Repeat for better guess
    		matn = sun(monkay,gunkay,t3,l).split("_");
    	zr = Double.parseDouble(matn[0]);
    	delta = Double.parseDouble(matn[1]);
    	ha = loc2hor(sunriseZenith,delta,ph);
    	t3 = rRound(zr+ha,24);
    	Ghoroob = hms(t3, monkay);

    	// For t=18.5 (6:30pm)
    		matn = sun(monkay,gunkay,18.5,l).split("_");
    	zr = Double.parseDouble(matn[0]);
    	delta = Double.parseDouble(matn[1]);
    	ha = loc2hor(maghribZenith,delta,ph);
    	t2 = rRound(zr+ha,24); 
    	
    	// For t2 (maghrib)
    	// Repeat for better guess
    	matn = sun(monkay,gunkay,t2,l).split("_");
    	zr = Double.parseDouble(matn[0]);
    	delta = Double.parseDouble(matn[1]);
    	
    	
    	ha = loc2hor(maghribZenith,delta,ph);
    	t2 = rRound(zr+ha,24); 
    	Maghreb = hms(t2, monkay);
    	
    	// Midnight: halfway between sunset and dawn
    	if (monkay < 7)
{
    			    		// The night runs from sunset t3 to dawn t1 across midnight. For
    			    		// example, t3 19.5 and t1 4.5 give (24 - 19.5 + 4.5) / 2 + 19.5 =
    			    		// 24.0, which hms wraps to "00:00".
    			    		Nimeh = hms((24-t3 + t1)/2+t3,monkay);
		}else {
		    		Nimeh = hms((24-t3 + t1)/2+t3,monkay);
		}
  
}


	/**
	 * Converts month and day to a day count with 31-day months for months 1 to 6 and 30-day months
	 * after them. For example, month 7, day 1 at h 12 gives 6 + 180 + 1 + 0.5 = 187.5, one day
	 * after month 6, day 31.
	 */
	private String sun(double m, double d, double h, double lg) {
		double d1;
    	if (m < 7.0)
		{
    	 d1 = 31*(m-1.0) + d + (h/24.0);
		}else {
		   d1 = 6 + 30*(m-1.0) + d + (h/24.0);
		}
        double mm = 74.2023 + 0.98560026*(d1);        //  mean anomaly, degrees
        double l =  -2.75043 + 0.98564735*(d1);       //  mean longitude, degrees
        double lst = 8.3162159 + 0.065709824*Math.floor(d1) + 24.06570984*mod2(d1,1.0) + lg/15.0;   //  local siderial time, hours
        double v, u;
        double e= 0.0167065;               //  Eccentricity
        double epsd=23.4384717 + 0.00256*(cosd(4.85131 - 0.052954*(d1)));        //  obliquity of ecliptic, degrees
        double edeg=57.29577951308232*e;   //  Eccentricity in degrees
        //########################  Solution of orbit  ########################
         //Calculate E by iteration:
        //  E, V = eccentric anom, true anom.
        u = mm;
        // Four Newton steps solve Kepler's equation for the eccentric anomaly in degrees; this is
        // why edeg, the eccentricity in degrees, appears in the numerator.
        for (int i=1;i<=4;i++){
          u=u-(u-sind(u)*edeg-mm)/(1-cosd(u)*e);
        }
        v=2*atand(tand(u/2)*Math.sqrt((1+e)/(1-e)));
        v=v+l-mm-0.00569-0.00479*sind(4.85131-0.052954*(d1));
        //########################  Coordinates  ########################
        double delta=asind(sind(epsd)*sind(v));
        // ATan2 returns radians, and the factor converts them to degrees.
        double alpha=57.29577951308232*ATan2(cosd(v),cosd(epsd)*sind(v));
        if(alpha>=360.0)alpha=alpha-360.0;
        // ha is the Sun's hour angle in hours at clock time h, so h - ha, wrapped to [0, 24), is
        // the time of transit.
        double ha = lst-alpha/15.0;
        double zr = rRound(h-ha, 24.0);
        return String.valueOf(zr)+"_"+String.valueOf(delta);
	}
    /**
     * mod2 truncates toward zero, so a negative X stays negative; adding a moves it into [0, a).
     * For example, -1.5 with a = 24 gives 22.5.
     */
    private double rRound(double X,double a){
        double mod2x = mod2(X,a);
      if(mod2x<0.0){
        mod2x=mod2x+a;
      }
    	return mod2x;
    }
    /**
     * The result keeps the sign of a; for example, 25.5 and 24 give 1.5.
     */
    private double mod2(double a, double b){
    	double aziyat = a/b;

    	return a-(((int)aziyat) * b);
    		
    }
    private double cosd(double X){
    	return Math.cos(0.017453292519943295*X);
    }
    private double acosd(double X){
    	return Math.acos(X) * 180.0 / Math.PI;
    }
    private double sind(double X){
        return Math.sin(0.017453292519943295 * X);
    }
    private double tand(double X){
        return Math.tan(0.017453292519943295*X);
    }
    private double atand(double X){
    	return Math.atan(X) * 180 / Math.PI;
    }
    
    private double asind(double X){
    	return Math.asin(X) * 180.0 / Math.PI;
    }
    private double ASin(double X){
    //  The arcsin function
    	return Math.atan(X / Math.sqrt(-X*X + 1.01));
  }
    private double ACos(double X){
  //  The arccos function
    return Math.atan(-X/Math.sqrt(-X * X +1.01)) + 2 * Math.atan(1);
  }
    private double ATan2(double X,double Y){
  //  -pi,pi
    double xATan2;
    if (X == 0.0) {
      if (Y == 0.0) {
        xATan2 = 1 / 0;
      } else if (Y > 0.0) {
        xATan2 = Math.PI / 2;
      } else {
        xATan2 = -Math.PI / 2;
      }
    } else if (X > 0.0) {
      if (Y == 0.0) {
        xATan2 = 0.0;
      } else {
        xATan2 = Math.atan(Y / X);
      }
    } else {
      if (Y == 0.0) {
        xATan2 = Math.PI;
      } else {
        xATan2 = (Math.PI - Math.atan(Math.abs(Y)/ Math.abs(X))) * Sgn(Y);
      }
    }
    return xATan2;
  }
    
    private int Sgn(double xsgn){
  //  Signum function
      if (xsgn > 0.0) {
        return 1;
      } else if (xsgn < 0.0) {
        return -1;
      } else {
        return 0;
      }
}
    /**
     * Solves cos H = (cos z - sin d sin p) / (cos d cos p) for the hour angle H in degrees, then
     * divides by 15 to get hours. When the ratio is outside [-1, 1], Math.acos yields NaN.
     */
    private double loc2hor(double z, double d, double p) {
    	return ((acosd((cosd(z)-sind(d)*sind(p))/cosd(d)/cosd(p))) / 15.0);
    	}
/**
 * Splits fractional hours into hours, minutes and seconds. For example, 4.6 becomes 16560 s, which
 * gives 4 h with 2160 s left, so 36 min; adjtime carries the month number.
 */
private static String hms(double X, double adjtime){
    	double d = X*3600;
    	double h = d/3600.0;
    	int hhq = (int)h;
    	double mp = d - (hhq*3600);
    	double m = mp / 60.0;
    	int mmq = (int)m;
    	double ss = (mp - (mmq * 60));
    	int ssq = (int)ss;
    	// Thirty seconds or more rounds the minute up, and minute 59 rolls over into the next hour
    	// with minute 0.
    	if(ssq >= 30){
    		if(mmq < 59){
    		mmq++;
    		}
    		else if(mmq > 58){
    		hhq++;
    		mmq = 0;
    		}
    	}
    	// Extra hours from adjustx apply only to months 1 to 6.
    	if(adjtime < 7.0){
    		hhq+=adjustx;
    	}
    	// Only one wrap is applied, so this relies on the hour staying below 48.
    	if(hhq > 23){
    		hhq = hhq - 24;
    	}
    	// Shift the time by the difference from the Tehran reference offset
    	if (gps1 < 1 ){
			if (latx > 0.0 && lonx > 0.0){
				if (azanmethod > 0){
				Calendar nowx = new GregorianCalendar();
				double gmtOffset = nowx.getTimeZone().getOffset(nowx.getTimeInMillis()) / 3600000D;
			    double tehran = 0.0;
			    double plusMinusGMT = 0.0;
			    if (azanmethod == 1){
					tehran= 3.4286666666666665;
		    	plusMinusGMT=gmtOffset;}
		    	if (azanmethod == 2){
					tehran= 3.4286666666666665;
		    	plusMinusGMT=(lonx*24.0)/360.0;}

			    Log.v("gmtOffset", gmtOffset + "");
			    Log.v("tehran", tehran + "");
			    Log.v("plusMinusGMT", plusMinusGMT + "");
			    
			    double enheraf;
			    // With a negative device offset the shift is the same difference, and is negative
			    // when the offset is below the Tehran reference.
			    if (gmtOffset < 0)	enheraf = plusMinusGMT-tehran;
			    else{ if (plusMinusGMT < tehran)	enheraf = (tehran-plusMinusGMT) * -1;
			     else			enheraf = (plusMinusGMT-tehran) *  1;
			   }
			  
				// Both parts truncate toward zero and keep the sign of enheraf, so -0.5 gives 0 h
				// and -30 min; normalize carries a minute overflow or underflow into the hour.
				int sahih = (int) enheraf;
				int ashar = (int) ((enheraf-sahih)*60);
					 Time timeex = new Time();
					 timeex.hour   = hhq;
					 timeex.minute = mmq;
					 timeex.hour += sahih;
					 timeex.minute += ashar;
					 timeex.normalize(true);
					 hhq = timeex.hour;
					 mmq = timeex.minute;
				}
			}
		}
    	// Hours below 10, including 0, get a leading zero, and so do minutes below 10. The result
    	// then passes through Function.farsinumbers with the nyesno flag.
    	String s = "";
    	if (hhq < 1) s = "0";
    	else if (hhq < 10 && hhq > 0) s = "0";
    	s = s + hhq+":";
    	
    	if (mmq < 10) s = s + "0"; 
    	s =s+mmq;
    	return Function.farsinumbers(s, nyesno);
    	}
}
