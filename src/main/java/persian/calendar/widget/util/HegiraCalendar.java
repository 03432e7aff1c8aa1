/*
 * Converts a Julian day into a Hijri day, month and year by astronomy rather than arithmetic. The
 * constructor steps back in 7-day windows until the new-moon phase function changes sign. It then
 * refines the new moon with AstroLib.Pegasus and counts mean lunations from LunatBase to get year
 * and month. Next it searches for the crescent in the few days after that new moon, and the day
 * number is counted from the crescent. All work happens in the constructor; the getters and
 * checkIfHolyDay only read the stored fields.
 */
package persian.calendar.widget.util;

public class HegiraCalendar {

	private String ismiSuhiri[]={"محرم","صفر","ربيع الاول","ربيع الثاني","جمادي الاول", "جمادي الثاني","رجب","شعبان","رمضان","شوال","ذي القعده","ذي الحجه"};

	/**
	 * floor(jd + 0.5) mod 7, where 0 is MONDAY in getDay's table.
	 */
	private byte dayOfWeek;

	final double synmonth=29.530588861;     /* Average synodic month	   */
	final double dt=7.0;                    /* Search step			          */
	final double dtc=3.0;                   /* Crescent search span      */
	/**
	 * Half a minute expressed in days, 0.5 / 1440.
	 */
	final double acc=0.5/(60.0*24.0);		/* Accuracy of search in day */
	final double LunatBase = 1948083.1284733997; /* Epoch of the lunation count */
	
	/**
	 * One-element array so Pegasus can report success back through its argument.
	 */
	private boolean[] isFound;       /* true when success in the search        */


	private int Lunation;
	private double tNewMoon;

	private int hijriDay;
	private int hijriMonth;
	private int hijriYear;

	private double tCrescent;

	//---------------------------------------------------------------------
	//-----                         PUBLIC SECTION                        -----
	//---------------------------------------------------------------------

	/*
	 * 			   Constructor Declarations
	 */
	public HegiraCalendar(int Year, int Month, int Day)
	{
		// Uses the Julian day of the given date at 0h.
		this(AstroLib.calculateJulianDay(Year, Month, Day, 0, 0, 0, 0));
	}
	
	public HegiraCalendar(double jd) {
		
		double t0, t1; // Lunation search brackets
		double ΔT,D0,D1;

		MoonPhases phases = new MoonPhases();
		
		dayOfWeek = (byte) (((int) (0.5 + jd)) % 7);

		
		ΔT=AstroLib.calculateTimeDifference(jd);
		
		// The first window spans the 7 days ending at jd.
		t0 = jd - dt;           // Find JDE of month's crescent
        t1 = jd;               // In preceding synodic month
       
        isFound=new boolean[1];
        
        isFound[0] = false;
        
        D0 = phases.searchPhaseEvent(t0, ΔT, 0);
        D1 = phases.searchPhaseEvent(t1, ΔT, 0);
        // Successively prepend intervals until root is bracketed
        while (D0 * D1 > 0.0 || D1 < D0) {
            t1 = t0;
            D1 = D0;
            t0 -= dt;
            D0 = phases.searchPhaseEvent(t0, ΔT, 0);
        }
        
        tNewMoon = AstroLib.Pegasus(phases , t0, t1, ΔT,acc,isFound,0);   // JDE of previous New Moon

        // Example: a value of 17348 gives year floor(17348 / 12) = 1445 and month index 17348 % 12
        // = 8, which becomes month 9.
        Lunation =  (int) Math.floor((tNewMoon + dt - LunatBase)/synmonth);
        hijriYear = (int) Math.floor(Lunation / 12.0);
        hijriMonth = Lunation % 12;
        // Java's % keeps the dividend's sign, so a negative lunation needs 12 added.
        if (hijriMonth < 0)
        	hijriMonth += 12;
        hijriMonth++;
        // Phase code 8 here, rather than 0, selects the crescent event, searched within dtc days
        // after the new moon.
        if (isFound[0]) 
            tCrescent = AstroLib.Pegasus(phases , tNewMoon, tNewMoon+dtc, ΔT, acc,isFound,8);
		// Example: jd - tCrescent = 2.9 gives floor(2.9 + 0.2208) + 1 = 4.
		hijriDay = (int) Math.floor(jd - tCrescent + 0.2208333333333) + 1;
		
		// Day 0 becomes day 30 of the previous month, wrapping month 1 to 12 of the year before.
		if (hijriDay == 0) {
			hijriDay = 30;
			hijriMonth--;
			if (hijriMonth == 0) {
				hijriMonth = 12;
				hijriYear--;
			}
		}
		
		
	}
	
	/*
	 * 			   get Information Methods
	 */
	public int getHijriYear()
	{
		return hijriYear;
	}
	public String getHijriMonthName()
	{
		// hijriMonth is 1..12, so it is shifted to a 0-based index.
		return ismiSuhiri[hijriMonth-1];
	}
	public int getHijriMonth()
	{
		return hijriMonth;
	}
	public int getHijriDay()
	{
		return hijriDay;
	}
	/**
	 * Day, month name and year, separated by five spaces.
	 */
	public String getHicriTakvim(){
		return (new StringBuilder().append(getHijriDay()).append("     ").append(getHijriMonthName()).append("     ")
				.append(getHijriYear()).toString());
	}
	
	/**
	 * Returns a key string, or "" for an ordinary day. In month 7, later checks overwrite earlier
	 * ones, so day 1 on a Friday (dayOfWeek 4) yields RAGHAIB instead of HOLYMONTHS. Eid keys
	 * carry the day of the feast as a prefix, such as "3DAYOFEIDFITR" or "2DAYOFEIDAHDA" for the
	 * 11th of month 12.
	 */
	public String checkIfHolyDay(){
		String holyDay="";
		switch(hijriMonth){
		case 1:
			if(hijriDay==1)
				holyDay = "NEWYEAR";
			else if(hijriDay==10)
				holyDay = "ASHURA";
			break;
		case 3: 
			if(hijriDay==11||hijriDay==12)
				holyDay = "MAWLID";
			break;
		case 7:
			if(hijriDay==1&&hijriMonth==7)
				holyDay = "HOLYMONTHS";
			if(dayOfWeek==4&&hijriDay<7)
				holyDay = "RAGHAIB";
			if(hijriDay==27)
				holyDay = "MERAC";
			break;
		case 8:
			if(hijriDay==15)
				holyDay = "BARAAT";
			break;
		case 9:
			if(hijriDay==27)
				holyDay = "QADR";
			break;
		case 10:
			if(hijriDay==1||hijriDay==2||hijriDay==3)
				holyDay = new StringBuilder().append(hijriDay).append("DAYOFEIDFITR").toString();
			break;
		case 12:
			if(hijriDay==9)
				holyDay = "AREFE";
			if(hijriDay==10||hijriDay==11||hijriDay==12||hijriDay==13)
				holyDay = new StringBuilder().append(hijriDay-9).append("DAYOFEIDAHDA").toString();
			break;
		
		
			
		}
		return holyDay;
	}	
	
	
	/*
	 * 			   get Calendar Methods
	 */
	
	public String getDay()
	{
		// Monday-first, matching how dayOfWeek is derived from the Julian day.
		String[] daysName = {"MONDAY","TUESDAY","WEDNESDAY","THURSDAY","FRIDAY","SATURDAY","SUNDAY"};
		return daysName[dayOfWeek];
	}
	
	
	
}
